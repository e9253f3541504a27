/*
 * Binds each disc entry to a row showing its name, passed through StringUtils.getStringLength with
 * a limit of 8, and a usage line.
 */
package com.up360.teacher.android.activity.adapter.cloudstorage;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.cloudstorage.SCUtils;
import com.up360.teacher.android.bean.cloudstorage.RespScIndexBean;
import com.up360.teacher.android.utils.StringUtils;

import java.util.List;

public class SCRootDirAdapter extends BaseQuickAdapter<RespScIndexBean.DiscListBean, BaseViewHolder> {


    public SCRootDirAdapter(int layoutResId, List<RespScIndexBean.DiscListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RespScIndexBean.DiscListBean item) {

        helper.setText(R.id.tv_dir_name, StringUtils.getStringLength(item.getDiscName(), 8));
        // Both sizes go through SCUtils.getFileSizeByKByte with a second argument of 0 and are
        // joined as "used / total", used size first.
        helper.setText(R.id.tv_dir_size, SCUtils.getFileSizeByKByte(item.getUsedSize(), 0) + " / " + SCUtils.getFileSizeByKByte(item.getSpaceSize(), 0));
    }
}
