/*
 * Shows evaluation levels as chips and highlights the one whose id equals mSelectId. setSelectId
 * toggles the choice, so picking the selected chip again clears it. Every change redraws the whole
 * list.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.BaseInfoBean;

import java.util.List;

public class HomeworkEvaluateAdapter extends BaseQuickAdapter<BaseInfoBean.HomeworkConfigsBean.HomeworkConfigInfo.AppraiseBean.LevelBean, BaseViewHolder> {


    /**
     * 0 is the cleared value that setSelectId falls back to when the current id is chosen again.
     */
    private int mSelectId = 0;

    public HomeworkEvaluateAdapter(int layoutResId, @Nullable List<BaseInfoBean.HomeworkConfigsBean.HomeworkConfigInfo.AppraiseBean.LevelBean> data) {
        super(layoutResId, data);
    }


    public int getSelectId() {
        return mSelectId;
    }

    public void setSelectId(int selectId) {
        // Example: with 3 selected, setSelectId(5) gives 5, while setSelectId(3) gives 0.
        if (mSelectId != selectId) {
            mSelectId = selectId;
        } else {
            mSelectId = 0;
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseInfoBean.HomeworkConfigsBean.HomeworkConfigInfo.AppraiseBean.LevelBean item) {
        helper.setText(R.id.tv_evaluate, item.getValue());
        // Both branches set background and text colour, so a recycled chip never keeps the
        // previous row's styling.
        if (getSelectId() == item.getId()) {
            helper.setBackgroundResource(R.id.tv_evaluate, R.drawable.round_corner_green_solid_radius4);
            helper.setTextColor(R.id.tv_evaluate, ContextCompat.getColor(getContext(), R.color.white));
        } else {
            helper.setBackgroundResource(R.id.tv_evaluate, R.drawable.round_corner_f5f5f5_solid_radius4);
            helper.setTextColor(R.id.tv_evaluate, ContextCompat.getColor(getContext(), R.color.f545454));
        }
    }
}
