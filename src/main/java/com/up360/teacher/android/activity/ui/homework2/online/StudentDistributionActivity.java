/*
 * Shows, for one question of a homework, the students who got it wrong, grouped by the option they
 * chose. start packs the homework, question and sub-question ids into the Intent. initData reads
 * them back, sets up the RecyclerView and requests the data. The reply passes each option group,
 * together with the question type, to DistributionAdapter, which draws one row per group.
 */
package com.up360.teacher.android.activity.ui.homework2.online;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.OptionBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;

import java.util.ArrayList;

public class StudentDistributionActivity extends BaseActivity {

    @ViewInject(R.id.option_distribution)
    private RecyclerView rvOptionDistribution;
    private DistributionAdapter mAdapter;
    private long mQuestionId;
    private long mHomeworkId;
    private long mQuestionSubId;
    private RequestMode mRequestMode;

    /**
     * The extra keys written here must match the ones initData reads.
     */
    public static void start(Context context, long workId, long questionId, long subQuestionId){
        Intent intent = new Intent(context,StudentDistributionActivity.class);
        intent.putExtra("homeworkId",workId);
        intent.putExtra("questionId",questionId);
        intent.putExtra("questionSubId",subQuestionId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_online_student_distribution);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadViewLayout() {
        setTitleText("做错的学生");
    }

    @Override
    protected void initData() {
        // If the extras are missing, all three ids stay 0, and the request below is still sent
        // with those zeros.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            mHomeworkId = bundle.getLong("homeworkId");
            mQuestionId = bundle.getLong("questionId");
            mQuestionSubId = bundle.getLong("questionSubId");
        }

        LinearLayoutManager manager = new LinearLayoutManager(context);
        rvOptionDistribution.setLayoutManager(manager);
        mAdapter = new DistributionAdapter();
        rvOptionDistribution.setAdapter(mAdapter);
        mRequestMode = new RequestMode(context,responseMode);
        mRequestMode.getWrongExerciseStudents(mHomeworkId,mQuestionId,mQuestionSubId);
    }

    /**
     * Passes the option groups and the type to the adapter; the bean must be non-null here.
     */
    private ResponseMode responseMode = new ResponseMode(){
        @Override
        public void onGetOnlineWrongQuestionStudents(ExerciseAnswerDistributionBean bean) {
            mAdapter.setData(bean.getAnswerDistribution(),bean.getType());
        }
    };

    /**
     * Returning false reports the message as not handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    class DistributionAdapter extends RecyclerView.Adapter<ViewHolder>{

        private ArrayList<OptionBean> mOptionDistributions = new ArrayList<>();
        private String mType;
        /**
         * Replaces the rows with the given groups, or with none when array is null, then redraws
         * every row. The type is kept for onBindViewHolder.
         */
        private void setData(ArrayList<OptionBean> array,String type){
            mType = type;
            mOptionDistributions.clear();
            if (array != null){
                mOptionDistributions.addAll(array);
            }
            notifyDataSetChanged();
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(context,R.layout.item_ui_h2_online_option_distribution,null);
            return new ViewHolder(view);
        }

        /**
         * The top spacer is hidden only on the first row and the bottom line is shown only on the
         * last, giving no gap above the list and one closing line below it. Each group must carry
         * a non-null student list.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position == 0){
                holder.topSpace.setVisibility(View.GONE);
            }else{
                holder.topSpace.setVisibility(View.VISIBLE);
            }
            String author = "";
            for (int i = 0; i < mOptionDistributions.get(position).getStudents().size(); i++) {
                String space = (i + 1) % 4 == 0 ? "\n" : "　　";
                author += mOptionDistributions.get(position).getStudents().get(i).getRealName() + space;
            }
            holder.students.setText(author);

            // Type "1" shows the option label and a colon in the plain color, followed by the
            // student count in the highlight color, as in "B: 3人". Any other type, including null,
            // shows only the count.
            if ("1".equals(mType)) {
                SpannableStringBuilder builder = new SpannableStringBuilder("");
                String str = mOptionDistributions.get(position).getOption() + ": ";
                SpannableString one =  new SpannableString(str);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFF333333);
                one.setSpan(foregroundColorSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(one);
                String str2 = mOptionDistributions.get(position).getStudents().size() + "人";
                SpannableString two =  new SpannableString(str2);
                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(0XFF37BB52);
                two.setSpan(foregroundColorSpan2, 0, str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(two);
                holder.option.setText(builder);
            } else {
                String str = mOptionDistributions.get(position).getStudents().size() + "人";
                SpannableString two =  new SpannableString(str);
                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(0XFF37BB52);
                two.setSpan(foregroundColorSpan2, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.option.setText(two);
            }
            if (position == getItemCount()-1){
                holder.baseLine.setVisibility(View.VISIBLE);
            }else{
                holder.baseLine.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return mOptionDistributions.size();
        }
    }

    /**
     * Holds the four views of one row, looked up once when the row is created and reused on every
     * bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        View baseLine;
        View topSpace;
        TextView students;
        TextView option;

        public ViewHolder(View itemView) {
            super(itemView);
            topSpace = itemView.findViewById(R.id.top_space);
            students = (TextView) itemView.findViewById(R.id.students);
            option = (TextView) itemView.findViewById(R.id.option);
            baseLine = itemView.findViewById(R.id.base_line);
        }


    }
}
