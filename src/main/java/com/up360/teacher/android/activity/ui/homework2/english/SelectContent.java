/*
 * Lets a teacher pick listening and speaking content for an English homework, one lesson at a
 * time, and collects each lesson's picks in mData.lessons. initData reads the launch extras and
 * either asks for a given lesson's content plus the book's units, or asks for the book's default
 * lesson; the responseMode callbacks then fill LessonControl and rebuild mTypes through
 * initPageData. The user changes picks through list rows, the select-all box or the detail screen,
 * and each change ends in checkSelectedContent. That method calls total() to rewrite the current
 * lesson's entry, enforces the five-lesson cap, and updates select-all, the save button and the
 * counter. Save opens the preview screen, whose result either resumes editing here or returns the
 * lessons to the caller.
 */
package com.up360.teacher.android.activity.ui.homework2.english;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.englishspeakhomework.EnglishItem;
import com.up360.teacher.android.activity.ui.homework2.SelectBookActivity;
import com.up360.teacher.android.activity.view.AudioPlayerItemView;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.activity.view.TwoSemiCircleView;
import com.up360.teacher.android.bean.EnglishLessonContentBean;
import com.up360.teacher.android.bean.EnglishLessonContentItemIdsBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookLessonBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookUnitBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.DesUtils;

import java.util.ArrayList;

public class SelectContent extends BaseActivity implements View.OnClickListener {

    /**
     * Preference key for the prompt banner. It reads as true until the banner is tapped, so the
     * banner shows on every visit until then.
     */
    private String SP_SHOW_PROMPT = "ui.homework2.english.SelectContent.show_prompt";

    @ViewInject(R.id.content_types)
    private ListView lvContentTypes;
    @ViewInject(R.id.prompt_layout)
    private View vPromptLayout;
    @ViewInject(R.id.select_all)
    private CheckBox cbSelectAll;
    @ViewInject(R.id.total)
    private TextView tvTotal;
    @ViewInject(R.id.save)
    private TwoSemiCircleView btnSave;
    @ViewInject(R.id.select_lesson_layout)
    private View vSelectLessonLayout;
    @ViewInject(R.id.lesson_name)
    private TextView tvLessonName;
    @ViewInject(R.id.select_arrow)
    private ImageView ivSelectArrow;
    @ViewInject(R.id.empty_layout)
    private View vEmptyLayout;

    /**
     * 更换教材（整个页面）
     */
    private final int REQUEST_CHANGE_BOOK = 1;
    /**
     * 查看单项内容详情
     */
    private final int REQUEST_TYPE_DETAIL = 2;
    /**
     * 预览已选内容
     */
    private final int REQUEST_PREVIEW = 3;

    private TypeAdapter mAdapter;
    /**
     * Shared by the activity and TypeAdapter. The adapter compares each row with
     * mTypes.get(position-1), so this list must hold the same items, in the same order, as the
     * adapter; initPageData keeps them aligned through clearTo.
     */
    private ArrayList<EnglishItem> mTypes = new ArrayList<>();
    //作业包括的书籍与课程
    private Data mData = new Data();
    //当前显示的课程内容
    private EnglishLessonContentBean mEnglishLessonContent;
    //用来定位初始显示的单元与课程
    private long mInitUnitId = 0;
    /**
     * Zero in both ids means there is no lesson to restore. onHomeworkUnitsSuccess then picks the
     * first lesson that exists, and it resets both ids to zero once it has used them.
     */
    private long mInitLessonId = 0;
    /**
     * Popup lesson picker. It holds the unit list, the book name and the highlighted unit and
     * lesson, and it reports a pick back through the listener set in setListener.
     */
    private LessonControl mLessonControl;
    private RequestMode mRequestMode;

    private ResponseMode responseMode = new ResponseMode() {
        @Override
        public void onHomeworkUnitsSuccess(final ArrayList<OnlineHomeworkTextbookUnitBean> units) {
            // A null or empty unit list is ignored, so the picker and the label keep whatever they
            // showed before.
            if (units != null && units.size() > 0) {
                // 将课程顺序定位到上次选择的内容
                String unitName = "";
                String lessonName = "";
                // With no target, the first unit that has at least one lesson wins, together with
                // its first lesson. Example: unit A with 0 lessons and unit B with 2 lessons gives
                // B and B's first lesson. If no unit has lessons, the ids stay 0 and the label is
                // a single space.
                if(mInitUnitId == 0 && mInitLessonId == 0) {
                    for(int i = 0; i < units.size(); i++) {
                        if(units.get(i).getLessons().size() > 0) {
                            mInitUnitId = units.get(i).getUnitId();
                            unitName = units.get(i).getUnitName();
                            mInitLessonId = units.get(i).getLessons().get(0).getLessonId();
                            lessonName = units.get(i).getLessons().get(0).getLessonName();
                            break;
                        }
                    }
                } else {
                    // Searches for the stored unit, then for the lesson inside it; the labelled
                    // break leaves both loops at the first match. If the unit matches but no
                    // lesson does, only the unit name is filled in and the search goes on through
                    // later units.
                    unitName = "";
                    outer:
                    for(int i = 0; i < units.size(); i++) {
                        if(mInitUnitId == units.get(i).getUnitId()) {
                            unitName = units.get(i).getUnitName();
                            for (int j = 0; j < units.get(i).getLessons().size(); j++) {
                                if (mInitLessonId == units.get(i).getLessons().get(j).getLessonId()) {
                                    lessonName = units.get(i).getLessons().get(j).getLessonName();
                                    break outer;
                                }
                            }
                        }

                    }
                }

                setLessonName(unitName + " " + lessonName);

                // Passes the ids so the picker can mark the lesson that is being shown.
                mLessonControl.setData(units, mInitUnitId, mInitLessonId);

                // Fetches content only when none is loaded. On the by-book path,
                // onGetEnglishExercisesByBook stores the content before it requests units, so no
                // second fetch follows.
                if(mEnglishLessonContent == null) {
                    mRequestMode.getEnglishLessonContent(mData.bookId, mInitUnitId, mInitLessonId);
                }
                // Cleared so that a later unit load, for example after a book change, starts from
                // the first lesson unless new ids are set first.
                mInitUnitId = 0;
                mInitLessonId = 0;

            }
        }

        // 按教材获取默认显示的课程内容
        @Override
        public void onGetEnglishExercisesByBook(EnglishLessonContentBean data) {
            // Stores the server's default lesson ids so the units callback it triggers at the end
            // can locate and highlight that lesson.
            if(data != null) {

                mInitUnitId = data.getUnitId();
                mInitLessonId = data.getLessonId();

                setLessonName(data.getUnitName() + " " + data.getLessonName());

                mLessonControl.setBookName(data.getBookName(), data.getBookGrade(),data.getBookTerm());

                mEnglishLessonContent = data;
                initPageData();

                mRequestMode.getUnits(mData.bookId, "2");
            }
        }

        // 获取课程
        @Override
        public void onGetEnglishLessonContentSuccess(EnglishLessonContentBean data) {
            // Replaces the displayed lesson. initPageData restores any picks already stored for it
            // in mData.lessons.
            if (data != null) {

                mLessonControl.setBookName(data.getBookName(), data.getBookGrade(),data.getBookTerm());

                mEnglishLessonContent = data;

                initPageData();
            }
        }

    };

    // 新建作业
    public static void start(Activity activity, String grade, String bookGrade, long bookId, int requestCode) {
        // New homework: only grade, book grade and book id are sent. initUnitId and initLessonId
        // are then absent and read as 0 in initData, which sends it down the
        // default-lesson-by-book path.
        Intent intent = new Intent(activity, SelectContent.class);
        intent.putExtra("grade", grade);
        intent.putExtra("bookGrade", bookGrade);
        intent.putExtra("bookId", bookId);
        activity.startActivityForResult(intent, requestCode);
    }

    // 编辑作业
    public static void start(Activity activity, String grade, String bookGrade, long bookId, String bookName, String bookTerm, ArrayList<EnglishLessonContentItemIdsBean> lessons, long initUnitId, long initLessonId, int requestCode) {
        // Editing: also sends the lessons picked earlier and the lesson to open first, so initData
        // can fetch that lesson directly.
        Intent intent = new Intent(activity, SelectContent.class);
        intent.putExtra("grade", grade);
        intent.putExtra("bookGrade", bookGrade);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookName", bookName);
        intent.putExtra("bookTerm", bookTerm);
        intent.putExtra("lessons", lessons);
        intent.putExtra("initUnitId", initUnitId);
        intent.putExtra("initLessonId", initLessonId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_english_select_content);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void initData() {
        // Created before any other step in this method, because the requests further down send
        // their replies to responseMode through it.
        mRequestMode = new RequestMode(context, responseMode);

        mAdapter = new TypeAdapter(context);
        // 底部增加一段空间
        View footerView = new View(context);
        // Adds an 89dp spacer row under the list. It takes a list position past the last type,
        // which is why the item click listener checks position against mTypes.size().
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DesUtils.dip2px(context, 89)));
        footerView.setBackgroundColor(0xfff4f4f4);//bg_color
        lvContentTypes.addFooterView(footerView);
        lvContentTypes.setAdapter(mAdapter);

        // With no extras, no request is sent and the list stays empty.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            mData.grade = data.getString("grade");
            mData.bookId = data.getLong("bookId");
            mData.bookGrade = data.getString("bookGrade");
            mData.bookName = data.getString("bookName");
            mData.bookTerm = data.getString("bookTerm");
            mInitUnitId = data.getLong("initUnitId");
            mInitLessonId = data.getLong("initLessonId");
            ArrayList<EnglishLessonContentItemIdsBean> lessons = (ArrayList<EnglishLessonContentItemIdsBean>) data.getSerializable("lessons");
            if(lessons != null) {
                mData.lessons.addAll(lessons);
            }

            // When editing without an explicit target, the last stored lesson is opened. total()
            // appends each edited lesson at the end, so this is the most recently changed one.
            if(mData.lessons.size() > 0 && mInitUnitId == 0 && mInitLessonId == 0) {
                EnglishLessonContentItemIdsBean l = mData.lessons.get(mData.lessons.size() - 1);
                mInitUnitId = l.getUnitId();
                mInitLessonId = l.getLessonId();
            }
            // Both ids known: lesson content and units are requested together. Otherwise the
            // server's default lesson for the book is requested, and its callback fetches the
            // units.
            if(mInitUnitId != 0 && mInitLessonId != 0) {
                mRequestMode.getEnglishLessonContent(mData.bookId, mInitUnitId, mInitLessonId);
                mRequestMode.getUnits(mData.bookId, "2");
            } else {
                mRequestMode.getEnglishQuestionsByBook(mData.bookId, mData.grade);
            }
        }
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("\u9009\u62e9\u542c\u8bf4\u5185\u5bb9");
        if (mSPU.getBooleanValues(SP_SHOW_PROMPT, true)) {
            vPromptLayout.setVisibility(View.VISIBLE);
        } else {
            vPromptLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Used only when picks already exist, since choosing a different book clears mData.lessons in
     * onActivityResult. The negative-slot button dismisses and opens book selection; the
     * positive-slot button only dismisses.
     */
    private void showChangeBookPrompt() {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = View.inflate(context, R.layout.dialog_prompt_content_35_20, null);
        TextView tvMsg = (TextView) view.findViewById(R.id.msg);
        tvMsg.setText("\u662f\u5426\u8981\u6e05\u9664\u5df2\u9009\u5185\u5bb9\u5e76\u5207\u6362\u6559\u6750\uff1f");
        builder.setContentView(view);
        builder.setNegativeButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                selectBook();
            }
        }, 1);
        builder.setPositiveButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2);
        builder.create().show();
    }
    private void selectBook() {
        Intent intent = new Intent(context, SelectBookActivity.class);
        // Prefers the book's own grade and falls back to the class grade when bookGrade is null or
        // empty.
        intent.putExtra("grade", TextUtils.isEmpty(mData.bookGrade)?mData.grade: mData.bookGrade);
        intent.putExtra("subject", "3");
        intent.putExtra("homeworkType", "2");
        startActivityForResult(intent, REQUEST_CHANGE_BOOK);

    }

    @Override
    protected void setListener() {
        btnSave.setOnClickListener(this);
        vSelectLessonLayout.setOnClickListener(this);
        mLessonControl = new LessonControl(context, 1);
        mLessonControl.setListener(new LessonControl.Listener() {
            @Override
            public void changeBook() {
                // Asks for confirmation only when there is something to lose; with no picks it
                // goes straight to book selection.
                if (mData.lessons.size() > 0) {
                    showChangeBookPrompt();
                } else {
                    selectBook();
                }
            }

            @Override
            public void onLessonSelected(OnlineHomeworkTextbookUnitBean unit, OnlineHomeworkTextbookLessonBean lesson) {
                // The label changes at once while the content arrives later in
                // onGetEnglishLessonContentSuccess. Picks for the previous lesson are already
                // stored in mData.lessons by total(), so switching lessons keeps them.
                setLessonName(unit.getUnitName() + " " + lesson.getLessonName());

                mRequestMode.getEnglishLessonContent(mData.bookId, unit.getUnitId(), lesson.getLessonId());
            }

            @Override
            public void onDismiss() {
                // Puts the arrow back down; it pairs with the up arrow set when the picker opens
                // in onClick.
                ivSelectArrow.setImageResource(R.drawable.rh_green_down_arrow);
            }
        });
        lvContentTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past mTypes.size() belong to the footer spacer and are ignored.
                if (position < mTypes.size()) {
                    SelectTypeDetail.start(SelectContent.this, mTypes.get(position), true, REQUEST_TYPE_DETAIL);
                }
            }
        });
        cbSelectAll.setOnClickListener(this);
        vPromptLayout.setOnClickListener(this);
    }

    private void setLessonName(String lessonName) {
        // Labels are cut to 30 characters. Example: a 35-character name shows its first 30
        // characters followed by "...".
        if (lessonName.length() > 30) {
            tvLessonName.setText(lessonName.substring(0, 30) + "...");
        } else {
            tvLessonName.setText(lessonName);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {


        // Returns false, so no message is treated as handled here.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_lesson_layout:
                mLessonControl.show(vSelectLessonLayout);
                ivSelectArrow.setImageResource(R.drawable.rh_green_up_arrow);
                break;
            case R.id.prompt_layout:
                vPromptLayout.setVisibility(View.GONE);
                // Hides the banner and stores false so it stays hidden on later visits.
                mSPU.putBooleanValues(SP_SHOW_PROMPT, false);
                break;
            case R.id.select_all:
                // isChecked already reflects the state after the click. Every type gets ALL or
                // NONE, and checkSelectedContent then recomputes the stored lesson, the box and
                // the button, so its button state replaces the one set just above.
                if (cbSelectAll.isChecked()) {
                    for (int i = 0; i < mTypes.size(); i++) {
                        mTypes.get(i).setState(EnglishItem.State.ALL);
                    }
                    setFinishBtnState(true);
                } else {
                    for (int i = 0; i < mTypes.size(); i++) {
                        mTypes.get(i).setState(EnglishItem.State.NONE);
                    }
                    setFinishBtnState(false);
                }
                mAdapter.notifyDataSetChanged();
                checkSelectedContent();
                break;
            case R.id.save:
                // 保存并预览
                SelectContentPreview.start(this, mData.grade, mData.bookGrade, mData.bookId, mData.lessons, REQUEST_PREVIEW);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CHANGE_BOOK) {
            if(resultCode == Activity.RESULT_OK) {
                if(data == null) {
                    return;
                }
                OnlineHomeworkTextbookBean book = (OnlineHomeworkTextbookBean)data.getSerializableExtra("book");
                String grade = data.getStringExtra("grade");
                // Picking the same book again changes nothing. A new book clears the picks and the
                // shown content, and then loads units. Because the ids are normally zeroed by the
                // previous units load, the first lesson with content is opened, and since the
                // content is null the units callback requests it.
                if(book.getBookId() != mData.bookId) {
                    mLessonControl.setBookName(book.getName(), grade, book.getTerm());

                    mData.bookId = book.getBookId();
                    mData.bookName = book.getName();
                    mData.bookGrade = grade;
                    mData.bookTerm = book.getTerm();
                    mData.lessons.clear();

                    mEnglishLessonContent = null;
                    mRequestMode.getUnits(book.getBookId(), "2");
                }
            }
        } else if(requestCode == REQUEST_TYPE_DETAIL) {
            if(Activity.RESULT_OK == resultCode) {

                // The detail screen returns its own EnglishItem. Its count and state are rebuilt
                // from the children: with 4 children and 2 selected, count is 2 and the state is
                // PART; with 4 of 4 it is ALL.
                EnglishItem item = (EnglishItem)data.getSerializableExtra("extra_item");

                // 重新计算状态
                int count = 0;
                for(int i = 0; i < item.getChildrenCount(); i++) {
                    if(item.getChild(i).isSelected()) {
                        count++;
                    }
                }

                item.setSelectedCount(count);
                if(count == 0) {
                    item.setState(EnglishItem.State.NONE);
                } else if(count > 0 && count < item.getChildrenCount()) {
                    item.setState(EnglishItem.State.PART);
                } else if(count == item.getChildrenCount()) {
                    item.setState(EnglishItem.State.ALL);
                }

                // Finds the list entry of the same type and copies the child flags over by index,
                // so both items must list their children in the same order.
                for(int i = 0; i < mTypes.size(); i++) {
                    if(item.getType() == mTypes.get(i).getType()) {
                        for(int j = 0; j < mTypes.get(i).getChildrenCount(); j++) {
                            mTypes.get(i).getChild(j).setSelected(item.getChild(j).isSelected());
                        }

                        mTypes.get(i).setSelectedCount(item.getSelectedCount());
                        mTypes.get(i).setState(item.getState());
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                // Rebuilds the stored entry for the current lesson and updates the select-all box,
                // the button and the counter.
                checkSelectedContent();
            }
        } else if(requestCode == REQUEST_PREVIEW) {
            if (resultCode == 1) {
                //继续添加
                ArrayList<EnglishLessonContentItemIdsBean> lessons = (ArrayList<EnglishLessonContentItemIdsBean>)data.getSerializableExtra("itemIdsLessons");
                mData.lessons.clear();
                if(lessons != null) {
                    mData.lessons.addAll(lessons);
                }

                mInitUnitId = data.getLongExtra("unitId", 0);
                mInitLessonId = data.getLongExtra("lessonId", 0);

                mEnglishLessonContent = null;
                mRequestMode.getUnits(mData.bookId, "2");

                // Result is set now without finishing, so if the user later leaves with Back the
                // caller still gets the lessons as edited in the preview.
                Intent intent = new Intent();
                intent.putExtra("itemIdsLessons", mData.lessons);
                intent.putExtra("bookId", mData.bookId);
                intent.putExtra("bookGrade", mData.bookGrade);
                intent.putExtra("bookName", mData.bookName);
                intent.putExtra("bookTerm", mData.bookTerm);
                setResult(Activity.RESULT_OK, intent);

            } else if(resultCode == Activity.RESULT_OK) {
                //发送作业
                ArrayList<EnglishLessonContentItemIdsBean> lessons = (ArrayList<EnglishLessonContentItemIdsBean>)data.getSerializableExtra("itemIdsLessons");
                mData.lessons.clear();
                if(lessons != null) {
                    mData.lessons.addAll(lessons);
                }

                Intent intent = new Intent();
                intent.putExtra("itemIdsLessons", mData.lessons);
                intent.putExtra("bookId", mData.bookId);
                intent.putExtra("bookGrade", mData.bookGrade);
                intent.putExtra("bookName", mData.bookName);
                intent.putExtra("bookTerm", mData.bookTerm);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Looks up stored picks for the shown lesson by matching both unit and lesson id; item stays
     * null when the lesson has none. EnglishUtils.initTypes builds the type rows from it and from
     * the lesson content.
     */
    private void initPageData() {

        EnglishLessonContentItemIdsBean item = null;
        for (int j = 0; j < mData.lessons.size(); j++) {
            if (mData.lessons.get(j).getUnitId() == mEnglishLessonContent.getUnitId() && mData.lessons.get(j).getLessonId() == mEnglishLessonContent.getLessonId()) {
                item = mData.lessons.get(j);
                break;
            }
        }

        mTypes.clear();
        mTypes.addAll(EnglishUtils.initTypes(item, mEnglishLessonContent));
        // Hands the same rebuilt items to the adapter so that mTypes and the adapter's data stay
        // in step.
        mAdapter.clearTo(mTypes);

        if (mTypes.size() == 0) {
            vEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            vEmptyLayout.setVisibility(View.GONE);
        }

        // Enables the button first; checkSelectedContent right after sets its final state from the
        // stored lessons.
        setFinishBtnState(true);
        checkSelectedContent();
    }

    /**
     * Runs total() first so mData.lessons matches the current rows before anything is counted.
     */
    private void checkSelectedContent() {
        total();
        boolean state = true;
        // A dialog type counts as complete with any one child selected; every other type needs all
        // of its children. Example: words 3/3 and dialog 1/4 leave the box checked, while words
        // 2/3 clears it. An empty mTypes leaves it checked.
        for (int i = 0; i < mTypes.size(); i++) {
            if(mTypes.get(i).getType() == EnglishItem.Type.DIALOG) {
                if(mTypes.get(i).getSelectedCount() == 0) {
                    state = false;
                }
            } else {
                if(mTypes.get(i).getSelectedCount() < mTypes.get(i).getChildrenCount()) {
                    state = false;
                }
            }
        }
        if (state) {
            cbSelectAll.setChecked(true);
        } else {
            cbSelectAll.setChecked(false);
        }

        int total = 0;
        int count = 0;
        // total counts stored lessons and count counts non-empty categories across them. Example:
        // two lessons, one with words and sentences and one with nothing, give total 2 and count
        // 2, which enables the button.
        for (int i = 0; i < mData.lessons.size(); i++) {
            total++;
            if (mData.lessons.get(i).getWords() != null && mData.lessons.get(i).getWords().size() > 0) {
                count++;
            }
            if (mData.lessons.get(i).getSentences() != null && mData.lessons.get(i).getSentences().size() > 0) {
                count++;
            }
            if (mData.lessons.get(i).getDialogs() != null && mData.lessons.get(i).getDialogs().size() > 0) {
                count++;
            }
            if (mData.lessons.get(i).getWordFills()!= null && mData.lessons.get(i).getWordFills().size() > 0) {
                count++;
            }
            if (mData.lessons.get(i).getWordDictates() != null && mData.lessons.get(i).getWordDictates().size() > 0) {
                count++;
            }
            if (mData.lessons.get(i).getSentenceDictates() != null && mData.lessons.get(i).getSentenceDictates().size() > 0) {
                count++;
            }

        }
        setFinishBtnState(count > 0 ? true : false);

        // Shows the lesson count only when at least one lesson is stored, and shows nothing
        // otherwise.
        if (total > 0) {
            tvTotal.setText("\u5df2\u9009" + total + "\u8bfe");
        } else {
            tvTotal.setText("");
        }
    }

    /**
     * Builds an entry for the shown lesson from the selected child ids, written as strings of
     * getContentListId. Every type present sets its list, even an empty one. The old entry for
     * this lesson is removed, and a new one is appended only if something is selected, so the
     * entry moves to the end of the list.
     */
    private void total() {
        if (mEnglishLessonContent == null) {
            return;
        }
        EnglishLessonContentItemIdsBean item = new EnglishLessonContentItemIdsBean();
        boolean selected = false;
        for (int j = 0; j < mTypes.size(); j++) {
            ArrayList<String> ids = new ArrayList<>();
            for (int i = 0; i < mTypes.get(j).getChildrenCount(); i++) {
                if (mTypes.get(j).getChild(i).isSelected()) {
                    ids.add(mTypes.get(j).getChild(i).getContentListId() + "");
                }
            }
            if (ids.size() > 0) {
                selected = true;
            }
            if (mTypes.get(j).getType() == EnglishItem.Type.WORD) {
                item.setWords(ids);
            } else if (mTypes.get(j).getType() == EnglishItem.Type.SENTENCE) {
                item.setSentences(ids);
            } else if (mTypes.get(j).getType() == EnglishItem.Type.DIALOG) {
                item.setDialogs(ids);
            }else if (mTypes.get(j).getType() == EnglishItem.Type.WORDFILL) {
                item.setWordFills(ids);
            }else if (mTypes.get(j).getType() == EnglishItem.Type.WORDDICTATE) {
                item.setWordDictates(ids);
            }else if (mTypes.get(j).getType() == EnglishItem.Type.SENTENCEDICTATE) {
                item.setSentenceDictates(ids);
            }
        }
        item.setUnitId(mEnglishLessonContent.getUnitId());
        item.setUnitName(mEnglishLessonContent.getUnitName());
        item.setLessonId(mEnglishLessonContent.getLessonId());
        item.setLessonName(mEnglishLessonContent.getLessonName());

        for (int j = 0; j < mData.lessons.size(); j++) {
            if (mData.lessons.get(j).getUnitId() == mEnglishLessonContent.getUnitId() && mData.lessons.get(j).getLessonId() == mEnglishLessonContent.getLessonId()) {
                mData.lessons.remove(j);
                break;
            }
        }

        if (selected) {
            // The current lesson was removed just above, so five remaining entries mean adding one
            // would make six. The prompt shows, every type is set to NONE, and
            // checkSelectedContent runs again so the counters and the button reflect the cleared
            // rows.
            if (mData.lessons.size() == 5) {
                showMaxPrompt();
                for (int j = 0; j < mTypes.size(); j++) {
                    mTypes.get(j).setState(EnglishItem.State.NONE);
                }
                mAdapter.notifyDataSetChanged();
                checkSelectedContent();
                return;
            }
            mData.lessons.add(item);
        }
    }

    private void showMaxPrompt() {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = inflater.inflate(R.layout.dialog_prompt_content_35_20, null);
        TextView tvMsg = (TextView) view.findViewById(R.id.msg);
        tvMsg.setText("\u6700\u591a\u9009\u62e95\u8bfe\u7684\u5185\u5bb9\uff0c\n\u5982\u8981\u7ee7\u7eed\u6dfb\u52a0\u8bf7\u4fee\u6539\u5df2\u9009\u62e9\u7684\u5185\u5bb9");
        builder.setContentView(view);
        builder.setBigButton("\u77e5\u9053\u4e86", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 1);
        // The dialog is built but shown only while the activity is alive. isDestroyed exists only
        // on API levels above JELLY_BEAN, hence the version check in front of it.
        final PromptDialog dialog = builder.create();

        if(context.isFinishing()) {
            return;
        }

        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
            return;
        }

        dialog.show();
    }

    /**
     * true enables the save button with the green gradient; false disables it and paints both
     * gradient ends gray.
     */
    private void setFinishBtnState(boolean b) {
        if (b) {
            btnSave.setEnabled(true);
            btnSave.setGradientColor(context.getResources().getColor(R.color.green_gradient_begin), context.getResources().getColor(R.color.green_gradient_end));
        } else {
            btnSave.setEnabled(false);
            btnSave.setGradientColor(context.getResources().getColor(R.color.bg_gray_btn), context.getResources().getColor(R.color.bg_gray_btn));
        }
    }

    //----------------------------------------------------------------------------------------------
    private class Data {
        String grade;
        long bookId;
        String bookName;
        String bookGrade;
        String bookTerm;
        /**
         * One entry per lesson with its selected ids per category, at most five, in order of last
         * edit. It is passed to the preview and returned to the caller.
         */
        ArrayList<EnglishLessonContentItemIdsBean> lessons = new ArrayList<>();
    }

    /**
     * Renders one row per content type: the group header and dividers, a state icon for none, part
     * or all, and a selected/total count.
     */
    class TypeAdapter extends AdapterBase<EnglishItem> {

        public TypeAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getExView(final int position, View view, ViewGroup viewGroup) {
            // Rows are recycled. The holder is created once per inflated view and read back
            // through the view's tag afterwards.
            ViewHolder holder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.item_h2_english_content_type, null);
                holder = new ViewHolder();
                holder.top_line = view.findViewById(R.id.top_line);
                holder.content_layout = view.findViewById(R.id.content_layout);
                holder.group_layout = view.findViewById(R.id.group_layout);
                holder.group_line = view.findViewById(R.id.group_line);
                holder.group = (TextView) view.findViewById(R.id.group);
                holder.icon = (ImageView) view.findViewById(R.id.icon);
                holder.type_text = (TextView) view.findViewById(R.id.type_text);
                holder.count_text = (TextView) view.findViewById(R.id.count_text);
                holder.average_score = (ImageView) view.findViewById(R.id.average_score);
                holder.player = (AudioPlayerItemView) view.findViewById(R.id.player);
                holder.base_line = view.findViewById(R.id.base_line);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            EnglishItem item = getItem(position);

            // The player and the average score are always hidden on this screen, because recycled
            // rows could otherwise still show them.
            holder.player.setVisibility(View.GONE);
            holder.average_score.setVisibility(View.GONE);

            holder.type_text.setText(EnglishUtils.getTypeName(item.getType()));

            if(item.getGroup() == EnglishItem.Group.SPEAK) {
                holder.group.setText("口语");
            } else {
                holder.group.setText("拼写/听力");
            }

            // A group header shows on the first row and wherever the group differs from the
            // previous row in mTypes; rows that continue a group show only a divider.
            if(position == 0) {
                holder.group_layout.setVisibility(View.VISIBLE);
                holder.top_line.setVisibility(View.GONE);
                holder.group_line.setVisibility(View.GONE);
            } else {
                holder.top_line.setVisibility(View.VISIBLE);
                if(item.getGroup() == mTypes.get(position-1).getGroup()) {
                    holder.group_layout.setVisibility(View.GONE);
                    holder.group_line.setVisibility(View.VISIBLE);
                } else {
                    holder.group_layout.setVisibility(View.VISIBLE);
                    holder.group_line.setVisibility(View.GONE);
                }
            }

            // Only the last type row gets the base line; the footer spacer follows it.
            if(position == mTypes.size() - 1) {
                holder.base_line.setVisibility(View.VISIBLE);
            } else {
                holder.base_line.setVisibility(View.GONE);
            }

            holder.icon.setVisibility(View.VISIBLE);
            if (item.getState() == EnglishItem.State.ALL) {
                holder.icon.setBackgroundResource(R.drawable.select_all);
            } else if (item.getState() == EnglishItem.State.PART) {
                holder.icon.setBackgroundResource(R.drawable.select_part);
            } else {
                holder.icon.setBackgroundResource(R.drawable.select_none);
            }
            // A dialog type shows a denominator of 1, matching the any-one rule in
            // checkSelectedContent. Example: words with 2 of 5 selected show "(2/5)", and a dialog
            // with one line selected shows "(1/1)".
            int totalCount = item.getType() == EnglishItem.Type.DIALOG ? 1 : item.getChildrenCount();
            // content_layout gets a fresh listener on each bind, and it toggles the type in place;
            // opening the detail screen is handled by the list's item listener.
            holder.content_layout.setOnClickListener(new ItemClick(item.getType()));

            holder.count_text.setText("(" + item.getSelectedCount() + "/" + totalCount + ")");

            return view;
        }

        class ViewHolder {
            private View top_line;
            private View content_layout;
            private View group_layout;
            private View group_line;
            private TextView group;
            private ImageView icon;
            private TextView type_text;
            private TextView count_text;
            private ImageView average_score;
            private AudioPlayerItemView player;
            private View base_line;
        }

        class ItemClick implements View.OnClickListener {
            /**
             * Keeps the type rather than the position, so the row is looked up by type in mTypes
             * when the click happens, and only the first match is toggled.
             */
            private EnglishItem.Type mType;

            public ItemClick(EnglishItem.Type type) {
                mType = type;
            }

            @Override
            public void onClick(View v) {
                for (int i = 0; i < mTypes.size(); i++) {
                    if (mTypes.get(i).getType() == mType) {
                        mTypes.get(i).toggle();
                        // The stored lesson is recomputed before the redraw, so the counts, the
                        // select-all box and the button all reflect the toggle.
                        checkSelectedContent();
                        TypeAdapter.this.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

}
