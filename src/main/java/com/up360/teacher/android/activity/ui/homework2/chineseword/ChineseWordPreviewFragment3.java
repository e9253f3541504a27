/*
 * Shows a character's stroke animation together with its pinyin, radical, stroke count, structure,
 * phrases, example sentences and two optional extra lists, and plays the word's pronunciation on
 * tap. Each resume or unhide calls initView, which reloads from the host ChineseWordPreview and
 * then fills the text and lists through setCharacterDetail. The RecyclerViews and their adapters
 * are set up once per view in onCreateView, and initView only rebinds data. Audio runs through a
 * UPMediaPlayerManager whose listener resets the speaker icon on stop and pauses playback while
 * the fragment is hidden.
 */
package com.up360.teacher.android.activity.ui.homework2.chineseword;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.bean.CharacterSingleDetailBean;
import com.up360.teacher.android.bean.ChineseWordBean;
import com.up360.teacher.android.bean.PlayerInfo;
import com.up360.teacher.android.utils.UPMediaPlayerManager;
import com.up360.teacher.android.utils.UPUtility;

public class ChineseWordPreviewFragment3 extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.characterwrite_drawfont)
    private DrawFontView mDrawFontView;
    @ViewInject(R.id.iv_character_pinyin_speak)
    private ImageView ivSpeak;
    @ViewInject(R.id.nestedscrollview)
    private NestedScrollView nestedscrollview;

    @ViewInject(R.id.tv_character_pinyin_text)
    private TextView text_pinyin;
    @ViewInject(R.id.tv_character_remember_stroke)
    private TextView tvStroke;
    @ViewInject(R.id.tv_character_remember_structure)
    private TextView tvStructure;
    @ViewInject(R.id.tv_character_remember_head)
    private TextView tvHead;
    @ViewInject(R.id.tv_character_remember_phrases)
    private TextView tvPhrases;
    @ViewInject(R.id.tv_character_remember_sentence_outer)
    private TextView tvSentenceOuter;
    @ViewInject(R.id.tv_character_remember_sentence_lesson)
    private TextView tvSentenceLesson;

    @ViewInject(R.id.rv_character_remember_extra1)
    private RecyclerView rvExtra1;
    @ViewInject(R.id.rv_character_remember_extra2)
    private RecyclerView rvExtra2;
    @ViewInject(R.id.layout_linear_extra1)
    private LinearLayout layout_linear_extra1;
    @ViewInject(R.id.layout_linear_extra2)
    private LinearLayout layout_linear_extra2;

    /**
     * Created with the view and reused across reloads; setCharacterDetail rebinds their lists.
     */
    private CharacterExtraAdapter extra1Adapter;
    private CharacterExtraAdapter extra2Adapter;
    private CharacterSingleDetailBean data;

    /**
     * Recreated on every initView; playAudio, stopAudio and the listener use whichever instance
     * was made last.
     */
    private UPMediaPlayerManager mUPMediaPlayerManager;
    private ChineseWordPreview mActivity;

    @Override
    protected void loadViewLayout() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_ui_h2_chineseword_word_preview_fragment3, container, false);
        ViewUtils.inject(this, v);
        ivSpeak.setOnClickListener(this);

        extra1Adapter = new CharacterExtraAdapter(context);
        extra2Adapter = new CharacterExtraAdapter(context);

        // Both lists use vertical linear layouts. They are set up here so that repeated initView
        // calls only rebind data.
        rvExtra1.setLayoutManager(new LinearLayoutManager(context));
        rvExtra1.setItemAnimator(new DefaultItemAnimator());
        rvExtra1.setAdapter(extra1Adapter);

        rvExtra2.setLayoutManager(new LinearLayoutManager(context));
        rvExtra2.setItemAnimator(new DefaultItemAnimator());
        rvExtra2.setAdapter(extra2Adapter);
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be ChineseWordPreview, or this cast throws; all displayed data comes from
        // its getData.
        mActivity = (ChineseWordPreview) activity;
    }

    /**
     * Returns before touching any view if the host has no data yet. setCharacterDetail reads the
     * host's data again rather than this field.
     */
    private void initView() {
        data = mActivity.getData();
        if (data == null) {
            return;
        }
        mDrawFontView.initData(data.getWord().getStrokeData(), data.getWord().getMedianData(), null, false, true, false, data.getWord().getHandworkFlag().equals("1"));
        mDrawFontView.setCanTouch(false);

        float speedTime = data.getWordRules().getStrokeSpeed();
        // Same speed rule as the tracing page, 100 over the stroke speed, so 4 gives 25.
        mDrawFontView.setSpeed(100.0F / speedTime);

        // Pinyin is drawn with a typeface supplied by ChineseUtil.
        text_pinyin.setTypeface(ChineseUtil.getPinYinFont(context));
        text_pinyin.setText(data.getWord().getPinyin());

        tvHead.setText(data.getWord().getRadicals());
        tvStroke.setText("" + data.getWord().getStrokesNum());
        tvStructure.setText(data.getWord().getStructureName());

        // The fresh manager is attached to mIUPPlayerListener so that its stop and position events
        // reach this fragment.
        mUPMediaPlayerManager = new UPMediaPlayerManager(context);
        mUPMediaPlayerManager.setUPPlayerListener(mIUPPlayerListener);

        setCharacterDetail();
    }

    private void setCharacterDetail() {
        ChineseWordBean wordBean = mActivity.getData().getWord();
        tvPhrases.setText(wordBean.getPhrases());

        // TextUtils.isEmpty treats null and "" alike, so either one hides the sentence line
        // instead of showing it blank.
        if(TextUtils.isEmpty(wordBean.getSentencesClass())){
            tvSentenceLesson.setVisibility(View.GONE);
        }else{
            tvSentenceLesson.setText(wordBean.getSentencesClass());
            tvSentenceLesson.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(wordBean.getSentencesExtra())){
            tvSentenceOuter.setVisibility(View.GONE);
        }else{
            tvSentenceOuter.setText(wordBean.getSentencesExtra());
            tvSentenceOuter.setVisibility(View.VISIBLE);
        }
        // Each extra section shows only when it has at least one entry. A null or empty list hides
        // the whole layout and leaves the adapter's earlier items unbound.
        if (wordBean.getExtList() != null && wordBean.getExtList().size() > 0) {
            extra1Adapter.bindData(wordBean.getExtList());
            layout_linear_extra1.setVisibility(View.VISIBLE);
        } else {
            layout_linear_extra1.setVisibility(View.GONE);
        }
        if (wordBean.getExtLessonList() != null && wordBean.getExtLessonList().size() > 0) {
            extra2Adapter.bindData(wordBean.getExtLessonList());
            layout_linear_extra2.setVisibility(View.VISIBLE);
        } else {
            layout_linear_extra2.setVisibility(View.GONE);
        }
        // Both adapters get the same domain, set after binding on every reload.
        extra1Adapter.setDomain(mActivity.getData().getDomain());
        extra2Adapter.setDomain(mActivity.getData().getDomain());
    }

    private void scrollToTop() {
        // Called after unhiding so that a page scrolled earlier starts again at its top.
        nestedscrollview.scrollTo(0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        UPUtility.loge("previewlog", "fragment 3 resume");
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
        UPUtility.loge("previewlog", "fragment 3 onpause");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        UPUtility.loge("previewlog", "fragment 3 hidden " + hidden);
        // Hiding stops any pronunciation; showing reloads the data and resets the scroll.
        if (hidden) {
            stopAudio();
        } else {
            initView();
            scrollToTop();
        }
    }

    private void playAudio() {
        // A clip that is still playing is stopped before the new play call, so each tap starts
        // from a stopped player.
        if (mUPMediaPlayerManager.isPlaying()) {
            mUPMediaPlayerManager.Stop();
        }
        // The URL is the data domain followed by the word's audio path.
        mUPMediaPlayerManager.play(mActivity.getData().getDomain() + mActivity.getData().getWord().getAudio());
    }

    private void stopAudio(){
        if (mUPMediaPlayerManager.isPlaying()) {
            mUPMediaPlayerManager.Stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mDrawFontView.isAutoPlay()) {
            this.mDrawFontView.setAutoPlay(false);
        }
        stopAudio();
    }

    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_character_pinyin_speak:
                // Nothing happens when the word has no audio, so the icon never animates without
                // sound.
                if (!TextUtils.isEmpty(mActivity.getData().getWord().getAudio())) {
                    playAudio();
                    // Swaps in the animated speaker drawable and starts it; the listener's onStop
                    // puts the static icon back.
                    ivSpeak.setImageResource(R.drawable.anim_speak_follow);
                    ((AnimationDrawable) ivSpeak.getDrawable()).start();
                }
                break;
        }
    }

    @Override
    public boolean handleMessage(final Message msg) {
        return false;
    }

    @Override
    protected void initData() {

    }

    private UPMediaPlayerManager.IUPPlayerListener mIUPPlayerListener = new UPMediaPlayerManager.IUPPlayerListener() {
        @Override
        public void onPrepared() {
        }

        @Override
        public void updateCurrentPosition(final int millisecond) {
            // Progress updates double as a visibility check: if the fragment became hidden while
            // playing, playback is paused.
            if (isHidden()) {
                mUPMediaPlayerManager.pause();
            }
        }

        @Override
        public void updatePlayTime(final PlayerInfo playerInfo) {
        }

        @Override
        public void updateSeekBarProgress(final int progress, final int secondProgress) {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {
            // Restores the static icon, which also replaces the animation started in onClick.
            ivSpeak.setImageResource(R.drawable.icon_character_speak_follow);
        }

        @Override
        public void onDownload() {
        }

        @Override
        public void onDownloadFinished() {
        }
    };

}
