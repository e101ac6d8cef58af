/*
 * Stores MessageRecord objects in the SQLite table ALL_RECORD_BEAN through greenDAO's AbstractDao,
 * with a Long primary key. createTable and dropTable manage the schema. The two bindValues
 * overloads copy entity getters into statement parameters 1 to 21. The two readEntity methods turn
 * cursor columns offset to offset+20 back into an entity, either a new one or an existing one. The
 * key methods tie the "_id" column to getRecordId and setRecordId, and updateKeyAfterInsert writes
 * the row id that SQLite assigns back into the entity. Five things share one column order and must
 * stay in step: the Properties ordinals, the CREATE column list, the bind index minus one, the
 * cursor offset, and the constructor argument order.
 */
package com.zendavan.common.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zendavan.common.db.entity.MessageRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ALL_RECORD_BEAN".
 */
public class AllRecordBeanDao extends AbstractDao<MessageRecord, Long> {

    /**
     * Matches the table name that createTable and dropTable write literally, so a rename must
     * change all three places.
     */
    public static final String TABLENAME = "ALL_RECORD_BEAN";

    /**
     * Properties of entity MessageRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal and the true flag marks the primary key on
         * "_id". For example, ordinal 0 is bound at parameter 1 and read from cursor column
         * offset+0.
         */
        public final static Property Sendtime = new Property(0, Long.class, "sendtime", true, "_id");
        public final static Property Msg_id = new Property(1, String.class, "msg_id", false, "MSG_ID");
        /**
         * Properties typed int.class or long.class map to INTEGER NOT NULL columns. They are
         * always bound and are read back without a null check.
         */
        public final static Property Src_type = new Property(2, int.class, "src_type", false, "SRC_TYPE");
        public final static Property Msg_type = new Property(3, int.class, "msg_type", false, "MSG_TYPE");
        public final static Property Nickname = new Property(4, String.class, "nickname", false, "NICKNAME");
        public final static Property Uid = new Property(5, String.class, "uid", false, "UID");
        public final static Property Header = new Property(6, String.class, "header", false, "HEADER");
        public final static Property Text = new Property(7, String.class, "text", false, "TEXT");
        public final static Property Send_status = new Property(8, int.class, "send_status", false, "SEND_STATUS");
        public final static Property Chat_type = new Property(9, int.class, "chat_type", false, "CHAT_TYPE");
        public final static Property Msg_status = new Property(10, int.class, "msg_status", false, "MSG_STATUS");
        public final static Property Group_head = new Property(11, String.class, "group_head", false, "GROUP_HEAD");
        public final static Property Data = new Property(12, int.class, "data", false, "DATA");
        public final static Property Talking_user_uid = new Property(13, int.class, "talking_user_uid", false, "TALKING_USER_UID");
        public final static Property Callback_msg_content = new Property(14, String.class, "callback_msg_content", false, "CALLBACK_MSG_CONTENT");
        /**
         * Worked mapping for ordinal 15: bindValues writes getTimestamp() to parameter 16, and
         * readEntity reads cursor column offset+15 into setTimestamp. The column is FILE_SIZE.
         */
        public final static Property FileSize = new Property(15, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property FileName = new Property(16, String.class, "fileName", false, "FILE_NAME");
        public final static Property Header_color = new Property(17, String.class, "header_color", false, "HEADER_COLOR");
        public final static Property Group_name = new Property(18, String.class, "group_name", false, "GROUP_NAME");
        public final static Property Group_id = new Property(19, String.class, "group_id", false, "GROUP_ID");
        /**
         * Long.class is boxed, unlike the primitive properties, so this column has no NOT NULL. It
         * is bound only when the getter returns non-null and is read back as null when the column
         * is NULL.
         */
        public final static Property RurnAfterReadingType_time = new Property(20, Long.class, "rurnAfterReadingType_time", false, "RURN_AFTER_READING_TYPE_TIME");
    }


    public AllRecordBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Both constructors pass straight to AbstractDao; this one also hands it the DaoSession.
     */
    public AllRecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing; with false,
        // SQLite raises an error for a table that already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, "_id" INTEGER PRIMARY KEY is an alias for the rowid. Binding NULL to it on
        // insert makes SQLite pick a new id, which updateKeyAfterInsert then copies into the
        // entity.
        db.execSQL("CREATE TABLE " + constraint + "\"ALL_RECORD_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: sendtime
                "\"MSG_ID\" TEXT," + // 1: msg_id
                "\"SRC_TYPE\" INTEGER NOT NULL ," + // 2: src_type
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 3: msg_type
                "\"NICKNAME\" TEXT," + // 4: nickname
                "\"UID\" TEXT," + // 5: uid
                "\"HEADER\" TEXT," + // 6: header
                "\"TEXT\" TEXT," + // 7: text
                "\"SEND_STATUS\" INTEGER NOT NULL ," + // 8: send_status
                "\"CHAT_TYPE\" INTEGER NOT NULL ," + // 9: chat_type
                "\"MSG_STATUS\" INTEGER NOT NULL ," + // 10: msg_status
                "\"GROUP_HEAD\" TEXT," + // 11: group_head
                "\"DATA\" INTEGER NOT NULL ," + // 12: data
                "\"TALKING_USER_UID\" INTEGER NOT NULL ," + // 13: talking_user_uid
                "\"CALLBACK_MSG_CONTENT\" TEXT," + // 14: callback_msg_content
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 15: fileSize
                "\"FILE_NAME\" TEXT," + // 16: fileName
                "\"HEADER_COLOR\" TEXT," + // 17: header_color
                "\"GROUP_NAME\" TEXT," + // 18: group_name
                "\"GROUP_ID\" TEXT," + // 19: group_id
                "\"RURN_AFTER_READING_TYPE_TIME\" INTEGER);"); // 20: rurnAfterReadingType_time
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error instead of
        // passing silently.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALL_RECORD_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Binds through greenDAO's Database wrapper. The SQLiteStatement overload below must bind the
     * same getter at the same index, or rows written through the two paths would differ.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageRecord entity) {
        // Clearing first sets every parameter to NULL. Without it, a reused statement would keep
        // the previous entity's value wherever this entity's field is null.
        stmt.clearBindings();
 
        // A null record id leaves parameter 1 NULL, so an insert gets a fresh rowid from SQLite.
        Long sendtime = entity.getRecordId();
        if (sendtime != null) {
            stmt.bindLong(1, sendtime);
        }
 
        String msg_id = entity.getSessionId();
        if (msg_id != null) {
            stmt.bindString(2, msg_id);
        }
        // Primitive getters are bound unconditionally. bindLong widens each int, and they fill
        // columns declared NOT NULL.
        stmt.bindLong(3, entity.getSendStatus());
        stmt.bindLong(4, entity.getChatType());
 
        String nickname = entity.getSenderName();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }
 
        String uid = entity.getSenderAvatar();
        if (uid != null) {
            stmt.bindString(6, uid);
        }
 
        String header = entity.getContent();
        if (header != null) {
            stmt.bindString(7, header);
        }
 
        String text = entity.getExtraInfo();
        if (text != null) {
            stmt.bindString(8, text);
        }
        stmt.bindLong(9, entity.getReadFlag());
        stmt.bindLong(10, entity.getSendType());
        stmt.bindLong(11, entity.getMsgKind());
 
        String group_head = entity.getTitle();
        if (group_head != null) {
            stmt.bindString(12, group_head);
        }
        stmt.bindLong(13, entity.getUnreadCount());
        stmt.bindLong(14, entity.getRetryCount());
 
        String callback_msg_content = entity.getLocalPath();
        if (callback_msg_content != null) {
            stmt.bindString(15, callback_msg_content);
        }
        stmt.bindLong(16, entity.getTimestamp());
 
        String fileName = entity.getFileUrl();
        if (fileName != null) {
            stmt.bindString(17, fileName);
        }
 
        String header_color = entity.getThumbUrl();
        if (header_color != null) {
            stmt.bindString(18, header_color);
        }
 
        String group_name = entity.getMimeType();
        if (group_name != null) {
            stmt.bindString(19, group_name);
        }
 
        String group_id = entity.getRemark();
        if (group_id != null) {
            stmt.bindString(20, group_id);
        }
 
        // Parameter 21 is the last of the 21 columns in createTable. Adding a column needs a new
        // index here, in the twin overload and in both readEntity methods.
        Long rurnAfterReadingType_time = entity.getGroupId();
        if (rurnAfterReadingType_time != null) {
            stmt.bindLong(21, rurnAfterReadingType_time);
        }
    }

    /**
     * Same parameter mapping as the DatabaseStatement overload, but for a raw Android
     * SQLiteStatement. Keep the two identical line for line.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageRecord entity) {
        // Resets stale parameters for the same reason as in the other overload.
        stmt.clearBindings();
 
        Long sendtime = entity.getRecordId();
        if (sendtime != null) {
            stmt.bindLong(1, sendtime);
        }
 
        String msg_id = entity.getSessionId();
        if (msg_id != null) {
            stmt.bindString(2, msg_id);
        }
        stmt.bindLong(3, entity.getSendStatus());
        stmt.bindLong(4, entity.getChatType());
 
        String nickname = entity.getSenderName();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }
 
        String uid = entity.getSenderAvatar();
        if (uid != null) {
            stmt.bindString(6, uid);
        }
 
        String header = entity.getContent();
        if (header != null) {
            stmt.bindString(7, header);
        }
 
        String text = entity.getExtraInfo();
        if (text != null) {
            stmt.bindString(8, text);
        }
        stmt.bindLong(9, entity.getReadFlag());
        stmt.bindLong(10, entity.getSendType());
        stmt.bindLong(11, entity.getMsgKind());
 
        String group_head = entity.getTitle();
        if (group_head != null) {
            stmt.bindString(12, group_head);
        }
        stmt.bindLong(13, entity.getUnreadCount());
        stmt.bindLong(14, entity.getRetryCount());
 
        String callback_msg_content = entity.getLocalPath();
        if (callback_msg_content != null) {
            stmt.bindString(15, callback_msg_content);
        }
        stmt.bindLong(16, entity.getTimestamp());
 
        String fileName = entity.getFileUrl();
        if (fileName != null) {
            stmt.bindString(17, fileName);
        }
 
        String header_color = entity.getThumbUrl();
        if (header_color != null) {
            stmt.bindString(18, header_color);
        }
 
        String group_name = entity.getMimeType();
        if (group_name != null) {
            stmt.bindString(19, group_name);
        }
 
        String group_id = entity.getRemark();
        if (group_id != null) {
            stmt.bindString(20, group_id);
        }
 
        Long rurnAfterReadingType_time = entity.getGroupId();
        if (rurnAfterReadingType_time != null) {
            stmt.bindLong(21, rurnAfterReadingType_time);
        }
    }

    /**
     * Reads only the key column. offset is the cursor index of this entity's first column, so
     * other columns may come before it; a NULL key gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MessageRecord readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. Nullable columns are checked with isNull,
        // while NOT NULL integer columns are read directly with getInt or getLong.
        MessageRecord entity = new MessageRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // sendtime
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msg_id
            cursor.getInt(offset + 2), // src_type
            cursor.getInt(offset + 3), // msg_type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // uid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // header
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // text
            cursor.getInt(offset + 8), // send_status
            cursor.getInt(offset + 9), // chat_type
            cursor.getInt(offset + 10), // msg_status
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // group_head
            cursor.getInt(offset + 12), // data
            cursor.getInt(offset + 13), // talking_user_uid
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // callback_msg_content
            cursor.getLong(offset + 15), // fileSize
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // fileName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // header_color
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // group_name
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // group_id
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20) // rurnAfterReadingType_time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessageRecord entity, int offset) {
        // Refreshes an existing instance in place using the same column-to-field mapping that
        // bindValues writes. A value survives a write and a read: column 2, written from
        // getSendStatus, comes back through setSendStatus.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSessionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSendStatus(cursor.getInt(offset + 2));
        entity.setChatType(cursor.getInt(offset + 3));
        entity.setSenderName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSenderAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExtraInfo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReadFlag(cursor.getInt(offset + 8));
        entity.setSendType(cursor.getInt(offset + 9));
        entity.setMsgKind(cursor.getInt(offset + 10));
        entity.setTitle(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUnreadCount(cursor.getInt(offset + 12));
        entity.setRetryCount(cursor.getInt(offset + 13));
        entity.setLocalPath(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTimestamp(cursor.getLong(offset + 15));
        entity.setFileUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setThumbUrl(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setMimeType(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setRemark(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // Column 20 is nullable, so it is checked for NULL before getLong.
        entity.setGroupId(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MessageRecord entity, long rowId) {
        // rowId is SQLite's id for the inserted row, which equals "_id" because of the rowid
        // alias. It is stored into the entity and returned as its key.
        entity.setRecordId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MessageRecord entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MessageRecord entity) {
        // Unlike getKey, this dereferences entity directly, so a null entity throws
        // NullPointerException. A null record id means the entity has no key yet.
        return entity.getRecordId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class it may fill in and update these entity objects in
        // place.
        return true;
    }
    
}
