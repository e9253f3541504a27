/*
 * Deletes the stored invitation messages from one sender, using the shared database from
 * TransferDbOpenHelper. If the database is not open, the call does nothing.
 */
package com.easemob.chatuidemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Invitation messages kept per user in the chat database (the same file as TransferDbOpenHelper).
 */
public class InviteMessgeDao {
    public static final String TABLE_NAME = "new_friends_msgs";
    public static final String COLUMN_NAME_FROM = "username";

    private TransferDbOpenHelper dbHelper;

    public InviteMessgeDao(Context context) {
        dbHelper = TransferDbOpenHelper.getInstance(context);
    }

    /** 删除来自某人的邀请消息 */
    public void deleteMessage(String from) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Creates the two-column table if it is absent, so the delete has a table to run
            // against on a fresh database.
            db.execSQL("create table if not exists " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_NAME_FROM + " TEXT)");
            db.delete(TABLE_NAME, COLUMN_NAME_FROM + " = ?", new String[]{from});
        }
    }
}
