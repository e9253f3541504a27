/*
 * Shows one student's spoken-English homework to a teacher and lets the teacher grade it and leave
 * a text and/or voice comment, then step to the previous or next student in the finished list. The
 * detail is requested through homeworkPresenter and comes back asynchronously in
 * iHomeworkView.setHomeworkSpokenDetail, which rebuilds the grouped word, sentence and dialog
 * items, the parallel play-all file and duration lists, and the queue of audio still to download.
 * Comment editing is driven by the bitmask mCommentState (0x1 voice, 0x10 text), which
 * setEditSubmitBtnState, setCommentLayoutState and setEditCommentLayoutState read to decide
 * visibility. Submitting uploads a local voice draft first, then the text, and each presenter
 * callback re-enables the controls.
 */
package com.up360.teacher.android.activity.ui.englishspeakhomework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.MD5Util;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.DialogListviewAdapter;
import com.up360.teacher.android.activity.interfaces.IEnglishSpeakHomeworkView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.AudioPlayerItemView;
import com.up360.teacher.android.activity.view.AudioRecordView;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.activity.view.CustomExpandableListView;
import com.up360.teacher.android.bean.EnglishSpeakHomeworkCommentAudioBean;
import com.up360.teacher.android.bean.EnglishSpeakHomeworkContentItemBean;
import com.up360.teacher.android.bean.HomeworkConversationBean;
import com.up360.teacher.android.bean.HomeworkSpokenEnglishBean;
import com.up360.teacher.android.bean.OnlineHomeworkClassMemberBean;
import com.up360.teacher.android.bean.PlayerInfo;
import com.up360.teacher.android.bean.WordBean;
import com.up360.teacher.android.dbcache.EnglishSpeakDbHelper;
import com.up360.teacher.android.presenter.EnglishSpeakHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IEnglishSpeakHomeworkPresenter;
import com.up360.teacher.android.utils.FileUtil;
import com.up360.teacher.android.utils.UPMediaPlayerManager;

import java.io.File;
import java.util.ArrayList;

/**
 * 口语作业学生详情
 */
public class HomeworkStudentDetail extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in onCreate: the student id and homework id as longs, the
     * finished-students list as a Serializable ArrayList, and the class name as a string.
     */
    public static final String EXTRA_STUDENT_ID = "student_id";
    public static final String EXTRA_STUDENTS = "students";
    public static final String EXTRA_CLASS_NAME = "class_name";
    public static final String EXTRA_HOMEWORK_ID = "homework_id";
    private IEnglishSpeakHomeworkPresenter homeworkPresenter;
    /**
     * Current student; replaced on every previous/next step and compared with Long.equals against
     * each member's getUserId.
     */
    private Long mStudentId = -1L;
    private Long mHomeworkId = 0L;
    /**
     * Completion record id of the loaded homework, taken from the detail bean and passed to the
     * voice upload, comment submit and grade change; it stays null until setHomeworkSpokenDetail
     * has run.
     */
    private Long mCompleteId;
    /**
     * Grade as a number from 1 to 4, shown by setOverall as D, C, B or A.
     */
    private int mOverall = 0;
    private String mClassName = "";
    /**
     * Students who finished the homework, in navigation order; mIndex is the position of
     * mStudentId in it, or -1 if no entry matches.
     */
    private ArrayList<OnlineHomeworkClassMemberBean> mStudentsHomeworkFinished = new ArrayList<OnlineHomeworkClassMemberBean>();
    private int mIndex = -1;
    private ArrayList<WordBean> wordList = new ArrayList<>();
    private ArrayList<WordBean> sentenceList = new ArrayList<>();
    private ArrayList<WordBean> extraSentenceList = new ArrayList<>();
    private ArrayList<HomeworkConversationBean> dialogList = new ArrayList<>();
    private UPMediaPlayerManager mMediaPlayerManager;
    private String mRecordFilePath = "";// 老师点评录音
    private String mRecordFileServerUrl = "";// 老师点评录音
    /**
     * Cache name of the uploaded teacher voice comment: the MD5 of its server URL plus ".amr"; it
     * names the file under getFilesDir() and is the key checked in EnglishSpeakDbHelper.
     */
    private String mRecordFileMd5 = "";
    private int mRecordDuration = 0;
    /**
     * The values are bit flags combined with OR, 0x1 for voice and 0x10 for text, so 17 (0x11)
     * means both.
     */
    private int mCommentState = 0;// 0无点评，1语音点评，16文字点评，17文字和语音点评
    /**
     * Remote audio paths of student recordings not yet in the local cache; while non-empty,
     * play-all downloads them before showing the player.
     */
    private ArrayList<String> waitDownloadlist = new ArrayList<>();
    /**
     * Parallel lists: entry i of audioFileList is a local file path and entry i of
     * audioDurationList its length, in the order words, sentences, dialog sentences, extra
     * sentences.
     */
    private ArrayList<String> audioFileList = new ArrayList<>();
    private ArrayList<Integer> audioDurationList = new ArrayList<>();
    /**
     * The dialog-only subset of the two lists above, handed to the adapter for playing the dialog
     * group.
     */
    private ArrayList<String> mDialogAudioFiles = new ArrayList<>();
    private ArrayList<Integer> mDialogAudioDurations = new ArrayList<>();
    private HomeworkSpokenEnglishBean mStudentHomeworkObject;
    /**
     * Set when the teacher deletes an already uploaded voice comment, so submit sends even if the
     * text is unchanged.
     */
    private boolean mIsTeacherCommentRecordDeleted = false;
    /**
     * Set once a grade change succeeds; close() then returns RESULT_OK instead of RESULT_CANCELED.
     */
    private boolean mIsOverallEdit = false;
    /**
     * Suffix for cached student recordings, unlike the ".amr" name used for the teacher's voice
     * comment.
     */
    private final String AUDIO_SUFFIX = ".mp3";
    /**
     * At most one Group per type, added in the order each type first appears in readyDownloadList.
     */
    private ArrayList<Group> mGroups = new ArrayList<Group>();

    @ViewInject(R.id.detail_list)
    private CustomExpandableListView mContentListView;

    @ViewInject(R.id.overall)
    private TextView mOverallText;

    @ViewInject(R.id.edit_overall)
    private ImageView mEditOverallView;

    @ViewInject(R.id.play)
    private Button mPlayAllBtn;

    // 老师点评录音播放控件
    @ViewInject(R.id.homework_voice_player)
    private AudioPlayerItemView mTeacherAudioPlayerView;

    // 录音的总时长
    private int mTotalMillisecond = 0;
    /**
     * Sum of dialog sentence lengths only; mTotalMillisecond holds the sum over all items.
     */
    private int mTotalDialogMillisecond = 0;

    // 播放列表
    @ViewInject(R.id.homework_sound_play_layout)
    private SPopupPlayView mSoundPlayerView;

    // 下载列表
    @ViewInject(R.id.popup_download_view)
    private SPopupDownloadView mPopupDownloadView;

    // 录音按钮
    @ViewInject(R.id.record)
    private ImageView mRecord;

    // 成绩布局
    @ViewInject(R.id.edit_score_layout)
    private View mOverallScoreLayout;

    // 单元
    @ViewInject(R.id.homework_detail_unit_text)
    private TextView mUnitTextView;

    // 课题
    @ViewInject(R.id.homework_detail_lesson_text)
    private TextView mLessonTextView;

    // 完成时间
    @ViewInject(R.id.homework_detail_finish_date_text)
    private TextView mFinishDateTextView;

    // 录音布局
    @ViewInject(value = R.id.homework_sound_record_layout)
    private AudioRecordView soundRecordView;

    @ViewInject(R.id.record_layout)
    private LinearLayout record_layout;

    @ViewInject(R.id.record_play_layout)
    private LinearLayout record_play_layout;

    @ViewInject(R.id.comment_text_layout)
    private View mCommentTextLayout;

    @ViewInject(R.id.comment_text)
    private TextView mCommentText;

    @ViewInject(R.id.edit_comment_text)
    private EditText mEditCommentText;

    @ViewInject(R.id.clear_edit_comment_text)
    private ImageView mClearEditCommentBtn;

    @ViewInject(R.id.edit_comment)
    private TextView mEditCommentBtn;

    @ViewInject(R.id.comment_icon)
    private ImageView mAddComment;

    @ViewInject(R.id.submit_comment)
    private TextView mSubmitCommentBtn;

    @ViewInject(R.id.submit_comment_gray)
    private TextView mSubmitCommentGrayBtn;

    /**
     * Rebuilt on every detail load and null before the first one, which is why close() and onPause
     * check it.
     */
    private ContentListAdapter mAdapter;
    private View dialogView;
    private ListView dialogListview;
    private CustomDialog.Builder mBuilder;
    private CustomDialog mDialog;
    /**
     * Grade menu entries; positions 0 to 3 map to grades 4 down to 1 in onItemClick, position 4
     * only dismisses.
     */
    private ArrayList<String> dialogContentList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_englishspeak_homework_student_detail);
        // All four values come from the launching intent's extras.
        mStudentId = getIntent().getExtras().getLong(EXTRA_STUDENT_ID);
        mStudentsHomeworkFinished = (ArrayList<OnlineHomeworkClassMemberBean>) getIntent().getExtras().getSerializable(EXTRA_STUDENTS);
        mClassName = getIntent().getExtras().getString(EXTRA_CLASS_NAME);
        mHomeworkId = getIntent().getExtras().getLong(EXTRA_HOMEWORK_ID);
        // Locates the starting student so prev/next navigation knows where it is in the list.
        for (int i = 0; i < mStudentsHomeworkFinished.size(); i++) {
            if (mStudentId.equals(mStudentsHomeworkFinished.get(i).getUserId())) {
                mIndex = i;
                break;
            }
        }
        // This player is used only for the teacher's voice comment; the listener forwards its
        // events to mTeacherAudioPlayerView.
        mMediaPlayerManager = new UPMediaPlayerManager(context);
        mMediaPlayerManager.setUPPlayerListener(mMediaPlayerListener);
        // Views annotated with ViewInject are filled here, so this must come before init() and any
        // view access.
        ViewUtils.inject(this);
        init();
        mContentListView.setGroupIndicator(null);// 去掉自带的分组小箭头
        // 通过网络_获取学生口语作业
        homeworkPresenter.getHomeworkSpokenEnglishDetail(mStudentId, mHomeworkId);
    }

    /**
     * Handles the play and delete buttons of the teacher voice comment player.
     */
    class AudioPlayerViewListener implements AudioPlayerItemView.IPlayListener {

        @Override
        public void play(int position) {
            // Stops any content-list playback first so only one source plays at a time; a tap
            // while playing just stops.
            mAdapter.close();
            if (mMediaPlayerManager.isPlaying()) {
                mMediaPlayerManager.Stop();
            } else {
                // An empty MD5 with a draft path means a recording not yet uploaded, so the local
                // file is played directly.
                if (mRecordFileMd5.equals("") && !mRecordFilePath.equals("")) {
                    mMediaPlayerManager.playAsync(mRecordFilePath);
                } else if (!mRecordFileMd5.equals("")) {
                    // An uploaded comment is played from the cache file named by its MD5 when
                    // EnglishSpeakDbHelper reports it present.
                    if (EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(mRecordFileMd5)) {
                        mMediaPlayerManager.playAsync(context.getFilesDir() + "/" + mRecordFileMd5);
                    } else {
                        // Otherwise it is downloaded to the same cache name, recorded in the
                        // database on success and then played.
                        final String savePath = context.getFilesDir() + "/" + mRecordFileMd5;
                        HttpUtils httpUtils = new HttpUtils();
                        httpUtils.download(mRecordFileServerUrl, savePath, new RequestCallBack<File>() {

                            @Override
                            public void onStart() {
                                mMediaPlayerManager.Download();
                            }

                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {
                                EnglishSpeakDbHelper.getInstance(context).addAudioFile(mRecordFileMd5);
                                mMediaPlayerManager.DownloadFinished();
                                mMediaPlayerManager.playAsync(savePath);
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                mMediaPlayerManager.DownloadFinished();
                                // A 404 response ends the download without a toast; other failures
                                // show one.
                                if (error.getExceptionCode() != 404) {
                                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                } else {
                    mMediaPlayerManager.playAsync(context.getFilesDir() + "/" + mRecordFileMd5);
                }
            }
        }

        @Override
        public void delete(int position) {
            // Deleting removes either the local draft file or, when none exists, the uploaded
            // comment's cache entry and references, marking it deleted so the next submit sends an
            // empty voice URL.
            if (mMediaPlayerManager.isPlaying()) {
                mMediaPlayerManager.Stop();
            }

            if (!mRecordFilePath.equals("")) {
                FileUtil.delFile(mRecordFilePath);
                mRecordFilePath = "";
            } else {
                EnglishSpeakDbHelper.getInstance(context).deleteAudioFile(mRecordFileMd5);
                mRecordFileMd5 = "";
                mRecordFileServerUrl = "";
                mIsTeacherCommentRecordDeleted = true;
            }
            // Brings back the record button in place of the player.
            record_layout.setVisibility(View.VISIBLE);
            record_play_layout.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // No messages are handled here.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 显示评分
            case R.id.overall:
            case R.id.edit_overall:
                // Both the grade text and the pencil icon open the same grade menu.
                showEditOveralMenu();
                break;
            // 提交评语
            case R.id.submit_comment:
                // The controls are disabled during submission and re-enabled by
                // onSubmitCommentSuccess or by the unchanged branch below.
                if (mMediaPlayerManager.isPlaying()) {
                    mMediaPlayerManager.Stop();
                }
                mSubmitCommentBtn.setClickable(false);
                mTeacherAudioPlayerView.setDeleteBtnVisible(false);
                mRecord.setClickable(false);
                mAddComment.setClickable(false);
                // 若有录音先上传录音
                if (!mRecordFilePath.equals("")) {
                    homeworkPresenter.uploadCommentRecord(mHomeworkId, mCompleteId, mRecordDuration, mRecordFilePath);
                } else {
                    // 留言未做改变
                    if (mEditCommentText.getText().toString().equals(mCommentText.getText().toString()) && !mIsTeacherCommentRecordDeleted) {
                        setEditSubmitBtnState();
                        // 改变布局状态
                        setCommentLayoutState();
                        mSubmitCommentBtn.setClickable(true);
                        mRecord.setClickable(true);
                        mAddComment.setClickable(true);
                    } else {
                        // With no voice URL the voice bit is cleared and the text bit kept, e.g.
                        // 0x11 & 0x10 gives 0x10.
                        if (mRecordFileServerUrl.equals("")) {
                            mCommentState = mCommentState & 0x10;
                        }
                        // 上传其它数据
                        homeworkPresenter.submitHomeworkComment(mCompleteId, mRecordFileServerUrl, mRecordDuration, mEditCommentText.getText().toString());
                    }
                }
                break;
            // 编辑评语
            case R.id.edit_comment:
                // Enters edit mode: the active submit button replaces the edit button.
                mSubmitCommentBtn.setVisibility(View.VISIBLE);
                mSubmitCommentGrayBtn.setVisibility(View.GONE);
                mEditCommentBtn.setVisibility(View.GONE);
                // 显示要改变的布局
                setEditCommentLayoutState();
                // Starts the editor from the saved text; the editor only replaces the text view
                // when that text is non-empty.
                mEditCommentText.setText(mCommentText.getText().toString());
                if (!mEditCommentText.getText().toString().equals("")) {
                    mEditCommentText.setVisibility(View.VISIBLE);
                    mClearEditCommentBtn.setVisibility(View.VISIBLE);
                    mCommentText.setVisibility(View.GONE);
                }
                // Only an uploaded voice comment gets a delete button here.
                if (!mRecordFileMd5.equals("")) {
                    mTeacherAudioPlayerView.setDeleteBtnVisible(true);
                }
                break;
            // 添加评语或录音
            case R.id.comment_icon:
                // Swaps the read-only text for the editor and opens the soft keyboard on it.
                mCommentText.setVisibility(View.GONE);
                mEditCommentText.setVisibility(View.VISIBLE);
                mClearEditCommentBtn.setVisibility(View.VISIBLE);
                mAddComment.setVisibility(View.GONE);
                mEditCommentText.requestFocus();
                inputMethodManager.showSoftInput(mEditCommentText, 0);
                break;
            // 清空评语
            case R.id.clear_edit_comment_text:
                mEditCommentText.setText("");
                break;
            // 录音
            case R.id.record:
                // Shows the recorder and hides the keyboard so it does not cover it.
                soundRecordView.show();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(HomeworkStudentDetail.this.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            // 播放
            case R.id.play:
                // Play-all stops the teacher comment and any list playback before opening the
                // playlist.
                if (mMediaPlayerManager.isPlaying()) {
                    mMediaPlayerManager.Stop();
                }
                mAdapter.close();
                // Uncached files are downloaded first; the download view's onDownloadFinish then
                // shows the same player.
                if (waitDownloadlist.size() > 0) {
                    mPopupDownloadView.start(waitDownloadlist, v.getId());
                } else {
                    mSoundPlayerView.show(mClassName, getStudentName(mStudentId), mStudentHomeworkObject.getUnitName(), mStudentHomeworkObject.getLessonName(), mOverall, audioFileList, mTotalMillisecond, audioDurationList);
                }
                break;
        }
    }

    /**
     * 实现IEnglishSpeakHomeworkView接口
     */
    private IEnglishSpeakHomeworkView iHomeworkView = new IEnglishSpeakHomeworkView() {

        // Called with each loaded detail, for the first student and after every prev/next step, so
        // all per-student state is reset and rebuilt here.
        @Override
        public void setHomeworkSpokenDetail(HomeworkSpokenEnglishBean englishSpokenHomeworkBean) {
            // 初始化数据
            mCommentState = 0;
            mEditCommentText.setText("");
            // 设置切换按钮是否可以点击
            getTabRightLeftView().setClickable(true);
            getTabRightView().setClickable(true);
            // 初始化数据
            mStudentHomeworkObject = englishSpokenHomeworkBean;
            mHomeworkId = englishSpokenHomeworkBean.getHomeworkId();
            mCompleteId = englishSpokenHomeworkBean.getCompleteId();
            mOverall = englishSpokenHomeworkBean.getOverall();
            wordList = englishSpokenHomeworkBean.getWordList();
            sentenceList = englishSpokenHomeworkBean.getSentenceList();
            extraSentenceList = englishSpokenHomeworkBean.getExtraSentenceList();
            dialogList = englishSpokenHomeworkBean.getDialogList();
            setOverall(mOverall);

            mUnitTextView.setText(englishSpokenHomeworkBean.getUnitName());
            mLessonTextView.setText(englishSpokenHomeworkBean.getLessonName());
            mFinishDateTextView.setText(englishSpokenHomeworkBean.getCompleteTime() + " 完成 ");

            // 布局总的播放和下载
            mTeacherAudioPlayerView.setActivityListener(new AudioPlayerViewListener());
            // readyDownloadList only appends, so every list is cleared before rebuilding.
            audioFileList.clear();
            audioDurationList.clear();
            waitDownloadlist.clear();
            mDialogAudioFiles.clear();
            mDialogAudioDurations.clear();
            // 单词和句子
            mTotalMillisecond = 0;
            mTotalDialogMillisecond = 0;
            mGroups.clear();
            // The traversal order fixes the index order of audioFileList and audioDurationList
            // used by the play-all player.
            for (int i = 0; i < wordList.size(); i++) {
                WordBean word = wordList.get(i);
                mTotalMillisecond += word.getTimeLength();
                readyDownloadList(word, Group.Type.WORD);
            }
            for (int i = 0; i < sentenceList.size(); i++) {
                WordBean sentence = sentenceList.get(i);
                mTotalMillisecond += sentence.getTimeLength();
                readyDownloadList(sentence, Group.Type.SENTENCE);
            }
            // 对话
            for (int i = 0; i < dialogList.size(); i++) {
                HomeworkConversationBean dialog = dialogList.get(i);
                ArrayList<WordBean> sentenceList = dialog.getSentenceList();
                for (int j = 0; j < sentenceList.size(); j++) {
                    WordBean word = sentenceList.get(j);
                    mTotalMillisecond += word.getTimeLength();
                    mTotalDialogMillisecond += word.getTimeLength();
                    readyDownloadList(word, Group.Type.DIALOG);
                }
            }

            // 扩展句子
            for (int j = 0; j < extraSentenceList.size(); j++) {
                WordBean extrSentence = extraSentenceList.get(j);
                mTotalMillisecond += extrSentence.getTimeLength();
                readyDownloadList(extrSentence, Group.Type.SENTENCE);
            }

            // 老师点评录音、留言等
            mRecordFileServerUrl = englishSpokenHomeworkBean.getTeacherAudio();
            mRecordDuration = englishSpokenHomeworkBean.getTeacherAudioLength();
            mCommentText.setText(englishSpokenHomeworkBean.getTeacherScoreText());
            // 计算点评状态
            if (englishSpokenHomeworkBean.getTeacherScoreText().equals("")) {
                mCommentState = mCommentState | 0;
            } else {
                mCommentState = mCommentState | 0x10;
            }
            if (mRecordFileServerUrl.equals("")) {
                mCommentState = mCommentState | 0;
            } else {
                mCommentState = mCommentState | 0x1;
            }

            // 设置提交按钮和改变布局状态
            setEditSubmitBtnState();
            // 改变布局状态
            setCommentLayoutState();
            // 计算MD5
            if (!mRecordFileServerUrl.equals("")) {
                mRecordFileMd5 = MD5Util.stringToMD5(mRecordFileServerUrl) + ".amr";
                mTeacherAudioPlayerView.setTotalMillisecond(mRecordDuration, true);
            } else {
                mTeacherAudioPlayerView.setTotalMillisecond(0, true);
            }

            // 刷新列表
            mAdapter = new ContentListAdapter(context, mGroups, false, true);
            mAdapter.setDialogAudioFiles(mDialogAudioFiles, mTotalDialogMillisecond);
            mAdapter.setDialogAudioDurations(mDialogAudioDurations);
            mAdapter.setWaitDownloadAudioFiles(waitDownloadlist);
            mAdapter.setListView(mContentListView);
            // Starting playback of a list item stops the teacher comment player.
            mAdapter.setContentPlayListener(new ContentListAdapter.IContentPlayListener() {
                @Override
                public void onPlay() {
                    if (mMediaPlayerManager.isPlaying()) {
                        mMediaPlayerManager.Stop();
                    }
                }
            });
            mContentListView.setAdapter(mAdapter);
        }

        @Override
        public void onUploadCommentRecordSuccess(EnglishSpeakHomeworkCommentAudioBean englishSpeakHomeworkCommentAudio) {
            // 上传录音成功
            mRecordFileServerUrl = englishSpeakHomeworkCommentAudio.getFullAudioPath();
            mRecordFileMd5 = MD5Util.stringToMD5(mRecordFileServerUrl) + ".amr";
            mCommentState = mCommentState | 0x1;
            // 继续上传其它数据
            homeworkPresenter.submitHomeworkComment(mCompleteId, englishSpeakHomeworkCommentAudio.getAudioPath(), mRecordDuration, mEditCommentText.getText().toString().trim());
        }

        @Override
        public void onSubmitCommentSuccess() {
            // Final state from the submitted text: non-empty adds 0x10, empty keeps only the voice
            // bit, e.g. 0x11 & 0x1 gives 0x1.
            if (!mEditCommentText.getText().toString().equals("")) {
                mCommentState = mCommentState | 0x10;
            } else {
                mCommentState = mCommentState & 0x1;
            }
            mSubmitCommentBtn.setClickable(true);
            mEditCommentBtn.setClickable(true);
            mAddComment.setClickable(true);
            mRecord.setClickable(true);
            // 显示提交后的评语
            mCommentText.setText(mEditCommentText.getText().toString());
            // 改变布局状态
            setCommentLayoutState();
            // 设置提交按钮和改变布局状态
            setEditSubmitBtnState();
            // 删除草稿文件
            if (!mRecordFilePath.equals("")) {
                FileUtil.delFile(mRecordFilePath);
                mRecordFilePath = "";
            }
            // Clearing the editor stops navigation and back from treating the submitted text as an
            // unsent draft.
            mEditCommentText.setText("");
        }

        @Override
        public void onModifyOverallScoreSuccess() {
            mOverall = mTempOverall;
            setOverall(mOverall);
            mTempOverall = 0;
            mIsOverallEdit = true;
        }

    };

    // 初次显示设置各按钮显示状态
    private void setEditSubmitBtnState() {
        switch (mCommentState) {
            case 0:
                mSubmitCommentGrayBtn.setVisibility(View.VISIBLE);
                mSubmitCommentBtn.setVisibility(View.GONE);
                mEditCommentBtn.setVisibility(View.GONE);
                break;
            case 0x1:
            case 0x10:
            case 0x11:
                mSubmitCommentGrayBtn.setVisibility(View.GONE);
                mSubmitCommentBtn.setVisibility(View.GONE);
                mEditCommentBtn.setVisibility(View.VISIBLE);
                break;
        }
    }

    // 初始化设置各布局显示状态
    private void setCommentLayoutState() {
        if (mCommentState == 0) {
            mCommentTextLayout.setVisibility(View.VISIBLE);
            mAddComment.setVisibility(View.VISIBLE);
            mCommentText.setVisibility(View.VISIBLE);
            mEditCommentText.setVisibility(View.GONE);
            mClearEditCommentBtn.setVisibility(View.GONE);
            record_layout.setVisibility(View.VISIBLE);
            record_play_layout.setVisibility(View.GONE);
        } else if (mCommentState == 0x10) {
            mCommentTextLayout.setVisibility(View.VISIBLE);
            mAddComment.setVisibility(View.GONE);
            mCommentText.setVisibility(View.VISIBLE);
            mEditCommentText.setVisibility(View.GONE);
            mClearEditCommentBtn.setVisibility(View.GONE);
            record_layout.setVisibility(View.GONE);
            record_play_layout.setVisibility(View.GONE);
        } else if (mCommentState == 0x1) {
            mCommentTextLayout.setVisibility(View.GONE);
            record_layout.setVisibility(View.GONE);
            record_play_layout.setVisibility(View.VISIBLE);
        } else if (mCommentState == 0x11) {
            mCommentTextLayout.setVisibility(View.VISIBLE);
            mAddComment.setVisibility(View.GONE);
            mCommentText.setVisibility(View.VISIBLE);
            mEditCommentText.setVisibility(View.GONE);
            mClearEditCommentBtn.setVisibility(View.GONE);
            record_layout.setVisibility(View.GONE);
            record_play_layout.setVisibility(View.VISIBLE);
        }
    }

    // 编辑时设置各布局显示状态
    private void setEditCommentLayoutState() {
        mCommentTextLayout.setVisibility(View.VISIBLE);
        if (mCommentState == 0) {
            mAddComment.setVisibility(View.VISIBLE);
            mCommentText.setVisibility(View.VISIBLE);
            mEditCommentText.setVisibility(View.GONE);
            mClearEditCommentBtn.setVisibility(View.GONE);
            record_layout.setVisibility(View.VISIBLE);
            record_play_layout.setVisibility(View.GONE);
        } else if (mCommentState == 0x10) {
            mAddComment.setVisibility(View.GONE);
            mCommentText.setVisibility(View.GONE);
            mEditCommentText.setVisibility(View.VISIBLE);
            mClearEditCommentBtn.setVisibility(View.VISIBLE);
            record_layout.setVisibility(View.VISIBLE);
            record_play_layout.setVisibility(View.GONE);
        } else if (mCommentState == 0x1) {
            mAddComment.setVisibility(View.VISIBLE);
            mCommentText.setVisibility(View.VISIBLE);
            mEditCommentText.setVisibility(View.GONE);
            mClearEditCommentBtn.setVisibility(View.GONE);
            record_layout.setVisibility(View.GONE);
            record_play_layout.setVisibility(View.VISIBLE);
        } else if (mCommentState == 0x11) {
            mAddComment.setVisibility(View.GONE);
            mCommentText.setVisibility(View.GONE);
            mEditCommentText.setVisibility(View.VISIBLE);
            mClearEditCommentBtn.setVisibility(View.VISIBLE);
            record_layout.setVisibility(View.GONE);
            record_play_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Linear scan of the finished list; returns an empty name when no user id matches.
     */
    private String getStudentName(Long userId) {
        String name = "";
        for (int i = 0; i < mStudentsHomeworkFinished.size(); i++) {
            if (userId.equals(mStudentsHomeworkFinished.get(i).getUserId())) {
                name = mStudentsHomeworkFinished.get(i).getRealName();
                break;
            }
        }
        return name;
    }

    /**
     * 录音播放监听
     */
    MediaPlayerListener mMediaPlayerListener = new MediaPlayerListener();

    /**
     * Forwards every player event to the teacher comment player view.
     */
    class MediaPlayerListener implements UPMediaPlayerManager.IUPPlayerListener {
        @Override
        public void updatePlayTime(PlayerInfo playerInfo) {
            mTeacherAudioPlayerView.updatePlayTime(playerInfo);
        }

        @Override
        public void updateSeekBarProgress(int progress, int totalDuration) {
            mTeacherAudioPlayerView.updateSeekBarProgress(progress, totalDuration);
        }

        @Override
        public void onStop() {
            mTeacherAudioPlayerView.onStop();
        }

        @Override
        public void onStart() {
            mTeacherAudioPlayerView.onStart();
        }

        @Override
        public void onPrepared() {
            mTeacherAudioPlayerView.onPrepared();
        }

        @Override
        public void onDownload() {
            mTeacherAudioPlayerView.onDownload();
        }

        @Override
        public void onDownloadFinished() {
            mTeacherAudioPlayerView.onDownloadFinished();
        }

        @Override
        public void updateCurrentPosition(int currentPosition) {
            mTeacherAudioPlayerView.updateCurrentPosition(currentPosition);
        }
    }

    // 整理所有音频文件(包括播放和下载) region
    private void readyDownloadList(WordBean word, Group.Type groupType) {
        boolean exists = false;
        Group groupWord = null;
        for (int i = 0; i < mGroups.size(); i++) {
            if (groupType == mGroups.get(i).getType()) {
                exists = true;
                groupWord = mGroups.get(i);
                break;
            }
        }
        // Cache name is the MD5 of the remote path plus ".mp3", so the same path always maps to
        // the same local file.
        String md5_audio_local = MD5Util.stringToMD5(word.getAudioPath()) + AUDIO_SUFFIX;
        word.setAudioMd5LocalName(md5_audio_local);
        audioFileList.add(context.getFilesDir().getAbsolutePath() + "/" + md5_audio_local);
        audioDurationList.add(word.getTimeLength());
        if (groupType == Group.Type.DIALOG) {
            mDialogAudioFiles.add(context.getFilesDir().getAbsolutePath() + "/" + md5_audio_local);
            mDialogAudioDurations.add(word.getTimeLength());
        }
        // Only files the cache database does not list are queued for download.
        if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(md5_audio_local)) {
            waitDownloadlist.add(word.getAudioPath());
        }
        // A separate WordBean is built for the adapter with the local name, duration and display
        // fields copied over.
        WordBean wordItem = new WordBean();
        wordItem.setAudioMd5Local(md5_audio_local);
        wordItem.setAudioPath(word.getAudioPath());
        wordItem.setAudioDuration(word.getTimeLength());
        wordItem.setContentListId(word.getContentListId());
        wordItem.setRole(word.getRole());
        wordItem.setRoleURL(word.getRoleURL());
        wordItem.setText(word.getText());
        wordItem.setScore(word.getScore());

        if (exists) {
            groupWord.addChild(wordItem);
        } else {
            // 第一条数据
            Group group = new Group();
            // 该分组的平均分
            if (groupType.equals(Group.Type.WORD)) {
                group.setAverageScore(mStudentHomeworkObject.getWordAvgScore());
            } else if (groupType.equals(Group.Type.SENTENCE)) {
                group.setAverageScore(mStudentHomeworkObject.getSentenceAvgScore());
            } else if (groupType.equals(Group.Type.DIALOG)) {
                group.setAverageScore(mStudentHomeworkObject.getDialogAvgScore());
            }
            group.setType(groupType);
            group.addChild(wordItem);
            mGroups.add(group);
        }
    }

    // .endregion

    // 显示上一个学生 region
    private void showPrevStudent() {
        if (mMediaPlayerManager.isPlaying()) {
            mMediaPlayerManager.Stop();
        }
        if (!mRecordFilePath.equals("")) {
            FileUtil.delFile(mRecordFilePath);
            mRecordFilePath = "";
        }
        mEditCommentText.setText("");
        mAdapter.close();
        mIndex--;
        // Callers only reach here when mIndex > 0, so the decremented index is valid.
        mStudentId = mStudentsHomeworkFinished.get(mIndex).getUserId();
        homeworkPresenter.getHomeworkSpokenEnglishDetail(mStudentId, mHomeworkId);
        setTitleText(getStudentName(mStudentId) + "的口语作业");
        // Disabled until the new detail arrives and setHomeworkSpokenDetail re-enables it.
        getTabRightLeftView().setClickable(false);
        if (mIndex == 0) {
            // 76 of 255 gives roughly 30% opacity to mark the first student; the other arrow is
            // restored to full opacity.
            getTabRightLeftView().setAlpha(76);// 30%透明度
        }
        getTabRightView().setAlpha(255);// 100%透明度
    }

    // .endregion

    // 显示下一个学生 region
    private void showNextStudent() {
        if (mMediaPlayerManager.isPlaying()) {
            mMediaPlayerManager.Stop();
        }

        // 删除草稿文件,清除评语
        if (!mRecordFilePath.equals("")) {
            FileUtil.delFile(mRecordFilePath);
            mRecordFilePath = "";
        }
        mEditCommentText.setText("");

        mAdapter.close();
        mIndex++;
        mStudentId = mStudentsHomeworkFinished.get(mIndex).getUserId();
        homeworkPresenter.getHomeworkSpokenEnglishDetail(mStudentId, mHomeworkId);
        setTitleText(getStudentName(mStudentId) + "的口语作业");
        getTabRightView().setClickable(false);
        if (mIndex == mStudentsHomeworkFinished.size() - 1) {
            // Dims the forward arrow at the last student.
            getTabRightView().setAlpha(76);// 30%透明度
        }
        getTabRightLeftView().setAlpha(255);// 100%透明度
    }

    // .endregion

    @Override
    protected void setListener() {
        // 设置点击事件
        mEditOverallView.setOnClickListener(this);
        mSubmitCommentBtn.setOnClickListener(this);
        mEditCommentBtn.setOnClickListener(this);
        mPlayAllBtn.setOnClickListener(this);
        mOverallText.setOnClickListener(this);
        mAddComment.setOnClickListener(this);
        mRecord.setOnClickListener(this);
        mClearEditCommentBtn.setOnClickListener(this);

        soundRecordView.setAudioRecordViewListener(new AudioRecordView.IAudioRecordViewListener() {

            @Override
            public void onRecordFinished(String audioFilePath) {
                // A new recording is a local draft: the server URL is cleared so submit takes the
                // upload path, and the length is read from the file.
                mRecordFilePath = audioFilePath;
                mRecordFileServerUrl = "";// 修改为录音时服务器url为空
                mRecordDuration = mMediaPlayerManager.getDuration(audioFilePath);
                // 显示多少秒并且可以播放
                record_layout.setVisibility(View.GONE);
                record_play_layout.setVisibility(View.VISIBLE);
                mTeacherAudioPlayerView.setTotalMillisecond(mRecordDuration, true);
                mTeacherAudioPlayerView.setDeleteBtnVisible(true);
                mSubmitCommentGrayBtn.setVisibility(View.GONE);
                mSubmitCommentBtn.setVisibility(View.VISIBLE);
                mEditCommentBtn.setVisibility(View.GONE);
            }

        });

        // Previous-student arrow: ignored at the first student, and asks before discarding a draft
        // recording or non-blank text.
        getTabRightLeftView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mIndex > 0) {
                    // 草稿还在
                    if (mRecordFilePath.equals("") && mEditCommentText.getText().toString().trim().equals("")) {
                        showPrevStudent();
                    } else {
                        new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle("提醒").setMessage("你有点评未提交，放弃提交么？")
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showPrevStudent();
                                    }

                                }).setNegativeButton(R.string.cancel, null).show();
                    }
                }
            }

        });

        // Next-student arrow: ignored at the last student, with the same draft check.
        getTabRightView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mIndex < mStudentsHomeworkFinished.size() - 1) {
                    // 草稿还存在
                    if (mRecordFilePath.equals("") && mEditCommentText.getText().toString().trim().equals("")) {
                        showNextStudent();
                    } else {
                        new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle("提醒").setMessage("你有点评未提交，放弃提交么？")
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showNextStudent();
                                    }

                                }).setNegativeButton(R.string.cancel, null).show();
                    }
                }
            }

        });

        mEditCommentText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count > 0 only when characters are inserted, so deleting text does not switch
                // the buttons.
                if (count > 0) {
                    mSubmitCommentGrayBtn.setVisibility(View.GONE);
                    mSubmitCommentBtn.setVisibility(View.VISIBLE);
                    mEditCommentBtn.setVisibility(View.GONE);
                }
                // 点评字数达到上限时提示
                if ((start + count) >= 100) {
                    Toast.makeText(context, "点评字数不能超过100", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        mPopupDownloadView.setPopupDownloadListener(new SPopupDownloadView.PopupDownloadListener() {

            // Once all queued files are downloaded, the player opens with the same arguments as
            // the direct play branch.
            @Override
            public void onDownloadFinish(int viewId) {
                mSoundPlayerView.show(mClassName, getStudentName(mStudentId), mStudentHomeworkObject.getUnitName(), mStudentHomeworkObject.getLessonName(), mOverall, audioFileList, mTotalMillisecond,
                        audioDurationList);
            }

            @Override
            public void onCancel(int failedIndex) {

            }

        });
    }

    // 设置等级
    private void setOverall(int overall) {
        // Maps 4, 3, 2, 1 to A, B, C, D with a matching background; any other value leaves the
        // display unchanged.
        if (overall == 4) {
            mOverallText.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;<big>成绩</big>" + "  <B><big><big><big>A</big></big></big></B>&nbsp;&nbsp;"));
            mOverallScoreLayout.setBackgroundResource(R.drawable.round_corner_left_green);
        } else if (overall == 3) {
            mOverallText.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;<big>成绩</big>" + "  <B><big><big><big>B</big></big></big></B>&nbsp;&nbsp;"));
            mOverallScoreLayout.setBackgroundResource(R.drawable.round_corner_left_blue);
        } else if (overall == 2) {
            mOverallText.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;<big>成绩</big>" + "  <B><big><big><big>C</big></big></big></B>&nbsp;&nbsp;"));
            mOverallScoreLayout.setBackgroundResource(R.drawable.round_corner_left_yellow);
        } else if (overall == 1) {
            mOverallText.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;<big>成绩</big>" + "  <B><big><big><big>D</big></big></big></B>&nbsp;&nbsp;"));
            mOverallScoreLayout.setBackgroundResource(R.drawable.round_corner_left_red);
        }
    }

    @Override
    protected void initData() {
        // The order must match the 4 - position mapping in the grade menu.
        dialogContentList.add("A");
        dialogContentList.add("B");
        dialogContentList.add("C");
        dialogContentList.add("D");
        dialogContentList.add("取消");
        createEditOverallMenu();
        getTabRightLeftView().setImageResource(R.drawable.title_bar_right_up);
        getTabRightLeftView().setPadding(10, 15, 0, 15);
        getTabRightView().setImageResource(R.drawable.title_bar_right_down);
        getTabRightView().setPadding(0, 15, 10, 15);
        // With one student both arrows are fully transparent; otherwise the arrow at an end of the
        // list is dimmed.
        if (mStudentsHomeworkFinished.size() == 1) {// 只有一个学生不显示上一个和下一个按钮
            getTabRightLeftView().setAlpha(0);// 0%
            getTabRightView().setAlpha(0);// 0%
        } else if (mIndex == 0) {
            getTabRightLeftView().setAlpha(76);// 30%
        } else if (mIndex == mStudentsHomeworkFinished.size() - 1) {
            getTabRightView().setAlpha(76);// 30%
        }
    }

    @Override
    protected void loadViewLayout() {
        // The presenter reports back through iHomeworkView; onCreate uses it right after init().
        homeworkPresenter = new EnglishSpeakHomeworkPresenter(context, iHomeworkView);
        setTitleText(getStudentName(mStudentId) + "的口语作业");
    }

    private void createEditOverallMenu() {
        dialogView = inflater.inflate(R.layout.view_popup_list, null);
        dialogListview = (ListView) dialogView.findViewById(R.id.view_popup_listview);
        DialogListviewAdapter dialogAdapterTime = new DialogListviewAdapter(context, dialogContentList);
        dialogListview.setAdapter(dialogAdapterTime);
        mBuilder = new CustomDialog.Builder(this);
        mBuilder.setCancelable(true);
        mBuilder.setTitle("修改评分：");
        mBuilder.setContentView(dialogView);
        mDialog = mBuilder.create();
        dialogListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps the menu position to a grade: 0 gives 4 (A), 3 gives 1 (D); position 4 is
                // the cancel entry.
                if (position == 0 || position == 1 || position == 2 || position == 3) {
                    mTempOverall = 4 - position;
                    // Only a different grade is sent; onModifyOverallScoreSuccess then applies it.
                    if (mOverall != mTempOverall) {
                        homeworkPresenter.modifyOverallScore(mCompleteId, String.valueOf(mTempOverall));
                    }
                }
                mBuilder.dimiss();
            }
        });
    }

    /**
     * Grade picked in the menu and awaiting the server's confirmation.
     */
    private int mTempOverall = 0;

    private void showEditOveralMenu() {
        mDialog.show();
    }

    // 返回的操作
    @Override
    public void onBackPressed() {
        // 若有草稿提示是否关闭
        readyClose();
    }

    @Override
    public void backBtnOnclick(View v) {
        // 若有草稿提示是否关闭
        readyClose();
    }

    /**
     * Closing is refused while the recorder is open; with no draft recording or text it closes at
     * once, otherwise it asks first.
     */
    private void readyClose() {
        if (soundRecordView.getVisibility() == View.VISIBLE) {
            Toast.makeText(context, "请先关闭录音器", Toast.LENGTH_LONG).show();
        } else if (mRecordFilePath.equals("") && mEditCommentText.getText().toString().trim().equals("")) {
            close();
            finish();
        } else {
            new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle("提醒").setMessage("你有点评未提交，放弃提交么？")
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            close();
                            finish();
                        }

                    }).setNegativeButton(R.string.cancel, null).show();
        }
    }

    private void close() {
        // The result tells the caller whether a grade was changed during this visit.
        if (mIsOverallEdit) {
            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        if (mMediaPlayerManager.isPlaying()) {
            mMediaPlayerManager.Stop();
        }
        if (mAdapter != null) {
            mAdapter.close();
        }
        mSoundPlayerView.close();
    }

    @Override
    protected void onPause() {
        // Stops the comment player, list playback and the play-all player, and pauses the recorder
        // if it is showing.
        if (mMediaPlayerManager.isPlaying()) {
            mMediaPlayerManager.Stop();
        }
        if (mAdapter != null) {
            mAdapter.close();
        }
        mSoundPlayerView.pause();
        if (soundRecordView.getVisibility() == View.VISIBLE) {
            soundRecordView.pause();
        }
        super.onPause();
    }
}
