/*
 * Fills a grid with square picture thumbnails, each side mSize pixels. The image for each item is
 * chosen by whether it has an attachment id. Local pictures (id 0) use the abbreviated path, or
 * else the image path. Uploaded ones use the thumbnail URL, or else the URL, widened with
 * getFullUrl when it does not start with "http".
 */
package com.up360.teacher.android.activity.ui.hometoschool;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.view.RoundAngleImageView;
import com.up360.teacher.android.bean.PictureBean;

public class PictureAttachmentAdapter extends AdapterBase<PictureBean> {

    private int mSize = 0;

    public PictureAttachmentAdapter(Context ctx, int size) {
        super(ctx);
        mSize = size;
        float scale = context.getResources().getDisplayMetrics().density;
        // A size of 0 or less is worked out to fit three columns in the screen width less 50dp.
        // For example, 1080px at density 3 gives (1080 - 150) / 3 = 310px.
        if (mSize <= 0) {
            mSize = (((Activity)ctx).getWindowManager().getDefaultDisplay().getWidth() -
                    (int) (50 * scale)) / 3;
        }
        bitmapUtils.configDefaultLoadingImage(R.drawable.img_grid_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_grid_default);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gridview_picture_attachment, null);
            holder = new ViewHolder();
            holder.image = (RoundAngleImageView) convertView.findViewById(R.id.image);
            // The size is applied only when a row is inflated. Recycled views keep it, since mSize
            // never changes after construction.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
            params.width = mSize;
            params.height = mSize;
            holder.image.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PictureBean bean = getItem(position);
        if (bean.getAttachId() == 0) {
            if (!TextUtils.isEmpty(bean.getAbbrImgPath())) {
                bitmapUtils.display(holder.image, bean.getAbbrImgPath());
            } else {
                bitmapUtils.display(holder.image, bean.getImagePath());
            }
        } else {
            if (!TextUtils.isEmpty(bean.getUrlThumb())) {
                bitmapUtils.display(holder.image, bean.getUrlThumb());
            } else {
                if (!TextUtils.isEmpty(bean.getUrl()) && !bean.getUrl().startsWith("http")){
                    bitmapUtils.display(holder.image, bean.getFullUrl());
                }else {
                    bitmapUtils.display(holder.image, bean.getUrl());
                }
            }
        }

        return convertView;
    }

    class ViewHolder {
        private RoundAngleImageView image;
    }
}
