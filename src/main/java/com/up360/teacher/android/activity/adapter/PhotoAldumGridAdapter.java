/*
 * Fills a grid with one cell per photo album, showing its name, picture count and first image as a
 * cover loaded through a BitmapCache. Each cell's ImageView carries, as its tag, the full path of
 * the image it should show. The shared callback applies a bitmap only when the path it receives
 * still equals that tag, so a recycled cell doesn't get a cover meant for the album it showed
 * before.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.PhotoAlbumBean;
import com.up360.teacher.android.utils.BitmapCache;

import java.util.List;

public class PhotoAldumGridAdapter extends BaseAdapter {
    private final String TAG = getClass().getSimpleName();

    private Context context;
    private BitmapCache cache;
    private List<PhotoAlbumBean> photoAlbumBeans;
    /**
     * Treats the first extra parameter as the image path; a path mismatch or a null bitmap is only
     * logged, leaving the view unchanged.
     */
    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap,
                              Object... params) {
            if (imageView != null && bitmap != null) {
                String url = (String) params[0];
                if (url!=null && url.equals((String)(imageView.getTag()))) {
                    imageView.setImageBitmap(bitmap);
                }else{
                    Log.e(TAG, "callback, bmp not match");
                }
            } else {
                Log.e(TAG, "callback, bmp null");
            }
        }
    };

    public PhotoAldumGridAdapter(Context context, List<PhotoAlbumBean> photoAlbumBeans) {
        this.context = context;
        this.photoAlbumBeans = photoAlbumBeans;
        cache = new BitmapCache(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid requests no cells.
        return photoAlbumBeans!=null ? photoAlbumBeans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return photoAlbumBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The size check only fails for an empty list, which getCount already reports as zero, so
        // a fresh cell is inflated whenever no view is offered for reuse.
        if (convertView == null && photoAlbumBeans.size()>0) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_gridview_photo_album, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.item_gridview_photo_album_image);
            holder.name = (TextView) convertView.findViewById(R.id.item_gridview_photo_album_name_text);
            holder.count = (TextView) convertView.findViewById(R.id.item_gridview_photo_album_count_text);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        PhotoAlbumBean photoAlbumBean = photoAlbumBeans.get(position);
        holder.count.setText(""+photoAlbumBean.count);
        holder.name.setText(photoAlbumBean.photoAldumName);

        if (photoAlbumBean.imageList!=null && photoAlbumBean.imageList.size()>0) {
            String abbrImgPath= photoAlbumBean.imageList.get(0).getAbbrImgPath();
            String imgPath = photoAlbumBean.imageList.get(0).getImagePath();
            // The tag must be set before displayBmp because the callback compares against it when
            // the bitmap arrives.
            holder.imageView.setTag(imgPath);
            cache.displayBmp(holder.imageView, abbrImgPath, imgPath, callback);
        }else{
            // Clearing both tag and bitmap stops a recycled cell from showing the previous album's
            // cover, and makes a late callback for that cover fail the tag check.
            holder.imageView.setTag(null);
            holder.imageView.setImageBitmap(null);
            Log.e(TAG, "no images in bucket "+photoAlbumBean.photoAldumName);
        }

        return convertView;
    }

    class ViewHolder {
        private ImageView imageView;
        private TextView name;
        private TextView count;
    }


}
