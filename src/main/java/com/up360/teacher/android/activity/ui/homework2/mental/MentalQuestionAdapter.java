/*
 * Lays out one row of an oral-calculation question as a horizontal run of cells, one
 * FractionErrorView per OralCalcQuestionItemBean. bindData stores the list, works out once whether
 * the row holds any fraction, and refreshes. Each bind then reads that shared flag, so every cell
 * in the row gets the same minimum height. A cell shows plain text, a fraction split from its
 * value, or a single value whose background depends on whether it is an operator.
 */
package com.up360.teacher.android.activity.ui.homework2.mental;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.FractionErrorView;
import com.up360.teacher.android.bean.OralCalcQuestionItemBean;
import com.up360.teacher.android.utils.DesUtils;

import java.util.ArrayList;

public class MentalQuestionAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<OralCalcQuestionItemBean> oralCalcQuestionItemBeans;
    /**
     * Set only by bindData from MentalUtils.checkHasFraction and false before that. It is shared
     * by all cells, so a row mixing fractions and plain values keeps one height.
     */
    private boolean isFraction = false;

    public MentalQuestionAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Call this before any items can appear. The list is held by reference, so later changes to it
     * show only after another bindData or notify call.
     */
    public void bindData(final ArrayList<OralCalcQuestionItemBean> oralCalcQuestionItemBeans) {
        this.oralCalcQuestionItemBeans = oralCalcQuestionItemBeans;
        isFraction = MentalUtils.checkHasFraction(oralCalcQuestionItemBeans);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.listitem_mental_question, parent, false);
        return new mentalQuestionViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindHolder((mentalQuestionViewHolder) holder, position);
    }


    private void bindHolder(mentalQuestionViewHolder holder, final int position) {
        OralCalcQuestionItemBean bean = oralCalcQuestionItemBeans.get(position);
        // Runs first on every bind because holders are recycled and the branches below set only
        // some of the view's properties.
        holder.questionView.clean();
        // Every cell is 60dp when the row holds any fraction and 28dp otherwise. For example, a
        // row of '3', '+', '1&2' gives 60dp to the plain '3' as well.
        if (isFraction) {
            holder.questionView.setMinimumHeight(DesUtils.dip2px(context,60f));
        } else {
            holder.questionView.setMinimumHeight(DesUtils.dip2px(context,28f));
        }
        holder.questionView.setLeftRightPadding(bean.isShowLeftSpace(), bean.isShowRightSpace());
        if (bean.isShowText()) {
            holder.questionView.setCenterLine(bean.getItemText());
            holder.questionView.setIsFraction(false);
        } else {
            // Type 0 is a fraction whose value joins numerator and denominator with '&'. For
            // example, '1&2' becomes numerator '1' and denominator '2', so the value must contain
            // '&'.
            if (bean.getItemObject().getType() == 0) {
                String[] ss = bean.getItemObject().getValue().split("&");
                holder.questionView.setNumeratorDenominator(ss[0], ss[1]);
                holder.questionView.setIsFraction(true);
                holder.questionView.setTwoBackground(bean.getItemObject().getPos());
            } else {
                String value = bean.getItemObject().getValue();
                holder.questionView.setCenterLine(bean.getItemObject().getValue());
                holder.questionView.setIsFraction(false);
                // Operators and comparison signs get background style 1; anything else, such as a
                // number, gets style 2.
                if (value.equals("+") || value.equals("-") || value.equals("×") || value.equals("÷") || value.equals(">") || value.equals("<") || value.equals("=") || value.equals("≈")) {
                    holder.questionView.setCenterBackground(1);
                } else {
                    holder.questionView.setCenterBackground(2);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Zero until bindData is called, so the adapter can be attached to its list before data
        // exists.
        return oralCalcQuestionItemBeans == null ? 0 : oralCalcQuestionItemBeans.size();
    }

    private class mentalQuestionViewHolder extends RecyclerView.ViewHolder {

        private FractionErrorView questionView;

        public mentalQuestionViewHolder(View itemView) {
            super(itemView);
            questionView = (FractionErrorView) itemView.findViewById(R.id.fv_mental_question);
        }
    }
}
