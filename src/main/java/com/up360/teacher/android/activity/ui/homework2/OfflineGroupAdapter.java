/*
 * Lists homework groups as rows, with a check mark on the one group whose id equals selectGroupId,
 * giving a single-choice picker.
 */
package com.up360.teacher.android.activity.ui.homework2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.HomeworkGroupBean;

import java.util.ArrayList;

class OfflineGroupAdapter extends BaseQuickAdapter<HomeworkGroupBean, BaseViewHolder> {

    /**
     * The same list object given to the constructor; setData empties and refills it in place
     * rather than replacing the reference.
     */
    private ArrayList<HomeworkGroupBean> mData;

    /**
     * Stays 0 until a selection is set, so no row is checked unless some group's id is 0.
     */
    private long selectGroupId = 0;

    public OfflineGroupAdapter(int layoutResId, ArrayList<HomeworkGroupBean> data) {
        super(layoutResId, data);
        this.mData = data;
    }

    public long getSelectGroupId() {
        return selectGroupId;
    }

    public void setSelectGroupId(long selectGroupId) {
        this.selectGroupId = selectGroupId;
        // Redraws every row so the previously checked group loses its mark.
        notifyDataSetChanged();
    }

    public void setData(ArrayList<HomeworkGroupBean> groups){
        mData.clear();
        if (groups != null) {
            mData.addAll(groups);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeworkGroupBean item) {
        // The last row hides its divider; for example, with 3 groups only position 2 does.
        if(helper.getLayoutPosition() == (mData.size() -1)){
            helper.setVisible(R.id.line, false);
        }else{
            helper.setVisible(R.id.line, true);
        }
        helper.setVisible(R.id.iv_arrow,true);
        helper.setText(R.id.tv_name, item.getGroupName())
                .setText(R.id.tv_name_values, item.getGroupDescription());

        if (getSelectGroupId() == item.getGroupId()) {
            helper.setImageResource(R.id.iv_status, R.drawable.ic_check_box_select);
        } else {
            helper.setImageResource(R.id.iv_status, R.drawable.ic_check_box_normal);
        }
        helper.setGone(R.id.iv_status, false);
    }
}
