/*
 * Lets a teacher pick a microlecture from the lessons of one textbook and passes that pick,
 * together with the book, back to the caller. The caller's book and previously chosen question ids
 * land in a Data holder. initData shows the book title and requests that book's lessons, and the
 * response either refills mLessons for LessonAdapter or shows an empty view. Changing the book
 * goes through SelectBookActivity and reloads the list. Tapping a lesson opens SelectContent, and
 * only a RESULT_OK reply from it finishes this screen, forwarding the current book plus the
 * returned question ids, microlecture id and name.
 */
package com.up360.teacher.android.activity.ui.homework2.microlecture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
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
import com.up360.teacher.android.bean.MicrolectureLessonBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.DateShowUtils;

import java.util.ArrayList;

public final class MathSelectLessonActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.book_name)
    private TextView tvBookName;
    @ViewInject(R.id.change_book)
    private TextView tvChangeBook;
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecycleView;
    @ViewInject(R.id.empty)
    private EmptyView mEmptyView;

    /**
     * Current screen state. The book fields change whenever another book is picked, and
     * questionIds is the caller's earlier selection, handed on to SelectContent unchanged.
     */
    private Data mData = new Data();
    private RequestMode mRequestMode;
    /**
     * Distinct request codes route results in onActivityResult: 1 for the lesson content screen, 2
     * for the book picker.
     */
    private final int REQUEST_SELECT_CONTENT = 1;
    private final int REQUEST_CHANGE_BOOK = 2;

    /**
     * Backing list of LessonAdapter, replaced in place by each lessons response.
     */
    private ArrayList<MicrolectureLessonBean> mLessons = new ArrayList<>();
    private LessonAdapter mAdapter;

    /**
     * 启动页面
     */
    public static void start(Activity activity, String subject, String grade, long bookId, String bookName,
                             String bookGrade, String bookTerm, ArrayList<Long> questionIds, int requestCode) {
        Intent intent = new Intent(activity, MathSelectLessonActivity.class);
        intent.putExtra("subject", subject);
        intent.putExtra("grade", grade);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookName", bookName);
        intent.putExtra("bookGrade", bookGrade);
        intent.putExtra("bookTerm", bookTerm);
        intent.putExtra("questionIds", questionIds);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_math_microlecture_select_lesson);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("选择微课内容");
        bitmapUtils.configDefaultLoadingImage(R.drawable.up360_default_new);
    }

    @Override
    protected void setListener() {
        tvChangeBook.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new LessonAdapter();
        mRecycleView.setAdapter(mAdapter);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mData.subject = bundle.getString("subject");
            mData.grade = bundle.getString("grade");
            mData.bookId = bundle.getLong("bookId");
            mData.bookName = bundle.getString("bookName");
            mData.bookGrade = bundle.getString("bookGrade");
            mData.bookTerm = bundle.getString("bookTerm");
            mData.questionIds = (ArrayList<Long>) bundle.getSerializable("questionIds");
        }
        // If the extras were missing, the string fields stay null and bookId stays 0, and the
        // lesson request below still goes out with 0.
        tvBookName.setText(HomeworkUtil.getBookTitle(mData.bookName, mData.bookGrade, mData.bookTerm));
        mRequestMode = new RequestMode(context, mResponseMode);
        mRequestMode.getMicrolectureLessons(mData.bookId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.change_book) {
            Intent intent = new Intent(context, SelectBookActivity.class);
            intent.putExtra("grade", mData.bookGrade);
            intent.putExtra("subject", mData.subject);
            // Type code "8" is the same value HomeworkDetail sends as homework_type.
            intent.putExtra("homeworkType", "8");
            startActivityForResult(intent, REQUEST_CHANGE_BOOK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent date) {
        super.onActivityResult(requestCode, resultCode, date);
        if (requestCode == REQUEST_CHANGE_BOOK) {
            if (resultCode == RESULT_OK) {
                OnlineHomeworkTextbookBean book = (OnlineHomeworkTextbookBean) date.getSerializableExtra("book");
                String bookGrade = date.getStringExtra("grade");
                // Picking the same book again is ignored, so the list is not reloaded. A different
                // book updates the title and Data first and then refetches, so later lesson taps
                // and the final result carry the new book.
                if (book != null && book.getBookId() != mData.bookId) {
                    tvBookName.setText(HomeworkUtil.getBookTitle(book.getName(), bookGrade, book.getTerm()));
                    mData.bookId = book.getBookId();
                    mData.bookName = book.getName();
                    mData.bookGrade = bookGrade;
                    mData.bookTerm = book.getTerm();
                    mRequestMode.getMicrolectureLessons(mData.bookId);
                }
            }
        } else if (requestCode == REQUEST_SELECT_CONTENT) {
            // A cancelled content pick leaves this screen open, so another lesson can still be
            // chosen.
            if (resultCode == RESULT_OK) {
                Bundle bundle = date.getExtras();
                if (bundle != null) {
                    // The reply merges this screen's book state with the selection returned by
                    // SelectContent, for example bookId 7 from Data alongside that screen's
                    // microlectureId and questionIds. A result without extras is ignored and the
                    // screen stays open.
                    Intent intent = new Intent();
                    intent.putExtra("bookId", mData.bookId);
                    intent.putExtra("bookName", mData.bookName);
                    intent.putExtra("bookGrade", mData.bookGrade);
                    intent.putExtra("bookTerm", mData.bookTerm);
                    intent.putExtra("questionIds", bundle.getSerializable("questionIds"));
                    intent.putExtra("microlectureId", bundle.getLong("microlectureId"));
                    intent.putExtra("microlectureName", bundle.getString("microlectureName"));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    private class Data {
        long bookId;
        String bookName;
        String grade;
        String subject;
        long microlectureId;
        String bookGrade;
        String bookTerm;
        long lessonId;
        String lessonName;
        ArrayList<Long> questionIds;
    }

    private ResponseMode mResponseMode = new ResponseMode() {
        @Override
        public void onGetMicrolectureLessons(ArrayList<MicrolectureLessonBean> lessons) {
            // The list is cleared before adding so a reloaded book replaces the old rows rather
            // than appending to them. A null or empty reply hides the list and shows the empty
            // view with a no-microlecture message.
            mLessons.clear();
            if (lessons != null && lessons.size() > 0) {
                mLessons.addAll(lessons);
                mEmptyView.setVisibility(View.GONE);
                mRecycleView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setContent("暂无微课");
                mRecycleView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            }
            // Notified in both branches so stale rows disappear even when the new book has no
            // lessons.
            mAdapter.notifyDataSetChanged();
        }
    };

    class LessonAdapter extends RecyclerView.Adapter<LessonAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(
                    R.layout.item_ui_h2_math_microlecture_lessons, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The click listener is rebound on every bind and captures this row's lesson, so a
            // recycled holder always opens the lesson it currently shows.
            final MicrolectureLessonBean lesson = mLessons.get(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap passes along the caller's original question ids and the subject,
                    // and the reply comes back under REQUEST_SELECT_CONTENT.
                    SelectContent.start(MathSelectLessonActivity.this, lesson.getMicrolectureId(), mData.questionIds, mData.subject,
                            REQUEST_SELECT_CONTENT);
                }
            });
            holder.microlectureName.setText(lesson.getMicrolectureName());
            // Unit and lesson are joined with a slash, e.g. unit "Unit 2" and lesson "Addition"
            // give "Unit 2/Addition".
            holder.lessonName.setText(lesson.getUnitName() + "/" + lesson.getLessonName());
            holder.videoDuration.setText(DateShowUtils.showFormatSecondCn(lesson.getVideoDuration()));
        }

        @Override
        public int getItemCount() {
            return mLessons.size();
        }

        /**
         * Holds the three text views looked up once per inflated row, so binding does not search
         * the layout again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView microlectureName;
            private TextView lessonName;
            private TextView videoDuration;

            public ViewHolder(View view) {
                super(view);
                microlectureName = (TextView) view.findViewById(R.id.microlecture_name);
                lessonName = (TextView) view.findViewById(R.id.lesson_name);
                videoDuration = (TextView) view.findViewById(R.id.video_duration);
            }
        }
    }
}
