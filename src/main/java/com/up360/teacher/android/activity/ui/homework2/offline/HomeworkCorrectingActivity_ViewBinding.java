/*
 * Looks up every view HomeworkCorrectingActivity needs by resource id and stores it in the
 * activity's fields, then clears those fields again on unbind. The binding must be created after
 * the activity's content view is set, since each lookup fails if its id is not in the given view
 * tree. Keeping the target in a field lets unbind run once; a second call throws.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.up360.teacher.android.activity.R;

@SuppressWarnings("unchecked")
@UiThread
public class HomeworkCorrectingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets this to null, and that is how a second unbind is
   * detected.
   */
  private HomeworkCorrectingActivity target;

  @UiThread
  public HomeworkCorrectingActivity_ViewBinding(HomeworkCorrectingActivity target) {
    // Uses the window's decor view as the search root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeworkCorrectingActivity_ViewBinding(HomeworkCorrectingActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is missing. The typed
    // form also fails when the view is of another class, so a layout change that drops or retypes
    // one of these views fails here at bind time rather than later.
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
    // viewHeadLine is kept as a plain View, so no cast is made.
    target.viewHeadLine = Utils.findRequiredView(source, R.id.view_head_line, "field 'viewHeadLine'");
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tvComplete'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.tvCompleteTime = Utils.findRequiredViewAsType(source, R.id.tv_complete_time, "field 'tvCompleteTime'", TextView.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
    target.rvQuestions = Utils.findRequiredViewAsType(source, R.id.rv_questions, "field 'rvQuestions'", RecyclerView.class);
    // apvHomeWork and apvVoiceEvaluate are cast to AudioPlayerView, so the layout must use that
    // class at these ids.
    target.apvHomeWork = Utils.findRequiredViewAsType(source, R.id.apv_home_work, "field 'apvHomeWork'", AudioPlayerView.class);
    target.rvScores = Utils.findRequiredViewAsType(source, R.id.rv_scores, "field 'rvScores'", RecyclerView.class);
    target.etRemarkContent = Utils.findRequiredViewAsType(source, R.id.et_remark_content, "field 'etRemarkContent'", EditText.class);
    target.apvVoiceEvaluate = Utils.findRequiredViewAsType(source, R.id.apv_voice_evaluate, "field 'apvVoiceEvaluate'", AudioPlayerView.class);
    target.llVoiceEvaluate = Utils.findRequiredViewAsType(source, R.id.ll_voice_evaluate, "field 'llVoiceEvaluate'", LinearLayout.class);
    target.llQuickRemark = Utils.findRequiredViewAsType(source, R.id.ll_quick_remark, "field 'llQuickRemark'", LinearLayout.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", NestedScrollView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.tvQuickRemarkLength = Utils.findRequiredViewAsType(source, R.id.tv_quick_remark_length, "field 'tvQuickRemarkLength'", TextView.class);
    target.llCorrected = Utils.findRequiredViewAsType(source, R.id.ll_corrected, "field 'llCorrected'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeworkCorrectingActivity target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // activity.
    this.target = null;

    // Nulling every bound field lets the views be freed with the layout even if the activity
    // object lives on; any later use of these fields in the activity will find null.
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
    target.tvNext = null;
    target.tvComplete = null;
    target.llBottom = null;
    target.tvCompleteTime = null;
    target.rvPhoto = null;
    target.rvQuestions = null;
    target.apvHomeWork = null;
    target.rvScores = null;
    target.etRemarkContent = null;
    target.apvVoiceEvaluate = null;
    target.llVoiceEvaluate = null;
    target.llQuickRemark = null;
    target.scroll = null;
    target.mainLayout = null;
    target.tvQuickRemarkLength = null;
    target.llCorrected = null;
  }
}
