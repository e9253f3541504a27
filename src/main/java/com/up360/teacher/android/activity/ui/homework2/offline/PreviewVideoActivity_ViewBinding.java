/*
 * ButterKnife binding for PreviewVideoActivity. The constructor looks up each bound view by id
 * under a root view, checks its type and assigns it to the activity's field. unbind clears those
 * fields and can run only once.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.AliyunVodPlayerBottomControlView;

public class PreviewVideoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, and null afterwards.
   */
  private PreviewVideoActivity target;

  @UiThread
  public PreviewVideoActivity_ViewBinding(PreviewVideoActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set. onCreate
    // calls setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewVideoActivity_ViewBinding(PreviewVideoActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has a different type. The quoted field name appears
    // in the error message.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.titleBarText = Utils.findRequiredViewAsType(source, R.id.title_bar_text, "field 'titleBarText'", TextView.class);
    target.titleBarRightView = Utils.findRequiredViewAsType(source, R.id.title_bar_right_view, "field 'titleBarRightView'", ImageView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'mVideoView'", AliyunVodPlayerBottomControlView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.tvCurrentPosition = Utils.findRequiredViewAsType(source, R.id.tv_current_position, "field 'tvCurrentPosition'", TextView.class);
    target.tvTotalPosition = Utils.findRequiredViewAsType(source, R.id.tv_total_position, "field 'tvTotalPosition'", TextView.class);
    target.seekBarVideo = Utils.findRequiredViewAsType(source, R.id.seek_bar_video, "field 'seekBarVideo'", SeekBar.class);
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.title_bar_back_btn, "field 'btnBack'", Button.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewVideoActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the activity reference first, so this binding no longer keeps the activity alive.
    this.target = null;

    target.llRoot = null;
    target.titleBarText = null;
    target.titleBarRightView = null;
    target.mVideoView = null;
    target.ivPlay = null;
    target.tvCurrentPosition = null;
    target.tvTotalPosition = null;
    target.seekBarVideo = null;
    target.rlVideo = null;
    target.btnBack = null;
    target.ivBack = null;
  }
}
