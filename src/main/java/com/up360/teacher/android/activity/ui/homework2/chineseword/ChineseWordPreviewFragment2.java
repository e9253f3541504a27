/*
 * Shows a Chinese character's stroke animation with its radical, stroke count, structure and
 * writing tips, and lets the user trace the character in a full-screen popup. Data comes from the
 * host ChineseWordPreview each time the fragment resumes or is unhidden, through initView, which
 * also splits the stroke names and parses the per-stroke audio. The popup is built once by
 * initPop. Its callbacks read the shared stroke, strokeAudios and data fields, so they follow
 * whatever initView loaded last. Per-stroke audio goes through one MediaPlayerManager, which
 * closing the popup, a back press and onDestroy all stop.
 */
package com.up360.teacher.android.activity.ui.homework2.chineseword;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.common.manager.MediaPlayerManager;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.bean.CharacterSingleDetailBean;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.UPUtility;

import java.util.List;

public class ChineseWordPreviewFragment2 extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.characterwrite_drawfont)
    private DrawFontView mDrawFontView;
    @ViewInject(R.id.img_retry)
    private ImageView img_retry;//重看
    @ViewInject(R.id.iv_character_write_follow)
    private ImageView img_write;//写

    @ViewInject(R.id.tv_character_write_head)
    private TextView tvHead;
    @ViewInject(R.id.tv_character_write_follow)
    private TextView tvSpeak;
    @ViewInject(R.id.tv_character_write_strokes)
    private TextView tvStroke;
    @ViewInject(R.id.tv_character_write_structure)
    private TextView tvStructure;
    @ViewInject(R.id.tv_character_write_tips)
    private TextView tvWriteTips;

    /**
     * Built by initPop on the first initView that has data, then reused; null before that.
     */
    private PopupWindow mPopupWindow;
    private TextView pop_text_currentstroke;//当前笔画
    private Button pop_btn_rewrite;//重写
    private DrawFontView popDrawFontView;
    private CharacterSingleDetailBean data;

    /**
     * Parsed from the word's JSON in initView; entry i holds the audio for the stroke labelled by
     * stroke[i].
     */
    private List<StrokeAudio> strokeAudios;
    private MediaPlayerManager mMediaPlayerManager;
    /**
     * Stroke names split on the enumeration comma, so "A、B、C" gives three entries; stroke[0]
     * labels the first stroke in the popup.
     */
    private String[] stroke;
    private boolean mIsComplete;//当前是否写完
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
        mMediaPlayerManager = new MediaPlayerManager(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be ChineseWordPreview, or this cast throws ClassCastException; initView
        // and initPop read all their data through it.
        mActivity = (ChineseWordPreview) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_ui_h2_chineseword_word_preview_fragment2, container, false);
        ViewUtils.inject(this, v);
        return v;
    }

    /**
     * Reloads everything from the host's current data and returns before touching any view if that
     * data is null. stroke must be assigned before initPop runs, because initPop writes stroke[0]
     * into the popup header.
     */
    private void initView() {
        data = mActivity.getData();
        if (data == null) {
            return;
        }
        stroke = data.getWord().getStroke().split("、");

        // The last argument is true only when the handwork flag equals "1"; the popup's trace view
        // is initialised with the same data but different middle flags.
        mDrawFontView.initData(data.getWord().getStrokeData(), data.getWord().getMedianData(), null, false, true, false, data.getWord().getHandworkFlag().equals("1"));
        mDrawFontView.setCanTouch(false);
        float speedTime = data.getWordRules().getStrokeSpeed();
        // Speed is 100 divided by the configured stroke speed, so 2 gives 50 and 0.5 gives 200; a
        // value of 0 yields Infinity, because float division does not throw.
        mDrawFontView.setSpeed(100.0F / speedTime);

        img_retry.setOnClickListener(this);
        img_write.setOnClickListener(this);
        // Does nothing after the first call, so the popup's stroke-count text and difficulty stay
        // as first loaded.
        initPop();

        tvHead.setText(data.getWord().getRadicals());
        tvStroke.setText("" + data.getWord().getStrokesNum());
        tvStructure.setText(data.getWord().getStructureName());
        tvWriteTips.setText(data.getWord().getWritingTips());

        strokeAudios = JSONObject.parseArray(data.getWord().getStrokeAudios(), StrokeAudio.class);//笔顺得发音
    }

    /**
     * 播放每一笔的发音
     */
    private void playStrokeAudio(int index) {
        // Skips silently when no audio was parsed or the index is past the list, e.g. index 5 with
        // 4 entries; the URL is the data domain followed by the entry's audio path.
        if (strokeAudios != null && strokeAudios.size() > 0) {
            if (index < strokeAudios.size()) {
                mMediaPlayerManager.play(data.getDomain() + strokeAudios.get(index).getAudio());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the animation, the audio and any popup still open, so none of them outlive the
        // fragment.
        if (this.mDrawFontView.isAutoPlay()) {
            this.mDrawFontView.setAutoPlay(false);
        }
        mMediaPlayerManager.stop();
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UPUtility.loge("previewlog", "fragment 2 resume");
        // initView runs on every resume as well as on every unhide, so the views reflect the
        // host's data each time the page is shown.
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
        UPUtility.loge("previewlog", "fragment 2 onpause");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        UPUtility.loge("previewlog", "fragment 2 hidden " + hidden);
        if (!hidden) {
            initView();
        }
    }

    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.img_retry:
                mDrawFontView.rePlay();
                break;
            case R.id.iv_character_write_follow:
                // When complete, the popup reopens on the last stroke with the rewrite button
                // showing, e.g. 5 strokes shows the stroke 5 label from stroke[4]; otherwise it
                // starts at stroke 1 and plays that stroke's audio.
                if (mIsComplete) {
                    int allStrokes = stroke.length;
                    pop_text_currentstroke.setText(Html.fromHtml("第" + allStrokes + "画：<font color='#FD6F52'>" + stroke[stroke.length - 1] + "</font>"));
                    pop_btn_rewrite.setVisibility(View.VISIBLE);
                    popDrawFontView.initData(data.getWord().getStrokeData(), data.getWord().getMedianData(), null, false, false, true, data.getWord().getHandworkFlag().equals("1"));
                } else {
                    pop_btn_rewrite.setVisibility(View.INVISIBLE);
                    pop_text_currentstroke.setText(Html.fromHtml("第1画：" + "<font color='#FD6F52'>" + stroke[0] + "</font>"));
                    popDrawFontView.initData(data.getWord().getStrokeData(), data.getWord().getMedianData(), null, false, false, false, data.getWord().getHandworkFlag().equals("1"));
                    playStrokeAudio(0);//播放第一笔顺的发音
                }
                // Only the popup's view accepts touch; the main view stays display-only.
                popDrawFontView.setCanTouch(true);
                mPopupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化描红弹出框
     */
    private void initPop() {
        if (mPopupWindow != null) {
            return;
        }
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_pop_characterwrite, null);
        ImageView imgView = (ImageView) contentView.findViewById(R.id.close);
        popDrawFontView = (DrawFontView) contentView.findViewById(R.id.characterwrite_drawfont);

        // The difficulty level sets the popup view's allowed deviations and is read only on this
        // first build.
        int difficultyLevel = mActivity.getData().getWordRules().getDifficultyLevel();
        popDrawFontView.setDeviations(difficultyLevel);

        pop_btn_rewrite = (Button) contentView.findViewById(R.id.btn_rewrite);
        pop_btn_rewrite.setVisibility(View.INVISIBLE);

        TextView pop_text_strokeNum = (TextView) contentView.findViewById(R.id.text_strokenum);
        pop_text_strokeNum.setText("共" + mActivity.getData().getWord().getStrokesNum() + "画，按正确笔顺书写");

        pop_text_currentstroke = (TextView) contentView.findViewById(R.id.text_currentstroke);
        pop_text_currentstroke.setText(Html.fromHtml("第1画：" + "<font color='#FD6F52'>" + stroke[0] + "</font>"));

        // Called by the trace view as strokes are written. Index 2 shows the stroke 3 label with
        // stroke[2]. An index at or past stroke.length only shows the rewrite button and, on
        // completion, the toast.
        popDrawFontView.setWriteCallBack(new DrawFontView.WriteCallBack() {
            @Override
            public void onWrite(final int index, boolean isComplete) {
                if (index < stroke.length) {
                    String text = "第" + (index + 1) + "画：" + "<font color='#FD6F52'>" + stroke[index] + "</font>";
                    pop_text_currentstroke.setText(Html.fromHtml(text));
                    playStrokeAudio(index);//播放每一笔的发音
                }
                pop_btn_rewrite.setVisibility(View.VISIBLE);
                if (isComplete) {
                    ToastUtil.show(context, "已经写完最后一笔");
                }
            }
        });
        pop_btn_rewrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Clears the traced strokes and returns the header and audio to stroke 1, as when
                // the popup first opens.
                popDrawFontView.clear();
                pop_btn_rewrite.setVisibility(View.INVISIBLE);
                pop_text_currentstroke.setText(Html.fromHtml("第1画：" + "<font color='#FD6F52'>" + stroke[0] + "</font>"));
                playStrokeAudio(0);//播放第一笔顺的发音
            }
        });
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Audio is stopped before dismissing, so a stroke's sound doesn't keep playing
                // after the popup closes.
                mMediaPlayerManager.stop();
                mPopupWindow.dismiss();
            }
        });
        // Fills the screen in both directions; onClick shows it centred over the fragment's view.
        mPopupWindow = new PopupWindow();
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setContentView(contentView);

    }

    @Override
    public boolean handleMessage(final Message msg) {
        return false;
    }

    @Override
    protected void initData() {

    }

    /**
     * Returns true only when it stopped the audio and dismissed an open popup; false tells the
     * caller the back press was not consumed here.
     */
    public boolean onBackPress() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mMediaPlayerManager.stop();
            mPopupWindow.dismiss();
            return true;
        }
        return false;
    }

    //评测每一笔的语音信息
    public static class StrokeAudio {
        private String name;
        private String audio;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }
    }
}
