/*
 * Connects each of the fragment's eleven @BindView fields to its view in the inflated layout and
 * sets them all back to null on unbind. A binding serves one target and can be cleared once.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.up360.teacher.android.activity.R;

public class HomeworkStatisticsFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null means the bindings were already cleared.
   */
  private HomeworkStatisticsFragment target;

  public HomeworkStatisticsFragment_ViewBinding(HomeworkStatisticsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing from
    // the layout or the view has another type.
    target.chartPcCompletePercent = Utils.findRequiredViewAsType(source, R.id.chart_pc_complete_percent, "field 'chartPcCompletePercent'", PieChart.class);
    target.tvNoComplete = Utils.findRequiredViewAsType(source, R.id.tv_no_complete, "field 'tvNoComplete'", TextView.class);
    target.llNoComplete = Utils.findRequiredViewAsType(source, R.id.ll_no_complete, "field 'llNoComplete'", LinearLayout.class);
    target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tvComplete'", TextView.class);
    target.llComplete = Utils.findRequiredViewAsType(source, R.id.ll_complete, "field 'llComplete'", LinearLayout.class);
    target.llCompleteCondition = Utils.findRequiredViewAsType(source, R.id.ll_complete_condition, "field 'llCompleteCondition'", LinearLayout.class);
    target.chartBcCompleteCondition = Utils.findRequiredViewAsType(source, R.id.chart_bc_complete_condition, "field 'chartBcCompleteCondition'", BarChart.class);
    target.llClassCompleteCondition = Utils.findRequiredViewAsType(source, R.id.ll_class_complete_condition, "field 'llClassCompleteCondition'", LinearLayout.class);
    target.chartPcScoreCondition = Utils.findRequiredViewAsType(source, R.id.chart_pc_score_condition, "field 'chartPcScoreCondition'", PieChart.class);
    target.llScoreCondition = Utils.findRequiredViewAsType(source, R.id.ll_score_condition, "field 'llScoreCondition'", LinearLayout.class);
    target.tvNoScoreCondition = Utils.findRequiredViewAsType(source, R.id.tv_no_score_condition, "field 'tvNoScoreCondition'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeworkStatisticsFragment target = this.target;
    // A second unbind call throws, since the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target and then each view field lets the fragment stop holding views of a
    // destroyed layout.
    this.target = null;

    target.chartPcCompletePercent = null;
    target.tvNoComplete = null;
    target.llNoComplete = null;
    target.tvComplete = null;
    target.llComplete = null;
    target.llCompleteCondition = null;
    target.chartBcCompleteCondition = null;
    target.llClassCompleteCondition = null;
    target.chartPcScoreCondition = null;
    target.llScoreCondition = null;
    target.tvNoScoreCondition = null;
  }
}
