/*
 * Shows the device's photo albums in a grid and opens a photo picker for the tapped album.
 * onCreate sets the layout, loads the album list through AlbumHelper in initData, then builds the
 * grid in findById; that order matters because the adapter and the click handler both read
 * photosList, which is null until initData has run.
 */
package com.up360.teacher.android.activity.ui.homework;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.PhotoAldumGridAdapter;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.PhotoAlbumBean;
import com.up360.teacher.android.utils.AlbumHelper;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 相册
 *
 */
public class HPhotoAlbumActivity extends BaseActivity {

    private AlbumHelper albumHelper;
    private List<PhotoAlbumBean> photosList;
    private GridView gridView;
    private PhotoAldumGridAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_a_photo_album);

        initData();

        findById();
    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void initData() {
        albumHelper = AlbumHelper.getHelper();
        albumHelper.init(getApplicationContext());

        // Each entry is one album, and its imageList is what the click handler passes on to the
        // next screen.
        photosList = albumHelper.getImagesBucketList(false);
    }

    private void findById() {
        setTitleText("相册");

        gridView = (GridView) findViewById(R.id.photo_album_gridview);

        adapter = new PhotoAldumGridAdapter(HPhotoAlbumActivity.this,photosList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle bundle = new Bundle();
                // The cast only succeeds if the album's imageList is Serializable at runtime; it
                // is stored under the "photo_list" key of the bundle passed with the next
                // activity.
                bundle.putSerializable("photo_list", (Serializable) photosList.get(position).imageList);
                activityIntentUtils.turnToNextActivity(HSelectPhotoGridActivity.class,bundle);
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("jinyb",this.getClass().getSimpleName());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves every message unhandled by this screen.
        return false;
    }

}
