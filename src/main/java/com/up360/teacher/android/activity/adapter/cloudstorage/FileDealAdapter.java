/*
 * Binds each FileDealTypeBean to one row: its type name goes into the label and its resource id
 * into the icon. The bean alone decides how the row looks, and the adapter holds no state.
 */
package com.up360.teacher.android.activity.adapter.cloudstorage;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.cloudstorage.FileDealTypeBean;

import java.util.List;

public class FileDealAdapter extends BaseQuickAdapter<FileDealTypeBean, BaseViewHolder> {

    public FileDealAdapter(int layoutResId, List<FileDealTypeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileDealTypeBean item) {

        helper.setText(R.id.tv_type_name, item.getTypeName());
        helper.setImageResource(R.id.iv_type, item.getResourceId());
    }
}
