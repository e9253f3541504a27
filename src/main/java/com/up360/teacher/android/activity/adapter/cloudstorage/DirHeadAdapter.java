/*
 * Binds each IntentFolder to one row holding the folder name, passed through
 * StringUtils.getStringLength with a limit of 8, and an arrow that every row except the first
 * shows; the adapter keeps no state of its own.
 */
package com.up360.teacher.android.activity.adapter.cloudstorage;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.cloudstorage.intent.IntentFolder;
import com.up360.teacher.android.utils.StringUtils;

import java.util.List;

public class DirHeadAdapter extends BaseQuickAdapter<IntentFolder, BaseViewHolder> {

    public DirHeadAdapter(int layoutResId, List<IntentFolder> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntentFolder item) {

        // Only the first row hides its arrow. Later rows show the arrow.
        helper.setGone(R.id.tv_arrow, helper.getAdapterPosition() == 0);
        helper.setText(R.id.tv_dir_name, StringUtils.getStringLength(item.getFolderName(), 8));
    }
}
