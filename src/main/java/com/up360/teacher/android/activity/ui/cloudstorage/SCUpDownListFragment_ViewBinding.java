/*
 * Binds the views of SCUpDownListFragment's layout to the fragment's fields: the error and empty
 * views, the list and grid RecyclerViews, and a bottom bar with a count label. Clicks on
 * tvCancelAll go to the fragment's no-argument onViewClicked. unbind clears the same fields and
 * detaches that listener, and may be called once per binding.
 */
package com.up360.teacher.android.activity.ui.cloudstorage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.up360.teacher.android.activity.R;

public class SCUpDownListFragment_ViewBinding implements Unbinder {
  private SCUpDownListFragment target;

  /**
   * Kept so that unbind can detach the click listener after the target's field has already been
   * nulled.
   */
  private View viewTvCancelAll;

  /**
   * This is the only constructor, so the caller passes the fragment's inflated root. Any id
   * missing from it throws IllegalStateException here.
   */
  public SCUpDownListFragment_ViewBinding(final SCUpDownListFragment target, View source) {
    this.target = target;

    target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'tvErrorMsg'", TextView.class);
    target.ivErrorImage = Utils.findRequiredViewAsType(source, R.id.iv_error_image, "field 'ivErrorImage'", ImageView.class);
    // The field named rlEmptyView is bound to ll_empty_view and must be a LinearLayout.
    target.rlEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'rlEmptyView'", LinearLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.rvGrid = Utils.findRequiredViewAsType(source, R.id.rv_grid, "field 'rvGrid'", RecyclerView.class);
    target.flBottom = Utils.findRequiredViewAsType(source, R.id.fl_bottom, "field 'flBottom'", FrameLayout.class);
    target.tvDealCount = Utils.findRequiredViewAsType(source, R.id.tv_deal_count, "field 'tvDealCount'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel_all, "field 'tvCancelAll' and method 'onViewClicked'");
    target.tvCancelAll = Utils.castView(view, R.id.tv_cancel_all, "field 'tvCancelAll'", TextView.class);
    viewTvCancelAll = view;
    // The listener is debounced, so a burst of taps gives a single call. The handler takes no view
    // because only one clickable view is bound.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.rlData = Utils.findRequiredViewAsType(source, R.id.rl_data, "field 'rlData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SCUpDownListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvErrorMsg = null;
    target.ivErrorImage = null;
    target.rlEmptyView = null;
    target.rvList = null;
    target.rvGrid = null;
    target.flBottom = null;
    target.tvDealCount = null;
    target.tvCancelAll = null;
    target.rlBottom = null;
    target.rlData = null;

    // Removing the listener drops its reference to the fragment from the view.
    viewTvCancelAll.setOnClickListener(null);
    viewTvCancelAll = null;
  }
}
