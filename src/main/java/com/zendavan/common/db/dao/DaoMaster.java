/*
 * Wires three generated DAO classes (AllRecordBeanDao, ChatListBeanDao, RecordBeanDao) to one
 * SQLite database at a single schema version, and creates or drops their tables together. The
 * constructors register each DAO class, so its config lands in the map that every DaoSession later
 * clones. Sessions come from newSession, or from newDevSession, which opens the file through
 * DevOpenHelper first. On a version change, that helper discards the stored rows of all three
 * tables and rebuilds them empty.
 */
package com.zendavan.common.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to AbstractDaoMaster and to the open helpers. Raising it makes an existing
     * database file report an older version, so the helper's onUpgrade runs the next time it is
     * opened.
     */
    public static final int SCHEMA_VERSION = 209;

    /**
     * Called from onCreate with ifNotExists false, so the CREATE statements have no IF NOT EXISTS
     * guard. A table already present in the file would then make creation fail rather than be
     * skipped.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AllRecordBeanDao.createTable(db, ifNotExists);
        ChatListBeanDao.createTable(db, ifNotExists);
        RecordBeanDao.createTable(db, ifNotExists);
    }

    /**
     * With ifExists true, as onUpgrade passes it, a table missing from an older file is skipped
     * instead of raising an SQL error.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        AllRecordBeanDao.dropTable(db, ifExists);
        ChatListBeanDao.dropTable(db, ifExists);
        RecordBeanDao.dropTable(db, ifExists);
    }

    /**
     * Opening the writable database is what triggers onCreate or onUpgrade. The returned session
     * uses the Session identity scope, and a new helper is built on each call.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Every DAO used by DaoSession must be registered here. Otherwise its entry in daoConfigMap is
     * absent and the session constructor fails when it clones that config.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AllRecordBeanDao.class);
        registerDaoClass(ChatListBeanDao.class);
        registerDaoClass(RecordBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The Session scope gives each DAO in the new session its own identity scope, set up in
        // DaoSession's constructor.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates underlying database table using DAOs. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
