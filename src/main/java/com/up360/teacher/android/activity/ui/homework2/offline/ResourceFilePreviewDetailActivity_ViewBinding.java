/*
 * Connects the activity's annotated fields to views found by id, and routes clicks on the back
 * image, the post-work text and the action text to onViewClicked. Each lookup is required and
 * fails with an exception naming the field if the view is absent or of another type. The three
 * clickable views are kept so that unbind can remove their listeners after clearing every bound
 * field.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.BGAProgressBar;

public class ResourceFilePreviewDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ResourceFilePreviewDetailActivity target;

  /**
   * Holds the iv_back view so its listener can be removed in unbind.
   */
  private View view7f090544;

  /**
   * Holds the tv_post_work view so its listener can be removed in unbind.
   */
  private View view7f090c8c;

  /**
   * Holds the tv_file_deal view so its listener can be removed in unbind.
   */
  private View view7f090c17;

  public ResourceFilePreviewDetailActivity_ViewBinding(
      ResourceFilePreviewDetailActivity target) {
    // Uses the window's decor view as the root, so lookups search the activity's whole content.
    this(target, target.getWindow().getDecorView());
  }

  public ResourceFilePreviewDetailActivity_ViewBinding(
      final ResourceFilePreviewDetailActivity target, View source) {
    this.target = target;

    View view;
    target.ivRightTop = Utils.findRequiredViewAsType(source, R.id.iv_right_top, "field 'ivRightTop'", ImageView.class);
    target.ivBottomLeft = Utils.findRequiredViewAsType(source, R.id.iv_bottom_left, "field 'ivBottomLeft'", ImageView.class);
    target.titleBarText = Utils.findRequiredViewAsType(source, R.id.title_bar_text, "field 'titleBarText'", TextView.class);
    target.subTitleBarText = Utils.findRequiredViewAsType(source, R.id.sub_title_bar_text, "field 'subTitleBarText'", TextView.class);
    target.titleBarBackBtn = Utils.findRequiredViewAsType(source, R.id.title_bar_back_btn, "field 'titleBarBackBtn'", Button.class);
    // Found as a plain View first so the same object can take the click listener and be stored for
    // unbind, then cast for the field.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f090544 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before passing the view to
    // onViewClicked, which then switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.titleBarRightBtn = Utils.findRequiredViewAsType(source, R.id.title_bar_right_btn, "field 'titleBarRightBtn'", TextView.class);
    target.titleBarNoitceNextImg = Utils.findRequiredViewAsType(source, R.id.title_bar_noitce_next_img, "field 'titleBarNoitceNextImg'", ImageView.class);
    target.titleBarNoitceNextBtn = Utils.findRequiredViewAsType(source, R.id.title_bar_noitce_next_btn, "field 'titleBarNoitceNextBtn'", RelativeLayout.class);
    target.titleBarNoitceLastImg = Utils.findRequiredViewAsType(source, R.id.title_bar_noitce_last_img, "field 'titleBarNoitceLastImg'", ImageView.class);
    target.titleBarNoitceLastBtn = Utils.findRequiredViewAsType(source, R.id.title_bar_noitce_last_btn, "field 'titleBarNoitceLastBtn'", RelativeLayout.class);
    target.titleBarRightView = Utils.findRequiredViewAsType(source, R.id.title_bar_right_view, "field 'titleBarRightView'", ImageView.class);
    target.titleBarRightViewLeft = Utils.findRequiredViewAsType(source, R.id.title_bar_right_view_left, "field 'titleBarRightViewLeft'", ImageView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    target.ivFile = Utils.findRequiredViewAsType(source, R.id.iv_file, "field 'ivFile'", ImageView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", BGAProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // Bound the same way as the back image, so post-work clicks also reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_post_work, "field 'tvPostWork' and method 'onViewClicked'");
    target.tvPostWork = Utils.castView(view, R.id.tv_post_work, "field 'tvPostWork'", TextView.class);
    view7f090c8c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The action text gets the same pattern; its label drives the pause, resume and open branches.
    view = Utils.findRequiredView(source, R.id.tv_file_deal, "field 'tvFileDeal' and method 'onViewClicked'");
    target.tvFileDeal = Utils.castView(view, R.id.tv_file_deal, "field 'tvFileDeal'", TextView.class);
    view7f090c17 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResourceFilePreviewDetailActivity target = this.target;
    // A second unbind throws instead of silently clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views.
    target.ivRightTop = null;
    target.ivBottomLeft = null;
    target.titleBarText = null;
    target.subTitleBarText = null;
    target.titleBarBackBtn = null;
    target.ivBack = null;
    target.tvLeft = null;
    target.titleBarRightBtn = null;
    target.titleBarNoitceNextImg = null;
    target.titleBarNoitceNextBtn = null;
    target.titleBarNoitceLastImg = null;
    target.titleBarNoitceLastBtn = null;
    target.titleBarRightView = null;
    target.titleBarRightViewLeft = null;
    target.header = null;
    target.ivFile = null;
    target.tvFileName = null;
    target.pbProgress = null;
    target.tvProgress = null;
    target.ivStatus = null;
    target.tvStatus = null;
    target.tvPostWork = null;
    target.tvFileDeal = null;

    // Listeners are removed before the stored views are dropped, so the views no longer call back
    // into the activity.
    view7f090544.setOnClickListener(null);
    view7f090544 = null;
    view7f090c8c.setOnClickListener(null);
    view7f090c8c = null;
    view7f090c17.setOnClickListener(null);
    view7f090c17 = null;
  }
}
