/*
 * Renders one row of a student's oral-calculation answers for review, one FractionErrorView per
 * item, and marks each cell as wrong or not. bindData keeps the list and computes a shared
 * fraction flag that fixes every cell's minimum height. Each bind shows plain text, a fraction, or
 * a single value. In answer slots the student's answer replaces the question value, and an empty
 * student answer falls back to the correct answer, so that slot is not marked wrong.
 */
package com.up360.teacher.android.activity.ui.homework2.mental;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.FractionErrorView;
import com.up360.teacher.android.bean.OralCalcQuestionItemBean;
import com.up360.teacher.android.utils.DesUtils;

import java.util.ArrayList;

public class MentalQuestionErrorAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<OralCalcQuestionItemBean> oralCalcQuestionItemBeans;
    private boolean isFraction = false;

    public MentalQuestionErrorAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void bindData(final ArrayList<OralCalcQuestionItemBean> oralCalcQuestionItemBeans) {
        this.oralCalcQuestionItemBeans = oralCalcQuestionItemBeans;
        isFraction = MentalUtils.checkHasFraction(oralCalcQuestionItemBeans);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.listitem_mental_question_error, parent, false);
        return new mentalQuestionViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindHolder((mentalQuestionViewHolder) holder, position);
    }


    private void bindHolder(mentalQuestionViewHolder holder, final int position) {
        OralCalcQuestionItemBean bean = oralCalcQuestionItemBeans.get(position);
        holder.questionView.clean();
        // Same height rule as the plain question row: 60dp for every cell when any item in the row
        // is a fraction, 28dp otherwise.
        if (isFraction) {
            holder.questionView.setMinimumHeight(DesUtils.dip2px(context,60f));
        } else {
            holder.questionView.setMinimumHeight(DesUtils.dip2px(context,28f));
        }
        holder.questionView.setLeftRightPadding(bean.isShowLeftSpace(), bean.isShowRightSpace());
        if (bean.isShowText()) {
            // Text items are explicitly unmarked, because a recycled view may still carry a wrong
            // mark from the item it showed before.
            holder.questionView.setWrong(false);
            holder.questionView.setCenterLine(bean.getItemText());
            holder.questionView.setIsFraction(false);
        } else {
            if (bean.getItemObject().getType() == 0) {
                // Fallback for a pos other than 0 to 3. Its two null entries still pass the length
                // check further down.
                String[] ss = new String[2];
                // pos 1 puts the student's answer in the numerator, pos 2 in the denominator and
                // pos 3 in both. pos 0 shows the question value unchanged and is never marked
                // wrong.
                if (bean.getItemObject().getPos() == 1 || bean.getItemObject().getPos() == 2 || bean.getItemObject().getPos() == 3) {
                    String useranswer = bean.getItemObject().getUseranswer();
                    // An empty student answer counts as the correct one, so unanswered slots show
                    // the answer and are not marked wrong.
                    if (TextUtils.isEmpty(useranswer)) {
                        useranswer = bean.getItemObject().getAnswer();
                    }
                    if (useranswer.equals(bean.getItemObject().getAnswer())) {
                        holder.questionView.setWrong(false);
                    } else {
                        holder.questionView.setWrong(true);
                    }
                    ss = bean.getItemObject().getValue().split("&");
                    if (ss.length == 2) {
                        // The answer is comma-separated: one part for pos 1 or 2, two parts for
                        // pos 3. For example, pos 3 with '3,4' shows 3 over 4. If the number of
                        // parts does not match, the question's own value stays in place.
                        String[] ss1 = useranswer.split(",");
                        if (bean.getItemObject().getPos() == 1) {
                            if (ss1.length == 1) {
                                ss[0] = ss1[0];
                            }
                        } else if (bean.getItemObject().getPos() == 2) {
                            if (ss1.length == 1) {
                                ss[1] = ss1[0];
                            }
                        } else if (bean.getItemObject().getPos() == 3) {
                            if (ss1.length == 2) {
                                ss[0] = ss1[0];
                                ss[1] = ss1[1];
                            }
                        }
                    }
                } else if (bean.getItemObject().getPos() == 0) {
                    ss = bean.getItemObject().getValue().split("&");
                    holder.questionView.setWrong(false);
                }
                // The numbers are skipped when the value did not split into exactly two parts, so
                // this bind sets no numerator or denominator.
                if (ss.length == 2) {
                    holder.questionView.setNumeratorDenominator(ss[0], ss[1]);
                }
                holder.questionView.setIsFraction(true);
                holder.questionView.setTwoBackground(bean.getItemObject().getPos());
            } else {
                String useranswer = bean.getItemObject().getUseranswer();
                if (TextUtils.isEmpty(useranswer)) {
                    useranswer = bean.getItemObject().getAnswer();
                }
                if (useranswer.equals(bean.getItemObject().getAnswer())) {
                    holder.questionView.setWrong(false);
                } else {
                    holder.questionView.setWrong(true);
                }
                String value = bean.getItemObject().getValue();
                // Unlike the plain row, the cell shows the student's answer, or the correct answer
                // when that is empty, instead of the question value.
                holder.questionView.setCenterLine(useranswer);
                holder.questionView.setIsFraction(false);
                // The background style follows the question value, not what the student wrote, so
                // an operator slot keeps style 1 even when the answer differs.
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
