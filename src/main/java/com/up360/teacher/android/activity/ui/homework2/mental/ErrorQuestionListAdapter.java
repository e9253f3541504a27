/*
 * Renders parsed error-question groups as rows, each showing how many students answered wrong, the
 * wrong-answer rate as a whole percent and the group's questions in a nested list. bindData swaps
 * the whole list and refreshes every row. Each row holder builds its own inner RecyclerView with a
 * MentalQuestionAdapter once, and binding only replaces that inner adapter's data.
 */
package com.up360.teacher.android.activity.ui.homework2.mental;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.RVAutoLineLinearLayoutManager;
import com.up360.teacher.android.bean.MentalQuestionsListParsedBean;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ErrorQuestionListAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<MentalQuestionsListParsedBean> errorQuestions;

    public ErrorQuestionListAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void bindData(ArrayList<MentalQuestionsListParsedBean> errors){
        // The caller's list is stored by reference, not copied, and every row is redrawn.
        this.errorQuestions = errors;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.listitem_ui_mental_error,parent,false);
        return new errorQuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((errorQuestionViewHolder)holder,position);
    }

    private void bindHolder(errorQuestionViewHolder holder, int position){
        MentalQuestionsListParsedBean bean = errorQuestions.get(position);
        holder.tvErrorNum.setText("答错："+bean.getWrongCnt()+"人");
        // Converting through the decimal string keeps a rate such as 0.29 at exactly 29, where
        // double arithmetic gives 28.999999999999996 and would truncate to 28; intValue still
        // drops any fraction, so 0.295 shows as 29%.
        holder.tvErrorRate.setText(new BigDecimal(String.valueOf(bean.getWrongRate())).multiply(BigDecimal.valueOf(100)).intValue()+"%");
        holder.adapter.bindData(bean.getQuestions());
    }

    @Override
    public int getItemCount() {
        // Before bindData runs the list is null, so the adapter reports zero rows instead of
        // failing.
        return errorQuestions==null ? 0 : errorQuestions.size();
    }

    private class errorQuestionViewHolder extends RecyclerView.ViewHolder{
        private TextView tvErrorRate;
        private TextView tvErrorNum;
        private RecyclerView rvQuestion;
        private MentalQuestionAdapter adapter;
        /**
         * The layout manager, spacing decoration, animator and inner adapter are set up here once
         * per holder, so recycled rows reuse them; turning off nested scrolling keeps the inner
         * list from taking scroll gestures away from the outer list.
         */
        public errorQuestionViewHolder(@NonNull View itemView) {
            super(itemView);
            tvErrorRate = itemView.findViewById(R.id.tv_mental_error_rate);
            tvErrorNum = itemView.findViewById(R.id.tv_mental_error_num);
            rvQuestion = itemView.findViewById(R.id.rv_mental_error_question);

            rvQuestion.setLayoutManager(new RVAutoLineLinearLayoutManager(context,false));
            MyDividerItemDecoration decoration =  new MyDividerItemDecoration(context, DividerItemDecoration.VERTICAL,false);
            decoration.setDrawable(ContextCompat.getDrawable(context,R.drawable.bg_mental_freespace));
            rvQuestion.addItemDecoration(decoration);
            rvQuestion.setItemAnimator(new DefaultItemAnimator());
            rvQuestion.setNestedScrollingEnabled(false);

            adapter = new MentalQuestionAdapter(context);
            rvQuestion.setAdapter(adapter);

        }
    }
}
