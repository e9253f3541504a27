/*
 * Base screen for picking a lesson from a textbook. It reads the starting grade, book, unit and
 * lesson from the launching intent, builds an online-homework presenter that reports back through
 * iHomeworkView, and lists the current book's lessons. The textbook callback picks the flagged
 * book and asks for its units. The units callback flattens them into mLessons, refreshes the list
 * and notifies the subclass. Tapping the textbook row opens HomeworkSelectTextbook, and its result
 * switches the book and reloads the units.
 */
package com.up360.teacher.android.activity.ui.uphomework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IOnlineHomeworkView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.onlinehomework.HomeworkSelectTextbook;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookLessonBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookUnitBean;
import com.up360.teacher.android.presenter.OnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IOnlineHomeworkPresenter;
import com.up360.teacher.android.utils.SchoolUtils;

import java.util.ArrayList;

public abstract class BaseSelectLesson extends BaseActivity implements View.OnClickListener {
    public static final String LESSONID = "lessonid";
    public static final String BOOKID = "bookid";
    public static final String GRADE = "gradeid";
    public static final String TERM = "term";
    public static final String UNITID = "unitid";

    //textbook
    private TextView textbook;
    private View textbook_layout;
    /**
     * Request code that ties the HomeworkSelectTextbook launch in onClick to the check in
     * onActivityResult.
     */
    private final int REQUEST_TEXTBOOK = 1;      // 教材
    //lesson list
    protected ListView mListView;
    protected TextView listviewTitle;//listview的标题
    protected LinearLayout listviewTitleLayout;//ListView的标题布局
    //data
    protected String mSubjectId = "3";//学科ID
    /**
     * Passed with every getUnits request.
     */
    protected String mHomeworkType = "4";// 作业类型

    /**
     * One entry per lesson across all units, in unit order. setHomeworkUnits rebuilds it in place,
     * and the adapter reads it on every bind.
     */
    protected ArrayList<OnlineHomeworkTextbookLessonBean> mLessons = new ArrayList<>();
    /**
     * onActivityResult indexes this by the position the picker returns, so it must still be the
     * list that onClick sent.
     */
    private ArrayList<OnlineHomeworkTextbookBean> mBooks = new ArrayList<>();
    private ArrayList<OnlineHomeworkTextbookUnitBean> mUnits = new ArrayList<>();
    protected String mTerm;
    /**
     * Grade number kept as text. Integer.valueOf(mGrade) in the label code throws if it is still
     * empty, so initData must have set it before any book is shown.
     */
    protected String mGrade = "";
    private String mUnitName;
    private String mLessonName;
    /**
     * A value of 0 means nothing is chosen yet. Bundle.getLong also yields 0 for a missing key.
     */
    protected Long mBookId = 0l;
    protected Long mUnitIdSelected = 0l; // 单元选中ID
    protected Long mLessonIdSelected = 0l; // 课选中ID
    private AdapterLessonList adapter;
    // presenter
    protected IOnlineHomeworkPresenter homeworkPresenter;
    /**
     * 课本选中变化
     * */
    protected abstract void onLessonInfoChanged();
    /**
     * 设置选中的周或者单元的LessonItem
     * @param selectView 选中的item
     * */
    protected abstract void setListViewSelectedPosition(TextView selectView , int position);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up in loadViewLayout, or those fields stay null.
        setContentView(R.layout.base_activity_select_lesson);
        init();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textbook_layout:
                Bundle bundle = new Bundle();
                // The picker gets the whole list and returns only a position, which
                // onActivityResult resolves against mBooks.
                bundle.putSerializable("book", mBooks);
                bundle.putLong(BOOKID, mBookId);
                bundle.putString(GRADE, mGrade);
                bundle.putString("subjectid", mSubjectId);
                activityIntentUtils.turnToActivityForReuslt(this, HomeworkSelectTextbook.class, bundle, REQUEST_TEXTBOOK);
                break;
        }
    }

    @Override
    protected void loadViewLayout() {
        mListView = (ListView) this.findViewById(R.id.lesson_listview);
        textbook = (TextView) this.findViewById(R.id.textbook);
        textbook_layout = this.findViewById(R.id.textbook_layout);
        listviewTitleLayout = (LinearLayout) findViewById(R.id.select_lesson_listview_title_layout);
        listviewTitle = (TextView) findViewById(R.id.select_lesson_listview_title);

    }

    @Override
    protected void setListener() {
        this.textbook_layout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The grade arrives as an int extra. A missing key yields 0, so mGrade becomes "0",
            // not empty.
            mGrade = String.valueOf(bundle.getInt(GRADE));
            mBookId = bundle.getLong(BOOKID);
            mUnitIdSelected = bundle.getLong(UNITID);
            mLessonIdSelected = bundle.getLong(LESSONID);
        }
        // The adapter is attached before the presenter exists, so the units callback always finds
        // it for notifyDataSetChanged.
        adapter = new AdapterLessonList();
        mListView.setAdapter(adapter);
        initSelectLessonInfo();
    }

    /**
     * 初始化选中的课本
     * */
    protected void initSelectLessonInfo() {
        // Overrides must still create homeworkPresenter, because onActivityResult and
        // setHomeworkTextbook both call getUnits on it.
        homeworkPresenter = new OnlineHomeworkPresenter(context, iHomeworkView);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_TEXTBOOK) {
            int position = data.getExtras().getInt("position");
            // Positions outside mBooks, such as -1, are ignored and the current book stays.
            if (position >= 0 && position < mBooks.size()) {
                mBookId = mBooks.get(position).getBookId();
                mTerm = mBooks.get(position).getTerm();
                // The label is the book name, a space, then the grade name and term name, both
                // parsed from numeric text.
                textbook.setText(mBooks.get(position).getName() + " " + SchoolUtils.getGradeName(Integer.valueOf(mGrade)) + SchoolUtils.getTermName(Integer.valueOf(mBooks.get(position).getTerm())));
                // Changing the book reloads its units, which refills the list through
                // setHomeworkUnits.
                homeworkPresenter.getUnits(mBookId, mHomeworkType);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves every message unhandled by this screen.
        return false;
    }




    /**
     * Binds mLessons rows and shows a unit header only above the first lesson of each unit after
     * the first.
     */
    class AdapterLessonList extends BaseAdapter {
        private ViewHolder viewHolder;
        public int getCount() {
            return mLessons.size();
        }
        public Object getItem(int position) {
            return mLessons.get(position);
        }
        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.item_listview_homework_englishspeak_select_lesson, null);
                viewHolder.unit = (TextView) convertView.findViewById(R.id.unit_text);
                viewHolder.lesson = (TextView) convertView.findViewById(R.id.lesson_text);
                viewHolder.top_space = convertView.findViewById(R.id.top_space);
                viewHolder.select_note = (TextView) convertView.findViewById(R.id.select_note);
                viewHolder.unit_layout = (LinearLayout) convertView.findViewById(R.id.unit_layout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final OnlineHomeworkTextbookLessonBean bean = mLessons.get(position);
            viewHolder.unit.setText(bean.getUnitName());

            // Status "1" greys the lesson name. Any other value, including null, shows it in
            // black.
            if ("1".equals(bean.getStatus())) {
                viewHolder.lesson.setTextColor(context.getResources().getColor(R.color.text_light_gray));
            } else {
                viewHolder.lesson.setTextColor(context.getResources().getColor(R.color.text_black));
            }
            viewHolder.lesson.setText(bean.getLessonName());
            // For example, unit A with two lessons and unit B with one give positions 0, 1 and 2.
            // Positions 0 and 2 have showUnit set, but only position 2 shows a header, because the
            // first unit's header is suppressed.
            if (bean.isShowUnit() && position != 0) {
                viewHolder.unit_layout.setVisibility(View.VISIBLE);
                viewHolder.top_space.setVisibility(View.VISIBLE);
            } else {
                viewHolder.unit_layout.setVisibility(View.GONE);
                viewHolder.top_space.setVisibility(View.GONE);
            }
            viewHolder.unit_layout.setOnClickListener(null);
            viewHolder.top_space.setOnClickListener(null);
            if (position == 0) {
                viewHolder.top_space.setVisibility(View.GONE);
            }
            // The note is hidden first so a recycled row never keeps a stale mark.
            viewHolder.select_note.setVisibility(View.GONE);
            if (mPositionSelected != -1) {
                if (mPositionSelected == position) {
                    viewHolder.select_note.setVisibility(View.VISIBLE);
                    // This is called on every bind of the selected row, so the subclass fills the
                    // note again each time the row scrolls back into view.
                    setListViewSelectedPosition(viewHolder.select_note , position);
                } else {
                    viewHolder.select_note.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        public class ViewHolder {
            public TextView unit;
            public TextView lesson;
            public TextView select_note;
            public View top_space;
            public LinearLayout unit_layout;
        }
    }


    /**
     * Index into mLessons of the marked row. A value of -1 hides every note, and nothing in this
     * class changes it from -1.
     */
    protected int mPositionSelected = -1;

    protected IOnlineHomeworkView iHomeworkView = new IOnlineHomeworkView() {
        @Override
        public void setHomeworkTextbook(ArrayList<OnlineHomeworkTextbookBean> arrayList) {
            // Only the first book with its selected flag set updates the book id, term and label.
            mBooks = arrayList;
            for (int i = 0; i < mBooks.size(); i++) {
                if (mBooks.get(i).isSelectedFlag()) {
                    mBookId = mBooks.get(i).getBookId();
                    mTerm = mBooks.get(i).getTerm();
                    textbook.setText(mBooks.get(i).getName() + " " + SchoolUtils.getGradeName(Integer.valueOf(mGrade)) + SchoolUtils.getTermName(Integer.valueOf(mBooks.get(i).getTerm())));
                    break;
                }
            }
            // This runs even when no book is flagged, and then requests units for the book id
            // already held, such as the one from the intent.
            homeworkPresenter.getUnits(mBookId, mHomeworkType);
        }

        @Override
        public void setHomeworkUnits(ArrayList<OnlineHomeworkTextbookUnitBean> arrayList) {
            mUnits = arrayList;
            mLessons.clear();
            for (int i = 0; i < mUnits.size(); i++) {
                OnlineHomeworkTextbookUnitBean unit = mUnits.get(i);
                // Units without a lesson list add no rows and no header.
                if (unit.getLessons() != null) {
                    for (int j = 0; j < unit.getLessons().size(); j++) {
                        OnlineHomeworkTextbookLessonBean bean = new OnlineHomeworkTextbookLessonBean();
                        bean.setBookId(mBookId);
                        bean.setUnitId(unit.getUnitId());
                        bean.setUnitName(unit.getUnitName());
                        bean.setLessonId(unit.getLessons().get(j).getLessonId());
                        bean.setLessonName(unit.getLessons().get(j).getLessonName());
                        bean.setReadId(unit.getLessons().get(j).getReadId());
                        bean.setStatus(unit.getLessons().get(j).getStatus());
                        // Marks each unit's first lesson so the adapter can place the unit header
                        // there.
                        if (j == 0) {
                            bean.setShowUnit(true);
                        } else {
                            bean.setShowUnit(false);
                        }
                        mLessons.add(bean);
                    }
                }
            }
            // The list is refreshed before the subclass hook runs, so the hook sees the new
            // mLessons already bound.
            adapter.notifyDataSetChanged();
            onLessonInfoChanged();
        }
    };
}
