/*
 * Shows one row per homework class, with the class name and a count of unfinished over published
 * students, and highlights the row whose class id equals the stored selection. setSelectClassId
 * stores a new id and rebinds every row, so the highlight follows the selection. Taps on the row
 * container reach the host through the adapter's child-click listener.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.HomeworkClassBean;

import java.util.List;

public class HomeworkDetailClassAdapter extends BaseQuickAdapter<HomeworkClassBean, BaseViewHolder> {
    /**
     * Starts at 0, so no row is highlighted unless a class really has id 0.
     */
    private long selectClassId=0;
    public HomeworkDetailClassAdapter(int layoutResId, @Nullable List<HomeworkClassBean> data) {
        super(layoutResId, data);
    }

    public long getSelectClassId() {
        return selectClassId;
    }

    /**
     * Calls notifyDataSetChanged so that both the old and the new selected rows redraw; without it
     * the highlight would stay on the previous row.
     */
    public void setSelectClassId(long selectClassId) {
        this.selectClassId = selectClassId;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper,  HomeworkClassBean item) {
        helper.setText(R.id.tv_class_name, item.getClassName());

        // The subtraction is evaluated before any string is joined, so 40 published and 30
        // finished show as "10 / 40", the students still unfinished out of those assigned.
        helper.setText(R.id.tv_class_name, item.getClassName())
                .setText(R.id.tv_student_count, item.getPublishCount() - item.getFinishCount()
                        + " / " + item.getPublishCount());


        // A selected row shows the background image with white text. Other rows use INVISIBLE
        // rather than GONE, so the image keeps its space and rows keep the same size.
        if (selectClassId == item.getClassId()) {
            helper.getView(R.id.iv_class_bg).setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.tv_class_name, ContextCompat.getColor(getContext(), R.color.white))
                    .setTextColor(R.id.tv_student_count, ContextCompat.getColor(getContext(), R.color.white));

        } else {
            helper.getView(R.id.iv_class_bg).setVisibility(View.INVISIBLE);
            helper.setTextColor(R.id.tv_class_name, ContextCompat.getColor(getContext(), R.color.f545454))
                    .setTextColor(R.id.tv_student_count, ContextCompat.getColor(getContext(), R.color.bdc4cb));

        }
        // Registers ll_class as a child view, so taps are delivered to the adapter's item-child
        // click listener.
        helper.addOnClickListener(R.id.ll_class);

    }
}
