/*
 * Shows one student's results for a picture-book homework: name, class, completion time, time
 * used, score and the list of that student's questions. newInstance packs the student bean and
 * homework id into fragment arguments, and onCreate unpacks them. initData fills the header and
 * sends a detail request through RequestMode. The reply arrives in mResponseMode, which sets the
 * question heading, marks which options the student chose and refreshes ExerciseAdapter. Each list
 * row owns an OptionAdapter for its options, built with the width from loadViewLayout.
 */
package com.up360.teacher.android.activity.ui.homework2.picturebook;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.activity.view.MiLoadView;
import com.up360.teacher.android.bean.ExerciseBean;
import com.up360.teacher.android.bean.HomeworkStudentBean;
import com.up360.teacher.android.bean.OptionBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.DateShowUtils;
import com.up360.teacher.android.utils.DesUtils;

import java.util.ArrayList;

/**
 * 学生练习详情
 */
public class StudentDetailFragment extends BaseFragment {
    @ViewInject(R.id.class_name)
    private TextView tvClassName;
    @ViewInject(R.id.student_name)
    private TextView tvStudentName;
    @ViewInject(R.id.finish_time)
    private TextView tvTime;
    @ViewInject(R.id.finish_score)
    private TextView tvScore;
    @ViewInject(R.id.used_time)
    private TextView tvUsedTime;
    @ViewInject(R.id.exercise_title)
    private TextView tvExerciseTitle;
    @ViewInject(R.id.exercises)
    private RecyclerView rvExercise;
    @ViewInject(R.id.exercise_title_layout)
    private View vExerciseTitleLayout;
    @ViewInject(R.id.exercise_layout)
    private View vExerciseLayout;

    private long mHomeworkId;

    /**
     * Screen width minus 30dp, in pixels; handed to each row's OptionAdapter when the row is
     * created.
     */
    private int mWidth;

    private ExerciseAdapter mAdapter;

    private HomeworkStudentBean mHomeworkStudent;

    private RequestMode mReq;

    /**
     * Backing list of ExerciseAdapter; it is replaced only in the response callback, which then
     * calls notifyDataSetChanged.
     */
    private ArrayList<ExerciseBean> mExercises = new ArrayList<>();

    private ResponseMode mResponseMode = new ResponseMode() {

        @Override
        public void onGetPictureBookStudentDetail(PictureBookStudentDetailBean bean) {
            // A null bean or a null question list leaves the screen as it was. An empty list hides
            // both exercise sections and still clears mExercises below.
            if (bean != null && bean.getQuestions() != null) {
                if (bean.getQuestions().size() == 0) {
                    vExerciseTitleLayout.setVisibility(View.GONE);
                    vExerciseLayout.setVisibility(View.GONE);
                } else {
                    vExerciseTitleLayout.setVisibility(View.VISIBLE);
                    vExerciseLayout.setVisibility(View.VISIBLE);

                    // Counts the questions whose user-correct flag is exactly "1".
                    int num = 0;
                    for (int i = 0; i < bean.getQuestions().size(); i++) {
                        if ("1".equals(bean.getQuestions().get(i).getUserCorrectFlag())) {
                            num++;
                        }
                    }

                    // The heading always shows the total question count. When no flag is "1", the
                    // coloured part shows that same total as 未订正; otherwise it shows the "1" count
                    // as 已订正. For example, 4 questions with one flagged "1" give 4道错题，1道已订正.
                    if (num == 0) {
                        tvExerciseTitle.setText(Html.fromHtml("他的答案（ " + bean.getQuestions().size() + "道错题，<font color=\"#fc6156\">" + bean.getQuestions().size() + "道未订正 ）</font>"));
                    } else {
                        tvExerciseTitle.setText(Html.fromHtml("他的答案（ " + bean.getQuestions().size() + "道错题，<font color=\"#fc6156\">" + num + "道已订正 ）</font>"));
                    }

                    // An option is marked as the student's choice when its seq is in the
                    // user-answer list, so OptionAdapter can show the selection. A question with
                    // no user-answer list keeps its options' flags unchanged.
                    for (int i = 0; i < bean.getQuestions().size(); i++) {
                        ArrayList<OptionBean> options = bean.getQuestions().get(i).getAnswers();
                        ArrayList<Integer> answers = bean.getQuestions().get(i).getUserAnswer();
                        if (answers != null) {
                            for (OptionBean op : options) {
                                if (answers.contains(op.getSeq())) {
                                    op.setStudentAnswer(true);
                                } else {
                                    op.setStudentAnswer(false);
                                }
                            }
                        }
                    }
                }

                // The list is replaced rather than appended to, so a repeated reply does not
                // duplicate rows.
                mExercises.clear();
                mExercises.addAll(bean.getQuestions());
                mAdapter.notifyDataSetChanged();


            }
        }
    };

    /**
     * Passing the data through arguments rather than fields lets the framework restore it when it
     * recreates the fragment.
     */
    public static StudentDetailFragment newInstance(HomeworkStudentBean homeworkStudentBean, long homeworkId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("homeworkStudent", homeworkStudentBean);
        bundle.putLong("homeworkId", homeworkId);
        StudentDetailFragment homeworkStatisticsFragment = new StudentDetailFragment();
        homeworkStatisticsFragment.setArguments(bundle);

        return homeworkStatisticsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mHomeworkStudent stays null, and initData then shows no header and
        // sends no request.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mHomeworkStudent = (HomeworkStudentBean) bundle.getSerializable("homeworkStudent");
            mHomeworkId = bundle.getLong("homeworkId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.activity_ui_h2_picture_book_student_detail_fragment, null);
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    @Override
    protected void loadViewLayout() {
        // Starts from the full display width. If dip2px maps 30dp to 90px on a 1080px-wide
        // display, mWidth is 1080 - 90 = 990.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int w = wm.getDefaultDisplay().getWidth();
        mWidth = w - DesUtils.dip2px(context, 30);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        mReq = new RequestMode(context, mResponseMode);
        if (mHomeworkStudent != null) {
            // Name and class are set only when non-empty, so blank values keep the layout's
            // default text.
            if (!TextUtils.isEmpty(mHomeworkStudent.getRealName())) {
                tvStudentName.setText(mHomeworkStudent.getRealName());
            }

            if (!TextUtils.isEmpty(mHomeworkStudent.getClassName())) {
                tvClassName.setText("(" + mHomeworkStudent.getClassName() + ")");
            }

            tvTime.setText("完成时间: " + DateShowUtils.showFormatDate(mHomeworkStudent.getCompleteTime(), DateShowUtils.df_y_M_d_H_m));
            tvUsedTime.setText("练习用时: " + DateShowUtils.showFormatSecondCn((int) mHomeworkStudent.getUsedTime()));
            tvScore.setText(mHomeworkStudent.getScoreText() + "分");

            // mReq reports back to the mResponseMode it was built with above.
            mReq.getHomeworkStudentDetail(mHomeworkId, mHomeworkStudent.getUserId(), "6");
        }

        // The list is wired up whether or not a student was passed; with no data it stays empty.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rvExercise.setLayoutManager(manager);
        mAdapter = new ExerciseAdapter();
        rvExercise.setAdapter(mAdapter);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Holds one question row's views. Its options list is given the row's own OptionAdapter once,
     * at creation.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        RecyclerView options;
        TextView answer;
        TextView correct;
        MiLoadView picture;
        View exercisePictureLayout;
        RelativeLayout answerLayout;
        View topLayout;

        public ViewHolder(View itemView, OptionAdapter adapter) {
            super(itemView);
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

            topLayout = itemView.findViewById(R.id.top_layout);
            name = (TextView) itemView.findViewById(R.id.exercise_name);
            exercisePictureLayout = itemView.findViewById(R.id.exercise_picture_layout);
            picture = (MiLoadView) itemView.findViewById(R.id.exercise_picture);
            options = (RecyclerView) itemView.findViewById(R.id.options);
            answerLayout = (RelativeLayout) itemView.findViewById(R.id.true_answer_layout);
            answer = (TextView) itemView.findViewById(R.id.answer);
            correct = (TextView) itemView.findViewById(R.id.correct);
            options.setLayoutManager(manager);
            options.setAdapter(adapter);
        }
    }

    class ExerciseAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.item_ui_h2_picturebook_exercise, null);
            OptionAdapter adapter = new OptionAdapter(context, 2, mWidth);
            return new ViewHolder(view, adapter);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ExerciseBean questions = mExercises.get(position);
            // Reuses the adapter stored on the recycled holder and swaps in this question's
            // options.
            OptionAdapter adapter = (OptionAdapter) holder.options.getAdapter();
            adapter.setData(questions.getAnswers());

            holder.name.setText((position + 1) + "、" + questions.getSummarize());
            if (!TextUtils.isEmpty(questions.getImage())) {
                holder.picture.display(questions.getImage());
                holder.exercisePictureLayout.setVisibility(View.VISIBLE);
            } else {
                holder.exercisePictureLayout.setVisibility(View.GONE);
            }

            // The top separator is hidden on the first row only.
            if (position == 0) {
                holder.topLayout.setVisibility(View.GONE);
            } else {
                holder.topLayout.setVisibility(View.VISIBLE);
            }

            ArrayList<OptionBean> options = questions.getAnswers();
            if (options != null) {
                // The first option with correctFlag 1 gives the answer letter: index i becomes
                // character i + 65, so index 0 is A and index 2 is C.
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i).getCorrectFlag() == 1) {
                        int value = i + 65;
                        holder.answer.setText(String.valueOf(new Character((char) value)));
                        break;
                    }
                }
            }
            // Only the string "0" counts as not corrected; any other value, null included, shows
            // 已订正 in green.
            if ("0".equals(questions.getUserCorrectFlag())) {
                holder.correct.setText("未订正");
                holder.correct.setTextColor(0xffFC6156);
            } else {
                holder.correct.setText("已订正");
                holder.correct.setTextColor(0xff37BB52);
            }
        }

        @Override
        public int getItemCount() {
            return mExercises.size();
        }
    }
}
