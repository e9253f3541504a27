/*
 * The first step: shows the current character's stroke drawing, which cannot be touched, with its
 * pinyin and a speaker to play its audio. It reads the word from the host's getData each time it
 * resumes or becomes visible again. The host sets a one-shot isPlayAudio flag so that newly loaded
 * detail starts playing once without a tap. Audio stops when the fragment is hidden or paused. The
 * player listener clears the playing state and resets the speaker icon when playback stops.
 */
package com.up360.teacher.android.activity.ui.homework2.chineseword;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.bean.CharacterSingleDetailBean;
import com.up360.teacher.android.bean.PlayerInfo;
import com.up360.teacher.android.utils.UPMediaPlayerManager;
import com.up360.teacher.android.utils.UPUtility;

import java.util.ArrayList;

public class ChineseWordPreviewFragment1 extends BaseFragment implements View.OnClickListener {

    /**
     * onAttach casts the context, so this fragment can only be attached to ChineseWordPreview.
     */
    private ChineseWordPreview mActivity;

    @ViewInject(R.id.characterread_drawfont)
    private DrawFontView characterread_drawfont;
    @ViewInject(R.id.iv_character_read_speak)
    private ImageView ivSpeak;
    @ViewInject(R.id.tv_character_pinyin_text)
    private TextView text_pinyin;
    @ViewInject(R.id.iv_character_pinyin_speak)
    private ImageView text_pinyin_speak;
    private MediaPlayerListener mMediaPlayerListener;
    private UPMediaPlayerManager mUPMediaPlayerManager;
    /**
     * This is a one-shot autoplay request from the host. initView clears it after reading it.
     */
    private boolean isPlayAudio;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        mActivity = (ChineseWordPreview) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_ui_h2_chineseword_word_preview_fragment1, container, false);
        ViewUtils.inject(this,v);
        // INVISIBLE hides the pinyin speaker but keeps its space in the layout.
        text_pinyin_speak.setVisibility(View.INVISIBLE);
        mUPMediaPlayerManager = new UPMediaPlayerManager(context);
        mMediaPlayerListener = new MediaPlayerListener();
        mUPMediaPlayerManager.setUPPlayerListener(mMediaPlayerListener);
        ivSpeak.setOnClickListener(this);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume redraws from the host's current detail.
        initView();
        UPUtility.loge("devlog" ,"fragment 1 resume");
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        UPUtility.loge("devlog" ,"fragment 1 hidden " + hidden);
        // When shown again it redraws the word, which may have changed while hidden, and may
        // autoplay. When hidden it stops any audio.
        if(!hidden){
            initView();
        }else{
            stopAudio();
        }
    }

    private void initView(){
        CharacterSingleDetailBean bean = mActivity.getData();
        // Before the first detail arrives this returns early. isPlayAudio stays set, so a later
        // call can still play.
        if(bean == null){
            return;
        }
        // The final argument is true only when the handwork flag equals "1".
        characterread_drawfont.initData(bean.getWord().getStrokeData(), bean.getWord().getMedianData(), bean.getWord().getMedianParts(), true, false, false, bean.getWord().getHandworkFlag().equals("1"));
        characterread_drawfont.setCanTouch(false);
        characterread_drawfont.setShowMedianParts(true);
        text_pinyin.setTypeface(ChineseUtil.getPinYinFont(context));
        // A single pinyin is shown when both readings match. Otherwise, readings X and Y show as
        // "X → Y".
        if(bean.getWord().getPinyin().equals(bean.getWord().getPinyinSpell())){
            text_pinyin.setText(bean.getWord().getPinyin());
        }else{
            text_pinyin.setText(bean.getWord().getPinyin() + " → " + bean.getWord().getPinyinSpell());
        }
        // The pinyin view's layout params are cast to RelativeLayout.LayoutParams so it can be
        // centred horizontally.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)text_pinyin.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        text_pinyin.setLayoutParams(layoutParams);

        if(isPlayAudio){
            playAudio();
        }
        // The request is cleared whether or not playback started.
        isPlayAudio = false;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    public void playAudio(){
        // While a clip is playing, taps are ignored. isPlayingAudio is cleared only by the
        // listener's onStop.
        if(!isPlayingAudio) {
            ArrayList<String> listStr = new ArrayList<>();
            String audioStr = mActivity.getData().getWord().getAudio();
            // With no audio path it returns before playing or animating.
            if(TextUtils.isEmpty(audioStr))
                return;
            for (int i = 0; i < 1; i++) {
                // The audio address is the detail's domain followed by the word's audio path,
                // queued once.
                listStr.add(mActivity.getData().getDomain() + mActivity.getData().getWord().getAudio());
            }
            isPlayingAudio = true;
            mUPMediaPlayerManager.play(listStr);
            // The speaker animates while playing; onStop restores the still icon.
            ivSpeak.setImageResource(R.drawable.anim_speak_follow);
            AnimationDrawable animationDrawable = (AnimationDrawable) ivSpeak.getDrawable();
            animationDrawable.start();
        }
    }

    public void stopAudio() {
        // Stop runs only while the player is playing, and it also drops a pending autoplay
        // request.
        if (mUPMediaPlayerManager.isPlaying()){
            mUPMediaPlayerManager.Stop();
            isPlayAudio = false;
        }
    }

    /**
     * True from the play call until the listener reports onStop.
     */
    private boolean isPlayingAudio;

    class MediaPlayerListener implements UPMediaPlayerManager.IUPPlayerListener{

        @Override
        public void onDownload() {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onDownloadFinished() {

        }

        @Override
        public void onPrepared() {

        }

        @Override
        public void onStop() {
            isPlayingAudio = false;
            ivSpeak.setImageResource(R.drawable.icon_character_speak_follow);

        }

        @Override
        public void updatePlayTime(PlayerInfo playerInfo) {

        }

        @Override
        public void updateCurrentPosition(int millisecond) {
            // Progress ticks that arrive while the fragment is hidden pause the player.
            if(isHidden()){
                mUPMediaPlayerManager.pause();
            }
        }

        @Override
        public void updateSeekBarProgress(int currentPosWidth, int barWidth) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UPUtility.loge("devlog" ,"fragment 1 onpause");

        // Leaving the screen stops any playing audio.
        stopAudio();
    }

    @Override
    public void onClick(final View v) {
        if(v.getId() == R.id.iv_character_read_speak){
           playAudio();
        }
    }

    /**
     * The host sets this when new detail arrives, before the fragment is shown.
     */
    public void setPlayAudio(final boolean playAudio) {
        this.isPlayAudio = playAudio;
    }
}
