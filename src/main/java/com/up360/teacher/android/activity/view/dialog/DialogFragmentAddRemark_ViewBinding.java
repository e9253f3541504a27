/*
 * Fills the add-remark dialog's view fields from an inflated view tree and clears them again on
 * unbind. The constructor finds each view by id in source and casts it to the field's type.
 * findRequiredViewAsType throws when a view is missing or has another type, so the layout ids and
 * these fields must stay in step. unbind must be called at most once, after construction.
 */
package com.up360.teacher.android.activity.view.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.up360.teacher.android.activity.R;

/**
 * Binds the add-remark dialog's views (the dialog sets its own click listeners).
 */
public class DialogFragmentAddRemark_ViewBinding implements Unbinder {
  private DialogFragmentAddRemark target;

  public DialogFragmentAddRemark_ViewBinding(DialogFragmentAddRemark target, View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
    target.tvEditCount = Utils.findRequiredViewAsType(source, R.id.tv_edit_count, "field 'tvEditCount'", TextView.class);
    target.tvButtonRight = Utils.findRequiredViewAsType(source, R.id.tv_button_right, "field 'tvButtonRight'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogFragmentAddRemark target = this.target;
    // A second unbind finds the target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvTitle = null;
    target.etContent = null;
    target.llEdit = null;
    target.tvEditCount = null;
    target.tvButtonRight = null;
  }
}
