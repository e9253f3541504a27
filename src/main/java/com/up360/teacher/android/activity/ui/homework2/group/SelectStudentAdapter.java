/*
 * Binds one row of the group-homework student picker: the student's real name and a checkbox image
 * that follows the bean's selected flag. The whole row area is registered as a child click target,
 * so toggling the selection and refreshing the row are up to whoever handles item-child clicks.
 */
package com.up360.teacher.android.activity.ui.homework2.group;

import com.aliyun.svideo.common.baseAdapter.BaseQuickAdapter;
import com.aliyun.svideo.common.baseAdapter.BaseViewHolder;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.UserInfoBean;

import java.util.List;

/**
 * 分组作业发作业-选择班级中的人
 *
 */
public class SelectStudentAdapter extends BaseQuickAdapter<UserInfoBean, BaseViewHolder> {

    public SelectStudentAdapter(int layoutResId, List<UserInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoBean item) {
        helper.setText(R.id.name, item.getRealName());
        if (item.isSelected()) {
            helper.setImageResource(R.id.select, R.drawable.ic_check_box_select);
        } else {
            helper.setImageResource(R.id.select, R.drawable.ic_check_box_normal);
        }

        helper.addOnClickListener(R.id.rl_student);
    }
}
