/*
 * Binds ScDiscBean rows for a list that keeps no selection and no URLs. Each row shows the name,
 * the formatted update time and an icon loaded with Glide. For type id "4" the icon is a signed
 * thumbnail of the file path with "_140x140" appended. Other rows load picUrl over a placeholder
 * chosen by file extension.
 */
package com.up360.teacher.android.activity.adapter.cloudstorage;

import android.widget.ImageView;

import com.alibaba.sdk.android.oss.ClientException;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.cloudstorage.SCFileUtils;
import com.up360.teacher.android.activity.ui.cloudstorage.SCOssUtils;
import com.up360.teacher.android.activity.ui.cloudstorage.SCUtils;
import com.up360.teacher.android.bean.cloudstorage.RespStsTokenBean;
import com.up360.teacher.android.bean.cloudstorage.ScDiscBean;
import com.up360.teacher.android.utils.SpUtils;

import java.util.List;

public class SCFileItemMoveAdapter extends BaseQuickAdapter<ScDiscBean, BaseViewHolder> {
    private List<ScDiscBean> mList;


    public SCFileItemMoveAdapter(int layoutResId, List<ScDiscBean> data) {
        super(layoutResId, data);
        this.mList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, ScDiscBean item) {
        LogUtils.e(item.toString());
        helper.setText(R.id.tv_file_name, item.getFileName())
                .setText(R.id.tv_file_time, SCUtils.getTimes(item.getUpdateTime()));
        if ("4".equals(item.getTypeId())) {
            try {
                // The thumbnail request uses the file path plus "_140x140" as its object key and a
                // 60 * 60 expiry; the bucket comes from the RespStsTokenBean stored for the disc
                // id.
                String imgUrl = SCOssUtils.getmOss(item.getDiscId()).presignConstrainedObjectURL(SCOssUtils.getOSSImageThumb(((RespStsTokenBean) SpUtils.getObject(item.getDiscId())).getBucketName(), item.getFilePath() + "_140x140", 60 * 60));

                // A tag equal to the file path means this ImageView already holds the thumbnail,
                // so the load is skipped.
                String tag = (String) helper.getView(R.id.iv_type).getTag(R.id.iv_type);
                if (!item.getFilePath().equals(tag)) {
                    Glide.with(getContext())
                            .load(imgUrl).skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                            .into((ImageView) helper.getView(R.id.iv_type));
                    helper.getView(R.id.iv_type).setTag(R.id.iv_type, item.getFilePath());
                }
            } catch (ClientException e) {
                // On a signing failure, picUrl is loaded over a "png" placeholder and the tag
                // keeps its old value.
                e.printStackTrace();

                Glide.with(getContext())
                        .load(item.getPicUrl()).placeholder(SCFileUtils.getResourceId("png")).skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                        .into((ImageView) helper.getView(R.id.iv_type));
            }

        } else {
            // Rows of other types key the tag by picUrl, so a picture reloads only when the view
            // last held something else.
            String tag = (String) helper.getView(R.id.iv_type).getTag(R.id.iv_type);
            if (!item.getPicUrl().equals(tag)) {
                Glide.with(getContext())
                        .load(item.getPicUrl()).placeholder(SCFileUtils.getResourceId(item.getFileExt())).skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                        .into((ImageView) helper.getView(R.id.iv_type));
                helper.getView(R.id.iv_type).setTag(R.id.iv_type, item.getPicUrl());
            }
        }

    }
}
