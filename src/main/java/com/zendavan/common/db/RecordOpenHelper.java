/*
 * Forwards the file name and cursor factory to greenDAO's DaoMaster.OpenHelper unchanged. Which
 * file, and so which chat, is opened depends only on the name passed in.
 */
package com.zendavan.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zendavan.common.db.dao.DaoMaster;

/**
 * Opens the database file that holds one chat's messages (RECORD_BEAN).
 * onCreate makes all tables of the schema.
 */
public class RecordOpenHelper extends DaoMaster.OpenHelper {

    public RecordOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
}
