/*
 * Binds ScDiscBean rows to PhotoView cells and loads each image with Glide, either from local
 * storage or from a signed object-storage URL. The isFromLocal flag picks the source at every
 * bind. In remote mode each bind also signs a thumbnail URL and a full URL and records them in two
 * public maps keyed by file path, which callers read back through the getters. Entries are only
 * added or overwritten, never removed, so the maps cover every row bound so far.
 */
package com.up360.teacher.android.activity.adapter.cloudstorage;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.model.GeneratePresignedUrlRequest;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.chrisbanes.photoview.PhotoView;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.cloudstorage.SCFileUtils;
import com.up360.teacher.android.activity.ui.cloudstorage.SCOssUtils;
import com.up360.teacher.android.application.MyApplication;
import com.up360.teacher.android.bean.cloudstorage.RespStsTokenBean;
import com.up360.teacher.android.bean.cloudstorage.ScDiscBean;
import com.up360.teacher.android.utils.SpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoImageAdapter extends BaseQuickAdapter<ScDiscBean, BaseViewHolder> {
    private List<ScDiscBean> list;
    /**
     * Full-size signed URL per file path; a rebind replaces it with a freshly signed one.
     */
    public Map<String, String> mapUrl = new HashMap<>();
    public Map<String, String> mapThumbUrl = new HashMap<>();

    public Map<String, String> getMapUrl() {
        return mapUrl;
    }

    public Map<String, String> getMapThumbUrl() {
        return mapThumbUrl;
    }

    /**
     * Read on every bind, but setFromLocal does not refresh the list, so set it before items are
     * bound or refresh afterwards.
     */
    private boolean isFromLocal = false;

    public boolean isFromLocal() {
        return isFromLocal;
    }

    public void setFromLocal(boolean fromLocal) {
        isFromLocal = fromLocal;
    }

    public PhotoImageAdapter(int layoutResId, List<ScDiscBean> data) {
        super(layoutResId, data);
        this.list = data;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ScDiscBean scFileBean) {
        LogUtils.e(isFromLocal() + "-------------" + scFileBean.toString() + "=====" + MyApplication.getInstance().getLoginUserId());

        PhotoView iv_photo = baseViewHolder.getView(R.id.iv_photo);
        try {
            if (isFromLocal()) {
                // Local mode resolves the file through SCFileUtils.getSCStoragePath with the file
                // path and the logged-in user id; no URL is signed and neither map changes.
                Glide.with(iv_photo).load(SCFileUtils.getSCStoragePath(scFileBean.getFilePath(), MyApplication.getInstance().getLoginUserId())).into(iv_photo);
            } else {
                // Remote mode expects SpUtils to hold a RespStsTokenBean under the row's disc id;
                // its bucket name is used for both signatures, each with a 60 * 60 expiry.
                GeneratePresignedUrlRequest ossImageThumb = SCOssUtils.getOSSImageThumb(((RespStsTokenBean) SpUtils.getObject(scFileBean.getDiscId())).getBucketName(), scFileBean.getFilePath(), 60 * 60);
                String thumbImageUrl = SCOssUtils.getmOss(scFileBean.getDiscId()).presignConstrainedObjectURL(ossImageThumb);
                mapThumbUrl.put(scFileBean.getFilePath(), thumbImageUrl);

                String imgFilePath = SCOssUtils.getmOss(scFileBean.getDiscId()).presignConstrainedObjectURL(((RespStsTokenBean) SpUtils.getObject(scFileBean.getDiscId())).getBucketName(), scFileBean.getFilePath(), 60 * 60);

                mapUrl.put(scFileBean.getFilePath(), imgFilePath);

                Glide.with(iv_photo).load(imgFilePath).into(iv_photo);

            }
        } catch (ClientException e) {
            e.printStackTrace();
        }
    }
}
