/*
 * Stores UserProfile objects in the SQLite table CHAT_LIST_BEAN through greenDAO's AbstractDao,
 * keyed by a String rather than a row id. createTable and dropTable manage the schema. The two
 * bindValues overloads write entity getters into parameters 1 to 22. The two readEntity methods
 * rebuild or refresh an entity from cursor columns offset to offset+21. The key comes from
 * getNickname in getKey, hasKey and updateKeyAfterInsert; the SQLite row id is not used as the
 * key. The Properties ordinals, the CREATE column order, the bind index minus one and the
 * constructor argument order must all stay aligned.
 */
package com.zendavan.common.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zendavan.common.db.entity.UserProfile;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAT_LIST_BEAN".
 */
public class ChatListBeanDao extends AbstractDao<UserProfile, String> {

    /**
     * Equals the table name that createTable and dropTable write literally; change all of them
     * together.
     */
    public static final String TABLENAME = "CHAT_LIST_BEAN";

    /**
     * Properties of entity UserProfile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag, on column "UID". It is bound at parameter 1 from
         * getNickname and read back into setNickname.
         */
        public final static Property Uid = new Property(0, String.class, "uid", true, "UID");
        public final static Property Head_url = new Property(1, String.class, "head_url", false, "HEAD_URL");
        public final static Property ChatName = new Property(2, String.class, "chatName", false, "CHAT_NAME");
        public final static Property Head_color = new Property(3, String.class, "head_color", false, "HEAD_COLOR");
        public final static Property MsgUserName = new Property(4, String.class, "msgUserName", false, "MSG_USER_NAME");
        /**
         * long.class and int.class properties map to INTEGER NOT NULL columns. They are always
         * bound and are read without null checks.
         */
        public final static Property SetTopTime = new Property(5, long.class, "setTopTime", false, "SET_TOP_TIME");
        public final static Property UnreadNum = new Property(6, int.class, "unreadNum", false, "UNREAD_NUM");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property MsgTime = new Property(8, long.class, "msgTime", false, "MSG_TIME");
        public final static Property FileName = new Property(9, String.class, "fileName", false, "FILE_NAME");
        public final static Property Draft = new Property(10, String.class, "draft", false, "DRAFT");
        public final static Property User_input_ing_str = new Property(11, String.class, "user_input_ing_str", false, "USER_INPUT_ING_STR");
        public final static Property At_user_id = new Property(12, String.class, "at_user_id", false, "AT_USER_ID");
        public final static Property Msg_status = new Property(13, int.class, "msg_status", false, "MSG_STATUS");
        /**
         * Worked mapping for ordinal 14: bindValues writes getFansCount() to parameter 15, and
         * readEntity reads column offset+14 into setFansCount. The column is IS_SET_TOP.
         */
        public final static Property IsSetTop = new Property(14, int.class, "isSetTop", false, "IS_SET_TOP");
        public final static Property Chat_type = new Property(15, int.class, "chat_type", false, "CHAT_TYPE");
        public final static Property IsMute = new Property(16, int.class, "isMute", false, "IS_MUTE");
        public final static Property Msg_type = new Property(17, int.class, "msg_type", false, "MSG_TYPE");
        public final static Property IsBeAt = new Property(18, int.class, "isBeAt", false, "IS_BE_AT");
        public final static Property ChatNotifStuat = new Property(19, int.class, "chatNotifStuat", false, "CHAT_NOTIF_STUAT");
        public final static Property IsShowNoFriend = new Property(20, int.class, "isShowNoFriend", false, "IS_SHOW_NO_FRIEND");
        public final static Property RurnAfterReadingType = new Property(21, int.class, "rurnAfterReadingType", false, "RURN_AFTER_READING_TYPE");
    }


    public ChatListBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Both constructors pass through to AbstractDao; this one also supplies the DaoSession.
     */
    public ChatListBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns a repeat call on an existing table into a no-op. Without it, SQLite
        // reports an error for the existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "UID" is TEXT PRIMARY KEY NOT NULL. An entity whose getNickname returns null leaves
        // parameter 1 NULL, and its insert fails this constraint. Unlike an INTEGER key, SQLite
        // never generates a value here.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_LIST_BEAN\" (" +
                "\"UID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uid
                "\"HEAD_URL\" TEXT," + // 1: head_url
                "\"CHAT_NAME\" TEXT," + // 2: chatName
                "\"HEAD_COLOR\" TEXT," + // 3: head_color
                "\"MSG_USER_NAME\" TEXT," + // 4: msgUserName
                "\"SET_TOP_TIME\" INTEGER NOT NULL ," + // 5: setTopTime
                "\"UNREAD_NUM\" INTEGER NOT NULL ," + // 6: unreadNum
                "\"CONTENT\" TEXT," + // 7: content
                "\"MSG_TIME\" INTEGER NOT NULL ," + // 8: msgTime
                "\"FILE_NAME\" TEXT," + // 9: fileName
                "\"DRAFT\" TEXT," + // 10: draft
                "\"USER_INPUT_ING_STR\" TEXT," + // 11: user_input_ing_str
                "\"AT_USER_ID\" TEXT," + // 12: at_user_id
                "\"MSG_STATUS\" INTEGER NOT NULL ," + // 13: msg_status
                "\"IS_SET_TOP\" INTEGER NOT NULL ," + // 14: isSetTop
                "\"CHAT_TYPE\" INTEGER NOT NULL ," + // 15: chat_type
                "\"IS_MUTE\" INTEGER NOT NULL ," + // 16: isMute
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 17: msg_type
                "\"IS_BE_AT\" INTEGER NOT NULL ," + // 18: isBeAt
                "\"CHAT_NOTIF_STUAT\" INTEGER NOT NULL ," + // 19: chatNotifStuat
                "\"IS_SHOW_NO_FRIEND\" INTEGER NOT NULL ," + // 20: isShowNoFriend
                "\"RURN_AFTER_READING_TYPE\" INTEGER NOT NULL );"); // 21: rurnAfterReadingType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes this statement fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_LIST_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Binds through greenDAO's Database wrapper. The SQLiteStatement overload below must use the
     * same index for each getter.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserProfile entity) {
        // Clearing resets every parameter to NULL, so a reused statement does not carry the
        // previous entity's strings into fields that are null now.
        stmt.clearBindings();
 
        // A null key leaves parameter 1 NULL, which the NOT NULL primary key rejects on insert.
        String uid = entity.getNickname();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
 
        String head_url = entity.getAvatar();
        if (head_url != null) {
            stmt.bindString(2, head_url);
        }
 
        String chatName = entity.getCity();
        if (chatName != null) {
            stmt.bindString(3, chatName);
        }
 
        String head_color = entity.getProvince();
        if (head_color != null) {
            stmt.bindString(4, head_color);
        }
 
        String msgUserName = entity.getSignature();
        if (msgUserName != null) {
            stmt.bindString(5, msgUserName);
        }
        // Primitive getters are bound unconditionally. ints are widened by bindLong, and they fill
        // NOT NULL columns.
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getGender());
 
        String content = entity.getBirthday();
        if (content != null) {
            stmt.bindString(8, content);
        }
        stmt.bindLong(9, entity.getUpdateTime());
 
        String fileName = entity.getEmail();
        if (fileName != null) {
            stmt.bindString(10, fileName);
        }
 
        String draft = entity.getPhone();
        if (draft != null) {
            stmt.bindString(11, draft);
        }
 
        String user_input_ing_str = entity.getCompany();
        if (user_input_ing_str != null) {
            stmt.bindString(12, user_input_ing_str);
        }
 
        String at_user_id = entity.getPosition();
        if (at_user_id != null) {
            stmt.bindString(13, at_user_id);
        }
        // Parameters 14 to 22 are all bound unconditionally from primitive getters, and each fills
        // a NOT NULL INTEGER column.
        stmt.bindLong(14, entity.getFollowCount());
        stmt.bindLong(15, entity.getFansCount());
        stmt.bindLong(16, entity.getLikeCount());
        stmt.bindLong(17, entity.getPostCount());
        stmt.bindLong(18, entity.getReplyCount());
        stmt.bindLong(19, entity.getFavCount());
        stmt.bindLong(20, entity.getVisitCount());
        stmt.bindLong(21, entity.getRank());
        // Parameter 22 is the last of the 22 columns. A new column needs an index here, in the
        // twin overload and in both readEntity methods.
        stmt.bindLong(22, entity.getStatus());
    }

    /**
     * Same mapping as the DatabaseStatement overload, for a raw Android SQLiteStatement; keep the
     * two in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserProfile entity) {
        // Clears stale parameters for the same reason as in the other overload.
        stmt.clearBindings();
 
        String uid = entity.getNickname();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
 
        String head_url = entity.getAvatar();
        if (head_url != null) {
            stmt.bindString(2, head_url);
        }
 
        String chatName = entity.getCity();
        if (chatName != null) {
            stmt.bindString(3, chatName);
        }
 
        String head_color = entity.getProvince();
        if (head_color != null) {
            stmt.bindString(4, head_color);
        }
 
        String msgUserName = entity.getSignature();
        if (msgUserName != null) {
            stmt.bindString(5, msgUserName);
        }
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getGender());
 
        String content = entity.getBirthday();
        if (content != null) {
            stmt.bindString(8, content);
        }
        stmt.bindLong(9, entity.getUpdateTime());
 
        String fileName = entity.getEmail();
        if (fileName != null) {
            stmt.bindString(10, fileName);
        }
 
        String draft = entity.getPhone();
        if (draft != null) {
            stmt.bindString(11, draft);
        }
 
        String user_input_ing_str = entity.getCompany();
        if (user_input_ing_str != null) {
            stmt.bindString(12, user_input_ing_str);
        }
 
        String at_user_id = entity.getPosition();
        if (at_user_id != null) {
            stmt.bindString(13, at_user_id);
        }
        stmt.bindLong(14, entity.getFollowCount());
        stmt.bindLong(15, entity.getFansCount());
        stmt.bindLong(16, entity.getLikeCount());
        stmt.bindLong(17, entity.getPostCount());
        stmt.bindLong(18, entity.getReplyCount());
        stmt.bindLong(19, entity.getFavCount());
        stmt.bindLong(20, entity.getVisitCount());
        stmt.bindLong(21, entity.getRank());
        stmt.bindLong(22, entity.getStatus());
    }

    /**
     * Returns the String key from the first column of this entity. offset lets the entity's
     * columns start at any cursor position, and a NULL value gives null.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserProfile readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. Nullable TEXT columns go through isNull, and NOT NULL
        // integer columns are read directly.
        UserProfile entity = new UserProfile(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // head_url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chatName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // head_color
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // msgUserName
            cursor.getLong(offset + 5), // setTopTime
            cursor.getInt(offset + 6), // unreadNum
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // content
            cursor.getLong(offset + 8), // msgTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // fileName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // draft
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // user_input_ing_str
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // at_user_id
            cursor.getInt(offset + 13), // msg_status
            cursor.getInt(offset + 14), // isSetTop
            cursor.getInt(offset + 15), // chat_type
            cursor.getInt(offset + 16), // isMute
            cursor.getInt(offset + 17), // msg_type
            cursor.getInt(offset + 18), // isBeAt
            cursor.getInt(offset + 19), // chatNotifStuat
            cursor.getInt(offset + 20), // isShowNoFriend
            cursor.getInt(offset + 21) // rurnAfterReadingType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserProfile entity, int offset) {
        // Refreshes an existing instance with the same column-to-field mapping bindValues writes.
        // For example, column 5 is written from getCreateTime and comes back through
        // setCreateTime.
        entity.setNickname(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAvatar(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCity(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProvince(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSignature(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
        entity.setGender(cursor.getInt(offset + 6));
        entity.setBirthday(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdateTime(cursor.getLong(offset + 8));
        entity.setEmail(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPhone(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCompany(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPosition(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFollowCount(cursor.getInt(offset + 13));
        entity.setFansCount(cursor.getInt(offset + 14));
        entity.setLikeCount(cursor.getInt(offset + 15));
        entity.setPostCount(cursor.getInt(offset + 16));
        entity.setReplyCount(cursor.getInt(offset + 17));
        entity.setFavCount(cursor.getInt(offset + 18));
        entity.setVisitCount(cursor.getInt(offset + 19));
        entity.setRank(cursor.getInt(offset + 20));
        // Column 21 is the last NOT NULL integer column and is read without a null check.
        entity.setStatus(cursor.getInt(offset + 21));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(UserProfile entity, long rowId) {
        // rowId is ignored. The key is the String already on the entity, so nothing is written
        // back after an insert.
        return entity.getNickname();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(UserProfile entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getNickname();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UserProfile entity) {
        // Dereferences entity without a null check, so null throws. A null nickname means the
        // entity has no key.
        return entity.getNickname() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class it may update these entity objects in place.
        return true;
    }
    
}
