/*
 * A thin subclass of greenDAO's generated DaoMaster.OpenHelper that only passes on the file name
 * and cursor factory. The name the caller gives decides which database file is opened.
 */
package com.zendavan.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zendavan.common.db.dao.DaoMaster;

/**
 * Opens the database file that holds the search copies of all messages (ALL_RECORD_BEAN).
 * onCreate makes all tables of the schema.
 */
public class AllRecordBeanOpenHelper extends DaoMaster.OpenHelper {

    public AllRecordBeanOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
}
