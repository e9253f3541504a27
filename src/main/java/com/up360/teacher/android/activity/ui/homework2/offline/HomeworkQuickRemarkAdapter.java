/*
 * Lists quick remark texts. A single edit flag, applied to every row on redraw, controls the
 * remove icon's visibility. Taps on the icon and on the row go to the adapter's child-click
 * handling.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import androidx.annotation.Nullable;

import com.aliyun.svideo.common.baseAdapter.BaseQuickAdapter;
import com.aliyun.svideo.common.baseAdapter.BaseViewHolder;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.offlinehomwork.RemarkInfo;

import java.util.List;

public class HomeworkQuickRemarkAdapter extends BaseQuickAdapter<RemarkInfo, BaseViewHolder> {
    private boolean isEdit = false;

    public HomeworkQuickRemarkAdapter(int layoutResId, @Nullable List<RemarkInfo> data) {
        super(layoutResId, data);
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        // The flag is read in convert, so notifyDataSetChanged is needed to rebind rows already on
        // screen.
        isEdit = edit;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, RemarkInfo item) {
        helper.setText(R.id.tv_remark, item.getContent());
        helper.setGone(R.id.iv_remove, isEdit());
        // Both ids are registered so the click handler can tell removal from selecting the row by
        // the clicked view id.
        helper.addOnClickListener(R.id.iv_remove, R.id.ll_root);
    }
}
