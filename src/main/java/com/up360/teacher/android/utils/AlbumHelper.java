/*
 * Reads the device's image media store and groups the images into albums by bucket id, newest
 * modified first. Each image is paired with a thumbnail path when the thumbnail table has one. The
 * shared instance must get a ContentResolver from init before its first read; without one the
 * album list comes back empty. Results are cached in the instance and rebuilt only on refresh or
 * when no build has finished yet.
 */
package com.up360.teacher.android.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.up360.teacher.android.bean.PhotoAlbumBean;
import com.up360.teacher.android.bean.PictureBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 读取系统图库，按相册（文件夹）分组。单例，使用前先 init。
 */
public class AlbumHelper {

    private static AlbumHelper instance;

    private ContentResolver contentResolver;
    /** 相册 id -> 相册，保持图库的查询顺序 */
    private final LinkedHashMap<String, PhotoAlbumBean> bucketList = new LinkedHashMap<String, PhotoAlbumBean>();
    /** 图片 id -> 缩略图路径 */
    private final HashMap<String, String> thumbnailList = new HashMap<String, String>();
    /**
     * Set at the end of any build that had a resolver, even when the query failed, so later calls
     * without refresh reuse that result.
     */
    private boolean hasBuildImagesBucketList = false;

    private AlbumHelper() {
    }

    public static synchronized AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // Only the first context's resolver is kept; later calls change nothing.
        if (contentResolver == null) {
            contentResolver = context.getContentResolver();
        }
    }

    /**
     * 各相册及其图片
     *
     * @param refresh 为 true 时重新读取图库，否则使用上次读取的结果
     */
    public List<PhotoAlbumBean> getImagesBucketList(boolean refresh) {
        if (refresh || !hasBuildImagesBucketList) {
            buildImagesBucketList();
        }
        // Returns a new list, so the caller can reorder or trim it without touching the cache; the
        // album objects inside are still shared.
        return new ArrayList<PhotoAlbumBean>(bucketList.values());
    }

    @SuppressWarnings("deprecation")
    private void getThumbnail() {
        // Cleared first so that a rebuild drops the thumbnails of images that no longer exist.
        thumbnailList.clear();
        String[] projection = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection,
                    null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Keys are the image id turned into a string, to match the id column read
                    // later from the media table.
                    thumbnailList.put(String.valueOf(cursor.getLong(0)), cursor.getString(1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void buildImagesBucketList() {
        bucketList.clear();
        // With no resolver there is nothing to query. The cleared map stays empty and the built
        // flag stays false, so the next call tries again.
        if (contentResolver == null) {
            return;
        }
        getThumbnail();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(0);
                    String bucketId = cursor.getString(1);
                    String path = cursor.getString(2);
                    String bucketName = cursor.getString(3);

                    // Example: rows with bucket ids A, B, A give two albums, A with two pictures
                    // and a count of 2, and B with one picture.
                    PhotoAlbumBean bucket = bucketList.get(bucketId);
                    if (bucket == null) {
                        bucket = new PhotoAlbumBean();
                        bucket.imageList = new ArrayList<PictureBean>();
                        bucket.photoAldumName = bucketName;
                        try {
                            bucket.setId(Long.parseLong(bucketId));
                        } catch (NumberFormatException e) {
                            // 相册 id 不是数字时不记录
                        }
                        bucketList.put(bucketId, bucket);
                    }
                    PictureBean picture = new PictureBean();
                    picture.setImagePath(path);
                    // Null when the thumbnail table has no entry for this image id.
                    picture.setAbbrImgPath(thumbnailList.get(id));
                    bucket.imageList.add(picture);
                    bucket.count++;
                    if (bucket.getCoverPhoto() == null) {
                        bucket.setCoverPhoto(path);
                    }
                }
            }
        } catch (Exception e) {
            // A failing query is only logged. Albums filled before the failure stay in the map,
            // and the built flag is still set.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        hasBuildImagesBucketList = true;
    }
}
