/*
 * Binds each PictureBean to a row that holds both a zoomable PhotoView and a
 * SubsamplingScaleImageView, and shows exactly one of them. It first builds the image URL: either
 * the item's file path as it is, or an OSS object URL presigned with an STS token cached under the
 * item's disc id. A first Glide request decodes the bitmap only to read its dimensions. Ordinary
 * images are then loaded straight into the PhotoView. Very tall or very narrow images are
 * downloaded to a file and handed to the subsampling view. Each pending Glide target is kept as a
 * tag on the row's item view, so the next bind of that row can cancel it.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.sdk.android.oss.ClientException;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.PhotoView;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.cloudstorage.SCOssUtils;
import com.up360.teacher.android.application.MyApplication;
import com.up360.teacher.android.bean.PictureBean;
import com.up360.teacher.android.bean.cloudstorage.RespStsTokenBean;
import com.up360.teacher.android.utils.ImageUtils;
import com.up360.teacher.android.utils.SpUtils;

import java.io.File;
import java.util.List;

public class PreviewImageAdapter extends BaseQuickAdapter<PictureBean,BaseViewHolder> {

    /**
     * Largest height-to-width ratio, computed with integer division, that still counts as a small
     * image.
     */
    private final static int MAX_SCALE = 8;
    /**
     * Height in pixels at or above which an image goes to the subsampling view instead of the
     * photo view.
     */
    private final static int MAX_SIZE = 8192;

    public PreviewImageAdapter(int layoutResId, @Nullable List<PictureBean> data) {
        super(layoutResId, data);
    }

    /**
     * Cancels the Glide request whose target was stored on the row under key, then clears the tag.
     * convert calls this for both keys before it starts new loads, so a recycled row does not
     * receive the previous item's image.
     */
    private void clearTarget(View view, int key) {
        Object target = view.getTag(key);
        if (target instanceof Target) {
            Glide.with(getContext()).clear((Target<?>) target);
        }
        view.setTag(key, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, PictureBean item) {
        LogUtils.e(item.toString()+"====="+MyApplication.getInstance().getLoginUserId());
        PhotoView ivPhoto = helper.getView(R.id.iv_photo);
        SubsamplingScaleImageView subImageView = helper.getView(R.id.sub_imageview);
        try {

            String fileUrl;
            // An item without a disc id uses its file path directly as the URL.
            if(TextUtils.isEmpty(item.getDiscId())){
                fileUrl = item.getFilePath();
            }else{
                // For cloud files, the bucket comes from the STS token stored under the disc id
                // (PreviewVideoActivity stores one there after fetching it). The object URL is
                // presigned to stay valid for 3600 seconds.
                fileUrl = SCOssUtils.getmOss(item.getDiscId()).presignConstrainedObjectURL(
                        ((RespStsTokenBean)SpUtils.getObject(item.getDiscId())).getBucketName(),
                        item.getFilePath(), 3600L);
            }
            String finalFileUrl = fileUrl;
            clearTarget(helper.itemView, R.id.iv_photo);
            clearTarget(helper.itemView, R.id.sub_imageview);
            // This request only measures the image. The no-argument CustomTarget asks for the
            // original size and dontTransform skips resizing, so the bitmap's height and width are
            // the source dimensions.
            CustomTarget<Bitmap> sizeTarget = Glide.with(getContext())
                    .asBitmap()
                    .dontAnimate()
                    .dontTransform()
                    .load(fileUrl)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            int height = resource.getHeight();
                            int width = resource.getWidth();
                            LogUtils.e(height+"--------------------"+width);
                            // Example: 3000x1000 gives 3000 < 8192 and 3000/1000 = 3 <= 8, so the
                            // photo view is used. 4000x400 (ratio 10) and 9000x2000 (over the
                            // height limit) both take the subsampling path. Because of integer
                            // division, 8100x1000 (ratio 8.1) still counts as small.
                            if(height < MAX_SIZE && height/width <= MAX_SCALE){
                                //小图
                                ivPhoto.setVisibility(View.VISIBLE);
                                subImageView.setVisibility(View.GONE);
                                Glide.with(getContext())
                                        .load(finalFileUrl)
                                        .into(ivPhoto);
                                ivPhoto.setDrawingCacheEnabled(true);
                            }else {
                                //大图
                                ivPhoto.setVisibility(View.GONE);
                                subImageView.setVisibility(View.VISIBLE);
                                subImageView.setDrawingCacheEnabled(true);
                                // The download request's target is stored under the sub_imageview
                                // key, so the next bind of this row can clear it.
                                helper.itemView.setTag(R.id.sub_imageview, Glide.with(getContext())
                                        .downloadOnly()
                                        .load(finalFileUrl)
                                        .listener(new RequestListener<File>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                                                // Returning false from both listener callbacks lets
                                                // Glide go on to deliver the result to the target
                                                // below.
                                                return false;
                                            }
                                            @Override
                                            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                                return false;
                                            }
                                        }).into(new CustomTarget<File>() {
                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }

                                    @Override
                                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                        // downloadOnly yields a local file. Its path goes to the
                                        // subsampling view, which decodes the image itself,
                                        // starting at the scale ImageUtils returns for that file,
                                        // centred on the source origin, with orientation 0.
                                        float imageScale = ImageUtils.getImageScale(getContext(), resource.getAbsolutePath());
                                        subImageView.setImage(ImageSource.uri(resource.getAbsolutePath()), new ImageViewState(imageScale, new PointF(0, 0), 0));
                                    }
                                }));
                            }

                        }
                    });
            // Stores the measuring target under the iv_photo key so clearTarget can cancel it when
            // the row is rebound.
            helper.itemView.setTag(R.id.iv_photo, sizeTarget);

        } catch (ClientException e) {
            // If presigning fails, the exception is printed and no new load starts for this row.
            e.printStackTrace();
        }
    }
}
