/*
 * Gives SCPreviewImageActivity its view references, using the Butter Knife Unbinder pattern. The
 * constructor looks up each required view by id under a root view and stores it, cast to the
 * field's type, directly in the activity's fields. The kept target reference is then cleared by
 * unbind, which also nulls every field it filled. The constructor must run first, and unbind may
 * run only once per binding instance.
 */
package com.up360.teacher.android.activity.ui.cloudstorage;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.AliyunVodPlayerBottomControlView;

public class SCPreviewImageActivity_ViewBinding implements Unbinder {
  private SCPreviewImageActivity target;

  public SCPreviewImageActivity_ViewBinding(SCPreviewImageActivity target) {
    // Uses the window's decor view as the root, so this must run after the activity's content view
    // is set or the lookups will not find the views.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a view missing from the root, or one of another type, makes Utils
   * throw and stops binding, with the quoted field description in the message.
   */
  public SCPreviewImageActivity_ViewBinding(SCPreviewImageActivity target, View source) {
    this.target = target;

    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.titleBarText = Utils.findRequiredViewAsType(source, R.id.title_bar_text, "field 'titleBarText'", TextView.class);
    target.titleBarRightView = Utils.findRequiredViewAsType(source, R.id.title_bar_right_view, "field 'titleBarRightView'", ImageView.class);
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager2'", ViewPager2.class);
    // The player field is bound as the custom AliyunVodPlayerBottomControlView, so the layout view
    // with this id must be that class or a subclass of it.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'mVideoView'", AliyunVodPlayerBottomControlView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.tvCurrentPosition = Utils.findRequiredViewAsType(source, R.id.tv_current_position, "field 'tvCurrentPosition'", TextView.class);
    target.tvTotalPosition = Utils.findRequiredViewAsType(source, R.id.tv_total_position, "field 'tvTotalPosition'", TextView.class);
    target.seekBarVideo = Utils.findRequiredViewAsType(source, R.id.seek_bar_video, "field 'seekBarVideo'", SeekBar.class);
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    // The Button and the ImageView for back come from different ids: title_bar_back_btn and
    // iv_back.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.title_bar_back_btn, "field 'btnBack'", Button.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.llVideoVoice = Utils.findRequiredViewAsType(source, R.id.ll_video_voice, "field 'llVideoVoice'", LinearLayout.class);
    target.ivPlayVoice = Utils.findRequiredViewAsType(source, R.id.iv_play_voice, "field 'ivPlayVoice'", ImageView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
    target.tvVoiceTime = Utils.findRequiredViewAsType(source, R.id.tv_voice_time, "field 'tvVoiceTime'", TextView.class);
    target.seekBarVoice = Utils.findRequiredViewAsType(source, R.id.seek_bar_voice, "field 'seekBarVoice'", SeekBar.class);
    target.llVoice = Utils.findRequiredViewAsType(source, R.id.ll_voice, "field 'llVoice'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local and clears the field before nulling views, so a second unbind
    // call hits the check below and throws instead of running again.
    SCPreviewImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here, so the activity no longer holds these
    // views once it is unbound.
    target.llRoot = null;
    target.titleBarText = null;
    target.titleBarRightView = null;
    target.viewPager2 = null;
    target.mVideoView = null;
    target.ivPlay = null;
    target.tvCurrentPosition = null;
    target.tvTotalPosition = null;
    target.seekBarVideo = null;
    target.rlVideo = null;
    target.btnBack = null;
    target.ivBack = null;
    target.llVideoVoice = null;
    target.ivPlayVoice = null;
    target.tvFileName = null;
    target.tvVoiceTime = null;
    target.seekBarVoice = null;
    target.llVoice = null;
  }
}
