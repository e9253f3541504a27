/*
 * Turns a Uri from a file picker into a local file path, or null when no path can be worked out.
 * file: Uris give their path directly. Document Uris are handled by their authority, using the
 * external storage, downloads and media providers. Other content: Uris are queried for their data
 * column through getDataColumn.
 */
package com.up360.teacher.android.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * 把文件选择器返回的 Uri 转成本地文件路径
 */
public class SDFileUtils {

    /**
     * The instance is created lazily by the synchronized getInstance. It holds no state, so all
     * callers share one object.
     */
    private static SDFileUtils instance;

    public static synchronized SDFileUtils getInstance() {
        if (instance == null) {
            instance = new SDFileUtils();
        }
        return instance;
    }

    private SDFileUtils() {
    }

    /**
     * Uri 对应的文件路径，无法得到时返回 null
     */
    public String getFileUrl(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Document Uris are checked before the plain content branch. They usually use the content
        // scheme too, but need their document id translated first.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                // For example, a document id of "primary:Download/a.pdf" maps to the external
                // storage directory plus "/Download/a.pdf". Ids for any volume other than primary
                // reach the return null at the end of this branch.
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // An id with the "raw:" prefix already carries a file path, so the path is
                // returned without the four-character prefix.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                // Otherwise the id is expected to be a number that is appended to the public
                // downloads Uri. An id that is not a number gives null.
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // For example, a document id of "image:42" is looked up in the images table with
                // _id = 42. A type other than image, video or audio is looked up in the general
                // external files table.
                String[] split = docId.split(":");
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Files.getContentUri("external");
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Any other content Uri is queried as it is, without a selection.
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    /**
     * Reads the DATA column of the first matching row and returns null when there is no row, when
     * the value is empty, or when the query throws. The cursor is closed in the finally block on
     * every path.
     */
    private String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(column));
                return TextUtils.isEmpty(path) ? null : path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
