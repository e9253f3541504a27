/*
 * Lists the lessons of one unit passed in the launching intent and lets the user select whole
 * lessons, copying every lesson's questions into the flat list mQuestions whose select flags
 * record the real choice. A lesson tap flips the lesson's flag and the flags of its matching
 * questions, rebinds the list and recounts the bottom bar. The preview button sends the selected
 * question sub-ids and the book id to ExercisePreviewActivity, whose result code decides whether
 * this screen closes and whether it passes data back. mAdapter is created in loadViewLayout and
 * used by setListener and initData, so loadViewLayout has to run before both.
 */
package com.up360.teacher.android.activity.ui.homework2.online.hfm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.EmptyView;
import com.up360.teacher.android.activity.view.RoundAngleTextView;
import com.up360.teacher.android.bean.HighFreMisListBean;
import com.up360.teacher.android.bean.HighFreMisQuestionBean;
import com.up360.teacher.android.bean.OnlineArticleBean;

import java.util.ArrayList;

public class SelectUnitActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecycleView;
    @ViewInject(R.id.empty)
    private EmptyView mEmpty;
    @ViewInject(R.id.select_count)
    private TextView tvSelectCount;
    @ViewInject(R.id.preview)
    private TextView tvPreview;
    @ViewInject(R.id.bottom_layout)
    private RelativeLayout rlBottomLayout;
    @ViewInject(R.id.bottom_line)
    private View vBottomLine;
    @ViewInject(R.id.detailed_count)
    private TextView tvDetailedCount;

    private OnlineArticleBean mArticle;
    /**
     * Unit read from the extras; the select flag on each of its lesson beans drives the row
     * button, while question selection is tracked separately in mQuestions.
     */
    private HighFreMisListBean.UnitsBean mUnit;
    private Adapter mAdapter;
    /**
     * Outer field assigned by the adapter's setOnItemListener; every bound row's button calls it
     * with that row's position.
     */
    private Listener mListener;
    private String mSubject;
    private long mBookId;
    /**
     * Request code for the preview screen; onActivityResult reacts to results only under this
     * code.
     */
    private final int REQUEST_EXERCISE_PREVIEW = 1;
    /**
     * One entry per question of every lesson, tagged with its lesson and unit ids and matched back
     * to lesson questions by questionSubId; these flags are what the bottom bar counts and what
     * preview sends.
     */
    private ArrayList<HighFreMisQuestionBean> mQuestions = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_online_hfm_select_content);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecycleView.setLayoutManager(layoutManager);
        mAdapter = new Adapter();
        mRecycleView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        tvPreview.setOnClickListener(this);
        mAdapter.setOnItemListener(new Listener() {
            @Override
            public void onItemClickListener(int position) {
                // Ignores positions past the end of the lesson list, so a click bound to a stale
                // row does nothing.
                if (mUnit.getLessons() != null && mUnit.getLessons().size() > position) {
                    // Toggle the lesson together with every question belonging to it
                    HighFreMisListBean.UnitsBean.LessonsBean lessonsBean = mUnit.getLessons().get(position);
                    if (lessonsBean.isSelect()) {
                        lessonsBean.setSelect(false);
                    } else {
                        lessonsBean.setSelect(true);
                    }
                    // Each matching question is flipped rather than set to the lesson's new state,
                    // so lesson and question flags stay in step only because both start unselected
                    // and always change together here.
                    if (lessonsBean.getQuestions() != null && lessonsBean.getQuestions().size() > 0) {
                        for (int i = 0; i < lessonsBean.getQuestions().size(); i++) {
                            for (HighFreMisQuestionBean quetionBean : mQuestions) {
                                if (lessonsBean.getQuestions().get(i).getQuestionSubId() == quetionBean.getQuestionSubId()) {
                                    if (quetionBean.isSelect()) {
                                        quetionBean.setSelect(false);
                                    } else {
                                        quetionBean.setSelect(true);
                                    }
                                    // Stops at the first entry with this sub-id, so each lesson
                                    // question flips at most one entry of mQuestions.
                                    break;
                                }
                            }
                        }
                    }
                    // Rebinds every row so the button colour and text follow the new flag and each
                    // row's captured position is refreshed.
                    mAdapter.notifyData(mUnit.getLessons());
                    NotifyBottom();
                }
            }
        });
    }

    /**
     * Counts selected entries in mQuestions, not selected lessons; selecting lessons with 3 and 2
     * questions shows "5", and a count of zero hides the whole bottom bar.
     */
    private void NotifyBottom() {
        int index = 0;
        for (HighFreMisQuestionBean bean : mQuestions) {
            if (bean.isSelect()) index++;
        }
        if (index > 0) {
            rlBottomLayout.setVisibility(View.VISIBLE);
            tvSelectCount.setText(index + "");
        } else {
            rlBottomLayout.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initData() {
        setTitleText("选择习题");
        // Without extras, or without a "unit" extra, the list stays empty and only the bar is
        // updated.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mUnit = (HighFreMisListBean.UnitsBean) bundle.getSerializable("unit");
            // getLong gives 0 when "bookId" is absent, and that 0 is then passed on to the preview
            // screen.
            mBookId = bundle.getLong("bookId");
            if (mUnit != null) {
                initSelectArr();
                mAdapter.notifyData(mUnit.getLessons());
            }
        }
        // Runs even when nothing was loaded, so the bottom bar starts hidden whenever no question
        // is selected.
        NotifyBottom();
    }

    /**
     * Rebuilds the question mirror from scratch; clearing first keeps a repeated call from
     * duplicating entries. It iterates mUnit.getLessons() directly, so that list must be non-null,
     * while lessons with null questions are skipped.
     */
    private void initSelectArr() {
        mQuestions.clear();
        for (HighFreMisListBean.UnitsBean.LessonsBean bean : mUnit.getLessons()) {
            if (bean.getQuestions() != null) {
                for (HighFreMisListBean.UnitsBean.LessonsBean.QuestionsBean subBean : bean.getQuestions()) {
                    HighFreMisQuestionBean quetionBean = new HighFreMisQuestionBean();
                    quetionBean.setQuestionId(subBean.getQuestionId());
                    quetionBean.setQuestionSubId(subBean.getQuestionSubId());
                    quetionBean.setQuestionImgUrl(subBean.getQuestionImgUrl());
                    quetionBean.setType(subBean.getType());
                    quetionBean.setWrongRate(subBean.getWrongRate());
                    quetionBean.setLessonId(bean.getLessonId());
                    quetionBean.setUnitId(mUnit.getUnitId());
                    // Every question starts unselected to match the lesson flags; the toggle logic
                    // in setListener depends on this starting state.
                    quetionBean.setSelect(false);
                    mQuestions.add(quetionBean);
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        private ArrayList<HighFreMisListBean.UnitsBean.LessonsBean> mArr = new ArrayList<>();

        /**
         * Copies the given lessons into the adapter's own list, so the adapter holds the same bean
         * objects but a separate list.
         */
        public void notifyData(ArrayList<HighFreMisListBean.UnitsBean.LessonsBean> mContentArr) {
            this.mArr.clear();
            this.mArr.addAll(mContentArr);
            this.notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rowView = View.inflate(context, R.layout.item_ui_h2_online_hfm_select_unit, null);
            return new ViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(Adapter.ViewHolder holder, final int position) {
            final HighFreMisListBean.UnitsBean.LessonsBean entry = getItem(position);
            if (entry != null) {
                holder.name.setText(entry.getLessonName());
                if (entry.getQuestions() != null && !entry.getQuestions().isEmpty()) {
                    StringBuilder builder = new StringBuilder();
                    // With several questions the label shows the first and last question's rates
                    // as a range, in list order rather than min and max.
                    if (entry.getQuestions().size() > 1) {
                        builder.append("错误率：");
                        // Rounds the fraction to a whole percent by adding 0.5 before truncating:
                        // 0.237 becomes 23.7 + 0.5 = 24.2, shown as 24.
                        builder.append((int) (entry.getQuestions().get(0).getWrongRate() * 100 + 0.5f));
                        builder.append("% - ");
                        builder.append((int) (entry.getQuestions().get(entry.getQuestions().size() - 1).getWrongRate() * 100 + 0.5f));
                        builder.append("%");
                    } else {
                        builder.append("错误率：");
                        builder.append((int) (entry.getQuestions().get(0).getWrongRate() * 100 + 0.5f));
                        builder.append("%");
                    }
                    holder.probability.setText(builder.toString());
                } else {
                    holder.probability.setText("");
                }
                // Question count label, showing 0 when the lesson has no question list.
                holder.num.setText("共" + (entry.getQuestions() == null ? 0 : entry.getQuestions().size()) + "题");
                // Unselected lessons get the green "选择" button, selected ones the yellow "取消"
                // button.
                if (!entry.isSelect()) {
                    holder.select.setGradientColor(context.getResources().getColor(R.color.green_gradient_begin), context.getResources().getColor(R.color.green_gradient_end));
                    holder.select.setText("选择");
                } else {
                    holder.select.setGradientColor(context.getResources().getColor(R.color.yellow_gradient_begin), context.getResources().getColor(R.color.yellow_gradient_end));
                    holder.select.setText("取消");
                }
                // The spacer view shows only under the last row.
                if (position == mArr.size() - 1) {
                    holder.bottomView.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomView.setVisibility(View.GONE);
                }
                holder.select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured at bind time; it stays correct because every
                        // toggle rebinds all rows through notifyData.
                        mListener.onItemClickListener(position);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // mArr is assigned once and never set to null, so this returns the list size.
            return mArr == null ? 0 : mArr.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        /**
         * Returns null for an out-of-range index, and onBindViewHolder then leaves the recycled
         * holder as it was.
         */
        public HighFreMisListBean.UnitsBean.LessonsBean getItem(int index) {
            if (mArr != null && mArr.size() > index) {
                return mArr.get(index);
            }
            return null;
        }

        public void setOnItemListener(Listener listener) {
            mListener = listener;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private TextView name;
            private TextView probability;
            private TextView num;
            private RoundAngleTextView select;
            private View bottomView;

            public ViewHolder(View view) {
                super(view);
                name = (TextView) view.findViewById(R.id.wrong_name);
                probability = (TextView) view.findViewById(R.id.wrong_probability);
                num = (TextView) view.findViewById(R.id.wrong_num);
                select = (RoundAngleTextView) view.findViewById(R.id.select);
                bottomView = view.findViewById(R.id.bottom_view);
            }
        }
    }

    interface Listener {

        void onItemClickListener(int index);
    }

    @Override
    public void onClick(View v) {
        // Only the preview view is handled; other ids fall through the switch without effect.
        switch (v.getId()) {
            case R.id.preview: {
                Intent intent = new Intent(context, ExercisePreviewActivity.class);
                ArrayList<Long> selectList = new ArrayList<>();
                // Sub-ids are collected in mQuestions order, which follows lesson order and then
                // question order within each lesson.
                for (HighFreMisQuestionBean bean : mQuestions) {
                    if (bean.isSelect()) {
                        selectList.add(bean.getQuestionSubId());
                    }
                }
                intent.putExtra("bookId", mBookId);
                intent.putExtra("questionIds", selectList);
                startActivityForResult(intent, REQUEST_EXERCISE_PREVIEW);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, and result codes not listed here, leave this screen
        // open.
        switch (requestCode) {
            case REQUEST_EXERCISE_PREVIEW: {
                switch (resultCode) {
                    // Clear and change both close this screen without setting a result of its own.
                    case ExercisePreviewActivity.RESULT_QUESTION_CLEAR:
                        finish();
                        break;
                    case ExercisePreviewActivity.RESULT_QUESTION_SEND:
                        // The send result is forwarded to this screen's caller only when data came
                        // back; otherwise the screen stays open.
                        if (data != null) {
                            setResult(ExercisePreviewActivity.RESULT_QUESTION_SEND, data);
                            finish();
                        }
                        break;
                    case ExercisePreviewActivity.RESULT_QUESTION_CHANGE:
                        finish();
                        break;
                }
                break;
            }
        }
    }
}
