/*
 * Shows the listening and speaking items of one existing homework as a flat list. initData reads
 * the homework from the intent and asks RequestMode for its English content; the answer arrives in
 * the ResponseMode callback. The callback turns every item of every lesson into one Data row,
 * names each row's local audio file, and hands the rows to ExerciseAdapter. onPause tells the
 * adapter to pause.
 */
package com.up360.teacher.android.activity.ui.homework2.english;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.MD5Util;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.englishspeakhomework.EnglishItem;
import com.up360.teacher.android.bean.EnglishHWContentBean;
import com.up360.teacher.android.bean.EnglishLessonContentBean;
import com.up360.teacher.android.bean.HomeworkDetailBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;

import java.util.ArrayList;

public class HomeworkContent extends BaseActivity {
    /**
     * Read from the intent extra "homework"; when it is absent, no request is sent and the list
     * stays empty.
     */
    protected HomeworkDetailBean mHomework;
    @ViewInject(R.id.exercises) private ListView lvExercise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_english_homework_content);
        // Fills the @ViewInject fields such as lvExercise, so it runs after setContentView and
        // before init().
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadViewLayout() {
        setTitleText("听说内容");
    }

    ExerciseAdapter mAdapter;
    private RequestMode mReq;
    /**
     * Filled only by the response callback, which appends to it without clearing it. A second
     * response therefore adds its rows after the ones already there.
     */
    ArrayList<Data> mDatas = new ArrayList<>();
    /**
     * Receives the homework content that initData requests, and is the only place where rows are
     * built.
     */
    private ResponseMode mResponseMode = new ResponseMode() {
        @Override
        public void onGetEnglishHomeworkContent(EnglishHWContentBean content) {
            // Rows follow lesson order, and inside a lesson they follow type order: extra, word,
            // sentence, dialog, word-fill, word-dictate, sentence-dictate.
            for (int i = 0; i < content.getLessons().size(); i++) {
                EnglishLessonContentBean lesson = content.getLessons().get(i);
                //课外扩展 有拓展 就没有其他
                if (lesson.getExtraSentences() != null && lesson.getExtraSentences().size() > 0) {
                    for (int n = 0; n < lesson.getExtraSentences().size(); n++) {
                        Data data = new Data();
                        data.group = EnglishItem.Group.SPEAK;
                        data.type = EnglishItem.Type.EXTRA;
                        data.item = lesson.getExtraSentences().get(n);
                        // count holds the size of the row's own type list in its lesson. For
                        // example, three extra sentences give three rows that each have count 3.
                        data.count = lesson.getExtraSentences().size();
                        data.unit_lesson = lesson.getUnitName() + " " + lesson.getLessonName();
                        mDatas.add(data);
                    }
                    // This continue skips every other type for this lesson.
                    continue;
                }

                if (lesson.getWords() != null && lesson.getWords().size() > 0) {
                    for (int n = 0; n < lesson.getWords().size(); n++) {
                        Data data = new Data();
                        data.group = EnglishItem.Group.SPEAK;
                        data.type = EnglishItem.Type.WORD;
                        data.item = lesson.getWords().get(n);
                        data.count = lesson.getWords().size();
                        data.unit_lesson = lesson.getUnitName() + " " + lesson.getLessonName();
                        mDatas.add(data);
                    }
                }

                if (lesson.getSentences() != null && lesson.getSentences().size() > 0) {
                    for (int n = 0; n < lesson.getSentences().size(); n++) {
                        Data data = new Data();
                        data.group = EnglishItem.Group.SPEAK;
                        data.type = EnglishItem.Type.SENTENCE;
                        data.item = lesson.getSentences().get(n);
                        data.count = lesson.getSentences().size();
                        data.unit_lesson = lesson.getUnitName() + " " + lesson.getLessonName();
                        mDatas.add(data);
                    }
                }

                if (lesson.getDialogues() != null && lesson.getDialogues().size() > 0) {
                    for (int n = 0; n < lesson.getDialogues().size(); n++) {
                        Data data = new Data();
                        data.group = EnglishItem.Group.SPEAK;
                        data.type = EnglishItem.Type.DIALOG;
                        data.item = lesson.getDialogues().get(n);
                        data.unit_lesson = lesson.getUnitName() + " " + lesson.getLessonName();
                        // Every dialogue row gets count 1 whatever the list size, matching how
                        // initTypes counts a selected dialog as one.
                        data.count = 1;
                        mDatas.add(data);
                    }
                }

                // The last three types are tagged LISTEN and the rest SPEAK, the same grouping
                // initTypes uses.
                if (lesson.getWordFills() != null && lesson.getWordFills().size() > 0) {
                    for (int n = 0; n < lesson.getWordFills().size(); n++) {
                        Data data = new Data();
                        data.group = EnglishItem.Group.LISTEN;
                        data.type = EnglishItem.Type.WORDFILL;
                        data.item = lesson.getWordFills().get(n);
                        data.count = lesson.getWordFills().size();
                        data.unit_lesson = lesson.getUnitName() + " " + lesson.getLessonName();
                        mDatas.add(data);
                    }
                }

                if (lesson.getWordDictates() != null && lesson.getWordDictates().size() > 0) {
                    for (int n = 0; n < lesson.getWordDictates().size(); n++) {
                        Data data = new Data();
                        data.group = EnglishItem.Group.LISTEN;
                        data.type = EnglishItem.Type.WORDDICTATE;
                        data.item = lesson.getWordDictates().get(n);
                        data.count = lesson.getWordDictates().size();
                        data.unit_lesson = lesson.getUnitName() + " " + lesson.getLessonName();
                        mDatas.add(data);
                    }

                }

                if (lesson.getSentenceDictates() != null && lesson.getSentenceDictates().size() > 0) {
                    for (int n = 0; n < lesson.getSentenceDictates().size(); n++) {
                        Data data = new Data();
                        data.group = EnglishItem.Group.LISTEN;
                        data.type = EnglishItem.Type.SENTENCEDICTATE;
                        data.item = lesson.getSentenceDictates().get(n);
                        data.count = lesson.getSentenceDictates().size();
                        data.unit_lesson = lesson.getUnitName() + " " + lesson.getLessonName();
                        mDatas.add(data);
                    }
                }
            }
            // This loop walks all of mDatas, after every lesson, so the rows of a lesson with extra
            // sentences are named too. Every row needs a non-null sysAudio here.
            for (int j=0;j<mDatas.size();j++){
                    String suffix = "";
                    String audioUrl = mDatas.get(j).item.getSysAudio();
                    if (audioUrl.length() > 4) {
                        suffix = audioUrl.substring(audioUrl.length() - 4);
                    }
                    final String fileNameNew = MD5Util.stringToMD5(audioUrl) + suffix;
                    mDatas.get(j).item.setSysAudioMd5Local(fileNameNew);
            }
            // Runs once per response, after all names are set, so the adapter never sees a row
            // without its local file name.
            mAdapter.setData(mDatas);
        }
    };

    @Override
    protected void initData() {
        // The callback passed here is the one that later fills mDatas.
        mReq = new RequestMode(context, mResponseMode);

        // The adapter is attached before the request, so setData in the callback always has an
        // adapter to update.
        mAdapter = new ExerciseAdapter(context, lvExercise, ExerciseAdapter.TYPE_SYSTEM);
        lvExercise.setAdapter(mAdapter);

        Bundle data = getIntent().getExtras();
        if (data != null) {
            mHomework = (HomeworkDetailBean) data.getSerializable("homework");
            if (mHomework != null) {
                // Only the homework id is sent; the rows appear when onGetEnglishHomeworkContent
                // is called.
                mReq.getEnglishHomeworkExercises(mHomework.getHomeworkId());
            }
        }
    }

    @Override
    protected void onPause() {
        // The adapter is paused before super.onPause runs.
        mAdapter.pause();
        super.onPause();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false, so no message is handled here.
        return false;
    }
}
