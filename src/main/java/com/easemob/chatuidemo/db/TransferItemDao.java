/*
 * Keeps one record per transferred file, upload or download, in a per-user SQLite table and maps
 * rows to and from TransferItemBean. The table name is rebuilt from the logged-in user id on every
 * call, so the same DAO follows whichever user is current. Inserts skip any URL that already has a
 * row, and updates and deletes pick rows by file_url. List queries filter on the direction column
 * and on string statuses, where '0', '1' and '2' are in progress and '3' is complete, and
 * fromTable turns each row back into a bean.
 */
package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.blankj.utilcode.util.LogUtils;
import com.up360.teacher.android.application.MyApplication;
import com.up360.teacher.android.bean.cloudstorage.TransferItemBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TransferItemDao {
    /**
     * Values stored in COLUMN_NAME_DOWN_OR_UPLOAD and compared against in every direction-based
     * query and delete below.
     */
    public static final String FILE_UPLOAD = "upload";
    public static final String FILE_DOWN = "down";

    /**
     * Public, static and not final, so reassigning it changes the table name used by every later
     * call of getTableName on all instances.
     */
    public static String TABLE_NAME_START = "transfer_list_";
    /**
     * Obtained once from the helper singleton in the constructor and shared by every read and
     * write method here.
     */
    private TransferDbOpenHelper dbHelper;

    /**
     * These strings must match the table's real column names, because inserts, where clauses and
     * fromTable all address columns by them, and getColumnIndex yields -1 for an unknown name.
     */
    public static final String COLUMN_NAME_FILE_NAME = "file_name";
    public static final String COLUMN_NAME_TOTAL_SIZE = "file_total_size";
    public static final String COLUMN_NAME_DOWN_SIZE = "file_down_size";
    public static final String COLUMN_NAME_URL = "file_url";
    public static final String COLUMN_NAME_IMAGE_URL = "file_image_url";
    // 表最早操作时间
    public static final String COLUMN_NAME_INSERT_TIME = "insert_time";
    // 表最新操作时间
    public static final String COLUMN_NAME_UPDATE_TIME = "last_update_time";
    public static final String COLUMN_NAME_EXT = "file_ext";
    /**
     * Stored and compared as text: queries test for '0', '1', '2' and '3', and '3' is the value
     * list_complete and deleteTransferUploadCompleteItem treat as finished.
     */
    public static final String COLUMN_NAME_STATUS = "file_status";
    // 文件下载还是上传 值为 "down" 或 "upload"
    public static final String COLUMN_NAME_DOWN_OR_UPLOAD = "file_down_or_upload";
    public static final String COLUMN_NAME_DISC_PATH = "disc_path";
    // 文件类型id
    public static final String COLUMN_NAME_TYPE_ID = "file_type_id";
    // 文件Id
    public static final String COLUMN_NAME_FILE_ID = "file_id";
    // 目录 id
    public static final String COLUMN_NAME_DIR_ID = "dir_id";
    public static final String COLUMN_NAME_DISC_ID = "disc_id";

    /**
     * Worked example: with the prefix "transfer_list_" and a login user id of 42 this returns
     * "transfer_list_42". It is evaluated per query, so rows written under one user are not seen
     * after another logs in.
     */
    public String getTableName() {
        return TABLE_NAME_START + MyApplication.getInstance().getLoginUserId();
    }

    public TransferItemDao(Context context) {
        dbHelper = TransferDbOpenHelper.getInstance(context);
    }

    /**
     * Opens the readable database from the singleton helper and hands it to exitDataBase; nothing
     * is returned to the caller.
     */
    public void isDataBaseOrTableExit(Context context) {

        TransferDbOpenHelper transferDbOpenHelper = TransferDbOpenHelper.getInstance(context);
        SQLiteDatabase db = transferDbOpenHelper.getReadableDatabase();
        transferDbOpenHelper.exitDataBase(db);
    }

    /**
     * Returns the new row's rowid, or -1 when a row with the same URL already exists or the
     * database is not open. The method is synchronized so the duplicate check and the insert are
     * not interleaved by two threads using this same instance.
     */
    public synchronized Integer saveTransferItem(TransferItemBean transferItemBean) {
        Integer rowId = -1;
        if (getTransferItemByFileUrl(transferItemBean.getFileUrl()) == null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db.isOpen()) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME_FILE_NAME, transferItemBean.getFileName());
                values.put(COLUMN_NAME_TOTAL_SIZE, transferItemBean.getFileTotalSize());
                values.put(COLUMN_NAME_DOWN_SIZE, transferItemBean.getFileDownSize());
                values.put(COLUMN_NAME_URL, transferItemBean.getFileUrl());
                values.put(COLUMN_NAME_IMAGE_URL, transferItemBean.getFileImageUrl());
                values.put(COLUMN_NAME_INSERT_TIME, transferItemBean.getInsertTime());
                values.put(COLUMN_NAME_UPDATE_TIME, transferItemBean.getLastUpdateTime());
                values.put(COLUMN_NAME_EXT, transferItemBean.getFileExt());
                values.put(COLUMN_NAME_STATUS, transferItemBean.getFileStatus());
                values.put(COLUMN_NAME_DOWN_OR_UPLOAD, transferItemBean.getFileDownOrUpload());
                values.put(COLUMN_NAME_DISC_PATH, transferItemBean.getDiscPath());
                values.put(COLUMN_NAME_TYPE_ID, transferItemBean.getTypeId());
                values.put(COLUMN_NAME_DISC_ID, transferItemBean.getDiscId());
                values.put(COLUMN_NAME_DIR_ID, transferItemBean.getDirId());
                values.put(COLUMN_NAME_FILE_ID, transferItemBean.getFileId());
                db.insert(getTableName(), null, values);
                // The insert's own return value is ignored; last_insert_rowid() gives the
                // connection's most recent inserted rowid, repeated on every row of the table, so
                // only the first row is read and an empty table leaves rowId at -1.
                Cursor cursor = db.rawQuery("select last_insert_rowid() from " + getTableName(), null);
                if (cursor.moveToFirst()) {
                    // getInt narrows the 64-bit rowid to an int.
                    rowId = cursor.getInt(0);
                }
                cursor.close();
            }
        }
        return rowId;
    }


    /**
     * Progress write: only the downloaded size, update time and status change, keyed by URL, and
     * every other column keeps its saved value. A URL with no row changes nothing.
     */
    public void updateTransferItem(TransferItemBean transferItemBean) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_DOWN_SIZE, transferItemBean.getFileDownSize());
            values.put(COLUMN_NAME_UPDATE_TIME, transferItemBean.getLastUpdateTime());
            values.put(COLUMN_NAME_STATUS, transferItemBean.getFileStatus());
            db.update(getTableName(), values, "file_url = ?", new String[]{transferItemBean.getFileUrl()});
        }
    }

    public void updateTransferItemStatus(TransferItemBean transferItemBean) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Unlike the String overload below, this one passes the writable database to exitDataBase
        // before updating.
        dbHelper.exitDataBase(db);
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_STATUS, transferItemBean.getFileStatus());
            db.update(getTableName(), values, "file_url = ?", new String[]{transferItemBean.getFileUrl()});
        }
    }

    /**
     * Sets only the status column of the row with this URL, leaving size and times untouched.
     */
    public void updateTransferItemStatus(String fileUrl, String status) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_STATUS, status);
            db.update(getTableName(), values, "file_url = ?", new String[]{fileUrl});
        }
    }

    /**
     * flagType picks the filter: "list_down" and "list_upload" give that direction with status 0,
     * 1 or 2, "list_complete" gives downloads with status 3, and any other value returns every
     * row. Results are newest insert_time first, and a null flagType throws NullPointerException
     * from the string switch.
     */
    public List<TransferItemBean> getTransferItemListByType(String flagType) {
        // Logs the table name at error level on every call.
        LogUtils.e("----------getTransferItemListByType----------" + getTableName());

        List<TransferItemBean> transferItemList = new ArrayList<TransferItemBean>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = null;
            switch (flagType) {
                case "list_down":
                    cursor = db.rawQuery("select * from " + getTableName() + " where " + COLUMN_NAME_DOWN_OR_UPLOAD + " = '" + FILE_DOWN + "' and " + COLUMN_NAME_STATUS + " in('0','1','2')  order by " + COLUMN_NAME_INSERT_TIME + " desc", null);
                    break;
                case "list_upload":
                    cursor = db.rawQuery("select * from " + getTableName() + " where " + COLUMN_NAME_DOWN_OR_UPLOAD + " = '" + FILE_UPLOAD + "' and " + COLUMN_NAME_STATUS + " in('0','1','2')  order by " + COLUMN_NAME_INSERT_TIME + " desc", null);
                    break;
                case "list_complete":
                    cursor = db.rawQuery("select * from " + getTableName() + " where " + COLUMN_NAME_DOWN_OR_UPLOAD + " = '" + FILE_DOWN + "' and " + COLUMN_NAME_STATUS + " ='3'" + " order by " + COLUMN_NAME_INSERT_TIME + " desc", null);
                    break;
                default:
                    cursor = db.rawQuery("select * from " + getTableName() + " order by " + COLUMN_NAME_INSERT_TIME + " desc", null);
                    break;
            }
            // Each row is turned into a bean by fromTable; if the database was not open, the list
            // stays empty.
            while (cursor.moveToNext()) {
                transferItemList.add(fromTable(cursor));
            }
            cursor.close();
        }
        return transferItemList;
    }

    /**
     * Unlike getTransferItemListByType, results are unordered and an unknown flagType throws
     * IllegalStateException. Example: ("list_down", "0") matches no named branch and returns
     * downloads with status 0 or 2, while ("list_upload", "3") also lands in the fallback, because
     * uploads have no "3" branch.
     */
    public List<TransferItemBean> getTransferItemListByTypeAndStatus(String flagType, String status) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<TransferItemBean> transferItemList = new ArrayList<TransferItemBean>();
        if (db.isOpen()) {
            Cursor cursor = null;
            switch (flagType) {
                case "list_down":
                    if ("1".equals(status)) {
                        cursor = db.rawQuery("select * from " + getTableName() + " where " + COLUMN_NAME_DOWN_OR_UPLOAD + " = '" + FILE_DOWN + "' and " + COLUMN_NAME_STATUS + " = '1'", null);
                    } else if ("3".equals(status)) {
                        cursor = db.rawQuery("select * from " + getTableName() + " where " + COLUMN_NAME_DOWN_OR_UPLOAD + " = '" + FILE_DOWN + "' and " + COLUMN_NAME_STATUS + " = '3'", null);
                    } else if ("all".equals(status)) {
                        cursor = db.rawQuery("select * from " + getTableName() + " where " + COLUMN_NAME_DOWN_OR_UPLOAD + " = '" + FILE_DOWN + "' and " + COLUMN_NAME_STATUS + " in('0','1','2')", null);
                    } else {
                        cursor = db.rawQuery("select * from " + getTableName() + " where " + COLUMN_NAME_DOWN_OR_UPLOAD + " = '" + FILE_DOWN + "' and " + COLUMN_NAME_STATUS + " in('0','2')", null);
                    }
                    break;
                case "list_upload":
                    if ("1".equals(status)) {
                        cursor = db.rawQuery("select * from " + getTableName() + " where " + COLUMN_NAME_DOWN_OR_UPLOAD + " = '" + FILE_UPLOAD + "' and " + COLUMN_NAME_STATUS + " = '1'", null);
                    } else if ("all".equals(status)) {
                        cursor = db.rawQuery("select * from " + getTableName() + " where " + COLUMN_NAME_DOWN_OR_UPLOAD + " = '" + FILE_UPLOAD + "' and " + COLUMN_NAME_STATUS + " in('0','1','2')", null);
                    } else {
                        cursor = db.rawQuery("select * from " + getTableName() + " where " + COLUMN_NAME_DOWN_OR_UPLOAD + " = '" + FILE_UPLOAD + "' and " + COLUMN_NAME_STATUS + " in('0','2')", null);
                    }
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + flagType);
            }
            while (cursor.moveToNext()) {
                transferItemList.add(fromTable(cursor));
            }
            cursor.close();
        }
        return transferItemList;
    }

    /**
     * Reads the cursor's current row only, every column as a String whatever its stored type, and
     * neither moves nor closes the cursor; that stays with the caller.
     */
    private TransferItemBean fromTable(Cursor cursor) {
        TransferItemBean transferItemBean = new TransferItemBean();
        String fileName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FILE_NAME));
        String fileTotalSize = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TOTAL_SIZE));
        String fileDownSize = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DOWN_SIZE));
        String url = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_URL));
        String imageUrl = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_IMAGE_URL));
        String insertTime = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INSERT_TIME));
        String lastUpdateTime = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_UPDATE_TIME));
        String fileStatus = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_STATUS));
        String fileExt = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_EXT));
        String fileDownOrUpload = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DOWN_OR_UPLOAD));
        String discPath = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DISC_PATH));
        String typeId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TYPE_ID));
        String dirId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DIR_ID));
        String discId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DISC_ID));
        String fileId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FILE_ID));
        transferItemBean.setFileName(fileName);
        transferItemBean.setFileTotalSize(fileTotalSize);
        transferItemBean.setFileDownSize(fileDownSize);
        transferItemBean.setFileUrl(url);
        transferItemBean.setFileImageUrl(imageUrl);
        transferItemBean.setInsertTime(insertTime);
        transferItemBean.setLastUpdateTime(lastUpdateTime);
        transferItemBean.setFileStatus(fileStatus);
        transferItemBean.setFileExt(fileExt);
        transferItemBean.setFileDownOrUpload(fileDownOrUpload);
        transferItemBean.setDiscPath(discPath);
        transferItemBean.setTypeId(typeId);
        transferItemBean.setDirId(dirId);
        transferItemBean.setDiscId(discId);
        transferItemBean.setFileId(fileId);
        return transferItemBean;
    }

    /**
     * Returns the first row whose URL matches, or null when none matches or the database is not
     * open. String.valueOf turns a null URL into the text "null", so a null argument searches for
     * that literal rather than failing.
     */
    public TransferItemBean getTransferItemByFileUrl(String fileUrl) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        TransferItemBean transferItemBean = null;
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + getTableName() + " where " + COLUMN_NAME_URL + " = ?", new String[]{String.valueOf(fileUrl)});
            if (cursor.moveToFirst()) {
                transferItemBean = fromTable(cursor);
            }
            cursor.close();
        }
        return transferItemBean;
    }

    public void deleteTransferItem(String fileUrl) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Removes every row with this URL; a URL with no row is a no-op.
            db.delete(getTableName(), "file_url = ?", new String[]{fileUrl});
        }
    }

    /**
     * Clears finished uploads only, meaning direction upload and status '3'; completed downloads
     * are kept.
     */
    public void deleteTransferUploadCompleteItem() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.delete(getTableName(), "file_down_or_upload = ? and file_status = '3'", new String[]{FILE_UPLOAD});
        }
    }

    /**
     * All deletes run in one transaction. If any delete throws, even a NullPointerException from a
     * null list, the exception is printed, setTransactionSuccessful is skipped and endTransaction
     * rolls back every delete in the batch.
     */
    public void deleteTransferItems(List<String> fileUrls) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.beginTransaction();//开始事务
            try {
                for (String fileUrl : fileUrls) {
                    db.delete(getTableName(), "file_url = ?", new String[]{fileUrl});
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Must run even after an exception so the transaction is closed and the database
                // is not left inside it.
                db.endTransaction();//结束事务
            }
        }
    }

    /**
     * Same all-or-nothing pattern as deleteTransferItems. The where clause matches by URL only, so
     * an upload row sharing a URL in the set is updated too.
     */
    public void updateDownTransferItemsByUrls(Set<String> fileUrls, String status) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.beginTransaction();//开始事务
            try {
                for (String fileUrl : fileUrls) {
                    // A fresh ContentValues per URL holds only the status, so no other column is
                    // written.
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_NAME_STATUS, status);
                    db.update(getTableName(), values, "file_url = ?", new String[]{fileUrl});
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();//结束事务
            }
        }
    }
}
