/*
 * Shows the micro-lectures of one textbook and passes the question pick for a chosen lecture back
 * to the caller. start supplies the book fields and earlier question ids; initData copies them
 * into mData, shows the book title and asks RequestMode for the lessons, and responseMode refills
 * mLessons for LessonAdapter or shows the empty view. Changing the book goes through
 * SelectBookActivity and reloads only for a different book id. Tapping a lesson opens
 * SelectContent, and when that returns RESULT_OK this screen adds the current book fields to the
 * returned ids and lecture name and finishes with RESULT_OK.
 */
package com.up360.teacher.android.activity.ui.homework2.microlecture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.homework2.HomeworkUtil;
import com.up360.teacher.android.activity.ui.homework2.SelectBookActivity;
import com.up360.teacher.android.activity.view.EmptyView;
import com.up360.teacher.android.activity.view.RoundAngleImageView;
import com.up360.teacher.android.bean.MicrolectureLessonBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.DateShowUtils;

import java.util.ArrayList;

public final class SelectLesson extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.book_name)
    private TextView tvBookName;
    @ViewInject(R.id.change_book)
    private TextView tvChangeBook;
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecycleView;
    @ViewInject(R.id.empty)
    private EmptyView mEmptyView;

    private RequestMode mRequestMode;

    private LessonAdapter mAdapter;

    /**
     * These codes tell the book picker and SelectContent results apart in onActivityResult.
     */
    private final int REQUEST_SELECT_CONTENT = 1, REQUEST_CHANGE_BOOK = 2;

    /**
     * questionIds is handed unchanged to each SelectContent launch as its preselection.
     */
    public static void start(Activity activity, String grade, long bookId, String bookName, String bookGrade, String bookTerm, ArrayList<Long> questionIds, int requestCode) {
        Intent intent = new Intent(activity, SelectLesson.class);
        intent.putExtra("grade", grade);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookName", bookName);
        intent.putExtra("bookGrade", bookGrade);
        intent.putExtra("bookTerm", bookTerm);
        intent.putExtra("questionIds", questionIds);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Mutable screen state: the book fields are replaced when the book changes and are echoed into
     * the final result.
     */
    private class Data {
        String grade;
        long bookId;
        String bookName;
        String bookGrade;
        String bookTerm;
        long lessonId;
        String lessonName;

        long microlectureId;

        ArrayList<Long> questionIds;
    }

    private Data mData = new Data();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_microlecture_select_lesson);
        ViewUtils.inject(this);
        init();

    }

    @Override
    protected void loadViewLayout() {
        setTitleText("选择微课内容");
        // The placeholder is shown while lesson images load through bitmapUtils.
        bitmapUtils.configDefaultLoadingImage(R.drawable.up360_default_new);
    }

    @Override
    protected void setListener() {
        tvChangeBook.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mRecycleView.setLayoutManager(manager);
        mAdapter = new LessonAdapter();
        mRecycleView.setAdapter(mAdapter);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing extras leave these fields null or 0, and the lesson request then goes out
            // for book id 0.
            mData.grade = extras.getString("grade");
            mData.bookId = extras.getLong("bookId");
            mData.bookName = extras.getString("bookName");
            mData.bookGrade = extras.getString("bookGrade");
            mData.bookTerm = extras.getString("bookTerm");
            mData.questionIds = (ArrayList<Long>) extras.getSerializable("questionIds");

        }
        // The title combines the book name, grade and term.
        tvBookName.setText(HomeworkUtil.getBookTitle(mData.bookName, mData.bookGrade, mData.bookTerm));

        mRequestMode = new RequestMode(context, responseMode);
        mRequestMode.getMicrolectureLessons(mData.bookId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_book:
                Intent intent = new Intent(context, SelectBookActivity.class);
                intent.putExtra("grade", mData.bookGrade);
                // The book picker always gets subject "4" and homework type "8"; lessons open
                // SelectContent with the same subject code.
                intent.putExtra("subject", "4");
                intent.putExtra("homeworkType", "8");
                startActivityForResult(intent, REQUEST_CHANGE_BOOK);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHANGE_BOOK) {
            if (resultCode == RESULT_OK) {
                OnlineHomeworkTextbookBean textbookBean = (OnlineHomeworkTextbookBean) data.getSerializableExtra("book");
                String bookGrade = data.getStringExtra("grade");
                // A null book or the same book id changes nothing and sends no request; otherwise
                // the title, mData and the list are all updated.
                if (textbookBean != null && textbookBean.getBookId() != mData.bookId) {
                    tvBookName.setText(HomeworkUtil.getBookTitle(textbookBean.getName(),
                            bookGrade, textbookBean.getTerm()));
                    mData.bookId = textbookBean.getBookId();
                    mData.bookName = textbookBean.getName();
                    mData.bookGrade = bookGrade;
                    mData.bookTerm = textbookBean.getTerm();

                    // The new list arrives through onGetMicrolectureLessons, which replaces the
                    // old rows.
                    mRequestMode.getMicrolectureLessons(mData.bookId);
                }
            }
        } else if (requestCode == REQUEST_SELECT_CONTENT) {
            if (resultCode == RESULT_OK) {
                // If there are no extras nothing is returned and this screen stays open.
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Intent intent = new Intent();
                    // The book fields reflect the last book change, and the lecture id, name and
                    // question ids come from SelectContent.
                    intent.putExtra("bookId", mData.bookId);
                    intent.putExtra("bookName", mData.bookName);
                    intent.putExtra("bookGrade", mData.bookGrade);
                    intent.putExtra("bookTerm", mData.bookTerm);
                    intent.putExtra("questionIds", extras.getSerializable("questionIds"));
                    intent.putExtra("microlectureId", extras.getLong("microlectureId"));
                    intent.putExtra("microlectureName", extras.getString("microlectureName"));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

        }
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }


    /**
     * Backing list for LessonAdapter; it is changed only in the response callback.
     */
    private ArrayList<MicrolectureLessonBean> mLessons = new ArrayList<>();

    private ResponseMode responseMode = new ResponseMode() {
        @Override
        public void onGetMicrolectureLessons(ArrayList<MicrolectureLessonBean> beans) {
            // Cleared before refilling so a new book's list replaces the old one; a null or empty
            // reply hides the list and shows the empty view with its message.
            mLessons.clear();
            if (beans != null && beans.size() > 0) {
                mLessons.addAll(beans);
                mEmptyView.setVisibility(View.GONE);
                mRecycleView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setContent("暂无微课");
                mRecycleView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            }
            // Called in both branches so an empty reply also removes the old rows.
            mAdapter.notifyDataSetChanged();
        }
    };

    class LessonAdapter extends RecyclerView.Adapter<LessonAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated without a parent view.
            View convertView = View.inflate(context, R.layout.item_ui_h2_microlecture_lessons, null);
            return new ViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, int position) {
            final MicrolectureLessonBean lesson = mLessons.get(position);
            // The listener is replaced on each bind and captures the lesson at this position.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the ids that came from the caller, not any pick made earlier on this
                    // screen, along with subject "4".
                    SelectContent.start(SelectLesson.this, lesson.getMicrolectureId(), mData.questionIds, "4", REQUEST_SELECT_CONTENT);
                }
            });
            // 0 hides the used marker and 1 shows it; any other value leaves whatever visibility
            // the recycled holder had.
            if (lesson.getUsedInOtherHw() == 0) {
                viewHolder.used.setVisibility(View.GONE);
            } else if (1 == lesson.getUsedInOtherHw()) {
                viewHolder.used.setVisibility(View.VISIBLE);
            }
            bitmapUtils.display(viewHolder.lessonImage, lesson.getImage());
            viewHolder.microlectureName.setText(lesson.getMicrolectureName());
            // Unit and lesson names are joined with a slash, for example "Unit 1/Lesson 2".
            viewHolder.lessonName.setText(lesson.getUnitName() + "/" + lesson.getLessonName());
            // The duration text is formatted by DateShowUtils.
            viewHolder.videoDuration.setText(DateShowUtils.showFormatSecondCn(lesson.getVideoDuration()));
        }

        @Override
        public int getItemCount() {
            return mLessons.size();
        }

        /**
         * Child views are looked up once per holder and reused on each rebind.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private View used;
            private RoundAngleImageView lessonImage;
            private TextView microlectureName;
            private TextView lessonName;
            private TextView videoDuration;

            public ViewHolder(View itemView) {
                super(itemView);
                used = itemView.findViewById(R.id.used);
                lessonImage = (RoundAngleImageView) itemView.findViewById(R.id.lesson_image);
                microlectureName = (TextView) itemView.findViewById(R.id.microlecture_name);
                lessonName = (TextView) itemView.findViewById(R.id.lesson_name);
                videoDuration = (TextView) itemView.findViewById(R.id.video_duration);
            }
        }
    }
}
