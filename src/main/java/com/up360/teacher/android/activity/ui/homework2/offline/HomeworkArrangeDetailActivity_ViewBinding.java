/*
 * Connects the fields of HomeworkArrangeDetailActivity to views in its layout and later
 * disconnects them, implementing Butter Knife's Unbinder. The constructor looks up each id under a
 * root view and stores each view, cast to its declared type, in the matching activity field.
 * unbind() sets those same fields back to null and forgets the activity. The steps run in that
 * order and only once each: constructing binds, the first unbind() clears, and any later unbind()
 * throws because the activity reference is already gone.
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
import butterknife.internal.Utils;

import com.up360.teacher.android.activity.R;

public class HomeworkArrangeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; it stays set from construction until unbind(), whose null
   * check relies on it being cleared there.
   */
  private HomeworkArrangeDetailActivity target;

  /**
   * Searches the activity's window decor view, which only holds these ids once the activity's
   * layout has been set, so this must run after that or the first required lookup fails.
   */
  public HomeworkArrangeDetailActivity_ViewBinding(HomeworkArrangeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup below is required, so a missing id or a view of another class stops the binding
   * with an IllegalStateException naming the field, and fields assigned before the failure stay
   * set.
   */
  public HomeworkArrangeDetailActivity_ViewBinding(HomeworkArrangeDetailActivity target,
      View source) {
    this.target = target;

    // The quoted text only labels the field in the error message if this lookup fails; it has no
    // effect on which view is found.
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
    // Only this lookup passes no class, so viewHeadLine is stored as a plain View and may be any
    // view type in the layout.
    target.viewHeadLine = Utils.findRequiredView(source, R.id.view_head_line, "field 'viewHeadLine'");
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // Both RecyclerViews are only found here; their layout managers and adapters are left to the
    // activity.
    target.rvPhotoVideo = Utils.findRequiredViewAsType(source, R.id.rv_photo_video, "field 'rvPhotoVideo'", RecyclerView.class);
    target.rvAudioOthers = Utils.findRequiredViewAsType(source, R.id.rv_audio_others, "field 'rvAudioOthers'", RecyclerView.class);
    target.classes = Utils.findRequiredViewAsType(source, R.id.classes, "field 'classes'", TextView.class);
    target.selectClassLayout = Utils.findRequiredViewAsType(source, R.id.select_class_layout, "field 'selectClassLayout'", LinearLayout.class);
    target.submitType = Utils.findRequiredViewAsType(source, R.id.submit_type, "field 'submitType'", TextView.class);
    target.submitTypeLayout = Utils.findRequiredViewAsType(source, R.id.submit_type_layout, "field 'submitTypeLayout'", LinearLayout.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.startTimeLayout = Utils.findRequiredViewAsType(source, R.id.start_time_layout, "field 'startTimeLayout'", LinearLayout.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    target.endTimeLayout = Utils.findRequiredViewAsType(source, R.id.end_time_layout, "field 'endTimeLayout'", LinearLayout.class);
    target.llSingle = Utils.findRequiredViewAsType(source, R.id.ll_single, "field 'llSingle'", LinearLayout.class);
    target.tvSignIntervalTime = Utils.findRequiredViewAsType(source, R.id.tv_sign_interval_time, "field 'tvSignIntervalTime'", TextView.class);
    target.llSignInterval = Utils.findRequiredViewAsType(source, R.id.ll_sign_interval, "field 'llSignInterval'", LinearLayout.class);
    target.tvSignRepeat = Utils.findRequiredViewAsType(source, R.id.tv_sign_repeat, "field 'tvSignRepeat'", TextView.class);
    target.llSignRepeat = Utils.findRequiredViewAsType(source, R.id.ll_sign_repeat, "field 'llSignRepeat'", LinearLayout.class);
    target.llMore = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'llMore'", LinearLayout.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", NestedScrollView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the activity into a local so the field can be cleared before the views are released.
    HomeworkArrangeDetailActivity target = this.target;
    // A null target means unbind() already ran, so a second call fails fast rather than doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is cleared here, so the activity stops holding its views
    // after unbinding; a new field bound above needs a matching line in this list.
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
    target.tvContent = null;
    target.rvPhotoVideo = null;
    target.rvAudioOthers = null;
    target.classes = null;
    target.selectClassLayout = null;
    target.submitType = null;
    target.submitTypeLayout = null;
    target.startTime = null;
    target.startTimeLayout = null;
    target.endTime = null;
    target.endTimeLayout = null;
    target.llSingle = null;
    target.tvSignIntervalTime = null;
    target.llSignInterval = null;
    target.tvSignRepeat = null;
    target.llSignRepeat = null;
    target.llMore = null;
    target.scroll = null;
    target.mainLayout = null;
  }
}
