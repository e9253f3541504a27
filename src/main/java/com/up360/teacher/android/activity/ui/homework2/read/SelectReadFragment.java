/*
 * Lets a teacher pick the text for a read-aloud homework item and hands the choice back to the
 * hosting SelectReadActivity as an "article" result. For types "1" and "2" it loads a textbook
 * lesson through the homework presenter and lists its paragraphs or page images. The teacher can
 * switch between whole text and chosen paragraphs, play the lesson audio, and change book or
 * lesson through popups; type "4" shows two edit boxes for a custom title and text instead. The
 * presenter callbacks in iHomeworkView fill mArticle and mListData, which the adapter, the time
 * estimate and the save button all read, with mParagraphIndexes and isSelectParagraph as the
 * shared selection state.
 */
package com.up360.teacher.android.activity.ui.homework2.read;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.interfaces.IOnlineHomeworkView;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.activity.view.ImageLoadingView;
import com.up360.teacher.android.activity.view.LoadFailLayout;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookLessonBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookUnitBean;
import com.up360.teacher.android.bean.PageBean;
import com.up360.teacher.android.bean.ReadArticleBean;
import com.up360.teacher.android.bean.ReadContentBean;
import com.up360.teacher.android.bean.ReadTimeBean;
import com.up360.teacher.android.bean.WordTimeBean;
import com.up360.teacher.android.presenter.OnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IOnlineHomeworkPresenter;
import com.up360.teacher.android.utils.DesUtils;
import com.up360.teacher.android.utils.MemoryCacheUtil;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.UPUtility;
import com.up360.teacher.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Host Activity must be a SelectReadActivity, because initData casts getActivity() to it and the
 * save button finishes it with the result.
 */
public class SelectReadFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Book id passed in by newInstance; it is used when no lesson read id is known yet, both for
     * the default-content request and as a fallback book id on custom articles.
     */
    private long mBookId;
    /**
     * Mode string from the arguments: "1" and "2" are textbook reading with audio, "4" is custom
     * text. "2" is also the flag passed to the lesson popup. The "1" default is replaced in
     * onCreate whenever arguments exist.
     */
    private String mType = "1";
    private String mGrade;
    private SelectReadActivity mActivity;
    private final int REQUEST_CODE_CHANGE_BOOK = 1;
    /**
     * Screen-bright wake lock created in initData; acquired when audio starts and released on
     * stop, on stopAudio and on onPause, each release guarded by isHeld.
     */
    private PowerManager.WakeLock wakeLock;

    @ViewInject(R.id.main_layout)
    private RelativeLayout rlMain;
    @ViewInject(R.id.load_fail)
    private LoadFailLayout mLoadFail;
    @ViewInject(R.id.fail_layout)
    private RelativeLayout rlFailLayout;
    @ViewInject(R.id.empty_layout)
    private RelativeLayout rlEmpty;

    /**
     * 内容文字时间叠加值
     */
    private float mWordTime;
    /**
     * 固定基数时间
     */
    private float mBaseTime;
    /**
     * 功能区
     */
    @ViewInject(R.id.title_layout)
    private RelativeLayout rlTitleLayout;
    /**
     * 选择课本
     */
    @ViewInject(R.id.select_lesson_layout)
    private RelativeLayout rlSelectLesson;
    @ViewInject(R.id.lesson_name)
    private TextView tvLessonName;
    @ViewInject(R.id.lesson_arrow)
    private ImageView ivLessonArrow;
    /**
     * 选择模式
     */
    @ViewInject(R.id.select_mode_layout)
    private LinearLayout llSelectMode;
    @ViewInject(R.id.model_text)
    private TextView tvModel;
    @ViewInject(R.id.select_arrow)
    private ImageView ivSelectArrow;
    /**
     * 内容列表控件
     */
    @ViewInject(R.id.listview)
    private ListView lvLesson;
    /**
     * 底部layout
     */
    @ViewInject(R.id.bottom_layout)
    private RelativeLayout rlBottomLayout;
    /**
     * 预计时间
     */
    @ViewInject(R.id.estimate_time)
    private TextView tvEstimateTime;
    @ViewInject(R.id.bottom_line)
    private View vBottomLine;
    /**
     * 朗读播放视图
     */
    @ViewInject(R.id.audio_player)
    private AudioPlayerView mAudioPlayerView;
    @ViewInject(R.id.play_layout)
    private LinearLayout llPlay;
    @ViewInject(R.id.play_img)
    private ImageView ivPlay;

    private LessonPopupWindow mLessonPopupWindow;
    private ReadContentModePopup mModePopup;

    @ViewInject(R.id.un_customization)
    private View vUnCustomization;
    @ViewInject(R.id.customization)
    private View vCustomization;
    @ViewInject(R.id.customization_title)
    private EditText etCustomizationTitle;
    @ViewInject(R.id.customization_content)
    private EditText etCustomizationContent;

    @ViewInject(R.id.save)
    private TextView tvSave;

    /**
     * True when the teacher is choosing single paragraphs instead of the whole text; drives the
     * number badges, row clicks, the mode label and which time estimate is shown.
     */
    private boolean isSelectParagraph = false;
    /**
     * Zero-based row positions of the chosen paragraphs, in click order; setEstimateSelectTime
     * uses them as indexes into mListData. An empty list on save means the whole text.
     */
    private ArrayList<Integer> mParagraphIndexes = new ArrayList<>();

    /**
     * Article being built up: filled from the arguments, from presenter results and from the
     * change-book result, and sent back on save. Several paths create an empty one when it is
     * still null.
     */
    private ReadArticleBean mArticle;
    private ParagraphAdapter mParagraphAdapter;

    private IOnlineHomeworkPresenter homeworkPresenter;

    /**
     * Packs the four values under the keys that onCreate reads back; the article must be
     * Serializable to travel in the Bundle.
     */
    public static SelectReadFragment newInstance(long bookId, String grade, String type, ReadArticleBean article) {
        Bundle bundle = new Bundle();
        bundle.putLong("bookId", bookId);
        bundle.putString("grade", grade);
        bundle.putString("type", type);
        bundle.putSerializable("article", article);
        SelectReadFragment fragment = new SelectReadFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the arguments and works out the two timing constants used by setEstimateTimeText.
     * mBaseTime comes from the cached reading-time settings, or 0 if none are cached. mWordTime is
     * the per-character time for the first entry whose grade equals mGrade. If no grade matches,
     * or the matched value is 0, or nothing is cached, it falls back to 1.5.
     */
    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        //获取参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            mBookId = bundle.getLong("bookId");
            mType = bundle.getString("type");
            mGrade = bundle.getString("grade");
            mArticle = (ReadArticleBean) bundle.getSerializable("article");
            UPUtility.loge("readlog", "mArticle is null ? " + (mArticle == null));
            UPUtility.loge("readlog", "mGrade " + mGrade);
            //获得朗读模式下的基数时间 和 文字叠加时间
            ReadTimeBean bean = MemoryCacheUtil.getChineseReadingReadTime(context);
            if (bean != null) {
                mBaseTime = bean.getReadTime().getBaseTime();
                for (WordTimeBean wordTime : bean.getReadTime().getWordTime()) {
                    if (wordTime.getGrade().equals(mGrade)) {
                        mWordTime = wordTime.getTime();
                        break;
                    }
                }
                if (mWordTime == 0) {
                    mWordTime = 1.5f;
                }
            } else {
                mBaseTime = 0;
                mWordTime = 1.5f;
            }
            UPUtility.loge("readlog", "baseTime/wordTime " + mBaseTime + "/" + mWordTime);
        }
    }

    /**
     * Views must be injected into the annotated fields before init runs, since every init step
     * touches them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.activity_ui_readhomework_selectread_fragment, null);
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    /**
     * Order matters: initData creates the popups only for types "1" and "2", and setListener then
     * checks them for null before attaching listeners.
     */
    @Override
    protected void init() {
        loadViewLayout();
        initData();
        setListener();
    }

    @Override
    protected void loadViewLayout() {
        mAudioPlayerView.setDownTostUserDefined(true);
    }

    @Override
    protected void initData() {
        // iHomeworkView is a field initializer, so it already exists when the presenter is built
        // here.
        mActivity = (SelectReadActivity) getActivity();

        homeworkPresenter = new OnlineHomeworkPresenter(context, iHomeworkView);

        PowerManager pm = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "readhomework");

        // Textbook modes: show the audio button and the paragraph list. If the passed article
        // already has a read id, it restores its saved paragraph selection (select mode only when
        // that list is non-empty) and loads that lesson. Otherwise it asks for the default content
        // of mBookId and mGrade.
        if ("1".equals(mType) || "2".equals(mType)) {
            //可以播放原音
            llPlay.setVisibility(View.VISIBLE);
            mParagraphAdapter = new ParagraphAdapter(context);
            lvLesson.setAdapter(mParagraphAdapter);
            initPopup();
            vUnCustomization.setVisibility(View.VISIBLE);
            vCustomization.setVisibility(View.GONE);
            if (mArticle != null) {
                if (mArticle.getReadId() != 0) {
                    if (mArticle.getParagraphIndexes() != null) {
                        mParagraphIndexes.clear();
                        mParagraphIndexes.addAll(mArticle.getParagraphIndexes());
                    }
                    isSelectParagraph = mParagraphIndexes.size() > 0;
                    homeworkPresenter.getLessonReadContent(mArticle.getReadId(), mType);
                    setLessonName(mArticle.getName());
                    setPopupStatus();
                } else {
                    homeworkPresenter.getDefaultReadContent(mBookId, mGrade, mType);
                }
            } else {
                homeworkPresenter.getDefaultReadContent(mBookId, mGrade, mType);
            }
        }else if ("4".equals(mType)) {
            //没有原音播放功能
            llPlay.setVisibility(View.GONE);
            if (mArticle != null) {
                etCustomizationTitle.setText(mArticle.getName());
                etCustomizationContent.setText(mArticle.getHomeworkContent());
                String text = mArticle.getHomeworkContent().toString();
                // Java's \p{Punct} and \p{Space} match only ASCII punctuation and whitespace, so
                // full-width marks in the text still count as characters in the estimate.
                String replace = text.replaceAll("[\\p{Punct}\\p{Space}]+", "");         //去除符号和空格
                setEstimateTimeText(replace.length() * mWordTime);
            }

            vUnCustomization.setVisibility(View.GONE);
            vCustomization.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows "--" in place of a null or empty lesson name.
     */
    private void setLessonName(String name) {
        if (TextUtils.isEmpty(name)) {
            tvLessonName.setText("--");
        } else {
            tvLessonName.setText(name);
        }
    }

    /**
     * Builds the lesson popup and the whole-text/paragraph mode popup; called only for types "1"
     * and "2".
     */
    private void initPopup() {
        mLessonPopupWindow = new LessonPopupWindow(context);
        mLessonPopupWindow.setListener(new LessonPopupWindow.Listener() {
            @Override
            public void changeBook() {
                stopAudio();
                Intent intent = new Intent(context, SelectBookActivity.class);
                intent.putExtra("grade", mArticle != null ? mArticle.getGrade() : "3");
                startActivityForResult(intent, REQUEST_CODE_CHANGE_BOOK);
            }

            @Override
            public void selectLesson(OnlineHomeworkTextbookUnitBean unitBean, OnlineHomeworkTextbookLessonBean lessonBean, boolean select) {
                stopAudio();
                if (mArticle == null) {
                    UPUtility.loge("readlog", "selectLesson 课本信息没有");
                    mArticle = new ReadArticleBean();
                }
                mArticle.setReadId(lessonBean.getReadId());
                mParagraphIndexes.clear();
                isSelectParagraph = false;
                setPopupStatus();
                homeworkPresenter.getLessonReadContent(lessonBean.getReadId(), mType);
                setLessonName(lessonBean.getName());
                if (select)
                    mLessonPopupWindow.dismiss();
            }
        });
        mModePopup = new ReadContentModePopup(context);
    }

    @Override
    protected void setListener() {
        llSelectMode.setOnClickListener(this);
        rlSelectLesson.setOnClickListener(this);
        llPlay.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        // Audio callbacks keep the wake lock, the bottom line and the play/pause icon in step with
        // playback.
        mAudioPlayerView.setListener(new AudioPlayerView.Listener() {
            @Override
            public void onStart() {
                wakeLock.acquire();
                vBottomLine.setVisibility(View.GONE);
                ivPlay.setImageResource(R.drawable.h2_read_pause_img);
            }

            @Override
            public void onStop() {

            }

            // With invoke true this callback leaves the lock and the icons alone. stopAudio and
            // onPause release the lock themselves after calling stop(true).
            @Override
            public void onStop(boolean invoke) {
                if(!invoke){
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    vBottomLine.setVisibility(View.VISIBLE);
                    ivPlay.setImageResource(R.drawable.h2_read_play_img);
                }
            }

            @Override
            public void onStartDownload() {
                vBottomLine.setVisibility(View.GONE);
            }

            @Override
            public void onDownloadFail() {
                vBottomLine.setVisibility(View.VISIBLE);
                ToastUtil.show(context, "暂无课文原音", Toast.LENGTH_SHORT);
            }


        });
        // Retry repeats the choice made in initData: reload the known lesson if there is a read
        // id, otherwise request the default content.
        mLoadFail.setListener(new LoadFailLayout.Listener() {
            @Override
            public void setOnClickListener(View v) {
                if (mArticle != null && mArticle.getReadId() != 0) {
                    homeworkPresenter.getLessonReadContent(mArticle.getReadId(), mType);
                } else {
                    homeworkPresenter.getDefaultReadContent(mBookId, mGrade, mType);
                }
            }
        });
        if (mModePopup != null) {
            mModePopup.setOnModeListener(new ReadContentModePopup.Listener() {
                @Override
                public void onModeListener(int mode) {
                    if (mode == ReadContentModePopup.FLAG_ALL) {
                        if (mArticle != null) {
                            isSelectParagraph = false;
                            mArticle.setParagraphIndexes(mParagraphIndexes);
                            setPopupStatus();
                            if (mModePopup.isShowing()) {
                                mModePopup.dismiss();
                            }
                            mParagraphAdapter.notifyDataSetChanged();
                            setEstimateTime();
                        }
                    } else if (mode == ReadContentModePopup.FLAG_SELECT) {
                        // Entering select mode redraws rows with number badges, asks the activity
                        // to show its hint, and shows the estimate for the currently chosen
                        // paragraphs.
                        if (mArticle != null) {
                            isSelectParagraph = true;
                            mParagraphAdapter.notifyDataSetChanged();
                            setPopupStatus();
                            if (mModePopup.isShowing()) {
                                mModePopup.dismiss();
                            }
                            mActivity.showHintPopup();
                            setEstimateSelectTime();
                        }
                    }
                }
            });
            mModePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ivSelectArrow.setImageResource(R.drawable.rh_green_down_arrow);
                }
            });
        }
        if (mLessonPopupWindow != null) {
            mLessonPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ivLessonArrow.setImageResource(R.drawable.rh_green_down_arrow);
                }
            });
        }
        // Recomputes the custom-text estimate on every edit, counting characters left after
        // removing ASCII punctuation and whitespace.
        etCustomizationContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                String replace = text.replaceAll("[\\p{Punct}\\p{Space}]+", "");         //去除符号和空格
                setEstimateTimeText(replace.length() * mWordTime);
                if(s.length() - 1 >= 0) {
                    s.charAt(s.length() - 1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Keeps the mode popup's checked state and the mode label in step with isSelectParagraph;
     * mModePopup must already exist, which holds only for types "1" and "2".
     */
    private void setPopupStatus() {
        mModePopup.setPopupStatus(isSelectParagraph);
        if (isSelectParagraph) {
            tvModel.setText("选段");
        } else {
            tvModel.setText("全文");
        }
    }

    /**
     * Called before changing book or lesson so playback and the wake lock do not outlive the
     * content they belong to.
     */
    public void stopAudio(){
        mAudioPlayerView.stop(true);
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void onPause() {
        mAudioPlayerView.stop(true);
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onPause();
    }

    /**
     * Each of the four clickable areas is handled here; arrows flip to "up" while a popup is open
     * and back to "down" in the popups' dismiss listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_lesson_layout://选择内容
                ivLessonArrow.setImageResource(R.drawable.rh_green_up_arrow);
                // The lesson popup is given the current book, unit and read id so it can mark the
                // open lesson; with no article it gets zeros and no title data.
                if (mArticle != null) {
                    mLessonPopupWindow.setTitleData(mArticle, mArticle.getGrade());
                    mLessonPopupWindow.setData(mArticle.getBookId(), mArticle.getUnitId(), mArticle.getReadId(), "2".equals(mType));
                } else {
                    mLessonPopupWindow.setData(0, 0, 0, "2".equals(mType));
                }
                mLessonPopupWindow.showAsDropDown(rlTitleLayout, 0, -DesUtils.dip2px(context, 8.5f));
                break;
            case R.id.select_mode_layout://选择段落/全文模式
                // Paragraph selection is offered only when the loaded content type is not "2", the
                // value the Element comment gives for image pages.
                if (mArticle != null && "2".equals(mArticle.getReadContentType())) {
                    mModePopup.setSelect(false);
                } else {
                    mModePopup.setSelect(true);
                }
                mModePopup.showAsDropDown(rlTitleLayout, 0, -DesUtils.dip2px(context, 8.5f));
                ivSelectArrow.setImageResource(R.drawable.rh_green_up_arrow);
                break;
            case R.id.play_layout://原音播放
                // Toggles playback; only the single audio address of the current article is
                // queued, and nothing happens without an article.
                if (mAudioPlayerView.isPlaying()) {
                    mAudioPlayerView.stop(false);
                } else {
                    if (mArticle != null) {
                        ArrayList<String> audio = new ArrayList<>();
                        audio.add(mArticle.getAudio());
                        mAudioPlayerView.play(context, audio, "课文原音");
                    }
                }
                break;
            case R.id.save:
                // Textbook modes need an article. Select mode with no paragraphs chosen shows a
                // toast and stays on the screen. Whole-text mode stores an empty index list,
                // meaning all paragraphs.
                if ("1".equals(mType) || "2".equals(mType)) {
                    if (mArticle != null) {
                        if (isSelectParagraph) {
                            if (mParagraphIndexes.size() == 0) {
                                ToastUtil.show(context, "请选择要布置的段落");
                                return;
                            }
                        } else {
                            mParagraphIndexes.clear();
                        }
                        mArticle.setParagraphIndexes(mParagraphIndexes);
                    } else {
                        return;
                    }
                } else {
                    // Custom mode always builds a fresh article from the two edit boxes, keeping
                    // mBookId as the book id.
                    mArticle = new ReadArticleBean();
                    mArticle.setBookId(mBookId);//设置备用的课本id
                    String title = etCustomizationTitle.getText().toString().trim();
                    String content = etCustomizationContent.getText().toString().trim();
                    if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
                        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
                            ToastUtil.showShortToast(context, "请输入朗读标题和朗读内容!");
                        } else if (TextUtils.isEmpty(title)) {
                            ToastUtil.showShortToast(context, "请输入朗读标题！");
                        } else if (TextUtils.isEmpty(content)) {
                            ToastUtil.showShortToast(context, "请输入朗读内容！");
                        }
                        return;
                    } else {
                        if (Utils.hasEmojiCharacter(title) || Utils.hasEmojiCharacter(content)) {
                            ToastUtil.showShortToast(context, R.string.not_emoji_please);
                            return;
                        }
                        // \p{P} is Unicode punctuation, so this strips full-width marks as well as
                        // the listed symbols, digits and letters. A title or text made only of
                        // those characters is rejected.
                        String replaceAllTitle = title.replaceAll("[\\p{P}+~$`^=|<>～｀＄＾＋＝｜＜＞￥×[0-9a-zA-z]]", "").trim();//替换特殊符号+数字+字母
                        String replaceAllContent = content.replaceAll("[\\p{P}+~$`^=|<>～｀＄＾＋＝｜＜＞￥×[0-9a-zA-z]]", "").trim();//替换特殊符号+数字+字母
                        if (TextUtils.isEmpty(replaceAllTitle)) {
                            ToastUtil.showShortToast(context, "朗读标题不正确，请输入中文");
                            return;
                        }
                        if (TextUtils.isEmpty(replaceAllContent)) {
                            ToastUtil.showShortToast(context, "朗读内容不正确，请输入中文");
                            return;
                        }
                        // The 10-character minimum is checked on the trimmed raw text, punctuation
                        // included, not on the stripped copy.
                        if (content.length() < 10) {
                            ToastUtil.showShortToast(context, "朗读内容不能少于10个字");
                            return;
                        }
                        mArticle.setName(title);
                        mArticle.setReadType("4");
                        mArticle.setHomeworkContent(content);
                    }
                }

                // Returns the article and mode to the activity's caller and closes the activity,
                // not just this fragment.
                Intent intent = new Intent();
                intent.putExtra("article", mArticle);
                intent.putExtra("type", mType);
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Binds mListData rows: text paragraphs with optional number badges and selection highlight,
     * or page images.
     */
    class ParagraphAdapter extends AdapterBase<Element> {

        public ParagraphAdapter(Context context) {
            super(context);
        }

        @Override
        public void clearTo(List<Element> mData) {
            super.clearTo(mData);
        }

        @Override
        protected View getExView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            View view;
            if (null == convertView) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_ui_readhomework_selectread, null);
                holder.readTextLayout = (RelativeLayout) view.findViewById(R.id.read_text_layout);
                holder.readLayout = (RelativeLayout) view.findViewById(R.id.read_layout);
                holder.number = (TextView) view.findViewById(R.id.read_number);
                holder.text = (TextView) view.findViewById(R.id.read_text);
                holder.picture = (ImageLoadingView) view.findViewById(R.id.picture);
                holder.space = view.findViewById(R.id.space);
                holder.blankSpace = view.findViewById(R.id.blank_space);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // Every branch below resets the styles it does not use, because rows are recycled and
            // could otherwise keep the last item's look.
            holder.space.setVisibility(View.GONE);
            Element element = getItem(position);
            if ("1".equals(element.readContentType)) {
                if (position == 0) {
                    holder.space.setVisibility(View.VISIBLE);
                } else {
                    holder.space.setVisibility(View.GONE);
                }
                holder.readTextLayout.setVisibility(View.VISIBLE);
                holder.picture.setVisibility(View.GONE);
                // Paragraph text is shown with two ideographic spaces as an indent, and each "——"
                // is replaced by "──".
                String content = element.paragraph.replaceAll("——", "──");
                UPUtility.loge("readlog",content);
                holder.text.setText("　　" + content);
                if (isSelectParagraph) {
                    holder.number.setVisibility(View.VISIBLE);
                    // Badges are one-based: position 0 shows "1".
                    holder.number.setText("" + (position + 1));
                    if (mParagraphIndexes.contains(position)) {
                        holder.readLayout.setBackgroundColor(0xFFF0FFF0);
                        holder.text.setTextColor(0xFF37BB52);
                        holder.number.setTextColor(0xFFFFFFFF);
                        holder.number.setBackgroundResource(R.drawable.dot_green);
                    } else {
                        holder.readLayout.setBackgroundColor(0xFFFFFFFF);
                        holder.text.setTextColor(0xFF333333);
                        holder.number.setTextColor(0xFF666666);
                        holder.number.setBackgroundResource(R.drawable.round_corner_oval_gray_stroke_gray_solid);
                    }
                } else {
                    holder.number.setVisibility(View.GONE);
                    holder.readLayout.setBackgroundColor(0xFFFFFFFF);
                    holder.text.setTextColor(0xFF333333);
                    holder.number.setTextColor(0xFF666666);
                    holder.number.setBackgroundResource(R.drawable.round_corner_oval_gray_stroke_gray_solid);
                }

                // The listener is set again on every bind because the captured position and holder
                // change when a row is recycled. It restyles the row in place and recalculates the
                // estimate instead of redrawing the list.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isSelectParagraph) {
                            if (mParagraphIndexes.contains(position)) {
                                holder.readLayout.setBackgroundColor(0xFFFFFFFF);
                                holder.text.setTextColor(0xFF333333);
                                holder.number.setTextColor(0xFF666666);
                                holder.number.setBackgroundResource(R.drawable.round_corner_oval_gray_stroke_gray_solid);
                                // Searches by value and removes by index i, since remove(position)
                                // on an Integer list with an int argument would remove by index.
                                for (int i = 0; i < mParagraphIndexes.size(); i++) {
                                    if (mParagraphIndexes.get(i) == position) {
                                        mParagraphIndexes.remove(i);
                                        break;
                                    }
                                }
                            } else {
                                holder.readLayout.setBackgroundColor(0xFFF0FFF0);
                                holder.text.setTextColor(0xFF37BB52);
                                holder.number.setTextColor(0xFFFFFFFF);
                                holder.number.setBackgroundResource(R.drawable.dot_green);
                                mParagraphIndexes.add(position);
                            }
                            setEstimateSelectTime();
                        }
                    }
                });
            } else if ("2".equals(element.readContentType)) {
                holder.readTextLayout.setVisibility(View.GONE);
                holder.picture.setVisibility(View.VISIBLE);
                holder.picture.configDefaultShowOriginal(true);
                holder.picture.display(element.image);
                holder.number.setVisibility(View.GONE);
                holder.readLayout.setBackgroundColor(0xFFFFFFFF);
                holder.text.setTextColor(0xFF333333);
                holder.number.setTextColor(0xFF666666);
                holder.number.setBackgroundResource(R.drawable.round_corner_oval_gray_stroke_gray_solid);
            }
            //只有最后一项显示底部留白
            if(position < getCount() - 1){
                holder.blankSpace.setVisibility(View.GONE);
            }else{
                holder.blankSpace.setVisibility(View.VISIBLE);
            }
            return view;
        }

        class ViewHolder {
            public RelativeLayout readTextLayout;
            public RelativeLayout readLayout;
            public TextView text;
            public TextView number;
            public ImageLoadingView picture;
            public View space;
            public View blankSpace;
        }
    }

    /**
     * Whole-text estimate: sums, over every paragraph of every page, the characters left after
     * removing ASCII punctuation and whitespace, times mWordTime. Needs a non-null mArticle; a
     * null page list leaves the shown text unchanged.
     */
    private void setEstimateTime() {
        ArrayList<PageBean> list = mArticle.getPageList();
        float estimateTime = 0;
        if(list != null) {
            for (PageBean page : list) {
                for (String paragraph : page.getParagraphList()) {
                    String text = paragraph.replaceAll("[\\p{Punct}\\p{Space}]+", "");         //去除符号和空格
                    estimateTime += text.length() * mWordTime;
                }
            }
            setEstimateTimeText(estimateTime);
        }
    }

    /**
     * Estimate for the chosen paragraphs only; indexes at or beyond mListData's size are skipped.
     * With nothing chosen the sum is 0, and setEstimateTimeText shows 0 minutes.
     */
    private void setEstimateSelectTime() {
        float estimateTime = 0;
        if(mListData.size() == 0) {
            tvEstimateTime.setText("预计0分钟完成");
        }
        if(mParagraphIndexes == null || mParagraphIndexes.size() == 0){
            tvEstimateTime.setText("预计0分钟完成");
        }
        ArrayList<Element> list = new ArrayList<>();
        for(int index : mParagraphIndexes){
            if(index < mListData.size()) {
                list.add(mListData.get(index));
            }
        }
        for(Element element : list){
            estimateTime += element.paragraph.replaceAll("[\\p{Punct}\\p{Space}]+", "").length() * mWordTime;
        }
        setEstimateTimeText(estimateTime);
    }

    /**
     * spell is character count times mWordTime. The total is (mBaseTime + spell) * 2, divided by
     * 60 into minutes. Example: base 0, 100 characters at 1.5 gives spell 150, total 300, which
     * shows 5 minutes. A value of 90 shows 1 hour 30 minutes; exactly 60 still shows 60 minutes,
     * because the hour form needs more than 60. Values below 1 are shown in seconds, so 0.5
     * becomes 30. A spell of 0 or less shows 0 minutes even if mBaseTime is above 0.
     */
    private void setEstimateTimeText(float spell) {
        if(spell > 0) {
            float time = (mBaseTime + spell) * 2;
            time /= 60;
            if (time > 60) {
                int h = (int) (time / 60);
                int m = (int) (time % 60);
                tvEstimateTime.setText("预计" + h + "小时" + m + "分钟完成");
            } else if (time >= 1) {
                tvEstimateTime.setText("预计" + (int) time + "分钟完成");
            } else {
                int s = (int) (time * 60);
                tvEstimateTime.setText("预计" + s + "秒完成");
            }
        }else {
            tvEstimateTime.setText("预计0分钟完成");
        }
    }

    /**
     * One entry per list row, rebuilt by both presenter callbacks; row positions in the adapter
     * index into this list.
     */
    ArrayList<Element> mListData = new ArrayList<>();
    class Element{
        /**
         * 段落1-文章 2-图片
         */
        String readContentType;
        String paragraph;
        String image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CHANGE_BOOK) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                OnlineHomeworkTextbookBean bean = (OnlineHomeworkTextbookBean) data.getSerializableExtra("book");
                String grade = data.getStringExtra("grade");
                if (bean != null) {
                    if (mArticle == null) {
                        UPUtility.loge("readlog", "REQUEST_CODE_CHANGE_BOOK 课本信息没有");
                        mArticle = new ReadArticleBean();
                    }
                    mArticle.setBookId(bean.getBookId());
                    mArticle.setBookName(bean.getName());
                    mArticle.setGrade(grade);
                    mArticle.setTerm(bean.getTerm());
                    mArticle.setUnitId(0);
                    mArticle.setUnitName("");
                    mArticle.setLessonId(0);

                    mArticle.setReadId(0);
                    mArticle.setName("");
                    mArticle.setPageList(null);
                    mLessonPopupWindow.setTitleData(mArticle, mArticle.getGrade());
                    mLessonPopupWindow.setData(mArticle.getBookId(), 0, 0, "2".equals(mType));
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Presenter callbacks. Both success paths copy the book and lesson fields into mArticle, then
     * flatten the pages into mListData: one row per paragraph for type "1", one row per page image
     * for type "2". They then swap the adapter data and choose between the list, the empty view
     * and the failure view.
     */
    private IOnlineHomeworkView iHomeworkView = new IOnlineHomeworkView() {

        @Override
        public void onGetDefaultReadContent(ReadContentBean bean) {
            setLessonName(bean.getReadTitle());
            if (mArticle == null) {
                UPUtility.loge("readlog", "onGetDefaultReadContent 课本信息没有");
                mArticle = new ReadArticleBean();
            }
            mArticle.setBookId(bean.getBookId());
            mArticle.setBookName(bean.getBookName());
            mArticle.setTerm(bean.getTerm());
            mArticle.setGrade(bean.getGrade());
            mArticle.setUnitId(bean.getUnitId());
            mArticle.setUnitName(bean.getUnitName());
            mArticle.setLessonId(bean.getLessonId());

            mArticle.setReadType(bean.getReadType());
            mArticle.setReadId(bean.getReadId());
            mArticle.setName(bean.getReadTitle());
            mArticle.setReadContentType(bean.getReadContentType());
            mArticle.setAudio(bean.getAudio());
            mParagraphIndexes.clear();
            isSelectParagraph = false;
            setPopupStatus();

            mListData.clear();

            if ("1".equals(bean.getReadContentType())) {
                for (int i = 0; i < bean.getPageList().size(); i++) {
                    PageBean page = bean.getPageList().get(i);
                    for (int j = 0; j < page.getParagraphList().size(); j++) {
                        Element element = new Element();
                        element.readContentType = "1";
                        element.paragraph = page.getParagraphList().get(j);
                        mListData.add(element);
                    }
                }
            }else if ("2".equals(bean.getReadContentType())) {
                for (int i = 0; i < bean.getPageList().size(); i++) {
                    Element element = new Element();
                    element.readContentType = "2";
                    element.image = bean.getPageList().get(i).getImage();
                    mListData.add(element);
                }
            }
            mParagraphAdapter.clearTo(mListData);

            // An empty result hides the bottom bar with its estimate and shows the empty view;
            // otherwise the list scrolls back to its first row.
            if (mListData.size() == 0) {
                rlBottomLayout.setVisibility(View.GONE);
                rlEmpty.setVisibility(View.VISIBLE);
                rlFailLayout.setVisibility(View.GONE);
            } else {
                rlBottomLayout.setVisibility(View.VISIBLE);
                rlEmpty.setVisibility(View.GONE);
                rlFailLayout.setVisibility(View.GONE);
                lvLesson.setSelection(0);
            }

            mArticle.setPageList(bean.getPageList());
            setLessonName(mArticle.getName());
            mLessonPopupWindow.setTitleData(mArticle, mArticle.getGrade());
            setEstimateTime();
        }

        @Override
        public void onGetLessonReadContent(ReadContentBean bean) {
            if (mArticle == null) {
                UPUtility.loge("readlog", "onGetLessonReadContent 课本信息没有");
                mArticle = new ReadArticleBean();
            }
            mArticle.setBookId(bean.getBookId());
            mArticle.setBookName(bean.getBookName());
            mArticle.setTerm(bean.getTerm());
            mArticle.setGrade(bean.getGrade());
            mArticle.setUnitId(bean.getUnitId());
            mArticle.setUnitName(bean.getUnitName());
            mArticle.setLessonId(bean.getLessonId());

            mArticle.setReadType(bean.getReadType());
            mArticle.setReadId(bean.getReadId());
            mArticle.setName(bean.getReadTitle());
            mArticle.setReadContentType(bean.getReadContentType());
            mArticle.setAudio(bean.getAudio());
            mListData.clear();
            if ("1".equals(bean.getReadContentType())) {
                for (int i = 0; i < bean.getPageList().size(); i++) {
                    PageBean page = bean.getPageList().get(i);
                    for (int j = 0; j < page.getParagraphList().size(); j++) {
                        Element element = new Element();
                        element.readContentType = "1";
                        element.paragraph = page.getParagraphList().get(j);
                        mListData.add(element);
                    }
                }
            }else if ("2".equals(bean.getReadContentType())) {
                for (int i = 0; i < bean.getPageList().size(); i++) {
                    Element element = new Element();
                    element.readContentType = "2";
                    element.image = bean.getPageList().get(i).getImage();
                    mListData.add(element);
                }
            }
            mArticle.setPageList(bean.getPageList());
            if(!isSelectParagraph){
                setEstimateTime();
            }else{
                setEstimateSelectTime();
            }

            setLessonName(mArticle.getName());
            mLessonPopupWindow.setTitleData(mArticle, mArticle.getGrade());
            mParagraphAdapter.clearTo(mListData);

            if (mListData.size() == 0) {
                rlBottomLayout.setVisibility(View.GONE);
                rlEmpty.setVisibility(View.VISIBLE);
                rlFailLayout.setVisibility(View.GONE);
            } else {
                rlBottomLayout.setVisibility(View.VISIBLE);
                rlEmpty.setVisibility(View.GONE);
                rlFailLayout.setVisibility(View.GONE);
                lvLesson.setSelection(0);
            }
        }

        @Override
        public void onFailed(String result) {
            rlFailLayout.setVisibility(View.VISIBLE);
            rlEmpty.setVisibility(View.GONE);
            rlBottomLayout.setVisibility(View.GONE);
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
