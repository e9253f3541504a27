/*
 * Adapter for a list of a student's wrong answers. Each row shows whether the item has been
 * corrected, above a nested RecyclerView of its question parts with the student's answer applied.
 * All nested lists share one RecycledViewPool, so inner item views can be reused across rows.
 * bindData swaps in a new list and redraws everything.
 */
package com.up360.teacher.android.activity.ui.homework2.mental;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.RVAutoLineLinearLayoutManager;
import com.up360.teacher.android.bean.MentalQuestionsListParsedBean;
import com.up360.teacher.android.bean.OralCalcQuestionItemBean;

import java.util.ArrayList;

public class StudentErrorAdapter extends RecyclerView.Adapter {

    private ArrayList<MentalQuestionsListParsedBean> errorListBeans;

    private LayoutInflater inflater;

    /**
     * Shared by every row's inner RecyclerView, so an inner item view leaving one row can be
     * reused in another.
     */
    private RecyclerView.RecycledViewPool viewPool;

    private Context context;


    public StudentErrorAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        viewPool = new RecyclerView.RecycledViewPool();
    }

    /**
     * Keeps the caller's list reference, without copying it, and refreshes the whole list.
     */
    public void bindData(ArrayList<MentalQuestionsListParsedBean> list) {
        this.errorListBeans = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        View view = inflater.inflate(R.layout.listitem_ui_mental_student_error,parent,false);
        studentErrorViewHolder holder = new studentErrorViewHolder(view);
        // Each new row is joined to the shared pool once, when it is created.
        holder.rvQuestion.setRecycledViewPool(viewPool);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        bindHolder((studentErrorViewHolder) holder,pos);
    }

    private void bindHolder(studentErrorViewHolder holder,int pos){
        MentalQuestionsListParsedBean bean = errorListBeans.get(pos);
        // Only a correct flag of "1" counts as corrected and shows in dark grey. Any other value,
        // including null, shows "not corrected" in red.
        boolean success = "1".equals(bean.getCorrectFlag());
        holder.tvStatus.setText(success?"已订正":"未订正");
        holder.tvStatus.setTextColor(ContextCompat.getColor(context,success? R.color.text_dark_gray:R.color.text_red));
        ArrayList<OralCalcQuestionItemBean> questions = bean.getQuestions();
        // The bean's user answer is applied to the question items first, so the inner adapter gets
        // the list with the answer already set.
        MentalUtils.setUserAnswer(questions,bean.getUserAnswer());
        holder.adapter.bindData(questions);
    }

    @Override
    public int getItemCount() {
        // Reports 0 until bindData has supplied a list.
        return errorListBeans == null ? 0:errorListBeans.size();
    }

    private class studentErrorViewHolder extends RecyclerView.ViewHolder{

        private TextView tvStatus;
        private RecyclerView rvQuestion;
        private MentalQuestionErrorAdapter adapter;

        /**
         * Each row owns its own inner adapter, layout manager and divider, all built once here and
         * reused whenever the row is rebound.
         */
        public studentErrorViewHolder(View itemView) {
            super(itemView);
            tvStatus = itemView.findViewById(R.id.tv_mental_error_status);
            rvQuestion = itemView.findViewById(R.id.rv_mental_student_error_question);
            adapter = new MentalQuestionErrorAdapter(context);

            rvQuestion.setLayoutManager(new RVAutoLineLinearLayoutManager(context,true));
            MyDividerItemDecoration itemDecoration = new MyDividerItemDecoration(context,LinearLayoutManager.VERTICAL,false);
            itemDecoration.setDrawable(ContextCompat.getDrawable(context,R.drawable.bg_mental_freespace));
            rvQuestion.addItemDecoration(itemDecoration);
            // Turning off nested scrolling lets the outer list handle scrolling instead of each
            // inner list.
            rvQuestion.setNestedScrollingEnabled(false);
            rvQuestion.setAdapter(adapter);

        }
    }

}
