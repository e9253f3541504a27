/*
 * Shows a read-only list of the content already chosen for an English speaking homework, or the
 * free extension sentences when no lesson applies. onCreate reads the chosen ids, the optional
 * extension texts and the book, unit and lesson ids from the intent extras, and fills the heading.
 * initData then either prints the extension sentences directly or asks
 * EnglishSpeakHomeworkPresenter for the lesson content. The presenter answers through
 * iHomeworkView, which marks the chosen items, groups them into word, sentence and dialogue
 * sections and hands those to ContentListAdapter. The screen has no editing controls, so the
 * bottom bar is hidden.
 */
package com.up360.teacher.android.activity.ui.englishspeakhomework;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IEnglishSpeakHomeworkView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.CustomExpandableListView;
import com.up360.teacher.android.bean.EnglishSpeakHomeworkContentIdsBean;
import com.up360.teacher.android.bean.EnglishSpeakHomeworkContentItemBean;
import com.up360.teacher.android.bean.EnglishSpeakHomeworkContentTextsBean;
import com.up360.teacher.android.bean.EnglishLessonContentBean;
import com.up360.teacher.android.presenter.EnglishSpeakHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IEnglishSpeakHomeworkPresenter;

import java.util.ArrayList;

public class HomeworkSelectedContent extends BaseActivity implements View.OnClickListener {


    /**
     * Intent extra keys. The caller must also supply the three name strings, because onCreate
     * calls equals on each of them.
     */
    public static final String BOOKID = "bookid";
    public static final String UNITID = "unitid";
    public static final String LESSONID = "lessonid";
    public static final String UNITNAME = "unitName";
    public static final String UNITSEQ = "unitSeq";
    public static final String UNITSEQNAME = "unitSeqName";
    public static final String LESSONNAME = "lessonName";
    public static final String HOMEWORK_CONTENT_TEXTS = "english_content_texts";
    public static final String HOMEWORK_CONTENT_IDS = "english_content_ids";

    @ViewInject(R.id.bottom_layout)
    private View mBottomLayout;
    @ViewInject(R.id.list)
    private CustomExpandableListView mContentListView;
    @ViewInject(R.id.unit_text)
    private TextView mUnitTextView;
    @ViewInject(R.id.lesson_text)
    private TextView mLessonTextView;
    @ViewInject(R.id.extend_sentences)
    private TextView mExtendSentencesText;

    /**
     * Book, unit and lesson ids, passed unchanged to the presenter's lesson content query.
     */
    private Long mBookId;
    private Long mUnitId;
    private Long mLessonId;
    private IEnglishSpeakHomeworkPresenter homeworkPresenter;
    private EnglishLessonContentBean mEnglishLessonContent;
    /**
     * Ids of the chosen words, sentences and dialogues, matched against the lesson content in
     * iHomeworkView.
     */
    private EnglishSpeakHomeworkContentIdsBean mContentIds;
    /**
     * Extension sentences; when non-null they replace the lesson query in initData.
     */
    private EnglishSpeakHomeworkContentTextsBean mContentTexts;
    private ContentListAdapter mAdapter;
    /**
     * Sections handed to the adapter, in the order words, sentences, dialogues. The list is never
     * cleared, so each presenter answer appends more sections.
     */
    private ArrayList<Group> mGroups = new ArrayList<Group>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_englishspeak_homework_selected_content);
        ViewUtils.inject(this);
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            mContentIds = (EnglishSpeakHomeworkContentIdsBean) mBundle.getSerializable(HOMEWORK_CONTENT_IDS);
            mContentTexts = (EnglishSpeakHomeworkContentTextsBean) mBundle.getSerializable(HOMEWORK_CONTENT_TEXTS);
            mBookId = mBundle.getLong(BOOKID);
            mUnitId = mBundle.getLong(UNITID);
            mLessonId = mBundle.getLong(LESSONID);
            // When all three names are empty the content is treated as extension material. The
            // heading shows the fixed extension label and the lesson line shows the first
            // extension sentence, so mContentTexts must then hold at least one sentence.
            if (mBundle.getString(UNITSEQNAME).equals("") &&
                    mBundle.getString(UNITNAME).equals("") &&
                    mBundle.getString(LESSONNAME).equals("")) {
                mUnitTextView.setText("课外扩展");
                mLessonTextView.setText(mContentTexts.getSentences().get(0));
            } else {
                // Otherwise the unit sequence and unit name are joined by two spaces, e.g. "Unit
                // 3" and "Colours" give "Unit 3  Colours".
                mUnitTextView.setText(mBundle.getString(UNITSEQNAME) + "  " + mBundle.getString(UNITNAME));
                mLessonTextView.setText(mBundle.getString(LESSONNAME));
            }
        }

        init();
        // Null removes the default expand arrow from the group headers.
        mContentListView.setGroupIndicator(null);
        // Hidden because this screen only displays the selection.
        mBottomLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves every message unhandled here.
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 接收课文内容，只显示已选中的内容
     */
    private IEnglishSpeakHomeworkView iHomeworkView = new IEnglishSpeakHomeworkView() {
        // Receives the lesson's full content. Each chosen id is found by a linear scan over the
        // lesson items, so the work grows with ids times items. Example: chosen words 5 and 9
        // against lesson words 3, 5 and 7 select only word 5; id 9 matches nothing and is dropped
        // silently.
        @Override
        public void setHomeworkLessonContent(EnglishLessonContentBean content) {
            mEnglishLessonContent = content;
            // 选择
            if (mContentIds.getWords() != null && mContentIds.getWords().size() > 0) {
                for (int i = 0; i < mContentIds.getWords().size(); i++) {
                    Long wordId = mContentIds.getWords().get(i);
                    for (int j = 0; j < mEnglishLessonContent.getWords().size(); j++) {
                        if (mEnglishLessonContent.getWords().get(j).getContentListId() == (wordId)) {
                            mEnglishLessonContent.getWords().get(j).setSelected(true);
                        }
                    }
                }
            }
            if (mContentIds.getSentences() != null && mContentIds.getSentences().size() > 0) {
                for (int i = 0; i < mContentIds.getSentences().size(); i++) {
                    Long sentenceId = mContentIds.getSentences().get(i);
                    for (int j = 0; j < mEnglishLessonContent.getSentences().size(); j++) {
                        if (mEnglishLessonContent.getSentences().get(j).getContentListId() == (sentenceId)) {
                            mEnglishLessonContent.getSentences().get(j).setSelected(true);
                        }
                    }
                }
            }
            // Dialogues are chosen as a whole: any dialogue id at all selects the entire dialogue
            // set, whatever the ids are.
            if (mContentIds.getDialogs() != null && mContentIds.getDialogs().size() > 0) {
                mEnglishLessonContent.setDialogSelected(true);
            }

            // A section is added only when at least one item in it is selected, so an empty
            // section never shows a header.
            if (mEnglishLessonContent.getWords() != null && mEnglishLessonContent.getWords().size() > 0) {
                Group group = new Group();
                group.setType(Group.Type.WORD);
                for (int i = 0; i < mEnglishLessonContent.getWords().size(); i++) {
                    if (mEnglishLessonContent.getWords().get(i).isSelected()) {
                        group.addChild(mEnglishLessonContent.getWords().get(i));
                    }
                }
                if (group.getChildrenCount() > 0) {
                    mGroups.add(group);
                }
            }
            if (mEnglishLessonContent.getSentences() != null && mEnglishLessonContent.getSentences().size() > 0) {
                Group group = new Group();
                group.setType(Group.Type.SENTENCE);
                for (int i = 0; i < mEnglishLessonContent.getSentences().size(); i++) {
                    if (mEnglishLessonContent.getSentences().get(i).isSelected()) {
                        group.addChild(mEnglishLessonContent.getSentences().get(i));
                    }
                }
                if (group.getChildrenCount() > 0) {
                    mGroups.add(group);
                }
            }
            if (mEnglishLessonContent.getDialogues() != null && mEnglishLessonContent.getDialogues().size() > 0) {
                Group group = new Group();
                group.setType(Group.Type.DIALOG);
                if (mEnglishLessonContent.isDialogSelected()) {
                    // The whole dialogue list goes in as children, unfiltered.
                    group.setChildren(mEnglishLessonContent.getDialogues());
                    mGroups.add(group);
                }
            }

            // The adapter is rebuilt from mGroups on each answer and given the list view it draws
            // into.
            mAdapter = new ContentListAdapter(context, mGroups, false);
            mAdapter.setListView(mContentListView);
            mContentListView.setAdapter(mAdapter);
        }

    };

    @Override
    protected void loadViewLayout() {
        setTitleText("朗读内容");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        // show extension texts if given, otherwise query lesson content
        if (mContentTexts != null) {
            // Joins the extension sentences with a blank line after each, e.g. "Hi" and "Bye" give
            // "Hi\n\nBye\n\n", shown in one text view.
            String extendText = "";
            for (int i = 0; i < mContentTexts.getSentences().size(); i++) {
                extendText += mContentTexts.getSentences().get(i) + "\n\n";
            }
            mExtendSentencesText.setVisibility(View.VISIBLE);
            mExtendSentencesText.setText(extendText);
        } else {
            // The presenter answers through iHomeworkView, which fills the list; until then the
            // list stays empty.
            homeworkPresenter = new EnglishSpeakHomeworkPresenter(context, iHomeworkView);
            homeworkPresenter.getLessonContent(mBookId, mUnitId, mLessonId);

            mExtendSentencesText.setVisibility(View.GONE);
        }
    }
}
