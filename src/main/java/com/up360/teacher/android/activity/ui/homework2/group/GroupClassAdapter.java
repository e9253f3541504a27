/*
 * Renders each class in the class list as a card with its name and student count such as "32人".
 * The look comes from the item's isSelected flag, so a caller changes a selection by flipping that
 * flag and refreshing the adapter.
 */
package com.up360.teacher.android.activity.ui.homework2.group;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.ClassBean;

import java.util.List;

/**
 * 圈作业发布-班级列表
 *
 */
public class GroupClassAdapter extends BaseQuickAdapter<ClassBean, BaseViewHolder> {

    public GroupClassAdapter(int layoutResId, List<ClassBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassBean item) {
        helper.setText(R.id.tv_class_name, item.getClassName());
        helper.setText(R.id.tv_class_name, item.getClassName());
        helper.setText(R.id.tv_student_count, item.getClassStuCount() + "人");
        //设置背景
        if (item.isSelected()) {
            // Both branches set visibility and both text colours because recycled rows keep the
            // previous item's state. INVISIBLE keeps the background's space, so the layout does
            // not jump when selection changes.
            helper.getView(R.id.iv_class_bg).setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.tv_class_name,ContextCompat.getColor(getContext(),R.color.white));
            helper.setTextColor(R.id.tv_student_count,ContextCompat.getColor(getContext(),R.color.white));
        } else {
            helper.getView(R.id.iv_class_bg).setVisibility(View.INVISIBLE);
            helper.setTextColor(R.id.tv_class_name,ContextCompat.getColor(getContext(),R.color.f545454));
            helper.setTextColor(R.id.tv_student_count,ContextCompat.getColor(getContext(),R.color.bdc4cb));
        }
    }

}
