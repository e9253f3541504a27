/*
 * Binds the file-move activity's title bar, directory path header, folder list, empty-state views
 * and bottom bar to its fields. Clicks from four of them go to onViewClicked(View): the title
 * bar's right button, the back icon, new-folder and move-here. The constructors and unbind follow
 * the same lookup-then-release order as the other bindings: unbind nulls every activity field,
 * then detaches the four listeners through this class's own copies.
 */
package com.up360.teacher.android.activity.ui.cloudstorage;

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

public class SCFileMoveActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; a second unbind finds null and throws.
   */
  private SCFileMoveActivity target;

  private View titleBarRightBtnView;

  private View ivBackView;

  private View tvNewFolderView;

  private View tvMoveHereView;

  /**
   * Searches the window's decor view, so the activity's layout must be in place before this runs.
   */
  public SCFileMoveActivity_ViewBinding(SCFileMoveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SCFileMoveActivity_ViewBinding(final SCFileMoveActivity target, View source) {
    this.target = target;

    target.titleBarText = Utils.findRequiredViewAsType(source, R.id.title_bar_text, "field 'titleBarText'", TextView.class);
    target.subTitleBarText = Utils.findRequiredViewAsType(source, R.id.sub_title_bar_text, "field 'subTitleBarText'", TextView.class);
    // Unlike the file-list screen, this back button is only looked up and typed as Button. It gets
    // no listener, so this class does not route its clicks to onViewClicked.
    target.titleBarBackBtn = Utils.findRequiredViewAsType(source, R.id.title_bar_back_btn, "field 'titleBarBackBtn'", Button.class);
    View view;
    view = Utils.findRequiredView(source, R.id.title_bar_right_btn, "field 'titleBarRightBtn' and method 'onViewClicked'");
    target.titleBarRightBtn = Utils.castView(view, R.id.title_bar_right_btn, "field 'titleBarRightBtn'", TextView.class);
    titleBarRightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvListHeadDir = Utils.findRequiredViewAsType(source, R.id.rv_list_head_dir, "field 'rvListHeadDir'", RecyclerView.class);
    target.viewLineDir = Utils.findRequiredView(source, R.id.view_line_dir, "field 'viewLineDir'");
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    // ivBack is one of the four click sources, and onViewClicked receives it as p0.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_new_folder, "field 'tvNewFolder' and method 'onViewClicked'");
    target.tvNewFolder = Utils.castView(view, R.id.tv_new_folder, "field 'tvNewFolder'", TextView.class);
    tvNewFolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_move_here, "field 'tvMoveHere' and method 'onViewClicked'");
    target.tvMoveHere = Utils.castView(view, R.id.tv_move_here, "field 'tvMoveHere'", TextView.class);
    tvMoveHereView = view;
    // The debounced listener lets only one tap through per main-thread pass, so a fast double tap
    // on move-here calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The views from here on are lookups only; each must exist under source, or construction
    // throws IllegalStateException.
    target.nsvList = Utils.findRequiredViewAsType(source, R.id.nsv_list, "field 'nsvList'", NestedScrollView.class);
    target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'tvErrorMsg'", TextView.class);
    target.ivErrorImage = Utils.findRequiredViewAsType(source, R.id.iv_error_image, "field 'ivErrorImage'", ImageView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.viewHeadLine = Utils.findRequiredView(source, R.id.view_head_line, "field 'viewHeadLine'");
  }

  @Override
  public void unbind() {
    SCFileMoveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarText = null;
    target.subTitleBarText = null;
    target.titleBarBackBtn = null;
    target.titleBarRightBtn = null;
    target.rvListHeadDir = null;
    target.viewLineDir = null;
    target.rvList = null;
    target.ivBack = null;
    target.tvNewFolder = null;
    target.tvMoveHere = null;
    target.nsvList = null;
    target.tvErrorMsg = null;
    target.ivErrorImage = null;
    target.llEmpty = null;
    target.llBottom = null;
    target.viewHeadLine = null;

    // Listeners are detached only after the fields are nulled, which works because this class
    // keeps its own copies of the four clickable views.
    titleBarRightBtnView.setOnClickListener(null);
    titleBarRightBtnView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvNewFolderView.setOnClickListener(null);
    tvNewFolderView = null;
    tvMoveHereView.setOnClickListener(null);
    tvMoveHereView = null;
  }
}
