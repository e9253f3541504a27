/*
 * Connects a download-list fragment's layout to the fragment's view fields and to its click
 * handler. The constructor looks up each required view under the given root and stores it on the
 * target, and unbind reverses that. The cancel-all view is also kept in a field of this class, so
 * unbind can detach its listener after the fragment's fields are cleared. unbind can run only once
 * per instance.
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

public class SCDownListFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind, and is null afterwards; a null here is how a second
   * unbind is detected.
   */
  private SCDownListFragment target;

  private View tvCancelAllView;

  /**
   * Each lookup throws IllegalStateException naming the field if the id is missing under source or
   * the view has another type, so the layout must contain every id listed here.
   */
  public SCDownListFragment_ViewBinding(final SCDownListFragment target, View source) {
    this.target = target;

    target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'tvErrorMsg'", TextView.class);
    target.ivErrorImage = Utils.findRequiredViewAsType(source, R.id.iv_error_image, "field 'ivErrorImage'", ImageView.class);
    target.rlEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'rlEmptyView'", LinearLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.rvGrid = Utils.findRequiredViewAsType(source, R.id.rv_grid, "field 'rvGrid'", RecyclerView.class);
    target.flBottom = Utils.findRequiredViewAsType(source, R.id.fl_bottom, "field 'flBottom'", FrameLayout.class);
    target.tvDealCount = Utils.findRequiredViewAsType(source, R.id.tv_deal_count, "field 'tvDealCount'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel_all, "field 'tvCancelAll' and method 'onViewClicked'");
    target.tvCancelAll = Utils.castView(view, R.id.tv_cancel_all, "field 'tvCancelAll'", TextView.class);
    tvCancelAllView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click has been
    // re-enabled on the main thread, so a fast double tap calls onViewClicked once.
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
    SCDownListFragment target = this.target;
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

    // Removing the listener drops the anonymous class, which holds the fragment, from a view that
    // may outlive the fragment.
    tvCancelAllView.setOnClickListener(null);
    tvCancelAllView = null;
  }
}
