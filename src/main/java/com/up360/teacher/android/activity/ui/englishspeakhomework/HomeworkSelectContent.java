/*
 * Lets a teacher choose which words, sentences and dialogue of one lesson go into a speaking
 * assignment, and returns the chosen ids to the calling screen. onCreate reads the book, unit and
 * lesson ids, any earlier selection and the names from the intent extras, then initData asks the
 * presenter for the lesson content. The presenter callback marks items selected, builds the groups
 * and attaches ContentListAdapter. The groups, their child items and mSelectContentIds are shared
 * by that callback, the select-all checkbox, the adapter's listener and the finish click, which
 * gathers the selected ids and finishes with RESULT_OK.
 */
package com.up360.teacher.android.activity.ui.englishspeakhomework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IEnglishSpeakHomeworkView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.CustomExpandableListView;
import com.up360.teacher.android.bean.EnglishSpeakHomeworkContentIdsBean;
import com.up360.teacher.android.bean.EnglishSpeakHomeworkContentItemBean;
import com.up360.teacher.android.bean.EnglishLessonContentBean;
import com.up360.teacher.android.presenter.EnglishSpeakHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IEnglishSpeakHomeworkPresenter;

import java.util.ArrayList;

public class HomeworkSelectContent extends BaseActivity implements View.OnClickListener {

    /**
     * CONTENT_IDS brings an earlier selection in, and SELECTED_CONTENT_IDS carries the new
     * selection back out together with the BOOKID, UNITID, LESSONID, UNIT_NAME and LESSON_NAME
     * values.
     */
    public static final String CONTENT_IDS = "content_ids";
    public static final String HOMEWORK_CONTENT_IS_EXTRA = "is_extra";
    public static final String HOMEWORK_CONTENT = "english_content";
    public static final String SELECTED_CONTENT_IDS = "selected_countent_ids";
    public static final String UNIT_NAME = "unit_name";
    public static final String LESSON_NAME = "lesson_name";

    public static final String BOOKID = "bookid";
    public static final String LESSONID = "lessonid";
    public static final String UNITID = "unitid";
    /**
     * When this extra is true, the ids passed under CONTENT_IDS are ignored and every item of the
     * lesson starts selected.
     */
    public static final String SELECTED_OTHER_LESSON = "already_select_other_lesson";

    /**
     * These stay null if the activity is started with no extras; otherwise Bundle.getLong gives 0
     * for a missing key.
     */
    private Long mBookId, mUnitId, mLessonId;
    private String mUnitName, mLessonName;
    private boolean mIsSelectOtherLesson;

    @ViewInject(R.id.lesson_text)
    private TextView mLessonTextView;

    @ViewInject(R.id.unit_text)
    private TextView mUnitTextView;

    /**
     * Selection from an earlier visit; null when no CONTENT_IDS extra was passed.
     */
    private EnglishSpeakHomeworkContentIdsBean mContentIds;

    @ViewInject(R.id.select_all)
    private CheckBox mSelectAllCheckBox;

    @ViewInject(R.id.finish_select_content)
    private TextView mFinishBtn;

    @ViewInject(R.id.no_questions)
    private View mNoQuestionLayout;

    @ViewInject(R.id.list)
    private CustomExpandableListView mContentListView;
    private ContentListAdapter mAdapter;

    /**
     * Result object: the per-lesson counts are filled when the content loads, and the id lists are
     * filled when the user taps finish.
     */
    private EnglishSpeakHomeworkContentIdsBean mSelectContentIds = new EnglishSpeakHomeworkContentIdsBean();

    /**
     * Holds only the non-empty groups, in the order word, sentence, dialog; the adapter gets this
     * same list, so in-place changes show after notifyDataSetChanged.
     */
    private ArrayList<Group> mGroups = new ArrayList<Group>();
    private IEnglishSpeakHomeworkPresenter homeworkPresenter;
    private EnglishLessonContentBean mEnglishLessonContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_englishspeak_homework_selected_content);
        // getExtras can be null, in which case the ids stay null and are passed to the presenter
        // as null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mBookId = bundle.getLong(BOOKID);
            mUnitId = bundle.getLong(UNITID);
            mLessonId = bundle.getLong(LESSONID);

            mContentIds = (EnglishSpeakHomeworkContentIdsBean) bundle.getSerializable(CONTENT_IDS);
            mIsSelectOtherLesson = bundle.getBoolean(SELECTED_OTHER_LESSON);

            mUnitName = bundle.getString(UNIT_NAME);
            mLessonName = bundle.getString(LESSON_NAME);
        }
        // Injection must run before init() so that the ViewInject fields used by the layout and
        // listener setup are non-null.
        ViewUtils.inject(this);
        init();
        mContentListView.setGroupIndicator(null);
    }


    @Override
    protected void initData() {

        homeworkPresenter = new EnglishSpeakHomeworkPresenter(context,iHomeworkView);
        // The result arrives asynchronously in iHomeworkView.setHomeworkLessonContent, which
        // builds the groups; until then mGroups is empty and mAdapter is null.
        homeworkPresenter.getLessonContent(mBookId, mUnitId, mLessonId);

    }

    private IEnglishSpeakHomeworkView iHomeworkView = new IEnglishSpeakHomeworkView()  {

        @Override
        public void setHomeworkLessonContent(EnglishLessonContentBean englishHomeworkContent) {
            mEnglishLessonContent = englishHomeworkContent;

            // A null list counts as 0 items.
            mSelectContentIds.setWordCountOfThisLesson(englishHomeworkContent.getWords() != null ? englishHomeworkContent.getWords().size() : 0);
            mSelectContentIds.setSentenceCountOfThisLesson(englishHomeworkContent.getSentences() != null ? englishHomeworkContent.getSentences().size() : 0);
            // The dialogue counts as a single unit: 1 if it has any lines and 0 otherwise, so a
            // five-line dialogue gives 1.
            mSelectContentIds.setDialogSentenceCountOfThisLesson(englishHomeworkContent.getDialogues() != null ? (englishHomeworkContent.getDialogues().size() > 0 ? 1 : 0) : 0);

            int wordCount = 0, sentenceCount = 0;
            // Restores an earlier selection only when one was passed and it belongs to this
            // lesson; in every other case the else branch selects all content.
            if (mContentIds != null && (!mIsSelectOtherLesson)) {
                if (mContentIds != null && (!mIsSelectOtherLesson)) {
                    if (mContentIds.getWords() != null && mContentIds.getWords().size() > 0) {
                        // For each stored id, this scans every lesson word, marks each match
                        // selected and counts it in wordCount, which later decides the group
                        // state.
                        for (int i = 0; i < mContentIds.getWords().size(); i++) {
                            Long currentWordId = mContentIds.getWords().get(i);
                            for (int ii = 0; ii < mEnglishLessonContent.getWords().size(); ii++) {
                                if (mEnglishLessonContent.getWords().get(ii).getContentListId() == (currentWordId)) {
                                    mEnglishLessonContent.getWords().get(ii).setSelected(true);
                                    wordCount++;
                                }
                            }
                        }
                    }

                    if (mContentIds.getSentences() != null && mContentIds.getSentences().size() > 0) {
                        for (int i = 0; i < mContentIds.getSentences().size(); i++) {
                            Long currentSentenceId = mContentIds.getSentences().get(i);
                            for (int ii = 0; ii < mEnglishLessonContent.getSentences().size(); ii++) {
                                if (mEnglishLessonContent.getSentences().get(ii).getContentListId() == (currentSentenceId)) {
                                    mEnglishLessonContent.getSentences().get(ii).setSelected(true);
                                    sentenceCount++;
                                }
                            }
                        }
                    }
                    // Dialogue selection is all-or-nothing: any stored dialog id selects every
                    // line and sets the lesson-level dialog flag.
                    if (mContentIds.getDialogs() != null && mContentIds.getDialogs().size() > 0) {
                        mEnglishLessonContent.setDialogSelected(true);
                        for (int i = 0; i < mEnglishLessonContent.getDialogues().size(); i++) {
                            mEnglishLessonContent.getDialogues().get(i).setSelected(true);
                        }
                    } else {
                        mEnglishLessonContent.setDialogSelected(false);
                    }
                }
            } else {
                // Default selection: every word, sentence and dialogue line starts checked, and
                // the counts equal the list sizes.
                if(mEnglishLessonContent.getWords() != null && mEnglishLessonContent.getWords().size() > 0) {
                    for (int i = 0; i < mEnglishLessonContent.getWords().size(); i++) {
                        mEnglishLessonContent.getWords().get(i).setSelected(true);
                        wordCount++;
                    }
                }

                if(mEnglishLessonContent.getSentences() != null && mEnglishLessonContent.getSentences().size() > 0) {
                    for (int i = 0; i < mEnglishLessonContent.getSentences().size(); i++) {
                        mEnglishLessonContent.getSentences().get(i).setSelected(true);
                        sentenceCount++;
                    }
                }
                if(mEnglishLessonContent.getDialogues() != null && mEnglishLessonContent.getDialogues().size() > 0) {
                    mEnglishLessonContent.setDialogSelected(true);
                    for (int i = 0; i < mEnglishLessonContent.getDialogues().size(); i++) {
                        mEnglishLessonContent.getDialogues().get(i).setSelected(true);
                    }
                }
            }

            // The group state comes from the counts; for example, with 10 words and 4 restored the
            // state is PART with a count of 4, with 0 it is NONE, and with 10 it is ALL.
            Group wordGroup,sentenceGroup,dialogGroup;
            if (mEnglishLessonContent.getWords() != null && mEnglishLessonContent.getWords().size() >  0) {
                wordGroup = new Group();
                wordGroup.setType(Group.Type.WORD);
                wordGroup.setChildren(mEnglishLessonContent.getWords());
                if (wordCount == mEnglishLessonContent.getWords().size()) {
                    wordGroup.setChildSelectState(Group.State.ALL);
                } else if (wordCount == 0) {
                    wordGroup.setChildSelectState(Group.State.NONE);
                } else {
                    wordGroup.setChildSelectState(Group.State.PART);
                }
                wordGroup.setChildSelectCount(wordCount);
                mGroups.add(wordGroup);
            }

            if (mEnglishLessonContent.getSentences() != null && mEnglishLessonContent.getSentences().size() > 0) {
                sentenceGroup = new Group();
                sentenceGroup.setType(Group.Type.SENTENCE);
                sentenceGroup.setChildren(mEnglishLessonContent.getSentences());
                if (sentenceCount == mEnglishLessonContent.getSentences().size()) {
                    sentenceGroup.setChildSelectState(Group.State.ALL);
                } else if (sentenceCount == 0) {
                    sentenceGroup.setChildSelectState(Group.State.NONE);
                } else {
                    sentenceGroup.setChildSelectState(Group.State.PART);
                }
                sentenceGroup.setChildSelectCount(sentenceCount);
                mGroups.add(sentenceGroup);
            }

            if (mEnglishLessonContent.getDialogues() != null && mEnglishLessonContent.getDialogues().size() > 0) {
                dialogGroup = new Group();
                dialogGroup.setType(Group.Type.DIALOG);
                dialogGroup.setChildren(mEnglishLessonContent.getDialogues());
                // The dialog group follows the lesson-level flag rather than per-line flags, and
                // its count is 1 or 0, matching the one-unit rule above.
                if (mEnglishLessonContent.isDialogSelected()) {
                    dialogGroup.setChildSelectState(Group.State.ALL);
                    dialogGroup.setChildSelectCount(1);
                } else {
                    dialogGroup.setChildSelectState(Group.State.NONE);
                    dialogGroup.setChildSelectCount(0);
                }
                mGroups.add(dialogGroup);
            }
            // With no content at all, only the empty layout is shown and no adapter is created, so
            // mAdapter stays null.
            if (mGroups.size() == 0) {
                mNoQuestionLayout.setVisibility(View.VISIBLE);
            } else {
                mNoQuestionLayout.setVisibility(View.GONE);
                mAdapter = new ContentListAdapter(context,mGroups);
                mAdapter.setListView(mContentListView);
                mAdapter.setListener(mListener);
                mContentListView.setAdapter(mAdapter);
                // Sets the finish button from the initial group states, so a restored empty
                // selection starts disabled.
                setFinishBtnState();
            }
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_select_content:
                // For each group, this collects the contentListId of every selected child and
                // stores the list by group type; a type with no group leaves that list of
                // mSelectContentIds untouched, and the dialog group sends the id of every selected
                // line.
                for (int i = 0; i < mGroups.size(); i++) {
                    ArrayList<Long> list = new ArrayList<Long>();
                    for (int j = 0; j < mGroups.get(i).getChildrenCount(); j++) {
                        if (mGroups.get(i).getChild(j).isSelected()) {
                            list.add(mGroups.get(i).getChild(j).getContentListId());
                        }
                    }
                    if (mGroups.get(i).getType() == Group.Type.WORD) {
                        mSelectContentIds.setWords(list);
                    } else if (mGroups.get(i).getType() == Group.Type.SENTENCE) {
                        mSelectContentIds.setSentences(list);
                    } else if (mGroups.get(i).getType() == Group.Type.DIALOG) {
                        mSelectContentIds.setDialogs(list);
                    }
                }
                // Ids and names are sent back so the caller knows which lesson the selection
                // belongs to.
                Intent intent = new Intent();
                intent.putExtra(SELECTED_CONTENT_IDS, mSelectContentIds);
                intent.putExtra(BOOKID, mBookId);
                intent.putExtra(UNITID, mUnitId);
                intent.putExtra(LESSONID, mLessonId);

                intent.putExtra(UNIT_NAME, mUnitName);
                intent.putExtra(LESSON_NAME, mLessonName);

                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadViewLayout() {
        // Reads the unit and lesson names that onCreate stored before init() ran.
        setTitleLeftText(R.string.cancle);
        // Removes any drawables from the title view.
        getTabTitleTextView().setCompoundDrawables(null, null, null, null);
        setTitleText("选择朗读内容");
        mUnitTextView.setText(mUnitName);
        mLessonTextView.setText(mLessonName);
    }


    @Override
    protected void setListener() {
        mFinishBtn.setOnClickListener(this);
        // Applies the checkbox's new checked state to every group and every child, and sets the
        // finish button directly instead of calling setFinishBtnState.
        mSelectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelected = false;
                if (mSelectAllCheckBox.isChecked()) {
                    isSelected = true;
                    mFinishBtn.setBackgroundColor(0xFF63A309);
                    mFinishBtn.setClickable(true);
                } else {
                    isSelected = false;
                    mFinishBtn.setBackgroundColor(0xFFA6A6A6);
                    mFinishBtn.setClickable(false);
                }
                for (int i = 0; i < mGroups.size(); i++) {
                    if (isSelected) {
                        mGroups.get(i).setChildSelectState(Group.State.ALL);
                        // The dialog group's count is 1 when selected, not its number of lines,
                        // matching the one-unit rule used on load.
                        mGroups.get(i).setChildSelectCount(mGroups.get(i).getType() == Group.Type.DIALOG ? 1 : mGroups.get(i).getChildrenCount());
                        for (int j = 0; j < mGroups.get(i).getChildrenCount(); j++) {
                            mGroups.get(i).getChildren().get(j).setSelected(true);
                        }
                    } else {
                        mGroups.get(i).setChildSelectState(Group.State.NONE);
                        mGroups.get(i).setChildSelectCount(0);
                        for (int j = 0; j < mGroups.get(i).getChildrenCount(); j++) {
                            mGroups.get(i).getChildren().get(j).setSelected(false);
                        }
                    }
                }
                // mAdapter is null if the content has not loaded yet or the lesson had no content.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Enables finish if at least one group is ALL or PART, and disables it otherwise; a list with
     * no groups leaves it disabled.
     */
    private void setFinishBtnState() {
        boolean isFinish = false;

        for (int i = 0; i < mGroups.size(); i++) {
            if (mGroups.get(i).getChildSelectState() == Group.State.ALL
                    || mGroups.get(i).getChildSelectState() == Group.State.PART) {
                isFinish = true;
                break;
            }
        }

        if (!isFinish) {
            mFinishBtn.setBackgroundColor(0xFFA6A6A6);
            mFinishBtn.setClickable(false);
        } else {
            mFinishBtn.setBackgroundColor(0xFF63A309);
            mFinishBtn.setClickable(true);
        }
    }

    /**
     * Called by the adapter after a selection change; it reads each group's count and state as
     * they stand at that moment.
     */
    ContentListAdapter.ISelectListener mListener = new ContentListAdapter.ISelectListener() {
        @Override
        public void onSelectChange() {
            int groupCount = 0;

            for (int i = 0; i < mGroups.size(); i++) {
                // Counts the groups with nothing selected; if that equals the number of groups,
                // select-all is unchecked and finish is disabled, and an empty group list also
                // lands here because 0 equals 0.
                if (mGroups.get(i).getChildSelectCount() == 0) {
                    groupCount++;
                }
            }
            if (groupCount == mGroups.size()) {
                mSelectAllCheckBox.setChecked(false);
                mFinishBtn.setBackgroundColor(0xFFA6A6A6);
                mFinishBtn.setClickable(false);
            } else {
                // Select-all is checked only when every group is ALL; for example, words ALL with
                // sentences PART leaves it unchecked while finish stays enabled.
                boolean isAll = true;
                for (int i = 0; i < mGroups.size(); i++) {
                    if (mGroups.get(i).getChildSelectState() == Group.State.PART ||
                            mGroups.get(i).getChildSelectState() == Group.State.NONE) {
                        isAll = false;
                        break;
                    }
                }
                mSelectAllCheckBox.setChecked(isAll);
                mFinishBtn.setBackgroundColor(0xFF63A309);
                mFinishBtn.setClickable(true);
            }
        }
    };
}
