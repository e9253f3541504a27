/*
 * Lists the exercises students got wrong in one English homework. start() puts the homework id in
 * the intent; initData reads it and asks RequestMode for the wrong exercises. The answer comes
 * back in mResponseMode.onGetEnglishHomeworkWrongExercises. That callback flattens each lesson's
 * lists into Data rows in a fixed order, sets each item's local system-audio file name from an MD5
 * of its audio path, passes the rows to ExerciseAdapter in TYPE_WRONG mode, and shows the empty
 * view when there are none. The adapter's playback is paused in onPause.
 */
package com.up360.teacher.android.activity.ui.homework2.english;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.MD5Util;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.englishspeakhomework.EnglishItem;
import com.up360.teacher.android.bean.EnglishHWContentBean;
import com.up360.teacher.android.bean.EnglishLessonContentBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;

import java.util.ArrayList;

public class WrongExercisesActivity extends BaseActivity {

    @ViewInject(R.id.exercises)
    private ListView lvExercise;
    @ViewInject(R.id.empty)
    private View vEmpty;

    /**
     * Rows built by the response callback and handed to the adapter.
     */
    ArrayList<Data> mDatas = new ArrayList<>();
    ExerciseAdapter mAdapter;

    private RequestMode mRequestMode;
    /**
     * Stays 0 when the intent carries no extras, and the request is still sent with that value.
     */
    private long mHomeworkId = 0;

    /**
     * The only value passed in is the homework id, under the "homeworkId" key that initData reads.
     */
    public static void start(Context context, long homeworkId) {
        Intent intent = new Intent(context, WrongExercisesActivity.class);
        intent.putExtra("homeworkId", homeworkId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_english_wrong_exercises);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        // Same ExerciseAdapter as the student detail screen, created with TYPE_WRONG.
        mAdapter = new ExerciseAdapter(context, lvExercise, ExerciseAdapter.TYPE_WRONG);
        lvExercise.setAdapter(mAdapter);
        setTitleText("学生错题");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            mHomeworkId = args.getLong("homeworkId");
        }
        // Responses to this request are delivered to mResponseMode below.
        mRequestMode = new RequestMode(context, mResponseMode);
        mRequestMode.getEnglishHomeworkWrongExercises(mHomeworkId);
    }

    @Override
    protected void onPause() {
        // Stops any exercise audio when the screen leaves the foreground.
        mAdapter.pause();
        super.onPause();
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    private ResponseMode mResponseMode = new ResponseMode() {
        @Override
        public void onGetEnglishHomeworkWrongExercises(EnglishHWContentBean entity) {
            // When lessons is null, no rows are added, and the empty view is shown below.
            if (entity.getLessons() != null) {
                for (int i=0;i<entity.getLessons().size();i++) {
                    EnglishLessonContentBean lesson = entity.getLessons().get(i);
                    // Rows follow the same order as on the student detail screen (extra sentences,
                    // words, sentences, dialogues, then the three LISTEN lists), but they carry no
                    // score, and the lists come from different getters (getExtraSentences rather
                    // than getExtraSentenceList).
                    if (lesson.getExtraSentences() != null && lesson.getExtraSentences().size() > 0) {
                        for (int j=0;j<lesson.getExtraSentences().size();j++) {
                            Data data = new Data();
                            data.group = EnglishItem.Group.SPEAK;
                            data.type = EnglishItem.Type.EXTRA;
                            data.item = lesson.getExtraSentences().get(j);
                            data.count = lesson.getExtraSentences().size();
                            data.unit_lesson = lesson.getUnitName() + " " + lesson.getLessonName();
                            mDatas.add(data);
                        }
                    }
                    if (lesson.getWords() != null && lesson.getWords().size() > 0) {
                        for (int j=0;j<lesson.getWords().size();j++) {
                            Data data = new Data();
                            data.group = EnglishItem.Group.SPEAK;
                            data.type = EnglishItem.Type.WORD;
                            data.item = lesson.getWords().get(j);
                            data.count = lesson.getWords().size();
                            data.unit_lesson = lesson.getUnitName() + " " + lesson.getLessonName();
                            mDatas.add(data);
                        }
                    }
                    if (lesson.getSentences() != null && lesson.getSentences().size() > 0) {
                        for (int j=0;j<lesson.getSentences().size();j++) {
                            Data data = new Data();
                            data.group = EnglishItem.Group.SPEAK;
                            data.type = EnglishItem.Type.SENTENCE;
                            data.item = lesson.getSentences().get(j);
                            data.count = lesson.getSentences().size();
                            data.unit_lesson = lesson.getUnitName() + " " + lesson.getLessonName();
                            mDatas.add(data);
                        }
                    }
                    if (lesson.getDialogues() != null && lesson.getDialogues().size() > 0) {
                        // Each dialogue becomes a single row with count fixed at 1, whereas the
                        // detail screen expands the first dialog into one row per sentence.
                        for (int j=0;j<lesson.getDialogues().size();j++) {
                            Data data = new Data();
                            data.group = EnglishItem.Group.SPEAK;
                            data.type = EnglishItem.Type.DIALOG;
                            data.item = lesson.getDialogues().get(j);
                            data.unit_lesson = lesson.getUnitName() + " " + lesson.getLessonName();
                            data.count = 1;
                            mDatas.add(data);
                        }
                    }
                    if (lesson.getWordFills() != null && lesson.getWordFills().size() > 0) {
                        for (int j=0;j<lesson.getWordFills().size();j++) {
                            Data data = new Data();
                            data.group = EnglishItem.Group.LISTEN;
                            data.type = EnglishItem.Type.WORDFILL;
                            data.item = lesson.getWordFills().get(j);
                            data.count = lesson.getWordFills().size();
                            data.unit_lesson = lesson.getUnitName() + " " + lesson.getLessonName();
                            mDatas.add(data);
                        }
                    }
                    if (lesson.getWordDictates() != null && lesson.getWordDictates().size() > 0) {
                        for (int j=0;j<lesson.getWordDictates().size();j++) {
                            Data data = new Data();
                            data.group = EnglishItem.Group.LISTEN;
                            data.type = EnglishItem.Type.WORDDICTATE;
                            data.item = lesson.getWordDictates().get(j);
                            data.count = lesson.getWordDictates().size();
                            data.unit_lesson = lesson.getUnitName() + " " + lesson.getLessonName();
                            mDatas.add(data);
                        }
                    }
                    if (lesson.getSentenceDictates() != null && lesson.getSentenceDictates().size() > 0) {
                        for (int j=0;j<lesson.getSentenceDictates().size();j++) {
                            Data data = new Data();
                            data.group = EnglishItem.Group.LISTEN;
                            data.type = EnglishItem.Type.SENTENCEDICTATE;
                            data.item = lesson.getSentenceDictates().get(j);
                            data.count = lesson.getSentenceDictates().size();
                            data.unit_lesson = lesson.getUnitName() + " " + lesson.getLessonName();
                            mDatas.add(data);
                        }
                    }
                }
            }
            // Local name = MD5 of getSysAudio() plus its last four characters when the path is
            // longer than four; "u1.mp3" gives md5("u1.mp3") + ".mp3", while a path of four
            // characters or fewer gets no suffix.
            for (int i=0;i<mDatas.size();i++) {
                String sysAudio = mDatas.get(i).item.getSysAudio();
                String suffix = sysAudio.length()>4?sysAudio.substring(sysAudio.length()-4):"";
                String md5_sysAudio = MD5Util.stringToMD5(sysAudio) + suffix;
                mDatas.get(i).item.setSysAudioMd5Local(md5_sysAudio);
            }
            mAdapter.setData(mDatas);
            // The empty view is only ever made visible here; with at least one row it keeps its
            // layout default.
            if (mDatas.size() == 0) {
                vEmpty.setVisibility(View.VISIBLE);
            }
        }
    };
}
