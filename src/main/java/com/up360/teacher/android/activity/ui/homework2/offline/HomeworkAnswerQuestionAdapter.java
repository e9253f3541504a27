/*
 * List adapter that fills each row from one question of a corrected offline homework detail, with
 * the row layout and the data list supplied by the caller.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwCorrectedDetailBean;

import java.util.List;

public class HomeworkAnswerQuestionAdapter extends BaseQuickAdapter<OffLineHwCorrectedDetailBean.QuestionListBean, BaseViewHolder> {

    public HomeworkAnswerQuestionAdapter(int layoutResId, List<OffLineHwCorrectedDetailBean.QuestionListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OffLineHwCorrectedDetailBean.QuestionListBean item) {
        // Puts the question name and its answer into the row's two text views; the chained calls
        // act on the same holder.
        helper.setText(R.id.tv_question_title, item.getQuestionName())
        .setText(R.id.tv_question_answer, item.getQuestionAnswer());
    }
}
