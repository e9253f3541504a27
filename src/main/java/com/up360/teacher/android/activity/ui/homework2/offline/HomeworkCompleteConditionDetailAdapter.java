/*
 * Fills one list row per student with the real name and score, shows the to-do marker only for one
 * status value, and makes the row root report taps through the adapter's child-click listener.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import com.aliyun.svideo.common.baseAdapter.BaseQuickAdapter;
import com.aliyun.svideo.common.baseAdapter.BaseViewHolder;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwClassListDetailBean;

import java.util.List;

public class HomeworkCompleteConditionDetailAdapter extends BaseQuickAdapter<OffLineHwClassListDetailBean.ClassesBean.StudentBean, BaseViewHolder> {
    public HomeworkCompleteConditionDetailAdapter(int layoutResId, List<OffLineHwClassListDetailBean.ClassesBean.StudentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OffLineHwClassListDetailBean.ClassesBean.StudentBean item) {
        helper.setText(R.id.tv_student_name, item.getRealName())
                .setText(R.id.tv_score, item.getScore()+"");

        // Status is compared as the text "2"; any other value, null included, hides the marker.
        if("2".equals(item.getStatus())) {
            helper.setVisible(R.id.tv_need_do, true);
        } else {
            helper.setVisible(R.id.tv_need_do, false);
        }
        helper.addOnClickListener(R.id.ll_root);
    }
}
