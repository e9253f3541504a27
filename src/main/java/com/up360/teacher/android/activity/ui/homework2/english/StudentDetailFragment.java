/*
 * Shows one student's finished English homework. The fragment reads the student and homework id
 * from its arguments, fills a header with name, class, completion time and score, and asks
 * RequestMode for the student's detail. The answer arrives in
 * mResponseMode.onGetEnglishStudentDetail. That callback flattens every lesson's exercise lists
 * into Data rows, stamps each row's item with a local audio file name, and hands the rows to
 * ExerciseAdapter. The remark button then plays the teacher's audio remark (downloading it first
 * if needed), shows the text remark, or opens RemarkActivity to write one; coming back from
 * RemarkActivity re-requests the detail. The host activity must be a StudentDetail, because
 * onAttach casts the context to it.
 */
package com.up360.teacher.android.activity.ui.homework2.english;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.MD5Util;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.englishspeakhomework.EnglishItem;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.activity.ui.homework2.RemarkActivity;
import com.up360.teacher.android.activity.view.TwoSemiCircleView;
import com.up360.teacher.android.bean.EnglishHWContentBean;
import com.up360.teacher.android.bean.EnglishLessonContentBean;
import com.up360.teacher.android.bean.HomeworkStudentBean;
import com.up360.teacher.android.dbcache.EnglishSpeakDbHelper;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.DateShowUtils;
import com.up360.teacher.android.utils.DesUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.UPUtility;

import java.io.File;
import java.util.ArrayList;

public class StudentDetailFragment extends BaseFragment implements View.OnClickListener{

    @ViewInject(R.id.exercises)
    private ListView lvExercise;
    @ViewInject(R.id.student_name)
    private TextView tvStudentName;
    @ViewInject(R.id.finish_time)
    private TextView tvTime;
    @ViewInject(R.id.finish_score)
    private TextView tvScore;
    @ViewInject(R.id.class_name)
    private TextView tvClassName;
    @ViewInject(R.id.exercise_title)
    private TextView tvExerciseTitle;
    @ViewInject(R.id.remark)
    private TwoSemiCircleView tvRemark;

    /**
     * Request code for RemarkActivity; onActivityResult matches on it to know when to reload the
     * detail.
     */
    private final int REQUEST_CODE_REMARK = 1;

    /**
     * Set in onCreate from the "homeworkStudent" argument; it stays null if the fragment was built
     * without arguments.
     */
    private HomeworkStudentBean mHomeworkStudent;
    private long mHomeworkId;

    ExerciseAdapter mAdapter;
    /**
     * Rows rebuilt on each detail response; the callback clears the list first, so a reload after
     * writing a remark replaces the rows instead of appending to them.
     */
    ArrayList<Data> mDatas = new ArrayList<>();

    /**
     * Last detail response; it is null until the first response arrives, and until then a click on
     * the remark button only pauses the adapter.
     */
    EnglishHWContentBean mPageData;
    private RequestMode mReq;

    /**
     * Host activity, assigned in onAttach; it supplies the remark popup window and the share
     * toggle.
     */
    private StudentDetail mActivity;

    /**
     * Stores the student and homework id under the keys that onCreate reads back.
     */
    public static StudentDetailFragment newInstance(HomeworkStudentBean student, long homeworkId) {
        Bundle args = new Bundle();
        args.putSerializable("homeworkStudent", student);
        args.putLong("homeworkId", homeworkId);
        StudentDetailFragment fragment = new StudentDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            mHomeworkStudent = (HomeworkStudentBean) arg.getSerializable("homeworkStudent");
            mHomeworkId = arg.getLong("homeworkId");
        }
    }

    /**
     * Lets the host stop the adapter's playback; the null check covers calls made before initData
     * has created the adapter.
     */
    public void pause() {
        if (mAdapter != null) {
            mAdapter.pause();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, and the @ViewInject fields are bound before
        // init() runs.
        View v = View.inflate(context, com.up360.teacher.android.activity.R.layout.activity_ui_h2_english_student_detail_fragment,null);
        ViewUtils.inject(this, v);
        init();
        return v;
    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void initData() {
        mAdapter = new ExerciseAdapter(context, lvExercise, ExerciseAdapter.TYPE_STUDENT);
        // An empty footer view adds 55dp of blank space below the last exercise row.
        View v = new View(context);
        v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DesUtils.dip2px(context, 55)));
        lvExercise.addFooterView(v);
        // The footer is added before setAdapter, which older ListView versions require.
        lvExercise.setAdapter(mAdapter);

        // Responses to requests on mReq are delivered to mResponseMode below.
        mReq = new RequestMode(context, mResponseMode);
        if (mHomeworkStudent != null) {
            if (!TextUtils.isEmpty(mHomeworkStudent.getRealName())) {
                tvStudentName.setText(mHomeworkStudent.getRealName());
            }
            if (!TextUtils.isEmpty(mHomeworkStudent.getClassName())) {
                tvClassName.setText("(" + mHomeworkStudent.getClassName() + ")");
            }
            // Completion time is formatted with the df_y_M_d_H_m pattern.
            tvTime.setText("完成时间: " + DateShowUtils.showFormatDate(mHomeworkStudent.getCompleteTime(), DateShowUtils.df_y_M_d_H_m));
            tvScore.setText(mHomeworkStudent.getScoreText() + "分");

            // The detail is only requested when a student was passed in; otherwise the header and
            // the list stay empty.
            mReq.getHomeworkStudentDetail(mHomeworkId, mHomeworkStudent.getUserId(), "2");
        }
    }

    @Override
    protected void setListener() {
        tvRemark.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        // Closes the remark popup and stops exercise audio whenever the fragment leaves the
        // foreground.
        mActivity.getRemarkPopupWindow().close();
        mAdapter.pause();
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than StudentDetail.
        mActivity = (StudentDetail) context;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.remark:
                // Exercise audio is paused first, so that it does not overlap the remark audio or
                // the remark screen.
                mAdapter.pause();
                if (mPageData == null) return;
                if (!TextUtils.isEmpty(mPageData.getTeacherAudio())) {
                    // Takes the last four characters of the URL as the extension, so ".../r.mp3"
                    // gives ".mp3"; the local name is then md5(url) + ".mp3".
                    final String suffix = (mPageData.getTeacherAudio()).substring(
                            mPageData.getTeacherAudio().length() - 4);
                    mActivity.getRemarkPopupWindow().visibleAudio();
                    final String md5 = MD5Util.stringToMD5(mPageData.getTeacherAudio());
                    final String storePath = UPUtility.getDataFileDir(context) + md5 + suffix;
                    // EnglishSpeakDbHelper keeps a record of downloaded file names, so an earlier
                    // download is played straight from storePath.
                    if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(md5+suffix)) {
                        final String fileName = md5+suffix;
                        String target = UPUtility.getFullName(context, fileName);
                        HttpUtils http = new HttpUtils();
                        http.download(mPageData.getTeacherAudio(), target, new RequestCallBack<File>() {

                            @Override
                            public void onStart() {
                                ToastUtil.show(context, "正在下载音频");
                            }

                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {
                                // Records the file so that the next click skips the download and
                                // plays it directly.
                                EnglishSpeakDbHelper.getInstance(context).addAudioFile(fileName);
                                mActivity.getRemarkPopupWindow().play(storePath, mPageData.getTeacherAudioLength());
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                ToastUtil.show(context, "下载失败，请检查网络");
                            }
                        });
                    } else {
                        mActivity.getRemarkPopupWindow().play(storePath, mPageData.getTeacherAudioLength());
                    }
                } else if (!TextUtils.isEmpty(mPageData.getTeacherScoreText())) {
                    mActivity.getRemarkPopupWindow().visibleText(mPageData.getTeacherScoreText());
                } else {
                    // With neither kind of remark, RemarkActivity opens to write one, carrying the
                    // student, the homework id, this completion's id and the type "2" also used in
                    // the detail request.
                    Intent intent = new Intent(context, RemarkActivity.class);
                    intent.putExtra("student",mHomeworkStudent);
                    intent.putExtra("homeworkId", mHomeworkId);
                    intent.putExtra("completeId", mPageData.getCompleteId());
                    intent.putExtra("homework_type", "2");
                    startActivityForResult(intent, REQUEST_CODE_REMARK);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_REMARK) {
            // Reloads whatever the result code was, so a newly saved remark changes the button
            // label and colour.
            mReq.getHomeworkStudentDetail(mHomeworkId, mHomeworkStudent.getUserId(), "2");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    private ResponseMode mResponseMode = new ResponseMode() {
        @Override
        public void onGetEnglishStudentDetail(EnglishHWContentBean entity) {
            // Rows are cleared and rebuilt from scratch on every response.
            mDatas.clear();
            mPageData = entity;
            // For each lesson, rows are added in a fixed order: extra sentences, words, sentences
            // and dialog sentences (SPEAK group), then word fills, word dictations and sentence
            // dictations (LISTEN group). Each row's count is the size of the list it came from,
            // and its score is the lesson average for that list; for example, a lesson with 3
            // words yields 3 WORD rows, each with count 3 and getWordAvgScore().
            for (int i=0;i<entity.getLessons().size();i++) {
                EnglishLessonContentBean lesson = entity.getLessons().get(i);
                if (lesson.getExtraSentenceList() != null && lesson.getExtraSentenceList().size() > 0) {
                    for (int j=0;j<lesson.getExtraSentenceList().size();j++) {
                        Data data = new Data();
                        data.group = EnglishItem.Group.SPEAK;
                        data.type = EnglishItem.Type.EXTRA;
                        data.count = lesson.getExtraSentenceList().size();
                        data.item = lesson.getExtraSentenceList().get(j);
                        data.score = lesson.getExtraSentenceAvgScore();
                        data.unit_lesson = lesson.getUnitName() + " " + lesson.getLessonName();
                        mDatas.add(data);
                    }
                }
                if (lesson.getWordList() != null && lesson.getWordList().size() > 0) {
                    for (int j=0;j<lesson.getWordList().size();j++) {
                        Data data = new Data();
                        data.group = EnglishItem.Group.SPEAK;
                        data.type = EnglishItem.Type.WORD;
                        data.count = lesson.getWordList().size();
                        data.item = lesson.getWordList().get(j);
                        data.score = lesson.getWordAvgScore();
                        data.unit_lesson = lesson.getUnitName() + " " + lesson.getLessonName();
                        mDatas.add(data);
                    }
                }
                if (lesson.getSentenceList() != null && lesson.getSentenceList().size() > 0) {
                    for (int j=0;j<lesson.getSentenceList().size();j++) {
                        Data data = new Data();
                        data.group = EnglishItem.Group.SPEAK;
                        data.type = EnglishItem.Type.SENTENCE;
                        data.count = lesson.getSentenceList().size();
                        data.item = lesson.getSentenceList().get(j);
                        data.score = lesson.getSentenceAvgScore();
                        data.unit_lesson = lesson.getUnitName() + " " + lesson.getLessonName();
                        mDatas.add(data);
                    }
                }
                // Only the first dialog's sentences are used; each sentence becomes a DIALOG row
                // whose count is that dialog's sentence count.
                if (lesson.getDialogList() != null && lesson.getDialogList().size() > 0) {
                    if (lesson.getDialogList().get(0).getSentenceList() != null &&
                            lesson.getDialogList().get(0).getSentenceList().size() > 0) {
                        for (int j=0;j<lesson.getDialogList().get(0).getSentenceList().size();j++) {
                            Data data = new Data();
                            data.group = EnglishItem.Group.SPEAK;
                            data.type = EnglishItem.Type.DIALOG;
                            data.count = lesson.getDialogList().get(0).getSentenceList().size();
                            data.item = lesson.getDialogList().get(0).getSentenceList().get(j);
                            data.score = lesson.getDialogAvgScore();
                            data.unit_lesson = lesson.getUnitName() + " " + lesson.getLessonName();
                            mDatas.add(data);
                        }
                    }
                }
                if (lesson.getWordFillList() != null && lesson.getWordFillList().size() > 0) {
                    for (int j=0;j<lesson.getWordFillList().size();j++) {
                        Data data = new Data();
                        data.group = EnglishItem.Group.LISTEN;
                        data.type = EnglishItem.Type.WORDFILL;
                        data.count = lesson.getWordFillList().size();
                        data.item = lesson.getWordFillList().get(j);
                        data.score = lesson.getWordFillAvgScore();
                        data.unit_lesson = lesson.getUnitName() + " " + lesson.getLessonName();
                        mDatas.add(data);
                    }
                }
                if (lesson.getWordDictateList() != null && lesson.getWordDictateList().size() > 0) {
                    for (int j=0;j<lesson.getWordDictateList().size();j++) {
                        Data data = new Data();
                        data.group = EnglishItem.Group.LISTEN;
                        data.type = EnglishItem.Type.WORDDICTATE;
                        data.count = lesson.getWordDictateList().size();
                        data.item = lesson.getWordDictateList().get(j);
                        data.score = lesson.getWordDictateAvgScore();
                        data.unit_lesson = lesson.getUnitName() + " " + lesson.getLessonName();
                        mDatas.add(data);
                    }
                }
                if (lesson.getSentenceDictateList() != null && lesson.getSentenceDictateList().size() > 0) {
                    for (int j=0;j<lesson.getSentenceDictateList().size();j++) {
                        Data data = new Data();
                        data.group = EnglishItem.Group.LISTEN;
                        data.type = EnglishItem.Type.SENTENCEDICTATE;
                        data.count = lesson.getSentenceDictateList().size();
                        data.item = lesson.getSentenceDictateList().get(j);
                        data.score = lesson.getSentenceDictateAvgScore();
                        data.unit_lesson = lesson.getUnitName() + " " + lesson.getLessonName();
                        mDatas.add(data);
                    }
                }
            }
            // Local name = MD5 of the audio path plus its last four characters when the path is
            // longer than four; "a.mp3" gives md5("a.mp3") + ".mp3", while "abc" gives the MD5
            // alone. Rows with no audio path are skipped.
            for (int i=0;i<mDatas.size();i++) {
                String audio = mDatas.get(i).item.getAudioPath();
                if (TextUtils.isEmpty(audio)) continue;
                String suffix = audio.length()>4?audio.substring(audio.length()-4):"";
                String md5_sysAudio = MD5Util.stringToMD5(audio) + suffix;
                mDatas.get(i).item.setAudioMd5Local(md5_sysAudio);
            }
            mAdapter.setData(mDatas);
            tvRemark.setVisibility(View.VISIBLE);
            // Green "写评语" label when the student has neither a text nor an audio remark; otherwise
            // yellow "看评语", which matches the branches taken in onClick.
            if (TextUtils.isEmpty(entity.getTeacherScoreText()) &&
                    TextUtils.isEmpty(entity.getTeacherAudio())) {
                tvRemark.setText("写评语");
                tvRemark.setGradientColor(context.getResources().getColor(R.color.green_gradient_begin),
                        context.getResources().getColor(R.color.green_gradient_end));
            } else {
                tvRemark.setText("看评语");
                tvRemark.setGradientColor(context.getResources().getColor(R.color.yellow_gradient_begin),
                        context.getResources().getColor(R.color.yellow_gradient_end));
            }
            // Sharing is enabled for this student only when the response holds at least one
            // lesson.
            if (entity.getLessons().size() > 0) {
                mActivity.setCanShare(mHomeworkStudent.getUserId(), true);
            } else {
                mActivity.setCanShare(mHomeworkStudent.getUserId(), false);
            }
        }
    };
}
