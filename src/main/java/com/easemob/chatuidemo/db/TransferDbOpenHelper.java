/*
 * Keeps one SQLite database per logged-in user: the file name and the transfer table name both
 * embed the login user id read from MyApplication. getInstance lazily builds a shared helper on
 * the application context, and exitDataBase makes sure the current user's table exists in an
 * opened database. closeDB closes the database and clears the shared helper, so the next
 * getInstance call reads the user id again. Because file_url is the primary key, each URL can
 * appear at most once per table.
 */
package com.easemob.chatuidemo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blankj.utilcode.util.LogUtils;
import com.up360.teacher.android.application.MyApplication;

/**
 * 传输 DB
 */
public class TransferDbOpenHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;

    /**
     * The shared helper stays tied to the user id read when it was built, until closeDB or
     * setInstance replaces it.
     */
    private static TransferDbOpenHelper instance;
    public SQLiteDatabase db;

    /**
     * 传输列表建表语句
     */
    private String TRANSFER_LIST_TABLE_CREATE = "create table if not exists " + TransferItemDao.TABLE_NAME_START + MyApplication.getInstance().getLoginUserId() + " (file_url TEXT PRIMARY KEY, file_name TEXT, file_total_size TEXT, file_down_size TEXT, file_image_url TEXT, insert_time TEXT, last_update_time TEXT, file_status TEXT, file_down_or_upload TEXT, disc_path TEXT, file_ext TEXT, file_type_id TEXT, disc_id TEXT, dir_id TEXT, file_id TEXT); ";

    public static void setInstance(TransferDbOpenHelper instance) {
        TransferDbOpenHelper.instance = instance;
    }

    private TransferDbOpenHelper(Context context) {
        // The file name comes from the current login user id, so user 42 opens 42_demo.db.
        super(context, getUserDatabaseName(), null, DATABASE_VERSION);
    }

    public static TransferDbOpenHelper getInstance(Context context) {
        LogUtils.e("----------------getInstance-----TransferDbOpenHelper---" + instance);
        if (instance == null) {
            instance = new TransferDbOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    private static String getUserDatabaseName() {
        LogUtils.e("---------getUserDatabaseName()-------------" + MyApplication.getInstance().getLoginUserId());
        return MyApplication.getInstance().getLoginUserId() + "_demo.db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        this.db = db;
        LogUtils.e(TRANSFER_LIST_TABLE_CREATE.toString());
        // The statement uses "if not exists", so running it again from exitDataBase on a database
        // that already has the table does nothing.
        db.execSQL(TRANSFER_LIST_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.e("----------------onUpgrade-----TransferDbOpenHelper---");
    }

    public void exitDataBase(SQLiteDatabase db) {
        LogUtils.e("--------------------exitDataBase-------------------");
        // Counts the sqlite_master entries of type table whose name matches the current user's
        // table name; the user id is concatenated straight into the SQL text.
        String sql = "select count(*) as c from sqlite_master where type ='table' and name ='" + TransferItemDao.TABLE_NAME_START + MyApplication.getInstance().getLoginUserId() + "';";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            // A count of zero means the table is absent, so onCreate builds it; an empty result is
            // handled the same way in the else branch.
            if (count <= 0) {
                LogUtils.e("--------------------exitDataBase------不存在-------------");
                onCreate(db);
            } else {
                LogUtils.e("--------------------exitDataBase------存在-------------");
            }
        }else{
            onCreate(db);
        }
        cursor.close();
    }

    public void closeDB() {
        if (instance != null) {
            try {
                // getWritableDatabase may open the database only so it can be closed. Any
                // exception is just printed, and the shared helper is cleared either way.
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            instance = null;
        }
    }
}
