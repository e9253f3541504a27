/*
 * Binds search hits to rows whose name view is given the current search key; icons load the same
 * way as in the file lists, and a selection of hits is tracked. Each bind of a type "4" hit signs
 * a "_140x140" thumbnail URL and records it in mapUrl by file path. The selection is toggled
 * through addFileItemBean and read back as a list or a count. The mark image always reflects the
 * selection, while homework mode decides whether the mark is visible.
 */
package com.up360.teacher.android.activity.adapter.cloudstorage;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.ClientException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.cloudstorage.SCFileUtils;
import com.up360.teacher.android.activity.ui.cloudstorage.SCOssUtils;
import com.up360.teacher.android.activity.ui.cloudstorage.SCUtils;
import com.up360.teacher.android.activity.view.SignKeyWordTextView;
import com.up360.teacher.android.bean.cloudstorage.RespScSearchListBean;
import com.up360.teacher.android.bean.cloudstorage.RespStsTokenBean;
import com.up360.teacher.android.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SCFileSearchAdapter extends BaseQuickAdapter<RespScSearchListBean, BaseViewHolder> {

    public Map<String, String> mapUrl = new HashMap<>();

    public Map<String, String> getMapUrl() {
        return mapUrl;
    }

    private boolean isFromHomeWork;

    /**
     * Handed to the name view at every bind, so a new key shows only on rows bound after it is
     * set.
     */
    private String searchKey;

    private ArrayList<RespScSearchListBean> listSelectData = new ArrayList<>();

    public ArrayList<RespScSearchListBean> getListSelectData() {
        return listSelectData;
    }

    /**
     * Toggles by RespScSearchListBean's equals and redraws only the given position.
     */
    public void addFileItemBean(RespScSearchListBean item, int position) {
        if (listSelectData.contains(item)) {
            listSelectData.remove(item);
        } else {
            listSelectData.add(item);
        }

        this.notifyItemChanged(position);
    }

    /**
     * Clears without notifying, so visible marks stay until the caller refreshes.
     */
    public void removeAllData() {
        listSelectData.clear();
    }

    public int getSelectSize() {
        return listSelectData.size();
    }

    public boolean isFromHomeWork() {
        return isFromHomeWork;
    }

    public void setFromHomeWork(boolean fromHomeWork) {
        isFromHomeWork = fromHomeWork;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public SCFileSearchAdapter(int layoutResId, List<RespScSearchListBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, RespScSearchListBean item) {
        ((SignKeyWordTextView) helper.getView(R.id.tv_file_name)).setSignText(getSearchKey());
        helper.setText(R.id.tv_file_name, item.getFileName())
                .setText(R.id.tv_file_time, SCUtils.getTimes(item.getUpdateTime()));
        if ("4".equals(item.getTypeId())) {
            try {
                //缩略图
                String imgUrl = SCOssUtils.getmOss(item.getDiscId()).presignConstrainedObjectURL(SCOssUtils.getOSSImageThumb(((RespStsTokenBean) SpUtils.getObject(item.getDiscId())).getBucketName(), item.getFilePath() + "_140x140", 60 * 60));
                // Only type "4" hits get a mapUrl entry, keyed by the plain file path even though
                // the signed key carries the "_140x140" suffix.
                mapUrl.put(item.getFilePath(), imgUrl);
                // A tag equal to the file path skips a repeat thumbnail load when the same view is
                // rebound.
                String tag = (String) helper.getView(R.id.iv_type).getTag(R.id.iv_type);
                if (!item.getFilePath().equals(tag)) {

                    Glide.with(getContext())
                            .load(imgUrl).skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                            .into((ImageView) helper.getView(R.id.iv_type));
                    helper.getView(R.id.iv_type).setTag(R.id.iv_type, item.getFilePath());
                }
            } catch (ClientException e) {
                // A signing failure falls back to picUrl with the "png" placeholder and leaves the
                // tag unchanged.
                e.printStackTrace();

                Glide.with(getContext())
                        .load(item.getPicUrl()).placeholder(SCFileUtils.getResourceId("png")).skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                        .into((ImageView) helper.getView(R.id.iv_type));
            }


        } else {
            // Other types key the tag by picUrl, with the placeholder picked from the file
            // extension.
            String tag = (String) helper.getView(R.id.iv_type).getTag(R.id.iv_type);
            if (!item.getPicUrl().equals(tag)) {

                Glide.with(getContext())
                        .load(item.getPicUrl()).placeholder(SCFileUtils.getResourceId(item.getFileExt())).skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                        .into((ImageView) helper.getView(R.id.iv_type));
                helper.getView(R.id.iv_type).setTag(R.id.iv_type, item.getPicUrl());
            }
        }

        ImageView iv_status = helper.getView(R.id.iv_status);
        // In homework mode, type ids "7" and "2" hide the mark; outside homework mode the mark is
        // always hidden.
        if (isFromHomeWork()) {
            if ("7".equals(item.getTypeId()) || "2".equals(item.getTypeId())) {

                helper.getView(R.id.iv_status).setVisibility(View.GONE);
            } else {

                helper.getView(R.id.iv_status).setVisibility(View.VISIBLE);


            }


        } else {

            helper.getView(R.id.iv_status).setVisibility(View.GONE);
        }
        // The image is set on every bind, hidden or not, from whether the selection contains this
        // hit by equals.
        if (listSelectData.contains(item)) {
            iv_status.setImageResource(R.drawable.icon_sc_select_true);
        } else {
            iv_status.setImageResource(R.drawable.icon_sc_select_false);
        }
    }


}
