/*
 * Shows the device's photo albums in a grid so the user can pick pictures up to a limit, which is
 * 3 unless the caller passes another nonzero value. Albums load in a background task that fills
 * photosList and then sets the grid adapter. Tapping an album opens SelectPhotoActivity with that
 * album, the current selection and the limit. When that screen returns OK, its selection goes
 * straight back to this activity's caller and this screen closes as well. The finish button
 * returns the current selection without opening any album.
 */
package com.up360.teacher.android.activity.ui.offlinehomework;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.PhotoAlbumBean;
import com.up360.teacher.android.bean.PictureBean;
import com.up360.teacher.android.utils.AlbumHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选图
 */

public class PhotoAlbumActivity extends BaseActivity implements View.OnClickListener {
    private GridView mGridView;
    public static final String EXTRA_SELECTED_PHOTOS = "selected_photos";
    public static final String EXTRA_SELECT_LIMITED = "select_limited";
    /**
     * Request code for the album screen, matched in onActivityResult.
     */
    private final int REQUEST_SELECT_PHOTO = 0;
    private PhotoAlbumGridAdapter adapter;
    private AlbumHelper albumHelper;
    /**
     * Filled on the background thread. The click handler reads it by position, and grid items
     * exist only after onPostExecute sets an adapter built from the same list.
     */
    private ArrayList<PhotoAlbumBean> photosList;

    /**
     * Current selection, passed in and out as a serializable list under EXTRA_SELECTED_PHOTOS.
     */
    private ArrayList<PictureBean> mSelectedPhotos = new ArrayList<>();
    private int mSelectLimited = 3;             // 最多可选照片张数
    @ViewInject(R.id.preview_photos)
    private TextView preview_photos;

    @ViewInject(R.id.finish_select_photos)
    private TextView finish_select_photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album);
        mSelectedPhotos.clear();
        // The extras must hold the selected list, since it is read without a null check; its
        // elements are added to this activity's own list.
        mSelectedPhotos.addAll((ArrayList<PictureBean>) getIntent().getExtras().getSerializable(EXTRA_SELECTED_PHOTOS));
        // A missing or zero limit reads as 0, which keeps the default of 3.
        if (getIntent().getExtras().getInt(EXTRA_SELECT_LIMITED) != 0) {
            mSelectLimited = getIntent().getExtras().getInt(EXTRA_SELECT_LIMITED);
        }
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_select_photos:
                // Hands the current selection back to the caller as the result and closes.
                Intent intent = new Intent();
                intent.putExtra(EXTRA_SELECTED_PHOTOS, mSelectedPhotos);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("相册");
        mGridView = (GridView) findViewById(R.id.photo_album_gridview);
    }

    @Override
    protected void setListener() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Sends the tapped album together with the selection so far and the cap, so the
                // next screen starts from what is already chosen.
                bundle.putSerializable("album_photos", (Serializable) photosList.get(position));
                bundle.putSerializable(EXTRA_SELECTED_PHOTOS, mSelectedPhotos);
                bundle.putInt(EXTRA_SELECT_LIMITED, mSelectLimited);
                activityIntentUtils.turnToActivityForReuslt(PhotoAlbumActivity.this, SelectPhotoActivity.class, bundle, REQUEST_SELECT_PHOTO);
            }
        });
        preview_photos.setOnClickListener(this);
        finish_select_photos.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The helper is initialised with the application context before the task queries it.
        albumHelper = AlbumHelper.getHelper();
        albumHelper.init(getApplicationContext());
        new GetPhotoAlbumTask().execute();
    }


    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SELECT_PHOTO:
                // Only a confirmed selection replaces this one and is passed one level up before
                // closing. A cancel leaves this album grid open with the old selection.
                if (resultCode == RESULT_OK) {
                    mSelectedPhotos.clear();
                    mSelectedPhotos.addAll((ArrayList<PictureBean>) data.getExtras().getSerializable(EXTRA_SELECTED_PHOTOS));
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_SELECTED_PHOTOS, mSelectedPhotos);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    class GetPhotoAlbumTask extends AsyncTask<Void, Integer, List<PhotoAlbumBean>> {

        @Override
        protected List<PhotoAlbumBean> doInBackground(Void... params) {
            // The query runs off the main thread. The result is kept in photosList for the click
            // handler and must be an ArrayList for the cast.
            photosList = (ArrayList<PhotoAlbumBean>) albumHelper.getImagesBucketList(false);
            return photosList;
        }

        @Override
        protected void onPostExecute(List<PhotoAlbumBean> result) {
            super.onPostExecute(result);
            // The adapter is set on the main thread after loading. A null result gives an empty
            // grid, since getCount then returns 0.
            adapter = new PhotoAlbumGridAdapter(PhotoAlbumActivity.this, result);
            mGridView.setAdapter(adapter);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * 相册 GridView Adapter
     */
    class PhotoAlbumGridAdapter extends BaseAdapter {
        private final String TAG = getClass().getSimpleName();
        private Context context;
        private List<PhotoAlbumBean> photoAlbumBeans;
        private BitmapUtils bitmapUtils;

        public PhotoAlbumGridAdapter(Context context, List<PhotoAlbumBean> photoAlbumBeans) {
            this.context = context;
            this.photoAlbumBeans = photoAlbumBeans;
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_grid_default);
            bitmapUtils.configDefaultLoadingImage(R.drawable.img_grid_default);
        }

        @Override
        public int getCount() {
            return photoAlbumBeans != null ? photoAlbumBeans.size() : 0;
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
            ViewHolder holder = null;
            // Rows are reused: a newly inflated view gets a holder stored as its tag, and a
            // recycled view gives its holder back.
            if (convertView == null) {
                if (photoAlbumBeans.size() > 0) {
                    holder = new ViewHolder();
                    convertView = View.inflate(context, R.layout.item_gridview_photo_album_2, null);
                    holder.imageView = (ImageView) convertView.findViewById(R.id.item_gridview_photo_album_image);
                    holder.name = (TextView) convertView.findViewById(R.id.item_gridview_photo_album_name_text);
                    holder.count = (TextView) convertView.findViewById(R.id.item_gridview_photo_album_count_text);
                    convertView.setTag(holder);
                }
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PhotoAlbumBean bean = photoAlbumBeans.get(position);
            // The count follows the name in parentheses; for example, 12 images show as " (12)".
            holder.count.setText(" (" + bean.count + ")");
            holder.name.setText(bean.photoAldumName);

            // The album's first image is its cover. Its path becomes the view's tag and is loaded
            // by BitmapUtils, which shows the default grid image while loading or on failure. An
            // album without images gets a cleared image and a log entry.
            if (bean.imageList != null && bean.imageList.size() > 0) {
                String url = bean.imageList.get(0).getImagePath();
                holder.imageView.setTag(url);
                bitmapUtils.display(holder.imageView, url);
            } else {
                holder.imageView.setImageBitmap(null);
                Log.e(TAG, "no images in bucket " + bean.photoAldumName);
            }
            return convertView;
        }

        /**
         * Keeps a row's three views, so each inflated row looks them up only once.
         */
        class ViewHolder {
            private ImageView imageView;
            private TextView name;
            private TextView count;
        }
    }
}
