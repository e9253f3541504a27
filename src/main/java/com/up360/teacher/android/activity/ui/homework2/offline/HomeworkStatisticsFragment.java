/*
 * Draws the statistics page for one offline homework: a completion pie chart, a per-class
 * completion bar chart and a score pie chart. newInstance packs the class, homework and date
 * arguments, and onCreate reads them back and builds the presenter around the anonymous view
 * callback. The BaseFragment hooks loadViewLayout and initData set up the two pie charts and
 * either request analysis data or redraw from an earlier result. The callback stores the result in
 * mOffLineHwAnalysisBean and calls updateAllView, which fills each chart section or hides it.
 * refreshCurrentDataList requests data again only when the selected date changes.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.LogUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IOfflineHomeworkView;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.activity.view.ClassYAxisValueFormatter;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwAnalysisBean;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwClassesBean;
import com.up360.teacher.android.config.TypeConfigConstant;
import com.up360.teacher.android.presenter.OfflineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IOfflineHomeworkPresenter;
import com.up360.teacher.android.utils.MyPercentFormatter;
import com.up360.teacher.android.utils.StringUtils;

import java.util.ArrayList;

public class HomeworkStatisticsFragment extends BaseFragment {
    @BindView(R.id.chart_pc_complete_percent)
    PieChart chartPcCompletePercent;
    @BindView(R.id.tv_no_complete)
    TextView tvNoComplete;
    @BindView(R.id.ll_no_complete)
    LinearLayout llNoComplete;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    @BindView(R.id.ll_complete)
    LinearLayout llComplete;
    @BindView(R.id.ll_complete_condition)
    LinearLayout llCompleteCondition;
    @BindView(R.id.chart_bc_complete_condition)
    BarChart chartBcCompleteCondition;
    @BindView(R.id.ll_class_complete_condition)
    LinearLayout llClassCompleteCondition;
    @BindView(R.id.chart_pc_score_condition)
    PieChart chartPcScoreCondition;
    @BindView(R.id.ll_score_condition)
    LinearLayout llScoreCondition;
    @BindView(R.id.tv_no_score_condition)
    TextView tvNoScoreCondition;

    // 作业ID
    private long mHomeworkId;
    /**
     * Passed unchanged to the presenter with every analysis request.
     */
    private String homeworkType;
    private String mStartDate;
    private String mEndDate;
    /**
     * Its classId picks which class's data is requested and whether the per-class bar chart is
     * shown.
     */
    private OffLineHwClassesBean mOffLineHwClassesBean;

    /**
     * Stays null until the first successful callback; initData checks this to choose between
     * requesting data and redrawing from it.
     */
    private OffLineHwAnalysisBean mOffLineHwAnalysisBean;

    private IOfflineHomeworkPresenter homeworkOfflinePresenter;

    // 当前选择的日期，"all" 表示全部
    private String currentSelectDate;

    /**
     * Only the analysis success callback is overridden; all other callbacks keep their inherited
     * behaviour.
     */
    private IOfflineHomeworkView iHomeworkOfflineView = new IOfflineHomeworkView() {


        @Override
        public void onGetAnalysisDataSuccess(OffLineHwAnalysisBean bean) {
            super.onGetAnalysisDataSuccess(bean);
            // The result is stored before the redraw because updateAllView and both chart data
            // methods read it from this field, and it lets initData redraw later without a new
            // request.
            mOffLineHwAnalysisBean = bean;
            updateAllView();
        }
    };

    /**
     * Redraws all three sections from mOffLineHwAnalysisBean, so it must only run after a result
     * has arrived.
     */
    private void updateAllView() {
        if (CollectionUtils.isNotEmpty(mOffLineHwAnalysisBean.getCompleteStatus())) {
            LogUtils.e(StringUtils.formatNumberNoZero(mOffLineHwAnalysisBean.getCompleteStatus().get(0).getPercent()) + "=================" + StringUtils.formatNumberNoZero(mOffLineHwAnalysisBean.getCompleteStatus().get(1).getPercent()));
            // Entry 0 of the completion status is shown as the completed share and entry 1 as the
            // not-completed share, each as its name, a line break, then the formatted percent with
            // a "%" sign; a non-empty list is expected to hold at least these two entries.
            tvComplete.setText(mOffLineHwAnalysisBean.getCompleteStatus().get(0).getName() + "\n" + StringUtils.formatNumberNoZero(mOffLineHwAnalysisBean.getCompleteStatus().get(0).getPercent()) + "%");
            tvNoComplete.setText(mOffLineHwAnalysisBean.getCompleteStatus().get(1).getName() + "\n" + StringUtils.formatNumberNoZero(mOffLineHwAnalysisBean.getCompleteStatus().get(1).getPercent()) + "%");
            setChartPcCompletePercentData();
        }
        // 只有选择全部班级的时候才展示各班级完成占比
        if (mOffLineHwClassesBean.getClassId() == 0) {
            if (CollectionUtils.isNotEmpty(mOffLineHwAnalysisBean.getClassCompleteRate())) {
                llClassCompleteCondition.setVisibility(View.VISIBLE);
                // The bar chart is set up here rather than in loadViewLayout because its label
                // count and axis formatter both read the per-class list, which exists only once
                // data has arrived.
                initChartBcClassCompletePercent();
                setChartBcClassCompleteData();
            }
        } else {
            llClassCompleteCondition.setVisibility(View.GONE);
        }

        // Exactly one of the score chart and the "no score" text is visible after this block.
        if (CollectionUtils.isNotEmpty(mOffLineHwAnalysisBean.getScoreStatus())) {
            llScoreCondition.setVisibility(View.VISIBLE);
            tvNoScoreCondition.setVisibility(View.GONE);
            setChartPcScoreConditionData();
        } else {
            tvNoScoreCondition.setVisibility(View.VISIBLE);
            llScoreCondition.setVisibility(View.GONE);
        }
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so arguments travel in
     * the Bundle from newInstance.
     */
    public HomeworkStatisticsFragment() {
    }


    @Override
    protected void setListener(){

    }

    /**
     * Returning false tells the caller that this fragment did not handle the message.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }


    /**
     * 类加载方法
     *
     * @param classBean          班级数据信息类
     * @param homeworkId         作业ID
     * @param endDate            结束日期
     * @param currentSelectItems 当前选中的日期
     * @return
     */
    public static HomeworkStatisticsFragment newInstance(OffLineHwClassesBean classBean, long homeworkId, String homeworkType, String start, String endDate, String currentSelectItems) {
        // The Bundle keys written here must match the keys read in onCreate; fragment arguments
        // are restored when the system recreates the fragment.
        HomeworkStatisticsFragment homeworkStatisticsFragment = new HomeworkStatisticsFragment();
        Bundle args = new Bundle();
        args.putSerializable("OffLineHwClassesBean", classBean);
        args.putLong("homeworkId", homeworkId);
        args.putString("homeworkType", homeworkType);
        args.putString("startDate", start);
        args.putString("endDate", endDate);
        args.putString("currentSelectDate", currentSelectItems);
        homeworkStatisticsFragment.setArguments(args);
        return homeworkStatisticsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default, so this fragment is meant to be created
        // through newInstance.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mOffLineHwClassesBean = (OffLineHwClassesBean) bundle.getSerializable("OffLineHwClassesBean");
            mHomeworkId = bundle.getLong("homeworkId");
            homeworkType = bundle.getString("homeworkType");
            mStartDate = bundle.getString("startDate");
            mEndDate = bundle.getString("endDate");
            currentSelectDate = bundle.getString("currentSelectDate");
        }

        // The presenter reports back through iHomeworkOfflineView, so the callback field must be
        // initialised before this line runs, which field initialisers ensure.
        homeworkOfflinePresenter = new OfflineHomeworkPresenter(context, iHomeworkOfflineView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ui_h2_offline_homework_statistics_class, container, false);
        // Views are bound before init() so the @BindView fields are set for any chart setup it
        // runs.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    protected void loadViewLayout() {
        // 完成率数据表
        initChartPcCompletePercent();
        // 完成状况表
        initChartPcScoreConditionPercent();

    }

    @Override
    protected void initData() {
        if (mOffLineHwAnalysisBean == null) {
            // The date "all" is sent as an empty string and any other selection is sent unchanged;
            // for example "all" becomes "".
            homeworkOfflinePresenter.getHomeworkDataAnalysis(mHomeworkId, homeworkType, mOffLineHwClassesBean.getClassId(), "all".equals(currentSelectDate) ? ("") : currentSelectDate);
        } else {
            updateAllView();
        }
    }

    /**
     * A repeated selection does nothing; a new one is stored first and then requested with the
     * same "all"-to-empty mapping as initData. type must not be null because equals is called on
     * it.
     */
    public void refreshCurrentDataList(String type) {
        if (currentSelectDate != null && type.equals(currentSelectDate)) {

        } else {
            currentSelectDate = type;
            homeworkOfflinePresenter.getHomeworkDataAnalysis(mHomeworkId, homeworkType, mOffLineHwClassesBean.getClassId(), "all".equals(currentSelectDate) ? ("") : currentSelectDate);
        }

    }


    /**
     * 初始化 完成率饼图
     */
    private void initChartPcCompletePercent() {
        // With percent values on, each slice is drawn as its share of the sum of all entries.
        chartPcCompletePercent.setUsePercentValues(true);
        chartPcCompletePercent.getDescription().setEnabled(false);
        chartPcCompletePercent.setExtraOffsets(5, 10, 5, 5);

        /** 设置整个盘拖动的速度 */
        chartPcCompletePercent.setDragDecelerationFrictionCoef(0.95f);
        chartPcCompletePercent.setExtraOffsets(10, 10, 10f, 10f);

        /** 里面的孔是否要显示 */
        chartPcCompletePercent.setDrawHoleEnabled(true);
        chartPcCompletePercent.setHoleColor(Color.WHITE);

        chartPcCompletePercent.setTransparentCircleColor(Color.WHITE);
        chartPcCompletePercent.setTransparentCircleAlpha(110);

        // Hole and transparent circle share the same 68% radius, so only the outer 32% of the
        // radius is drawn as a ring.
        chartPcCompletePercent.setHoleRadius(68f);//是里面孔的大小
        chartPcCompletePercent.setTransparentCircleRadius(68f);

        /** 表中间的文字 */
        chartPcCompletePercent.setDrawCenterText(false);

        /** 设置首个扇形的开始 */
        chartPcCompletePercent.setRotationAngle(270);

        /** 是否支持旋转 */
        chartPcCompletePercent.setRotationEnabled(false);
        chartPcCompletePercent.setHighlightPerTapEnabled(true);

        /** 动画 */
        chartPcCompletePercent.animateY(1400, Easing.EaseInOutQuad);

        /** 图例相关设置 */
        Legend legend = chartPcCompletePercent.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);

        // entry label styling
        chartPcCompletePercent.setDrawEntryLabels(false);
        // Both legend and entry labels are off; the names and percentages appear in tvComplete and
        // tvNoComplete instead.
        legend.setEnabled(false);
    }

    /**
     * 设置完成率的饼图数据
     */
    private void setChartPcCompletePercentData() {
        // Builds one slice per completion status entry in list order, using each percent converted
        // to float as the slice value and the name as its label.
        chartPcCompletePercent.setVisibility(View.VISIBLE);
        ArrayList<PieEntry> entries = new ArrayList<>();

        for (int i = 0; i < mOffLineHwAnalysisBean.getCompleteStatus().size(); i++) {
            // Because the chart uses percent values, slices are sized relative to their total;
            // entries of 80 and 20 give 80% and 20% slices, matching the raw values when they sum
            // to 100.
            entries.add(new PieEntry(Float.valueOf(mOffLineHwAnalysisBean.getCompleteStatus().get(i).getPercent()).floatValue(), mOffLineHwAnalysisBean.getCompleteStatus().get(i).getName()));
        }

        PieDataSet dataSet = new PieDataSet(entries, "未评分");

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        // Two colours are supplied; the first entry gets the first and the second entry the
        // second, and MPAndroidChart reuses them in turn for any further entries.
        dataSet.setColors(new int[]{ContextCompat.getColor(context, R.color.f3e7dff), ContextCompat.getColor(context, R.color.f24e297)});

        dataSet.setUseValueColorForLine(true);
        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.6f);
        dataSet.setDrawValues(false);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new MyPercentFormatter());
        data.setValueTextSize(11f);
        // 取消表标签
        data.setDrawValues(false);

        chartPcCompletePercent.setData(data);
        // Clears any slice highlighted from earlier data before the chart is redrawn.
        chartPcCompletePercent.highlightValues(null);
        chartPcCompletePercent.invalidate();
    }

    /*************************
     * 完成状态
     ********************************/

    /**
     * 初始化 完成状态
     */
    private void initChartPcScoreConditionPercent() {
        chartPcScoreCondition.setUsePercentValues(true);
        chartPcScoreCondition.getDescription().setEnabled(false);
        chartPcScoreCondition.setExtraOffsets(5, 10, 5, 5);

        chartPcScoreCondition.setDragDecelerationFrictionCoef(0.95f);
        chartPcScoreCondition.setExtraOffsets(5, 10, 5f, 10f);

        chartPcScoreCondition.setDrawHoleEnabled(true);
        chartPcScoreCondition.setHoleColor(Color.WHITE);

        // Unlike the completion pie, this chart can be rotated by dragging.
        chartPcScoreCondition.setRotationEnabled(true);

        chartPcScoreCondition.setTransparentCircleColor(Color.WHITE);
        chartPcScoreCondition.setTransparentCircleAlpha(110);
        chartPcScoreCondition.setDrawCenterText(false);

        chartPcScoreCondition.setRotationAngle(270f);
        chartPcScoreCondition.setHoleRadius(68f);
        chartPcScoreCondition.setTransparentCircleRadius(68f);

        // entry label styling

        chartPcScoreCondition.setDrawEntryLabels(false);
        // Entry labels are off; each slice's text comes from the value formatter set in
        // setChartPcScoreConditionData.
        chartPcScoreCondition.setDrawCenterText(true);
        chartPcScoreCondition.setHighlightPerTapEnabled(true);

        chartPcScoreCondition.animateY(1400, Easing.EaseInOutQuad);

        Legend legend = chartPcScoreCondition.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        legend.setEnabled(false);
    }

    /**
     * 设置完成状态饼图数据
     */
    private void setChartPcScoreConditionData() {
        // Builds one slice per score status entry and picks a colour for each from its scoreId.
        chartPcScoreCondition.setVisibility(View.VISIBLE);
        ArrayList<PieEntry> entries = new ArrayList<>();
        // The colour array has the same length as the entry list, so colour i always belongs to
        // slice i.
        int[] mColors = new int[mOffLineHwAnalysisBean.getScoreStatus().size()];
        for (int i = 0; i < mOffLineHwAnalysisBean.getScoreStatus().size(); i++) {
            // The whole status bean is attached as entry data so the value formatter can later
            // read its name and raw percent.
            entries.add(new PieEntry(Float.valueOf(mOffLineHwAnalysisBean.getScoreStatus().get(i).getPercent()).floatValue(), mOffLineHwAnalysisBean.getScoreStatus().get(i).getName(), mOffLineHwAnalysisBean.getScoreStatus().get(i)));
            // The lookup key is the scoreId as a string, so scoreId 3 uses key "3"; any id without
            // a mapped colour falls back to the fixed colour below.
            if (TypeConfigConstant.mapColor.containsKey((String.valueOf(mOffLineHwAnalysisBean.getScoreStatus().get(i).getScoreId()))))
                mColors[i] = Color.parseColor(TypeConfigConstant.mapColor.get(String.valueOf(mOffLineHwAnalysisBean.getScoreStatus().get(i).getScoreId())));
            else
                mColors[i] = Color.parseColor("#F8623F");
        }

        PieDataSet dataSet = new PieDataSet(entries, "Election Results");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setDrawValues(true);

        dataSet.setColors(mColors);

        dataSet.setUseValueColorForLine(true);
        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.6f);
        // Values are drawn outside the slices on lines whose colour follows the slice colour.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);


        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setDrawValues(true);
        // Each value label reads the bean attached to its entry and shows its name, a space, then
        // the formatted percent and "%".
        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                com.up360.teacher.android.bean.offlinehomwork.OffLineHwAnalysisBean.AnalysisBaseBean bean = (OffLineHwAnalysisBean.AnalysisBaseBean) entry.getData();
                return bean.getName() + " " + StringUtils.formatNumberNoZero(bean.getPercent()) + "%";
            }
        });

        chartPcScoreCondition.setData(data);
        chartPcScoreCondition.highlightValues(null);
        chartPcScoreCondition.invalidate();
    }

    /*************************
     * 各班级完成状况表
     ********************************/

    /**
     * 初始化 班级完成条状表
     */
    private void initChartBcClassCompletePercent() {
        // Configures the class bar chart; both zooming and the two scale limits below keep it at
        // its original size.
        chartBcCompleteCondition.setPinchZoom(false);
        chartBcCompleteCondition.getDescription().setEnabled(false);
        chartBcCompleteCondition.setDrawBarShadow(false);
        chartBcCompleteCondition.setDrawGridBackground(false);
        chartBcCompleteCondition.setMinOffset(0f);

        chartBcCompleteCondition.setExtraBottomOffset(10f);
        chartBcCompleteCondition.setExtraTopOffset(30f);
        chartBcCompleteCondition.setExtraLeftOffset(5f);
        chartBcCompleteCondition.setExtraRightOffset(15f);

        XAxis xAxis = chartBcCompleteCondition.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(12f);

        xAxis.setGridColor(Color.parseColor("#f6f7f7"));//x轴网格线颜色
        xAxis.setAxisLineColor(Color.parseColor("#f6f7f7"));//x轴线颜色
        xAxis.setTextColor(Color.parseColor("#8c8c8c"));//字体颜色
        // One label slot per class, not forced, so the library may place fewer labels when space
        // is short.
        xAxis.setLabelCount(mOffLineHwAnalysisBean.getClassCompleteRate().size(), false);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Labels appear only at whole-number positions, which are the list indices used as
                // bar x values; for example 2.0 shows the name at index 2, while 1.5 shows "".
                if ((value / 1) % 1 == 0) {
                    return mOffLineHwAnalysisBean.getClassCompleteRate().get((int) value / 1).getName();
                } else {
                    return "";
                }

            }
        });

        YAxis leftAxis = chartBcCompleteCondition.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setLabelCount(5, false);
        // The axis is fixed from 0 to 100 because each bar value is a completion percentage.
        leftAxis.setAxisMaximum(100f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextSize(12f);
        leftAxis.setTextColor(Color.parseColor("#8c8c8c"));
        leftAxis.setValueFormatter(new ClassYAxisValueFormatter());

        YAxis rightAxis = chartBcCompleteCondition.getAxisRight();
        rightAxis.setEnabled(false);

        chartBcCompleteCondition.animateY(1500);

        Legend l = chartBcCompleteCondition.getLegend();
        chartBcCompleteCondition.getViewPortHandler().setMaximumScaleX(1f);
        chartBcCompleteCondition.getViewPortHandler().setMaximumScaleY(1f);
        l.setEnabled(false);

    }

    /**
     * 设置班级完成条状图数据
     */
    private void setChartBcClassCompleteData() {
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < mOffLineHwAnalysisBean.getClassCompleteRate().size(); i++) {
            // Each bar's x value is its index in the class list, which is what the x-axis
            // formatter maps back to a class name.
            BarEntry v1e1 = new BarEntry(i, Float.valueOf(mOffLineHwAnalysisBean.getClassCompleteRate().get(i).getPercent()).floatValue());
            entries.add(v1e1);
        }

        BarDataSet barDataSet = new BarDataSet(entries, "Data Set");
        barDataSet.setColor(ContextCompat.getColor(context, R.color.f3e7dff));
        barDataSet.setDrawValues(true);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet);
        BarData barData = new BarData(dataSets);
        // Tapping a bar highlights nothing.
        barData.setHighlightEnabled(false);
        barData.setDrawValues(true);
        barData.setValueTextSize(12f);
        barData.setValueTextColor(Color.parseColor("#595959"));
        barData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Each bar shows its value formatted by formatNumberNoZero followed by "%".
                return StringUtils.formatNumberNoZero(String.valueOf(value)) + "%";
            }
        });
        chartBcCompleteCondition.setData(barData);
        // Fitting bars pads the x range by half a bar width so the first and last bars are drawn
        // in full.
        chartBcCompleteCondition.setFitBars(true);
        chartBcCompleteCondition.invalidate();
    }
}
