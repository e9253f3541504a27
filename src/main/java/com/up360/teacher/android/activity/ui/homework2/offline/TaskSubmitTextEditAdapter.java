/*
 * Shows each string of the adapter's list as one row, putting it into the row's content field.
 * Only the last row's field is made focusable, and only the first row hides its delete icon.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.up360.teacher.android.activity.R;

import java.util.List;

public class TaskSubmitTextEditAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    /**
     * The list passed to the constructor, kept so that convert can compare row positions against
     * its current size.
     */
    private List<String> mList;

    public TaskSubmitTextEditAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
        mList = data;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        baseViewHolder.setText(R.id.et_content_title,s);
        // With three items, only position 2 matches size minus one and has its field made
        // focusable; other rows are left as they are.
        if (baseViewHolder.getLayoutPosition() == mList.size() - 1) {
            baseViewHolder.getView(R.id.et_content_title).setFocusable(true);
        }
        // Row 0 never shows the delete icon. Every other row sets it visible again, which also
        // resets a holder reused from row 0.
        if (baseViewHolder.getLayoutPosition() == 0) {
            baseViewHolder.getView(R.id.iv_delete).setVisibility(View.GONE);
        } else {
            baseViewHolder.getView(R.id.iv_delete).setVisibility(View.VISIBLE);
        }
    }
}
