/*
 * Lists the wrong questions of one picture-book homework with each question's wrong rate, its
 * wrong-student count and how answers were spread over the options. start launches it with a
 * homework id, and initData sets up the list and asks RequestMode for the questions. The reply
 * fills mExercises in mResponseMode and either refreshes WrongExerciseAdapter or shows the empty
 * view. Each row owns an OptionAdapter and a DistributionAdapter, which are refilled on every
 * bind.
 */
package com.up360.teacher.android.activity.ui.homework2.picturebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.homework2.online.DistributionAdapter;
import com.up360.teacher.android.activity.view.EmptyView;
import com.up360.teacher.android.activity.view.MiLoadView;
import com.up360.teacher.android.bean.ExerciseBean;
import com.up360.teacher.android.bean.WrongQuestionsBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.UPUtility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生错题
 */
public class WrongExercisesActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.wrong_exercises)
    private RecyclerView rvWrongExercises;
    @ViewInject(R.id.empty_layout)
    private EmptyView mEmptyView;

    private RequestMode mRequestMode;


    private long mHomeworkId;
    private WrongExerciseAdapter mAdapter;

    /**
     * Backing list of WrongExerciseAdapter, replaced wholesale on each reply.
     */
    private ArrayList<ExerciseBean> mExercises = new ArrayList<>();

    private ResponseMode mResponseMode = new ResponseMode() {
        @Override
        public void onGetPictureBookWrongExercise(WrongQuestionsBean wrongQuestionsBean) {
            // Cleared first, so a null reply or a null question list counts as empty. With no
            // questions the adapter is not notified; the empty view is shown with 暂无错题 instead.
            mExercises.clear();
            if (wrongQuestionsBean != null && wrongQuestionsBean.getQuestions() != null) {
                mExercises.addAll(wrongQuestionsBean.getQuestions());
            }
            if(mExercises.size() > 0){
                mAdapter.notifyDataSetChanged();
            } else {
                mEmptyView.setContent("暂无错题");
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * The id goes in as the "homeworkId" extra, which initData reads back.
     */
    public static void start(Context context, long homeworkId) {
        Intent intent = new Intent(context, WrongExercisesActivity.class);
        intent.putExtra("homeworkId", homeworkId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_picturebook_wrong_exercises);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("学生错题");
    }

    @Override
    protected void initData() {
        // With no extras, mHomeworkId stays 0 and that value is still sent in the request.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mHomeworkId = extras.getLong("homeworkId");
        }
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rvWrongExercises.setLayoutManager(manager);
        // The adapter is attached before the request is made, so the reply only has to notify it.
        mAdapter = new WrongExerciseAdapter(context);
        rvWrongExercises.setAdapter(mAdapter);
        mRequestMode = new RequestMode(context, mResponseMode);
        mRequestMode.getPictureBookWrongExercises(mHomeworkId);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    protected void setListener() {
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        RecyclerView options;
        GridView distribution;
        TextView wrong_rate;
        TextView wrong_students;
        MiLoadView picture;
        View topLine;

        public ViewHolder(View itemView, OptionAdapter optionAdapter, DistributionAdapter distributionAdapter) {
            super(itemView);
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            topLine = itemView.findViewById(R.id.top_line);

            name = (TextView) itemView.findViewById(R.id.exercise_name);
            picture = (MiLoadView) itemView.findViewById(R.id.exercise_picture);
            distribution = (GridView) itemView.findViewById(R.id.distribution);
            wrong_rate = (TextView) itemView.findViewById(R.id.wrong_rate);
            wrong_students = (TextView) itemView.findViewById(R.id.wrong_students);
            options = (RecyclerView) itemView.findViewById(R.id.options);
            options.setLayoutManager(manager);
            options.setAdapter(optionAdapter);
            distribution.setAdapter(distributionAdapter);
        }
    }

    class WrongExerciseAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * The context passed in, used to inflate rows and to build the row adapters.
         */
        private Context context;

        public WrongExerciseAdapter(Context context) {
            super();
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.item_ui_h2_picturebook_wrong_exercise, null);
            // Each row gets its own OptionAdapter, built with 1 and widthScreen, and its own
            // DistributionAdapter. onBindViewHolder reaches both through the holder's views.
            OptionAdapter adapter = new OptionAdapter(context, 1, widthScreen);
            DistributionAdapter distributionAdapter = new DistributionAdapter(context);
            return new ViewHolder(view, adapter, distributionAdapter);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ExerciseBean question = mExercises.get(position);
            OptionAdapter adapter = (OptionAdapter) holder.options.getAdapter();
            adapter.setData(question.getAnswers());

            holder.name.setText((position + 1) + "、" + question.getSummarize());
            if (!TextUtils.isEmpty(question.getImage())) {
                holder.picture.display(question.getImage());
                holder.picture.setVisibility(View.VISIBLE);
            } else {
                holder.picture.setVisibility(View.GONE);
            }

            // The rate goes through its decimal string into BigDecimal, so multiplying by 100 is
            // exact before intValue truncates. As a double, 0.29 * 100 is 28.999999999999996 and
            // would show 28%; this path gives 29%. A rate of 0.125 gives 12%.
            holder.wrong_rate.setText(new BigDecimal(String.valueOf(question.getWrongRate()))
                    .multiply(BigDecimal.valueOf(100)).intValue() + "%");

            holder.wrong_students.setText(String.format("%d人", question.getWrongCnt()));

            // Holds one text per distribution entry with a count above zero. For example,
            // {"1":3,"noChoice":2} gives 选A: 3人 and 未选: 2人.
            ArrayList<String> data = new ArrayList<>();
            if (!TextUtils.isEmpty(question.getAnswerDistribution())) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(question.getAnswerDistribution());
                    Iterator it = jsonObject.keys();
                    while(it.hasNext()){
                        String key = (String) it.next();
                        if (jsonObject.getInt(key) > 0) {
                            if ("noChoice".equals(key)) {
                                data.add("未选: " + jsonObject.getInt(key) + "人");
                            } else {
                                // non-numeric keys fall back to option 'A'
                                int value = 65;
                                try {
                                    // Keys are 1-based option numbers: "1" becomes 1 - 1 + 65 =
                                    // 65, which is A, and "3" becomes C.
                                    value = (Integer.valueOf(key) - 1) + 65;
                                } catch (NumberFormatException e) {
                                }
                                data.add("选" + new Character((char) value) + ": " + jsonObject.getInt(key) + "人");
                            }
                        }

                    }
                } catch (JSONException e) {
                    // On a parse error, the entries added before it are kept and still shown.
                    e.printStackTrace();
                }

            }
            // With no entries, the grid is hidden instead of still showing a recycled row's old
            // data.
            if (data.size() > 0) {
                DistributionAdapter da = (DistributionAdapter) holder.distribution.getAdapter();
                da.clearTo(data);
                holder.distribution.setVisibility(View.VISIBLE);
                // Resized, with 2 as the argument, after the new data is in and the grid is
                // visible.
                UPUtility.setGridViewHeightBasedOnChildren(holder.distribution, 2);
            } else {
                holder.distribution.setVisibility(View.GONE);
            }

            // The top line is hidden on the first row only.
            if (position == 0) {
                holder.topLine.setVisibility(View.GONE);
            } else {
                holder.topLine.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return mExercises.size();
        }
    }
}
