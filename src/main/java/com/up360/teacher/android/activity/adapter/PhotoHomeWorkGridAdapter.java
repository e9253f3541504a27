/*
 * Binds the picture and video items of a homework into a grid through BaseQuickAdapter, loading
 * each image with Glide. Videos are marked with a play icon, and a delete icon shows only while
 * delete mode is on. A view tag keyed by R.id.iv_photo records what was last loaded into the
 * image, so rebinding can skip a new load.
 */
package com.up360.teacher.android.activity.adapter;

import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.cloudstorage.SCFileUtils;
import com.up360.teacher.android.activity.view.CircleImageWidthEqualHighView;
import com.up360.teacher.android.bean.PictureBean;

import java.util.List;

public class PhotoHomeWorkGridAdapter extends BaseQuickAdapter<PictureBean, BaseViewHolder> {

    private boolean isShowDelete = false;
    public PhotoHomeWorkGridAdapter(int layoutResId, List<PictureBean> data) {
        super(layoutResId, data);
    }


    public boolean isShowDelete() {
        return isShowDelete;
    }

    /**
     * Only changes the flag; cells already on screen keep their delete icon until they are bound
     * again.
     */
    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }

    @Override
    protected void convert(BaseViewHolder helper, final PictureBean item) {
        //Get the URLs corresponding to pictures loaded on ImageView
        String urlCurrent = (String)helper.getView(R.id.iv_photo).getTag(R.id.iv_photo);
        final CircleImageWidthEqualHighView circleImageView = helper.getView(R.id.iv_photo);
        // The load is skipped when the image path equals the stored tag; a null image path means
        // no load and no tag update.
        if (item.getImagePath()!=null && !item.getImagePath().equals(urlCurrent)) {
            // A remote file path whose extension names a video type gets a server-side frame
            // snapshot instead of the thumbnail. The extension is the text after the last dot, so
            // "clip.mp4" gives "mp4".
            if(!TextUtils.isEmpty(item.getFilePath())&&item.getFilePath().startsWith("http")&&
                    SCFileUtils.typeIsVideo(item.getFilePath().substring(item.getFilePath().lastIndexOf(".")+1))){
//                设置图片 1s截帧
                Glide.with(getContext())
                        .load(item.getFilePath()+"?x-oss-process=video/snapshot,t_1000,f_jpg,m_fast")
//                        默认用了缓存.不刷新缓存了.
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .into(circleImageView);
            }else{
                Glide.with(getContext()).load(item.getUrlThumb())
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .into(circleImageView);
            }

            helper.getView(R.id.iv_photo).setTag(R.id.iv_photo,item.getUrlThumb());
        }


//        根据文件类型区分是不是视频
        if(!TextUtils.isEmpty(item.getMimeType())&&item.getMimeType().startsWith("video")){
            helper.getView(R.id.iv_play).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.iv_play).setVisibility(View.GONE);
        }
        //            设置是否显示删除图片
        helper.setGone(R.id.iv_delete,!isShowDelete());
    }
}
