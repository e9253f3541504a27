/*
 * Binds the activity's view fields to views looked up by id under a root view, and releases them
 * again in unbind. The one-argument constructor uses the activity window's decor view as the root
 * and passes it to the two-argument constructor, which does all the lookups. Each lookup goes
 * through Butterknife's Utils, which fails if the id is missing or the view is not of the
 * requested type; the quoted field name is used in that error. After unbind the fields are null
 * and the binding cannot be used again.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cq.magicindicator.MagicIndicator;
import com.google.android.material.tabs.TabLayout;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.CircleImageWidthEqualHighView;

public class HomeworkStatisticsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks bindings as already cleared, which unbind
   * checks.
   */
  private HomeworkStatisticsActivity target;

  public HomeworkStatisticsActivity_ViewBinding(HomeworkStatisticsActivity target) {
    // The decor view is the window's top-level view, so ids from the activity's content layout are
    // found under it; the content view must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source view must contain every id below, since all lookups here are required ones.
   */
  public HomeworkStatisticsActivity_ViewBinding(HomeworkStatisticsActivity target, View source) {
    this.target = target;

    // Each field is assigned in turn, so a failing lookup stops the constructor and leaves the
    // later fields unset.
    target.titleBarText = Utils.findRequiredViewAsType(source, R.id.title_bar_text, "field 'titleBarText'", TextView.class);
    target.subTitleBarText = Utils.findRequiredViewAsType(source, R.id.sub_title_bar_text, "field 'subTitleBarText'", TextView.class);
    target.titleBarBackBtn = Utils.findRequiredViewAsType(source, R.id.title_bar_back_btn, "field 'titleBarBackBtn'", Button.class);
    target.titleBarRightBtn = Utils.findRequiredViewAsType(source, R.id.title_bar_right_btn, "field 'titleBarRightBtn'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.titleBarNoitceNextImg = Utils.findRequiredViewAsType(source, R.id.title_bar_noitce_next_img, "field 'titleBarNoitceNextImg'", ImageView.class);
    target.titleBarNoitceNextBtn = Utils.findRequiredViewAsType(source, R.id.title_bar_noitce_next_btn, "field 'titleBarNoitceNextBtn'", RelativeLayout.class);
    target.titleBarNoitceLastImg = Utils.findRequiredViewAsType(source, R.id.title_bar_noitce_last_img, "field 'titleBarNoitceLastImg'", ImageView.class);
    target.titleBarNoitceLastBtn = Utils.findRequiredViewAsType(source, R.id.title_bar_noitce_last_btn, "field 'titleBarNoitceLastBtn'", RelativeLayout.class);
    target.titleBarRightView = Utils.findRequiredViewAsType(source, R.id.title_bar_right_view, "field 'titleBarRightView'", ImageView.class);
    target.titleBarRightViewLeft = Utils.findRequiredViewAsType(source, R.id.title_bar_right_view_left, "field 'titleBarRightViewLeft'", ImageView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    // These three fields use the untyped lookup, so they stay plain View with no type check.
    target.viewHeadLine = Utils.findRequiredView(source, R.id.view_head_line, "field 'viewHeadLine'");
    target.viewLineTopShadow = Utils.findRequiredView(source, R.id.view_line_top_shadow, "field 'viewLineTopShadow'");
    target.rlTab = Utils.findRequiredViewAsType(source, R.id.rl_tab, "field 'rlTab'", RelativeLayout.class);
    target.llMoreDate = Utils.findRequiredViewAsType(source, R.id.ll_more_date, "field 'llMoreDate'", LinearLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TabLayout.class);
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.viewContent = Utils.findRequiredViewAsType(source, R.id.view_content, "field 'viewContent'", ViewPager.class);
    target.rvMoreDate = Utils.findRequiredViewAsType(source, R.id.rv_more_date, "field 'rvMoreDate'", RecyclerView.class);
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
    // The type check passes only for this view class or a subclass of it.
    target.ivAllBackground = Utils.findRequiredViewAsType(source, R.id.iv_all_background, "field 'ivAllBackground'", CircleImageWidthEqualHighView.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
  }

  @Override
  public void unbind() {
    // A local copy keeps the activity reachable, so its fields can be cleared after the binding
    // itself is marked as cleared.
    HomeworkStatisticsActivity target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity holds no view references
    // afterwards; a field added to one list must also be added to the other.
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
    target.viewLineTopShadow = null;
    target.rlTab = null;
    target.llMoreDate = null;
    target.magicIndicator = null;
    target.tbTitle = null;
    target.viewTop = null;
    target.viewContent = null;
    target.rvMoreDate = null;
    target.rlAll = null;
    target.ivAllBackground = null;
    target.tvAll = null;
  }
}
