/*
 * Shows a list of oral-calculation questions, one row per MentalQuestionsListParsedBean. Each row
 * has a number label, a change button and a nested RecyclerView driven by MentalQuestionAdapter.
 * Each holder builds its inner adapter and wrapping layout manager once, and every bind hands the
 * row's items to that adapter. Tapping the change button passes the row's bean and position to the
 * registered listener. changeQuestion swaps a replacement bean into a position and redraws, and
 * getAllIds collects the question ids of all rows in order.
 */
package com.up360.teacher.android.activity.ui.homework2.mental;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.RVAutoLineLinearLayoutManager;
import com.up360.teacher.android.bean.MentalQuestionsListParsedBean;
import com.up360.teacher.android.utils.DesUtils;

import java.util.ArrayList;

/**
 * <p>
 * Description : 口算题目的适配器
 * 使用自适应布局管理器
 */
public class MentalQuestionListAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<MentalQuestionsListParsedBean> questionItemBeans; //每行题目的数据
    /**
     * Read on each bind, so setShowChange affects only rows bound after the call unless the data
     * is refreshed.
     */
    private boolean isShowChange = true;
    /**
     * Optional; taps on the change button do nothing while this is null.
     */
    private changeQuestionListener listener;

    public MentalQuestionListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    public void setShowChange(boolean showChange) {
        isShowChange = showChange;
    }

    public void bindData(final ArrayList<MentalQuestionsListParsedBean> questionItemBeans) {
        this.questionItemBeans = questionItemBeans;
        notifyDataSetChanged();
    }

    public void setListener(changeQuestionListener listener) {
        this.listener = listener;
    }

    public interface changeQuestionListener {
        void changeQuestion(MentalQuestionsListParsedBean questionsListParsedBean, int position);
    }

    //更换题目时调用
    public void changeQuestion(MentalQuestionsListParsedBean questionsListParsedBean, int position) {
        // Modifies in place the list passed to bindData, since that list is held by reference.
        // position must lie within it.
        questionItemBeans.set(position, questionsListParsedBean);
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.listitem_ui_mental_question, parent, false);
        return new questionListViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindViewHolder((questionListViewHolder) holder, position);
    }

    private void bindViewHolder(questionListViewHolder holder, final int position) {
        final MentalQuestionsListParsedBean questionItemBean = questionItemBeans.get(position);
        // Rebinding the inner adapter recomputes its fraction flag for this row, which sets the
        // cell heights the label margins below follow.
        holder.adapter.bindData(questionItemBean.getQuestions());
        // Fraction rows have 60dp cells, so the number label moves down to 35dp instead of 18dp.
        // The left margin is 15dp either way.
        if(MentalUtils.checkHasFraction(questionItemBean.getQuestions())) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tvNum.getLayoutParams();
            params.topMargin = DesUtils.dip2px(context,35f);
            params.leftMargin = DesUtils.dip2px(context,15f);
            holder.tvNum.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tvNum.getLayoutParams();
            params.leftMargin = DesUtils.dip2px(context,15f);
            params.topMargin = DesUtils.dip2px(context,18f);
            holder.tvNum.setLayoutParams(params);
        }
        // Labels start at 1: the int addition runs first, so position 0 shows '1.'.
        holder.tvNum.setText(position + 1 + ".");
        holder.ivChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //换一组
                if(listener != null) {
                    // Passes the bean and position captured at this bind. A new click listener is
                    // installed on every rebind, so a recycled holder never reports its earlier
                    // row.
                    listener.changeQuestion(questionItemBean, position);
                }

            }
        });
        if (isShowChange) {
            holder.ivChange.setVisibility(View.VISIBLE);
        } else {
            holder.ivChange.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null instead of an empty array when nothing is bound. Otherwise ids[i] is the
     * question id of row i; for example, three rows give a three-element array in row order.
     */
    public long[] getAllIds() {
        long[] ids = new long[getItemCount()];
        if(questionItemBeans != null && questionItemBeans.size() > 0) {
            int size = questionItemBeans.size();
            for(int i=0;i<size;i++) {
                ids[i] = questionItemBeans.get(i).getQuestionId();
            }
            return ids;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return questionItemBeans == null ? 0 : questionItemBeans.size();
    }

    private class questionListViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView rvQuestion;
        private TextView tvNum;
        private ImageView ivChange;
        /**
         * Each row owns its own inner adapter, created once per holder and reused whenever the
         * holder is recycled.
         */
        private MentalQuestionAdapter adapter;

        public questionListViewHolder(View itemView) {
            super(itemView);
            rvQuestion = (RecyclerView) itemView.findViewById(R.id.rv_mental_question);
            tvNum = (TextView) itemView.findViewById(R.id.tv_mental_question_num);
            ivChange = (ImageView) itemView.findViewById(R.id.iv_mental_question_change);
            adapter = new MentalQuestionAdapter(context);
            rvQuestion.setLayoutManager(new RVAutoLineLinearLayoutManager(context, false));
            MyDividerItemDecoration dividerItemDecoration = new MyDividerItemDecoration(context, 1, false);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.bg_mental_freespace));
            rvQuestion.addItemDecoration(dividerItemDecoration);
            rvQuestion.setItemAnimator(new DefaultItemAnimator());
            // Disabling nested scrolling leaves scrolling to the outer list, so the inner row only
            // lays its cells out.
            rvQuestion.setNestedScrollingEnabled(false);
            rvQuestion.setItemViewCacheSize(10);
            rvQuestion.setAdapter(adapter);
        }
    }
}
