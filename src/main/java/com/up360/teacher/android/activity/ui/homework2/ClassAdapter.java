/*
 * Binds ClassBean rows that show a class name, a student count and a checkbox. The selection is
 * kept as a set of class IDs, and any change to it redraws every row.
 */
package com.up360.teacher.android.activity.ui.homework2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.ClassBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ClassAdapter extends BaseQuickAdapter<ClassBean, BaseViewHolder> {
    /**
     * Holds class IDs rather than positions, so a row's checked state follows its class.
     */
    private Set<Long> selectClasses = new HashSet<>();
    private List<ClassBean> mClasses;

    public ClassAdapter(int layoutResId, List<ClassBean> data) {
        super(layoutResId, data);
        mClasses = data;
    }

    /**
     * Returns the live set, so changes made by callers show up in convert on the next refresh.
     */
    public Set<Long> getSelectClasses() {
        return selectClasses;
    }

    public void setSelectClasses(Set<Long> selectClasses) {
        this.selectClasses = selectClasses;
        notifyDataSetChanged();
    }

    /**
     * Toggles membership: an ID already present is removed, otherwise added, so tapping a class
     * twice leaves it unselected.
     */
    public void addSelectClasses(long classId) {
        if (selectClasses.contains(classId)) {
            selectClasses.remove(classId);
        } else {
            selectClasses.add(classId);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassBean item) {

        // Hides the divider only on the row whose layout position equals the last index of the
        // list given to the constructor.
        if (helper.getLayoutPosition() == (mClasses.size() - 1)) {
            helper.setVisible(R.id.line, false);
        } else {
            helper.setVisible(R.id.line, true);
        }

        helper.setText(R.id.tv_name, item.getClassName())
                .setText(R.id.tv_name_values, item.getClassStuCount() + "人");
        if (selectClasses.size() > 0) {
            if (selectClasses.contains(item.getClassId())) {
                helper.setImageResource(R.id.iv_status, R.drawable.ic_check_box_select);
            } else {
                helper.setImageResource(R.id.iv_status, R.drawable.ic_check_box_normal);
            }
        } else {
            helper.setImageResource(R.id.iv_status, R.drawable.ic_check_box_normal);
        }
    }
}
