/*
 * Binds the views of the submit type screen's layout onto TaskSubmitTypeActivity's fields, and
 * sends clicks on seven of them to the activity's onViewClicked. Each clickable view is found
 * once, cast into its field and given a debouncing listener, and it is kept in a private field for
 * unbind. unbind clears the twelve view fields and the seven listeners, and a second call throws
 * IllegalStateException.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.up360.teacher.android.activity.R;

public class TaskSubmitTypeActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which marks the bindings as cleared.
   */
  private TaskSubmitTypeActivity target;

  /**
   * The seven view fields below each hold one clicked view, used only to remove its listener in
   * unbind.
   */
  private View view2131299179;

  private View view2131299266;

  private View view2131299525;

  private View view2131299456;

  private View view2131299510;

  private View view2131299452;

  private View view2131299396;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set
   * before this runs.
   */
  public TaskSubmitTypeActivity_ViewBinding(TaskSubmitTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if its id is missing from the source, so a layout without one of
   * these twelve views fails here.
   */
  public TaskSubmitTypeActivity_ViewBinding(final TaskSubmitTypeActivity target, View source) {
    this.target = target;

    View view;
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.titleBarText = Utils.findRequiredViewAsType(source, R.id.title_bar_text, "field 'titleBarText'", TextView.class);
    target.titleBarRightView = Utils.findRequiredViewAsType(source, R.id.title_bar_right_view, "field 'titleBarRightView'", ImageView.class);
    // Found as a plain View first so the same instance fills btnBack and receives the click
    // listener.
    view = Utils.findRequiredView(source, R.id.title_bar_back_btn, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.title_bar_back_btn, "field 'btnBack'", Button.class);
    view2131299179 = view;
    // The debouncing listener drops repeated clicks in quick succession before they reach
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // The audio, video, photo, text, parent check and instructions views below follow the same
    // pattern: look up, cast to TextView, keep the view, attach the listener.
    view = Utils.findRequiredView(source, R.id.tv_audio_submit, "field 'tvAudioSubmit' and method 'onViewClicked'");
    target.tvAudioSubmit = Utils.castView(view, R.id.tv_audio_submit, "field 'tvAudioSubmit'", TextView.class);
    view2131299266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video_submit, "field 'tvVideoSubmit' and method 'onViewClicked'");
    target.tvVideoSubmit = Utils.castView(view, R.id.tv_video_submit, "field 'tvVideoSubmit'", TextView.class);
    view2131299525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_photo_submit, "field 'tvPhotoSubmit' and method 'onViewClicked'");
    target.tvPhotoSubmit = Utils.castView(view, R.id.tv_photo_submit, "field 'tvPhotoSubmit'", TextView.class);
    view2131299456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_text_submit, "field 'tvTextSubmit' and method 'onViewClicked'");
    target.tvTextSubmit = Utils.castView(view, R.id.tv_text_submit, "field 'tvTextSubmit'", TextView.class);
    view2131299510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_parent_check_submit, "field 'tvParentCheckSubmit' and method 'onViewClicked'");
    target.tvParentCheckSubmit = Utils.castView(view, R.id.tv_parent_check_submit, "field 'tvParentCheckSubmit'", TextView.class);
    view2131299452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The instructions view is the last of the seven clickable views.
    view = Utils.findRequiredView(source, R.id.tv_instructions, "field 'tvInstructions' and method 'onViewClicked'");
    target.tvInstructions = Utils.castView(view, R.id.tv_instructions, "field 'tvInstructions'", TextView.class);
    view2131299396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // viewHeadLine is declared as View, so it is assigned without a cast and gets no listener.
    target.viewHeadLine = Utils.findRequiredView(source, R.id.view_head_line, "field 'viewHeadLine'");
  }

  @Override
  public void unbind() {
    TaskSubmitTypeActivity target = this.target;
    // A second unbind finds target already null and throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a failure later in this method still leaves the binding marked as unbound.
    this.target = null;

    // Nulling the activity's fields keeps it from holding on to the view tree after unbinding.
    target.llRoot = null;
    target.titleBarText = null;
    target.titleBarRightView = null;
    target.btnBack = null;
    target.ivBack = null;
    target.tvAudioSubmit = null;
    target.tvVideoSubmit = null;
    target.tvPhotoSubmit = null;
    target.tvTextSubmit = null;
    target.tvParentCheckSubmit = null;
    target.tvInstructions = null;
    target.viewHeadLine = null;

    // Listeners are removed so that a click on a view that is still alive cannot call
    // onViewClicked on the cleared activity.
    view2131299179.setOnClickListener(null);
    view2131299179 = null;
    view2131299266.setOnClickListener(null);
    view2131299266 = null;
    view2131299525.setOnClickListener(null);
    view2131299525 = null;
    view2131299456.setOnClickListener(null);
    view2131299456 = null;
    view2131299510.setOnClickListener(null);
    view2131299510 = null;
    view2131299452.setOnClickListener(null);
    view2131299452 = null;
    view2131299396.setOnClickListener(null);
    view2131299396 = null;
  }
}
