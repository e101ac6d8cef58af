/*
 * Adds nothing to greenDAO's DaoMaster.OpenHelper and only passes on the file name and cursor
 * factory. The caller's name decides which database file this helper opens.
 */
package com.zendavan.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zendavan.common.db.dao.DaoMaster;

/**
 * Opens the database file that holds the chat list (CHAT_LIST_BEAN).
 * onCreate makes all tables of the schema.
 */
public class ChatListBeanOpenHelper extends DaoMaster.OpenHelper {

    public ChatListBeanOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
}
