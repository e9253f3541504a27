// Stand-in for EasyPhotos (not served): starts an album pick or a camera shot whose result comes
// back to the calling activity's onActivityResult as an ArrayList<Photo> under RESULT_PHOTOS. The
// album and camera screens hand on to the system's picker and camera (see ui.EasyPhotosActivity).
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {

    /** Key of the ArrayList<Photo> in the result intent. */
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    /**
     * The system picker shows its own thumbnails and camera entry, so isShowCamera, useWidth and
     * imageEngine are not used here.
     */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, boolean useWidth, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, false);
    }

    /** One photo from the camera. */
    public static AlbumBuilder createCamera(Activity activity, boolean useWidth) {
        return new AlbumBuilder(activity, true);
    }
}
