/*
 * Wires ResourceFileListActivity's annotated fields to views found under a source view and routes
 * clicks on four of them to onViewClicked. Lookups go through required-view helpers, so a layout
 * missing any id fails at bind time with the field name in the message. The single-argument
 * constructor uses the window's decor view as the source. unbind reverses everything: it nulls
 * each field, detaches the four click listeners, and can run only once.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.up360.teacher.android.activity.R;

public class ResourceFileListActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; set to null by unbind, which also marks the bindings as cleared.
   */
  private ResourceFileListActivity target;

  /**
   * The four clickable views are kept so unbind can remove their listeners.
   */
  private View tvSureView;

  private View titleBarBackBtnView;

  private View titleBarRightBtnView;

  private View ivBackView;

  public ResourceFileListActivity_ViewBinding(ResourceFileListActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public ResourceFileListActivity_ViewBinding(final ResourceFileListActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method so a missing view can be reported by name.
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    tvSureView = view;
    // Clicks reach onViewClicked through a debouncing listener that ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These lookups find the view and cast it to the field's type in one step.
    target.llBottomHomework = Utils.findRequiredViewAsType(source, R.id.ll_bottom_homework, "field 'llBottomHomework'", LinearLayout.class);
    target.rvListHeadDir = Utils.findRequiredViewAsType(source, R.id.rv_list_head_dir, "field 'rvListHeadDir'", RecyclerView.class);
    // viewLineDir is a plain View, so no cast is needed.
    target.viewLineDir = Utils.findRequiredView(source, R.id.view_line_dir, "field 'viewLineDir'");
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.ivErrorImage = Utils.findRequiredViewAsType(source, R.id.iv_error_image, "field 'ivErrorImage'", ImageView.class);
    target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'tvErrorMsg'", TextView.class);
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.nsvList = Utils.findRequiredViewAsType(source, R.id.nsv_list, "field 'nsvList'", NestedScrollView.class);
    target.titleBarText = Utils.findRequiredViewAsType(source, R.id.title_bar_text, "field 'titleBarText'", TextView.class);
    target.subTitleBarText = Utils.findRequiredViewAsType(source, R.id.sub_title_bar_text, "field 'subTitleBarText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_bar_back_btn, "field 'titleBarBackBtn' and method 'onViewClicked'");
    target.titleBarBackBtn = Utils.castView(view, R.id.title_bar_back_btn, "field 'titleBarBackBtn'", Button.class);
    titleBarBackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // title_bar_right_btn is wired to onViewClicked too, but its click falls to the switch's
    // default branch.
    view = Utils.findRequiredView(source, R.id.title_bar_right_btn, "field 'titleBarRightBtn' and method 'onViewClicked'");
    target.titleBarRightBtn = Utils.castView(view, R.id.title_bar_right_btn, "field 'titleBarRightBtn'", TextView.class);
    titleBarRightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleBarNoitceNextImg = Utils.findRequiredViewAsType(source, R.id.title_bar_noitce_next_img, "field 'titleBarNoitceNextImg'", ImageView.class);
    target.titleBarNoitceNextBtn = Utils.findRequiredViewAsType(source, R.id.title_bar_noitce_next_btn, "field 'titleBarNoitceNextBtn'", RelativeLayout.class);
    target.titleBarNoitceLastImg = Utils.findRequiredViewAsType(source, R.id.title_bar_noitce_last_img, "field 'titleBarNoitceLastImg'", ImageView.class);
    target.titleBarNoitceLastBtn = Utils.findRequiredViewAsType(source, R.id.title_bar_noitce_last_btn, "field 'titleBarNoitceLastBtn'", RelativeLayout.class);
    target.titleBarRightView = Utils.findRequiredViewAsType(source, R.id.title_bar_right_view, "field 'titleBarRightView'", ImageView.class);
    target.titleBarRightViewLeft = Utils.findRequiredViewAsType(source, R.id.title_bar_right_view_left, "field 'titleBarRightViewLeft'", ImageView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    target.viewHeadLine = Utils.findRequiredView(source, R.id.view_head_line, "field 'viewHeadLine'");
  }

  @Override
  public void unbind() {
    ResourceFileListActivity target = this.target;
    // A second call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the views so the activity no longer holds them.
    target.tvSure = null;
    target.llBottomHomework = null;
    target.rvListHeadDir = null;
    target.viewLineDir = null;
    target.rvList = null;
    target.ivErrorImage = null;
    target.tvErrorMsg = null;
    target.llEmptyView = null;
    target.llEmpty = null;
    target.nsvList = null;
    target.titleBarText = null;
    target.subTitleBarText = null;
    target.titleBarBackBtn = null;
    target.titleBarRightBtn = null;
    target.ivBack = null;
    target.titleBarNoitceNextImg = null;
    target.titleBarNoitceNextBtn = null;
    target.titleBarNoitceLastImg = null;
    target.titleBarNoitceLastBtn = null;
    target.titleBarRightView = null;
    target.titleBarRightViewLeft = null;
    target.header = null;
    target.viewHeadLine = null;

    // Listeners are removed so the views no longer reference the activity through their click
    // handlers.
    tvSureView.setOnClickListener(null);
    tvSureView = null;
    titleBarBackBtnView.setOnClickListener(null);
    titleBarBackBtnView = null;
    titleBarRightBtnView.setOnClickListener(null);
    titleBarRightBtnView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
