/*
 * Lets the teacher pick a textbook from a list of grades beside a grid of the selected grade's
 * books, with a marker view that slides to the selected grade row. initData sets up both adapters
 * and a presenter, then requests every grade's books; the result arrives through iHomeworkView,
 * which stores it in mGrades, preselects the grade from the "grade" extra and fills the grid.
 * mPosition holds the selected grade index and is shared by both click listeners and the book
 * labels. Tapping a book returns it and its grade as RESULT_OK extras and closes the screen.
 */
package com.up360.teacher.android.activity.ui.homework2.read;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.interfaces.IOnlineHomeworkView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.RoundAngleImageView;
import com.up360.teacher.android.bean.GradeBean;
import com.up360.teacher.android.bean.GradesBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookBean;
import com.up360.teacher.android.presenter.OnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IOnlineHomeworkPresenter;
import com.up360.teacher.android.utils.DesUtils;
import com.up360.teacher.android.utils.SchoolUtils;

/**
 * [描述]:阅读选择课本界面
 */
public class SelectBookActivity extends BaseActivity {
    /**
     * Marker beside the grade list; it is moved only by TranslateAnimation with fill-after, so its
     * drawn position stays at the last animation's end offset.
     */
    @ViewInject(R.id.tab)
    private View vTab;
    @ViewInject(R.id.grade_list)
    private ListView lvGrades;
    @ViewInject(R.id.books)
    private GridView gvBooks;

    GradeAdapter mGradeAdapter;
    private BookAdapter mBookAdapter;
    /**
     * Index into mGrades.getGrades() of the selected grade; starts at 0 and is also read by
     * BookAdapter to build labels.
     */
    private int mPosition;
    /**
     * Null until the presenter callback assigns it; the grade and book click handlers and the book
     * labels all read from it.
     */
    private GradesBean mGrades;
    /**
     * One-based grade number as text, compared with index + 1 to pick the starting row; "1"
     * selects the first grade.
     */
    private String mFirstGrade = "1";
    protected IOnlineHomeworkPresenter homeworkPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_readhomework_selectbook);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void init() {
        loadViewLayout();
        initData();
        setListener();
    }

    @Override
    protected void setListener() {
        // 年级列表点击Item事件监听
        lvGrades.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 选中标记移动到点击的年级
                TranslateAnimation animation = new TranslateAnimation(0, 0,
                        mPosition * DesUtils.dip2px(context, 49.5f),
                        DesUtils.dip2px(context, 49.5f) * position);
                // The slide runs from the old row offset to the new one, each row taken as 49.5dp:
                // going from index 1 to index 3 moves from 49.5dp to 148.5dp, converted to pixels.
                animation.setDuration(300L);
                animation.setFillAfter(true);
                vTab.startAnimation(animation);
                // Updated only after the animation is built, because the start offset must use the
                // previous index.
                mPosition = position;

                // 年级列表项选中状态赋值
                for (int i = 0; i < mGrades.getGrades().size(); i++) {
                    // Exactly one grade is flagged checked, so GradeAdapter draws a single
                    // highlighted row.
                    if (i == mPosition) {
                        mGrades.getGrades().get(i).setChecked(true);
                    } else {
                        mGrades.getGrades().get(i).setChecked(false);
                    }
                }
                mGradeAdapter.notifyDataSetChanged();
                // The grid is refilled from the same list the book click handler indexes into,
                // keeping grid positions and book indexes in step.
                mBookAdapter.clearTo(mGrades.getGrades().get(mPosition).getBooks());
            }
        });

        gvBooks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the selected grade's book list, which matches the grid because
                // the grid was filled from that list.
                OnlineHomeworkTextbookBean bean = mGrades.getGrades().get(mPosition).getBooks().get(position);
                Intent i = new Intent();
                i.putExtra("book", bean);
                i.putExtra("grade", mGrades.getGrades().get(mPosition).getGrade());
                // The caller reads the result under the keys "book" and "grade".
                setResult(RESULT_OK, i);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        setTitleText("选择语文教材");
        // 接收选择语文教材或正在学期的年级
        Bundle bundle = getIntent().getExtras();
        // An empty or missing extra keeps the default "1".
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("grade"))) {
            mFirstGrade = bundle.getString("grade");
        }
        mGradeAdapter = new GradeAdapter(context);
        lvGrades.setAdapter(mGradeAdapter);
        mBookAdapter = new BookAdapter(context);
        gvBooks.setAdapter(mBookAdapter);
        homeworkPresenter = new OnlineHomeworkPresenter(context, iHomeworkView);
        // The result is delivered through iHomeworkView.onGetAllGradesBooks.
        homeworkPresenter.getAllGradeBooks("1");
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Receives the presenter's data; everything else on this screen stays empty until this runs.
     */
    protected IOnlineHomeworkView iHomeworkView = new IOnlineHomeworkView() {
        @Override
        public void onGetAllGradesBooks(GradesBean gradesBean) {
            mGrades = gradesBean;
            mGradeAdapter.clearTo(mGrades.getGrades());

            for (int i = 0; i < mGrades.getGrades().size(); i++) {
                // mFirstGrade is parsed as an integer, so it must hold digits; "3" matches index
                // 2.
                if (Integer.valueOf(mFirstGrade) == i+1) {
                    mGrades.getGrades().get(i).setChecked(true);
                    mPosition = i;
                    // Same start and end offset with zero duration, so the marker jumps straight
                    // to row i: for i = 2 it sits at 99dp.
                    TranslateAnimation animation = new TranslateAnimation(0, 0,
                            i * DesUtils.dip2px(context, 49.5f),
                            i * DesUtils.dip2px(context, 49.5f));
                    animation.setDuration(0L);
                    animation.setFillAfter(true);
                    vTab.startAnimation(animation);
                } else {
                    mGrades.getGrades().get(i).setChecked(false);
                }
            }

            // If no grade matched, mPosition keeps its earlier value (0 on first load), and the
            // next step marks that grade checked so one row is always highlighted.
            mBookAdapter.clearTo(mGrades.getGrades().get(mPosition).getBooks());
            mGrades.getGrades().get(mPosition).setChecked(true);
            // Scrolls the grade list so the selected row is visible.
            lvGrades.setSelection(mPosition);
        }
    };

    /**
     * Reuses recycled rows through a ViewHolder stored as the view tag; the checked grade gets
     * green text on white, others dark grey text on light grey.
     */
    class GradeAdapter extends AdapterBase<GradeBean> {

        public GradeAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_ui_readhomework_selectbook_grade, null);
                holder.gradeName = (TextView) convertView.findViewById(R.id.grade_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            GradeBean gradeBean = getItem(position);
            holder.gradeName.setText(SchoolUtils.getGradeName(gradeBean.getGrade()));
            if (gradeBean.isChecked()) {
                holder.gradeName.setTextColor(0xFF37BB52);
                convertView.setBackgroundColor(0xFFFFFFFF);
            } else {
                holder.gradeName.setTextColor(0xFF333333);
                convertView.setBackgroundColor(0xFFF7F7F7);
            }
            return convertView;
        }

        class ViewHolder{
            TextView gradeName;
        }
    }

    /**
     * Shows each book's cover and a label; rows are reused through a ViewHolder tag in the same
     * way as GradeAdapter.
     */
    class BookAdapter extends AdapterBase<OnlineHomeworkTextbookBean> {

        public BookAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.activity_ui_readhomework_selectbook_book_item, null);
                holder.picture = (RoundAngleImageView)convertView.findViewById(R.id.book_picture);
                holder.label = (TextView)convertView.findViewById(R.id.book_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            OnlineHomeworkTextbookBean book = getItem(position);
            // The long label is built only when data is loaded and mPosition is in range.
            // Full-width brackets become ASCII, then the grade name and (上) for term "1" or (下)
            // for any other term are appended: name "A（B）", grade "G", term "2" gives "A(B)-G(下)".
            if (mGrades != null && mGrades.getGrades().size() > mPosition) {
                holder.label.setText(book.getName().replace("（", "(").replace("）", ")") + "-" +
                        mGrades.getGrades().get(mPosition).getGradeName() + ("1".equals(book.getTerm()) ? "(上)" : "(下)"));
            } else {
                holder.label.setText(book.getName());
            }
            // The cover image is loaded from book.getImage() into the rounded image view through
            // bitmapUtils.
            bitmapUtils.display(holder.picture, book.getImage());
            return convertView;
        }

        class ViewHolder{
            RoundAngleImageView picture;
            TextView label;
        }
    }
}
