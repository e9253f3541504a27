/*
 * Shows one phone album as a photo grid, lets the user tick photos up to a limit, and returns the
 * chosen photos to the caller. The caller passes the album, any photos chosen earlier, and an
 * optional limit, and onCreate reads them before the views are bound. When a cell is drawn and its
 * path matches an earlier choice, that choice is moved off mSelectedPhotos and onto the photo's
 * isSelected flag. On finish, the flagged album photos are appended to mSelectedPhotos and sent
 * back with RESULT_OK.
 */
package com.up360.teacher.android.activity.ui.offlinehomework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.PhotoAlbumBean;
import com.up360.teacher.android.bean.PictureBean;
import com.up360.teacher.android.utils.AlbumHelper;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 选择手机照片
 */
public class SelectPhotoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key for the serialized PhotoAlbumBean whose imageList fills the grid; it is required,
     * since onCreate casts it without a check.
     */
    public final static String EXTRA_THE_ALBUM_PHOTOS = "album_photos";
    /**
     * Extra key used in both directions: the caller's earlier choices come in under it, and the
     * final list goes back out under it.
     */
    public final static String EXTRA_SELECTED_PHOTOS = "selected_photos";
    public final static String EXTRA_SELECT_LIMITED = "select_limited";//限制选择照片数量
    @ViewInject(R.id.finish_select_photos)
    private TextView finish_select_photos;
    @ViewInject(R.id.preview_photos)
    private TextView preview_photos;
    private GridView mGridView;
    private PhotoAlbumBean photoAlbumBean;
    private ArrayList<PictureBean> photoList = new ArrayList<>();
    /**
     * Starts as the caller's earlier choices, loses each one whose path matches a drawn album
     * cell, and on finish gets the flagged album photos added back, so the returned list mixes
     * unmatched earlier choices with this album's picks.
     */
    private ArrayList<PictureBean> mSelectedPhotos = new ArrayList<>();//已选择的图片
    private SelectPhotosAdapter mAdapter;
    private AlbumHelper helper;
    /**
     * Upper bound on unmatched earlier choices plus photos flagged here; onCreate replaces it only
     * with a non-zero extra.
     */
    private int mSelectLimited = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_select_photo);
        photoAlbumBean = (PhotoAlbumBean) this.getIntent().getExtras().getSerializable(EXTRA_THE_ALBUM_PHOTOS);
        photoList = (ArrayList<PictureBean>) photoAlbumBean.imageList;
        // The caller must send this extra, because addAll throws NullPointerException on a null
        // list.
        mSelectedPhotos.addAll((ArrayList<PictureBean>) getIntent().getSerializableExtra(EXTRA_SELECTED_PHOTOS));
        // Bundle.getInt yields 0 for a missing key, so both 0 and no value keep the default limit
        // of 3.
        if (getIntent().getExtras().getInt(EXTRA_SELECT_LIMITED) != 0)
            mSelectLimited = getIntent().getExtras().getInt(EXTRA_SELECT_LIMITED);//限制选择照片数量
        // Fills the @ViewInject fields, which setListener reads, so this has to run before those
        // fields are used.
        ViewUtils.inject(this);
        this.init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_select_photos:
                // Only flagged album photos are added here; a matched earlier choice was removed
                // from mSelectedPhotos when its cell was drawn, so it comes back once, through its
                // flag.
                for (int i = 0; i < photoList.size(); i++) {
                    if (photoList.get(i).isSelected)
                        mSelectedPhotos.add((photoList.get(i)));
                }
                Intent intent = new Intent();
                intent.putExtra(EXTRA_SELECTED_PHOTOS, mSelectedPhotos);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    //////////////////////以下为继承过来的方法///////////////////////////
    @Override
    protected void loadViewLayout() {
        setTitleText("手机相册");
        mGridView = (GridView) findViewById(R.id.select_photo_gridview);
    }

    @Override
    protected void setListener() {
        finish_select_photos.setOnClickListener(this);
        preview_photos.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());
        mAdapter = new SelectPhotosAdapter(context);
        mGridView.setAdapter(mAdapter);
        // onClick reads isSelected from photoList, so the adapter's items must be these same
        // PictureBean objects for the grid's toggles to reach the result.
        mAdapter.clearTo(photoList);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    class SelectPhotosAdapter extends AdapterBase<PictureBean> {
        private BitmapUtils bitmapUtils = new BitmapUtils(context);
        /**
         * A single holder reference shared across calls and reassigned on each getExView; the
         * click listener does not use it and looks up the tapped cell again instead.
         */
        private SelectPhotosAdapter.ViewHolder holder;

        public SelectPhotosAdapter(Context con) {
            super(con);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_grid_default);
            bitmapUtils.configDefaultLoadingImage(R.drawable.img_grid_default);
        }

        @Override
        protected View getExView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new SelectPhotosAdapter.ViewHolder();
                convertView = inflater.inflate(R.layout.item_gridview_select_photo, null);
                holder.photoImageView = (ImageView) convertView.findViewById(R.id.item_grid_select_photo_img);
                holder.selectedImageView = (ImageView) convertView.findViewById(R.id.item_grid_select_photo_isselected_img);
                holder.textView = (TextView) convertView.findViewById(R.id.item_grid_select_photo_text);
                convertView.setTag(holder);
            } else {
                holder = (SelectPhotosAdapter.ViewHolder) convertView.getTag();
            }
            PictureBean photo = getList().get(position);
            // Matching is by image path and stops at the first hit; setting the flag and removing
            // the entry makes the photo count once through getSelectedCount rather than through
            // mSelectedPhotos.size().
            for (int i = 0; i < mSelectedPhotos.size(); i++) {
                //判断是否已选择过
                if (photo.getImagePath().equals(mSelectedPhotos.get(i).getImagePath())) {
                    photo.setSelected(true);
                    mSelectedPhotos.remove(i);
                    break;
                }
            }
            bitmapUtils.display(holder.photoImageView, photo.getImagePath());
            // Both branches set every indicator, because a recycled convertView keeps the look of
            // the photo it last showed.
            if (photo.isSelected) {
                holder.selectedImageView.setImageResource(R.drawable.icon_data_select);
                holder.selectedImageView.setVisibility(View.VISIBLE);
                holder.textView.setBackgroundResource(R.drawable.bgd_relatly_line);
            } else {
                holder.selectedImageView.setVisibility(View.INVISIBLE);
                holder.textView.setBackgroundColor(0x00000000);
            }
            holder.photoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting is refused once the limit is reached, while unselecting is always
                    // allowed.
                    if (!getList().get(position).isSelected) {
                        if (mSelectedPhotos.size() == mSelectLimited) {//已选够备选照片
                            ToastUtil.showToast(context, "最多选择" + mSelectLimited + "张照片!");
                            return;
                        } else if ((mSelectedPhotos.size() + getSelectedCount()) == mSelectLimited) {//选择照片已够
                            ToastUtil.showToast(context, "最多选择" + mSelectLimited + "张照片!");
                            return;
                        }
                        getList().get(position).setSelected(true);
                    } else
                        getList().get(position).setSelected(false);
                    // Updates the tapped cell in place instead of redrawing the grid; the child
                    // index is the position minus the first visible position, e.g. position 10
                    // with first visible 8 gives child 2. A null child is off screen and picks up
                    // its look from isSelected when next drawn.
                    View visibleView = mGridView.getChildAt(position - mGridView.getFirstVisiblePosition());
                    if (visibleView != null) {
                        ImageView selectedImageView = (ImageView) visibleView.findViewById(R.id.item_grid_select_photo_isselected_img);
                        TextView textView = (TextView) visibleView.findViewById(R.id.item_grid_select_photo_text);
                        if (getList().get(position).isSelected) {
                            selectedImageView.setImageResource(R.drawable.icon_data_select);
                            selectedImageView.setVisibility(View.VISIBLE);
                            textView.setBackgroundResource(R.drawable.bgd_relatly_line);
                        } else {
                            selectedImageView.setVisibility(View.INVISIBLE);
                            textView.setBackgroundColor(0x00000000);
                        }
                    }
                }
            });
            return convertView;
        }

        /**
         * Scans the whole adapter list on each call, so every attempt to select costs one pass
         * over the album.
         */
        private int getSelectedCount() {
            int count = 0;
            for (int i = 0; i < getList().size(); i++) {
                if (getList().get(i).isSelected)
                    count += 1;
            }
            return count;
        }

        class ViewHolder {
            private ImageView photoImageView;
            private ImageView selectedImageView;
            private TextView textView;
        }
    }
}
