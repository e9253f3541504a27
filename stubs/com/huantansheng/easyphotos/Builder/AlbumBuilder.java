// Stand-in for EasyPhotos (not served): the settings of one album pick or camera shot, started
// with start(requestCode).
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public class AlbumBuilder {
    private final Activity activity;
    private final boolean camera;
    private String fileProviderAuthority;
    private int count = 1;
    private String[] filterTypes = new String[]{"image"};

    public AlbumBuilder(Activity activity, boolean camera) {
        this.activity = activity;
        this.camera = camera;
    }

    /** The FileProvider authority the camera's output file is shared through. */
    public AlbumBuilder setFileProviderAuthority(String authority) {
        fileProviderAuthority = authority;
        return this;
    }

    /** At most this many items are handed back. */
    public AlbumBuilder setCount(int selectorMaxCount) {
        count = selectorMaxCount;
        return this;
    }

    /** There is no puzzle screen here, so this changes nothing. */
    public AlbumBuilder setPuzzleMenu(boolean shouldShow) {
        return this;
    }

    /** true offers videos besides images. */
    public AlbumBuilder setVideo(boolean shouldShow) {
        filterTypes = shouldShow ? new String[]{"image", "video"} : new String[]{"image"};
        return this;
    }

    /** Only these kinds are offered: "image", "video" (a MIME type's first part). */
    public AlbumBuilder filter(String... types) {
        filterTypes = types;
        return this;
    }

    /** Opens the picker (or camera); the result goes to the activity's onActivityResult under requestCode. */
    public void start(int requestCode) {
        Intent intent = new Intent(activity, EasyPhotosActivity.class)
                .putExtra(EasyPhotosActivity.EXTRA_CAMERA, camera)
                .putExtra(EasyPhotosActivity.EXTRA_COUNT, count)
                .putExtra(EasyPhotosActivity.EXTRA_TYPES, filterTypes)
                .putExtra(EasyPhotosActivity.EXTRA_AUTHORITY, fileProviderAuthority);
        activity.startActivityForResult(intent, requestCode);
    }
}
