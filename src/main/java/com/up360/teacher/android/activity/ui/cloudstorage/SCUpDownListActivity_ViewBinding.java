/*
 * Binds the views of SCUpDownListActivity's layout to the activity's fields and sends clicks on
 * tvLeft, titleBarRightBtn and ivBack to the activity's single onViewClicked(View) handler. The
 * constructor looks up each view by id under a root view and assigns it to the target. unbind
 * later clears the same fields and detaches the three click listeners. Both steps share the target
 * and the stored clickable views, so unbind must follow construction and may run only once.
 */
package com.up360.teacher.android.activity.ui.cloudstorage;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cq.magicindicator.MagicIndicator;
import com.google.android.material.tabs.TabLayout;
import com.up360.teacher.android.activity.R;

public class SCUpDownListActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null to mark the bindings as cleared so that a second
   * unbind fails fast.
   */
  private SCUpDownListActivity target;

  /**
   * The clickable views are kept here because unbind nulls the target's fields first and still
   * needs these references to remove the listeners.
   */
  private View viewTvLeft;
  private View viewTitleBarRightBtn;
  private View viewIvBack;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole activity
   * window. This only works once the content view has been set; before that, the required lookups
   * throw.
   */
  public SCUpDownListActivity_ViewBinding(SCUpDownListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SCUpDownListActivity_ViewBinding(final SCUpDownListActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException with the given description if the id is
    // absent under source. The AsType variants also throw when the view is not of the stated
    // class, so a layout that drops or retypes a view fails here at construction.
    target.titleBarText = Utils.findRequiredViewAsType(source, R.id.title_bar_text, "field 'titleBarText'", TextView.class);
    target.subTitleBarText = Utils.findRequiredViewAsType(source, R.id.sub_title_bar_text, "field 'subTitleBarText'", TextView.class);
    target.titleBarBackBtn = Utils.findRequiredViewAsType(source, R.id.title_bar_back_btn, "field 'titleBarBackBtn'", Button.class);
    View view;
    // A clickable view is first fetched untyped so that one View can be cast into the field,
    // stored for unbind and given a listener. The description names both the field and the handler
    // for the error text.
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onViewClicked'");
    target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
    viewTvLeft = view;
    // A debouncing listener drops a click that arrives while an earlier one is still being
    // debounced, so a quick double tap reaches onViewClicked once. The handler gets the clicked
    // view and must tell the three sources apart by it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_bar_right_btn, "field 'titleBarRightBtn' and method 'onViewClicked'");
    target.titleBarRightBtn = Utils.castView(view, R.id.title_bar_right_btn, "field 'titleBarRightBtn'", TextView.class);
    viewTitleBarRightBtn = view;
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
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TabLayout.class);
    target.viewContent = Utils.findRequiredViewAsType(source, R.id.view_content, "field 'viewContent'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain View with no type check.
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.rvCompleteToast = Utils.findRequiredViewAsType(source, R.id.rv_complete_toast, "field 'rvCompleteToast'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SCUpDownListActivity target = this.target;
    // A second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarText = null;
    target.subTitleBarText = null;
    target.titleBarBackBtn = null;
    target.tvLeft = null;
    target.titleBarRightBtn = null;
    target.titleBarNoitceNextImg = null;
    target.titleBarNoitceNextBtn = null;
    target.titleBarNoitceLastImg = null;
    target.titleBarNoitceLastBtn = null;
    target.titleBarRightView = null;
    target.titleBarRightViewLeft = null;
    target.header = null;
    target.tbTitle = null;
    target.viewContent = null;
    target.ivBack = null;
    target.viewTop = null;
    target.magicIndicator = null;
    target.rvCompleteToast = null;

    // The listeners are removed so the views no longer hold the anonymous listeners, which
    // reference the activity.
    viewTvLeft.setOnClickListener(null);
    viewTvLeft = null;
    viewTitleBarRightBtn.setOnClickListener(null);
    viewTitleBarRightBtn = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
