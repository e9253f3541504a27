/*
 * Fills the quick remark dialog's eight view fields, including the remark RecyclerView, from an
 * inflated view tree, and sets them back to null on unbind. Each lookup finds the view by id and
 * casts it, and throws when the id is absent or the type differs, so the layout must keep every
 * one of these ids. After unbind the binding forgets its target, and any later unbind throws.
 */
package com.up360.teacher.android.activity.view.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.up360.teacher.android.activity.R;

/**
 * Binds the quick remark dialog's views (the dialog sets its own click listeners).
 */
public class DialogFragmentQuickRemark_ViewBinding implements Unbinder {
  private DialogFragmentQuickRemark target;

  public DialogFragmentQuickRemark_ViewBinding(DialogFragmentQuickRemark target, View source) {
    this.target = target;

    // The quoted field name is used only in the exception message when this view cannot be found
    // or cast.
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'tvDone'", TextView.class);
    target.rvRemarks = Utils.findRequiredViewAsType(source, R.id.rv_remarks, "field 'rvRemarks'", RecyclerView.class);
    target.tvAddCustomRemark = Utils.findRequiredViewAsType(source, R.id.tv_add_custom_remark, "field 'tvAddCustomRemark'", TextView.class);
    target.rlEdit = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'rlEdit'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DialogFragmentQuickRemark target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so the binding no longer holds the
    // dialog after this call.
    this.target = null;

    target.tvCancel = null;
    target.tvEdit = null;
    target.rlTop = null;
    target.tvTitle = null;
    target.tvDone = null;
    target.rvRemarks = null;
    target.tvAddCustomRemark = null;
    target.rlEdit = null;
  }
}
