/*
 * Binds the fragment's ten annotated view fields by id from the inflated layout and clears them
 * again on unbind. The constructor looks up each view and checks its type. Unbind may run only
 * once per binding, since it drops its reference to the fragment and a second call throws.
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
import butterknife.internal.Utils;

import com.up360.teacher.android.activity.R;

public class SCDownCompleteListFragment_ViewBinding implements Unbinder {
    private SCDownCompleteListFragment target;

    public SCDownCompleteListFragment_ViewBinding(SCDownCompleteListFragment target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type throws, and the message
        // names the field.
        target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'tvErrorMsg'", TextView.class);
        target.ivErrorImage = Utils.findRequiredViewAsType(source, R.id.iv_error_image, "field 'ivErrorImage'", ImageView.class);
        target.rlEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'rlEmptyView'", LinearLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.rvGrid = Utils.findRequiredViewAsType(source, R.id.rv_grid, "field 'rvGrid'", RecyclerView.class);
        target.flBottom = Utils.findRequiredViewAsType(source, R.id.fl_bottom, "field 'flBottom'", FrameLayout.class);
        target.tvDealCount = Utils.findRequiredViewAsType(source, R.id.tv_deal_count, "field 'tvDealCount'", TextView.class);
        target.tvCancelAll = Utils.findRequiredViewAsType(source, R.id.tv_cancel_all, "field 'tvCancelAll'", TextView.class);
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
        target.rlData = Utils.findRequiredViewAsType(source, R.id.rl_data, "field 'rlData'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The target reference is cleared before the fields, so a repeated unbind hits the null
        // check and throws.
        SCDownCompleteListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the old view tree be released after the fragment's view is
        // destroyed.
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
    }
}
