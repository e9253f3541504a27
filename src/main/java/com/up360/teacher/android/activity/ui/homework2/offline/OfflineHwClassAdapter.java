/*
 * Binds each class of an offline homework to a row showing the class name and a "finished /
 * published" count. The row whose class id equals selectClassId is highlighted with a background
 * image and white text. Because selection is matched by class id and not by position, the
 * highlight stays with that class wherever it sits in the list.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwClassListDetailBean;

import java.util.List;

public class OfflineHwClassAdapter extends BaseQuickAdapter<OffLineHwClassListDetailBean.ClassesBean, BaseViewHolder> {

    /**
     * Starts at 0, which matches no row unless a class has id 0.
     */
    private long selectClassId = 0L;

    public long getSelectClassId() {
        return selectClassId;
    }

    /**
     * Redraws all rows so the old highlight is cleared and the new one drawn.
     */
    public void setSelectClassId(long selectClassId) {
        this.selectClassId = selectClassId;
        notifyDataSetChanged();
    }

    public OfflineHwClassAdapter(int layoutResId, List<OffLineHwClassListDetailBean.ClassesBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OffLineHwClassListDetailBean.ClassesBean item) {
        helper.setText(R.id.tv_class_name, item.getClassName());
        helper.setText(R.id.tv_class_name, item.getClassName())
                .setText(R.id.tv_student_count, item.getFinishCount() + " / " + item.getPublishCount());
        // The else branch uses INVISIBLE, which keeps the background's space in the row layout,
        // and restores the grey text colours that recycled views would otherwise carry over.
        if (selectClassId == item.getClassId()) {
            helper.getView(R.id.iv_class_bg).setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.tv_class_name, ContextCompat.getColor(getContext(), R.color.white))
                    .setTextColor(R.id.tv_student_count, ContextCompat.getColor(getContext(), R.color.f80fff));
        } else {
            helper.getView(R.id.iv_class_bg).setVisibility(View.INVISIBLE);
            helper.setTextColor(R.id.tv_class_name, ContextCompat.getColor(getContext(), R.color.f545454))
                    .setTextColor(R.id.tv_student_count, ContextCompat.getColor(getContext(), R.color.bdc4cb));
        }

    }
}
