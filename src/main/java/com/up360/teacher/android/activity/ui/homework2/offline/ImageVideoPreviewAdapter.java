/*
 * Binds each homework resource to a zoomable PhotoView in a preview list. A resource without a
 * disc id is loaded straight from its resource path. One with a disc id is loaded through a
 * time-limited signed URL from the OSS client for that disc. The bucket name comes from the
 * RespStsTokenBean that SpUtils stored under the same disc id, so that token must be stored before
 * the item is bound.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.sdk.android.oss.ClientException;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.chrisbanes.photoview.PhotoView;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.cloudstorage.SCOssUtils;
import com.up360.teacher.android.application.MyApplication;
import com.up360.teacher.android.bean.cloudstorage.RespStsTokenBean;
import com.up360.teacher.android.utils.SpUtils;

import java.util.List;

public class ImageVideoPreviewAdapter extends BaseQuickAdapter<HomeworkSourceBean, BaseViewHolder> {

    public ImageVideoPreviewAdapter(int layoutResId, @Nullable List<HomeworkSourceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomeworkSourceBean item) {
        // Logs the item and the logged-in user id at error level each time a row binds.
        LogUtils.e("-------------" + item.toString() + "=====" + MyApplication.getInstance().getLoginUserId());
        PhotoView photoView = (PhotoView) helper.getView(R.id.iv_photo);

        try {
            // An empty or null disc id means the path is already loadable as it is, for example a
            // public URL or a local file.
            if (TextUtils.isEmpty(item.getDiscId())) {
                Glide.with(photoView).load(item.getResourcePath()).into(photoView);
            } else {
                // signed OSS URL valid for 30 minutes
                Glide.with(photoView).load(SCOssUtils.getmOss(item.getDiscId()).presignConstrainedObjectURL(((RespStsTokenBean) SpUtils.getObject(item.getDiscId())).getBucketName(), item.getResourcePath(), 30 * 60l)).into(photoView);
            }
        } catch (ClientException e) {
            // If signing fails, the trace is printed and the view is cleared of any previous image.
            e.printStackTrace();
            // Glide's clear cancels any pending load into this recycled view, so an older request
            // cannot finish later and show the wrong image.
            Glide.with(photoView).clear(photoView);
            photoView.setImageDrawable(null);
        }

    }
}
