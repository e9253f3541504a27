/*
 * Binds the views of the text edit screen's layout onto TaskSubmitTextEditActivity's fields, and
 * sends clicks on four views to the activity's single onViewClicked method through debouncing
 * listeners. The constructor looks up each required view under a root view, casting it where the
 * field has a declared type. It keeps each clickable view in a private field so that unbind can
 * detach its listener. unbind works only once: it clears the activity's view fields and listeners,
 * and a second call throws IllegalStateException.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.up360.teacher.android.activity.R;

public class TaskSubmitTextEditActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is also how a repeated unbind is detected.
   */
  private TaskSubmitTextEditActivity target;

  /**
   * These view fields exist only so that unbind can reach each clickable view again and remove its
   * listener.
   */
  private View view2131299179;

  private View view2131297863;

  private View view2131299506;

  private View view2131299249;

  /**
   * Searches the activity's whole window decor view, so the layout must already be set on the
   * activity, or the required lookups fail.
   */
  public TaskSubmitTextEditActivity_ViewBinding(TaskSubmitTextEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TaskSubmitTextEditActivity_ViewBinding(final TaskSubmitTextEditActivity target,
      View source) {
    this.target = target;

    View view;
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.titleBarText = Utils.findRequiredViewAsType(source, R.id.title_bar_text, "field 'titleBarText'", TextView.class);
    target.titleBarRightView = Utils.findRequiredViewAsType(source, R.id.title_bar_right_view, "field 'titleBarRightView'", ImageView.class);
    // The back button is found once as a plain View, so the same instance is stored in the field
    // and gets the listener; the description names both uses for the error message if the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.title_bar_back_btn, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.title_bar_back_btn, "field 'btnBack'", Button.class);
    view2131299179 = view;
    // The debouncing listener drops further clicks that come in quick succession, so a double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_input_limit, "field 'llInputLimit' and method 'onViewClicked'");
    target.llInputLimit = Utils.castView(view, R.id.ll_input_limit, "field 'llInputLimit'", LinearLayout.class);
    view2131297863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Stored as a plain View with no cast, because the field is declared as View.
    target.viewHeadLine = Utils.findRequiredView(source, R.id.view_head_line, "field 'viewHeadLine'");
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    view2131299506 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSubmitValue = Utils.findRequiredViewAsType(source, R.id.tv_submit_value, "field 'tvSubmitValue'", TextView.class);
    target.rvContents = Utils.findRequiredViewAsType(source, R.id.rv_contents, "field 'rvContents'", RecyclerView.class);
    target.nsvView = Utils.findRequiredViewAsType(source, R.id.nsv_view, "field 'nsvView'", NestedScrollView.class);
    // tv_add_content has no field on the activity and is bound only for its click, so unbind
    // clears only its listener.
    view = Utils.findRequiredView(source, R.id.tv_add_content, "method 'onViewClicked'");
    view2131299249 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TaskSubmitTextEditActivity target = this.target;
    // Reading the target into a local and checking it first makes a second unbind fail at once,
    // before anything else is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.titleBarText = null;
    target.titleBarRightView = null;
    target.btnBack = null;
    target.ivBack = null;
    target.llInputLimit = null;
    target.viewHeadLine = null;
    target.tvSure = null;
    target.tvSubmitValue = null;
    target.rvContents = null;
    target.nsvView = null;

    // Removing the listeners stops the views from calling onViewClicked on an activity whose
    // fields are now null.
    view2131299179.setOnClickListener(null);
    view2131299179 = null;
    view2131297863.setOnClickListener(null);
    view2131297863 = null;
    view2131299506.setOnClickListener(null);
    view2131299506 = null;
    view2131299249.setOnClickListener(null);
    view2131299249 = null;
  }
}
