/*
 * Maps ChatMessage objects to rows of the RECORD_BEAN SQLite table for the greenDAO framework,
 * using the sendtime value as the Long primary key stored in the _id column. Each field has one
 * ordinal in the Properties list, and that ordinal ties the whole class together. createTable
 * declares columns in ordinal order, both bindValues overloads bind field N at statement index
 * N+1, and both readEntity methods read field N from cursor column offset+N. The base AbstractDao
 * calls bindValues before writes, the read methods when turning query rows into entities, and
 * updateKeyAfterInsert once SQLite has assigned a row id. Adding, removing or reordering a column
 * therefore means editing the Properties list, the CREATE statement, both bind methods and both
 * read methods in step.
 */
package com.zendavan.common.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zendavan.common.db.entity.ChatMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Typed to ChatMessage with a Long key, so the base class looks up, caches and deletes entities by
 * the value getKey returns, which is the sendtime field.
 */
public class RecordBeanDao extends AbstractDao<ChatMessage, Long> {

    /**
     * Must match the quoted table name inside the CREATE and DROP statements below, because those
     * strings spell the name out instead of using this constant.
     */
    public static final String TABLENAME = "RECORD_BEAN";

    /**
     * Properties of entity ChatMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
		/**
		 * Primary-key property: the fourth constructor argument true marks it as the key, and its
		 * column is _id, so the Java field sendtime and the SQL column name differ. Queries built
		 * from this Property use _id without extra work. Being Long.class, it may be null before
		 * insert, which is what hasKey tests.
		 */
		public final static Property Sendtime = new Property(0, Long.class, "sendtime", true, "_id");//主键
		/**
		 * Boxed Long.class properties like this one map to nullable INTEGER columns and are
		 * null-checked on both bind and read, unlike the Integer.TYPE properties that start at
		 * ordinal 3.
		 */
		public final static Property ServiceTime = new Property(1, Long.class, "serviceTime", false, "SERVICE_TIME");
		/**
		 * String properties map to TEXT columns without NOT NULL, so a null string is skipped when
		 * binding and comes back as null on read.
		 */
		public final static Property Msg_id = new Property(2, String.class, "msg_id", false, "MSG_ID");
		/**
		 * Integer.TYPE marks a primitive int field; such columns are created NOT NULL, are always
		 * bound with bindLong, and are read back with getInt without an isNull check.
		 */
		public final static Property Src_type = new Property(3, Integer.TYPE, "src_type", false, "SRC_TYPE");
		public final static Property Msg_type = new Property(4, Integer.TYPE, "msg_type", false, "MSG_TYPE");
		public final static Property Reply_msg_type = new Property(5, Integer.TYPE, "reply_msg_type", false, "REPLY_MSG_TYPE");
		public final static Property Chat_type = new Property(6, Integer.TYPE, "chat_type", false, "CHAT_TYPE");
		public final static Property Msg_status = new Property(7, Integer.TYPE, "msg_status", false, "MSG_STATUS");
		public final static Property Msg_operate_type = new Property(8, Integer.TYPE, "msg_operate_type",false,"MSG_OPERATE_TYPE");
		public final static Property Is_transmit_msg = new Property(9, Integer.TYPE, "is_transmit_msg", false, "IS_TRANSMIT_MSG");
		public final static Property Is_at_msg = new Property(10, Integer.TYPE, "is_at_msg", false, "IS_AT_MSG");
		public final static Property IsDownloadcomplete = new Property(11, Integer.TYPE, "isDownloadcomplete", false, "IS_DOWNLOADCOMPLETE");
		public final static Property Notif_msg_type = new Property(12, Integer.TYPE, "notif_msg_type", false, "NOTIF_MSG_TYPE");
		// 用户标签（发送方标识）
		public final static Property Nickname = new Property(13, String.class, "nickname", false, "NICKNAME");
		public final static Property Uid = new Property(14, String.class, "uid", false, "UID");
		public final static Property My_uid = new Property(15, String.class, "my_uid", false, "MY_UID");
		public final static Property Header = new Property(16, String.class, "header", false, "HEADER");
		public final static Property Header_color = new Property(17, String.class, "header_color", false, "HEADER_COLOR");
		//聊天群组标签
		public final static Property Group_id = new Property(18, String.class, "group_id", false, "GROUP_ID");
		public final static Property Group_name = new Property(19, String.class, "group_name", false, "GROUP_NAME");
		public final static Property Group_head = new Property(20, String.class, "group_head", false, "GROUP_HEAD");
		public final static Property Group_head_color = new Property(21, String.class, "group_head_color", false, "GROUP_HEAD_COLOR");
		//时间字段
		public final static Property Date = new Property(22, Integer.TYPE, "date", false, "DATE");//消息显示本地时间
		public final static Property Talking_user_uid = new Property(23, Integer.TYPE, "talking_user_uid", false, "TALKING_USER_UID");//说话人id
		// 文字类型消息字段
		public final static Property Text = new Property(24, String.class, "text", false, "TEXT");          //text：聊天文字
					
		// 语音类型消息字段
		public final static Property Voice_time = new Property(25, String.class, "voice_time", false, "VOICE_TIME"); //voice_time：语音长度
		public final static Property Voice_url = new Property(26, String.class, "voice_url", false, "VOICE_URL");  //voice_url：语音地址
		public final static Property Is_voice_read =  new Property(27, Integer.TYPE, "is_voice_read", false, "IS_VOICE_READ");//语音是否已读
		public final static Property Voice_local_url = new Property(28, String.class, "voice_local_url", false, "VOICE_LOCAL_URL");//voice_local_url：语音本地地址
					
		// 图片类型消息字段
		public final static Property Image_url = new Property(29, String.class, "image_url", false, "IMAGE_URL");//image_url：图片地址
		public final static Property Image_surl = new Property(30, String.class, "image_surl", false, "IMAGE_SURL");//image_surl：图片缩略图
		public final static Property Is_image_read = new Property(31, Integer.TYPE, "is_image_read", false, "IS_IMAGE_READ");//图片是否已读
					
		// 文件数据字段
		public final static Property FileSize = new Property(32, Long.TYPE, "fileSize", false, "FILE_SIZE");//文件大小
		public final static Property FileName = new Property(33, String.class, "fileName", false, "FILE_NAME");//文件名称
		public final static Property FilePath = new Property(34, String.class, "filePath", false, "FILE_PATH");//文件本地地址
		public final static Property FileUrl = new Property(35, String.class, "fileUrl", false, "FILE_URL");//文件接受地址
					
		// 引用数据字段
		public final static Property Callback_msg_content = new Property(36, String.class, "callback_msg_content", false, "CALLBACK_MSG_CONTENT");//callback_msg_content：回复消息内容
		public final static Property Callback_msg_username = new Property(37, String.class, "callback_msg_username", false, "CALLBACK_MSG_USERNAME");//callback_msg_username：回复消息用户
		public final static Property Callback_msg_userid = new Property(38, String.class, "callback_msg_userid", false, "CALLBACK_MSG_USERID");//callback_msg_userid：回复消息用户id
		public final static Property Callback_msg_id = new Property(39, String.class, "callback_msg_id", false, "CALLBACK_MSG_ID");//callback_msg_id：回复消息id
		public final static Property Callback_msg_type = new Property(40, Integer.TYPE, "callback_msg_type", false, "CALLBACK_MSG_TYPE");//callback_msg_type：回复消息类型
		public final static Property Callback_image_surl = new Property(41, String.class, "callback_image_surl", false, "CALLBACK_IMAGE_SURL");//callback_image_surl：回复消息缩略图
					
		//端对端公钥和私钥
		public final static Property Pu_Key = new Property(42, String.class, "pu_Key", false, "PU__KEY");
		public final static Property Pr_Key = new Property(43, String.class, "pr_Key", false, "PR__KEY");
		
		//item类型
		public final static Property AdapterItemType = new Property(44, Integer.TYPE, "adapterItemType", false, "ADAPTER_ITEM_TYPE");
		
		//是否置顶
		public final static Property IsSetTopMsg = new Property(45, Integer.TYPE, "isSetTopMsg", false, "IS_SET_TOP_MSG");
		//是否有人@你的标签
		public final static Property AtUserUids = new Property(46, String.class, "atUserUids", false, "AT_USER_UIDS");
		public final static Property IsHaveStick = new Property(47, Integer.TYPE, "isHaveStick", false, "IS_HAVE_STICK");
		public final static Property StickId = new Property(48, String.class, "stickId", false, "STICK_ID");
		
		public final static Property CallType = new Property(49, Integer.TYPE, "callType", false, "CALL_TYPE");
		//阅后即焚
		public final static Property RurnAfterReadingType = new Property(50, Integer.TYPE, "rurnAfterReadingType", false, "RURN_AFTER_READING_TYPE");
		/**
		 * Nullable Long: the bind methods skip index 52 when the getter returns null, so the row
		 * keeps SQL NULL and reads back as null.
		 */
		public final static Property RurnAfterReadingType_time = new Property(51, Long.class, "rurnAfterReadingType_time", false, "RURN_AFTER_READING_TYPE_TIME");
		
		/**
		 * The three EXTEND columns take the last ordinals, 52 to 54, so with 55 properties in all
		 * the highest bind index used is 55 and the highest cursor column read is offset + 54.
		 */
		public final static Property Extend_1 = new Property(52, String.class, "extend_1", false, "EXTEND_1");
		public final static Property Extend_2 = new Property(53, String.class, "extend_2", false, "EXTEND_2");
		public final static Property Extend_3 = new Property(54, String.class, "extend_3", false, "EXTEND_3");
	}

    /**
     * Hands the DaoConfig, which carries this table's statements and property metadata, to the
     * base class without a session.
     */
    public RecordBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Variant that also gives the owning DaoSession to the base class.
     */
    public RecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix makes CREATE fail if RECORD_BEAN already exists; passing true turns a
        // repeated call on an existing table into a no-op.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must follow the Properties ordinals exactly, because the read methods
        // fetch by position, not by name; for example VOICE_URL is the 27th column (ordinal 26),
        // and readEntity reads it at offset + 26. Fields backed by primitives get NOT NULL, and
        // _id declared INTEGER PRIMARY KEY is SQLite's rowid alias, so inserting a NULL key makes
        // SQLite assign a new row id.
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: sendtime
            	"\"SERVICE_TIME\" INTEGER," + // 1: serviceTime
            	"\"MSG_ID\" TEXT," + // 2: msg_id
            	"\"SRC_TYPE\" INTEGER NOT NULL ," + // 3: src_type
            	"\"MSG_TYPE\" INTEGER NOT NULL ," + // 4: msg_type
            	"\"REPLY_MSG_TYPE\" INTEGER NOT NULL ," + // 5: reply_msg_type
            	"\"CHAT_TYPE\" INTEGER NOT NULL ," + // 6: chat_type
            	"\"MSG_STATUS\" INTEGER NOT NULL ," + // 7: msg_status
            	"\"MSG_OPERATE_TYPE\" INTEGER NOT NULL ," + // 8: msg_operate_type
            	"\"IS_TRANSMIT_MSG\" INTEGER NOT NULL ," + // 9: is_transmit_msg
            	"\"IS_AT_MSG\" INTEGER NOT NULL ," + // 10: is_at_msg
            	"\"IS_DOWNLOADCOMPLETE\" INTEGER NOT NULL ," + // 11: isDownloadcomplete
            	"\"NOTIF_MSG_TYPE\" INTEGER NOT NULL ," + // 12: notif_msg_type
            	"\"NICKNAME\" TEXT," + // 13: nickname
            	"\"UID\" TEXT," + // 14: uid
            	"\"MY_UID\" TEXT," + // 15: my_uid
            	"\"HEADER\" TEXT," + // 16: header
            	"\"HEADER_COLOR\" TEXT," + // 17: header_color
            	"\"GROUP_ID\" TEXT," + // 18: group_id
            	"\"GROUP_NAME\" TEXT," + // 19: group_name
            	"\"GROUP_HEAD\" TEXT," + // 20: group_head
            	"\"GROUP_HEAD_COLOR\" TEXT," + // 21: group_head_color
            	"\"DATE\" INTEGER NOT NULL ," + // 22: date
            	"\"TALKING_USER_UID\" INTEGER NOT NULL ," + // 23: talking_user_uid
            	"\"TEXT\" TEXT," + // 24: text
            	"\"VOICE_TIME\" TEXT," + // 25: voice_time
            	"\"VOICE_URL\" TEXT," + // 26: voice_url
            	"\"IS_VOICE_READ\" INTEGER NOT NULL ," + // 27: is_voice_read
            	"\"VOICE_LOCAL_URL\" TEXT," + // 28: voice_local_url
            	"\"IMAGE_URL\" TEXT," + // 29: image_url
            	"\"IMAGE_SURL\" TEXT," + // 30: image_surl
            	"\"IS_IMAGE_READ\" INTEGER NOT NULL ," + // 31: is_image_read
            	"\"FILE_SIZE\" INTEGER NOT NULL ," + // 32: fileSize
            	"\"FILE_NAME\" TEXT," + // 33: fileName
            	"\"FILE_PATH\" TEXT," + // 34: filePath
            	"\"FILE_URL\" TEXT," + // 35: fileUrl
            	"\"CALLBACK_MSG_CONTENT\" TEXT," + // 36: callback_msg_content
            	"\"CALLBACK_MSG_USERNAME\" TEXT," + // 37: callback_msg_username
            	"\"CALLBACK_MSG_USERID\" TEXT," + // 38: callback_msg_userid
            	"\"CALLBACK_MSG_ID\" TEXT," + // 39: callback_msg_id
            	"\"CALLBACK_MSG_TYPE\" INTEGER NOT NULL ," + // 40: callback_msg_type
            	"\"CALLBACK_IMAGE_SURL\" TEXT," + // 41: callback_image_surl
            	"\"PU__KEY\" TEXT," + // 42: pu_Key
            	"\"PR__KEY\" TEXT," + // 43: pr_Key
            	"\"ADAPTER_ITEM_TYPE\" INTEGER NOT NULL ," + // 44:adapterItemType
            	"\"IS_SET_TOP_MSG\" INTEGER NOT NULL ," + // 45:isSetTopMsg
            	"\"AT_USER_UIDS\" TEXT," + // 46:atUserUids
            	"\"IS_HAVE_STICK\" INTEGER NOT NULL ," + // 47: isHaveStick
            	"\"STICK_ID\" TEXT," + // 48: stickId
            	"\"CALL_TYPE\" INTEGER NOT NULL ," + // 49: callType
            	"\"RURN_AFTER_READING_TYPE\" INTEGER NOT NULL ," + // 50: rurnAfterReadingType
            	"\"RURN_AFTER_READING_TYPE_TIME\" INTEGER," + // 51: rurnAfterReadingType_time
            	"\"EXTEND_1\" TEXT," + // 52: extend_1
            	"\"EXTEND_2\" TEXT," + // 53: extend_2
            	"\"EXTEND_3\" TEXT);"); // 54: extend_3
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes SQLite report an error
        // through execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared write statement from the entity, binding field N of the Properties list at
     * parameter index N+1 because SQL parameters count from 1. This overload serves greenDAO's
     * Database wrapper and must stay identical to the SQLiteStatement overload below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMessage entity) {
        // The statement object is reused across calls, so earlier bindings are cleared first;
        // without this, a field skipped because it is null would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
 
        // A null key leaves parameter 1 unbound, and so NULL, so SQLite assigns the row id on
        // insert; updateKeyAfterInsert then writes that id back into sendtime.
        Long sendtime = entity.getSendtime();
        if (sendtime != null) {
            stmt.bindLong(1, sendtime);
        }
        
        Long serviceTime = entity.getServiceTime();
        if (serviceTime != null) {
            stmt.bindLong(2, serviceTime);
        }
    	// String fields follow the same pattern as the boxed Longs: bound only when non-null,
    	// otherwise left NULL by clearBindings.
    	String msg_id = entity.getMsg_id();
		if (msg_id != null) {
			stmt.bindString(3, msg_id);
		}
		// Primitive int getters cannot return null, so these fields are bound without a check,
		// matching their NOT NULL columns.
		stmt.bindLong(4, entity.getSrc_type());
		stmt.bindLong(5, entity.getMsg_type());
        stmt.bindLong(6, entity.getReply_msg_type());
        stmt.bindLong(7, entity.getChat_type());
        stmt.bindLong(8, entity.getMsg_status());
        stmt.bindLong(9, entity.getMsg_operate_type());
        stmt.bindLong(10, entity.getIs_transmit_msg());
        stmt.bindLong(11, entity.getIs_at_msg());
        stmt.bindLong(12, entity.getIsDownloadcomplete());
        stmt.bindLong(13, entity.getNotif_msg_type());
		
		String nickname = entity.getNickname();
		if (nickname != null) {
			stmt.bindString(14, nickname);
		}
		
		String uid = entity.getUid();
		if (uid != null) {
			stmt.bindString(15, uid);
		}
		
		String my_uid = entity.getMy_uid();
		if (my_uid != null) {
			stmt.bindString(16, my_uid);
		}
		
		String header = entity.getHeader();
		if (header != null) {
			stmt.bindString(17, header);
		}
		
		String header_color = entity.getHeader_color();
		if (header_color != null) {
			stmt.bindString(18, header_color);
		}
		
		String group_id = entity.getGroup_id();
		if (group_id != null) {
			stmt.bindString(19, group_id);
		}
		
		String group_name = entity.getGroup_name();
		if (group_name != null) {
			stmt.bindString(20, group_name);
		}
		String group_head = entity.getGroup_head();
		if (group_head != null) {
			stmt.bindString(21, group_head);
		}
		
		String group_head_color = entity.getGroup_head_color();
		if (group_head_color != null) {
			stmt.bindString(22, group_head_color);
		}
		// Index 23 is ordinal 22 (date): the shift of one from ordinal to bind index holds for
		// every field here.
		stmt.bindLong(23, entity.getDate());
		stmt.bindLong(24, entity.getTalking_user_uid());
		
		String text = entity.getText();
		if (text != null) {
			stmt.bindString(25, text);
		}
		
		String voice_time = entity.getVoice_time();
		if (voice_time != null) {
			stmt.bindString(26, voice_time);
		}
		
		String voice_url = entity.getVoice_url();
		if (voice_url != null) {
			stmt.bindString(27, voice_url);
		}
		stmt.bindLong(28, entity.getIs_voice_read());
		
		String voice_local_url = entity.getVoice_local_url();
		if (voice_local_url != null) {
			stmt.bindString(29, voice_local_url);
		}
		
		String image_url = entity.getImage_url();
		if (image_url != null) {
			stmt.bindString(30, image_url);
		}
		
		String image_surl = entity.getImage_surl();
		if (image_surl != null) {
			stmt.bindString(31, image_surl);
		}
		stmt.bindLong(32, entity.getIs_image_read());
		// FileSize is a primitive long, bound without a null check like the int fields.
		stmt.bindLong(33, entity.getFileSize());
		
		String fileName = entity.getFileName();
		if (fileName != null) {
			stmt.bindString(34, fileName);
		}
		
		String filePath = entity.getFilePath();
		if (filePath != null) {
			stmt.bindString(35, filePath);
		}
		
		String fileUrl = entity.getFileUrl();
		if (fileUrl != null) {
			stmt.bindString(36, fileUrl);
		}
		
		String callback_msg_content = entity.getCallback_msg_content();
		if (callback_msg_content != null) {
			stmt.bindString(37, callback_msg_content);
		}
		
		String callback_msg_username = entity.getCallback_msg_username();
		if (callback_msg_username != null) {
			stmt.bindString(38, callback_msg_username);
		}
		
		String callback_msg_userid = entity.getCallback_msg_userid();
		if (callback_msg_userid != null) {
			stmt.bindString(39, callback_msg_userid);
		}
		String callback_msg_id = entity.getCallback_msg_id();
		if (callback_msg_id != null) {
			stmt.bindString(40, callback_msg_id);
		}
		stmt.bindLong(41, entity.getCallback_msg_type());
		
		String callback_image_surl = entity.getCallback_image_surl();
		if (callback_image_surl != null) {
			stmt.bindString(42, callback_image_surl);
		}
		
		//端对端的公钥和私钥
		String pu_Key = entity.getPu_Key();
		if (pu_Key != null) {
			stmt.bindString(43, pu_Key);
		}
		
		String pr_Key = entity.getPr_Key();
		if (pr_Key != null) {
			stmt.bindString(44, pr_Key);
		}
		// Ordinals 44 and 45 are primitive ints, so indices 45 and 46 are bound on every call.
		stmt.bindLong(45, entity.getAdapterItemType());
		stmt.bindLong(46, entity.getIsSetTopMsg());
		
		String atUserUids = entity.getAtUserUids();
		if (atUserUids != null) {
			stmt.bindString(47, atUserUids);
		}
		stmt.bindLong(48, entity.getIsHaveStick());
		
		String stickId = entity.getStickId();
		if (stickId != null) {
			stmt.bindString(49, stickId);
		}
		
		stmt.bindLong(50, entity.getCallType());
		stmt.bindLong(51, entity.getRurnAfterReadingType());
		// The only boxed Long besides the two leading ones; when it is null, index 52 stays NULL
		// because of the earlier clearBindings.
		Long rurnAfterReadingType_time = entity.getRurnAfterReadingType_time();
		if(null != rurnAfterReadingType_time){
			stmt.bindLong(52,rurnAfterReadingType_time);
		}
		
		String extend_1 = entity.getExtend_1();
		if (extend_1 != null) {
			stmt.bindString(53, extend_1);
		}
		
		String extend_2 = entity.getExtend_2();
		if (extend_2 != null) {
			stmt.bindString(54, extend_2);
		}
		
		// Index 55 is the last parameter, matching the 55 columns of the table; a new column needs
		// its own index here and in the overload below.
		String extend_3 = entity.getExtend_3();
		if (extend_3 != null) {
			stmt.bindString(55, extend_3);
		}
		
    }

    /**
     * Same mapping as the DatabaseStatement overload, for Android's own SQLiteStatement. The index
     * of each field must agree between the two, or rows written through one path would hold values
     * in the wrong columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMessage entity) {
        // Cleared for the same reason as in the other overload: a skipped null field must not
        // inherit a value bound for an earlier entity.
        stmt.clearBindings();
 
        Long sendtime = entity.getSendtime();
        if (sendtime != null) {
            stmt.bindLong(1, sendtime);
        }
 
        Long serviceTime = entity.getServiceTime();
        if (serviceTime != null) {
            stmt.bindLong(2, serviceTime);
        }
        String msg_id = entity.getMsg_id();
        if (msg_id != null) {
        	stmt.bindString(3, msg_id);
        }
        stmt.bindLong(4, entity.getSrc_type());
        stmt.bindLong(5, entity.getMsg_type());
        
        stmt.bindLong(6, entity.getReply_msg_type());
        stmt.bindLong(7, entity.getChat_type());
        stmt.bindLong(8, entity.getMsg_status());
        stmt.bindLong(9, entity.getMsg_operate_type());
        stmt.bindLong(10, entity.getIs_transmit_msg());
        stmt.bindLong(11, entity.getIs_at_msg());
        stmt.bindLong(12, entity.getIsDownloadcomplete());
        stmt.bindLong(13, entity.getNotif_msg_type());
        
        String nickname = entity.getNickname();
		if (nickname != null) {
			stmt.bindString(14, nickname);
		}
        
        String uid = entity.getUid();
		if (uid != null) {
			stmt.bindString(15, uid);
		}
        
        String my_uid = entity.getMy_uid();
		if (my_uid != null) {
			stmt.bindString(16, my_uid);
		}
        
        String header = entity.getHeader();
		if (header != null) {
			stmt.bindString(17, header);
		}
        
        String header_color = entity.getHeader_color();
		if (header_color != null) {
			stmt.bindString(18, header_color);
		}
		String group_id = entity.getGroup_id();
		if (group_id != null) {
			stmt.bindString(19, group_id);
		}
		String group_name = entity.getGroup_name();
		if (group_name != null) {
			stmt.bindString(20, group_name);
		}
        
		String group_head = entity.getGroup_head();
		if (group_head != null) {
			stmt.bindString(21, group_head);
		}
		String group_head_color = entity.getGroup_head_color();
		if (group_head_color != null) {
			stmt.bindString(22, group_head_color);
		}
		stmt.bindLong(23, entity.getDate());
        stmt.bindLong(24, entity.getTalking_user_uid());
        
        String text = entity.getText();
		if (text != null) {
			stmt.bindString(25, text);
		}
        
        String voice_time = entity.getVoice_time();
		if (voice_time != null) {
			stmt.bindString(26, voice_time);
		}
        
        String voice_url = entity.getVoice_url();
		if (voice_url != null) {
			stmt.bindString(27, voice_url);
		}
        stmt.bindLong(28, entity.getIs_voice_read());
        
        String voice_local_url = entity.getVoice_local_url();
		if (voice_local_url != null) {
			stmt.bindString(29, voice_local_url);
		}
        
        String image_url = entity.getImage_url();
		if (image_url != null) {
			stmt.bindString(30, image_url);
		}
        
        String image_surl = entity.getImage_surl();
		if (image_surl != null) {
			stmt.bindString(31, image_surl);
		}
        stmt.bindLong(32, entity.getIs_image_read());
        stmt.bindLong(33, entity.getFileSize());
        
        String fileName = entity.getFileName();
		if (fileName != null) {
			stmt.bindString(34, fileName);
		}
        
        String filePath = entity.getFilePath();
		if (filePath != null) {
			stmt.bindString(35, filePath);
		}
        
        String fileUrl = entity.getFileUrl();
		if (fileUrl != null) {
			stmt.bindString(36, fileUrl);
		}
        
        String callback_msg_content = entity.getCallback_msg_content();
		if (callback_msg_content != null) {
			stmt.bindString(37, callback_msg_content);
		}
        String callback_msg_username = entity.getCallback_msg_username();
		if (callback_msg_username != null) {
			stmt.bindString(38, callback_msg_username);
		}
        
        String callback_msg_userid = entity.getCallback_msg_userid();
		if (callback_msg_userid != null) {
			stmt.bindString(39, callback_msg_userid);
		}
        String callback_msg_id = entity.getCallback_msg_id();
		if (callback_msg_id != null) {
			stmt.bindString(40, callback_msg_id);
		}
        stmt.bindLong(41, entity.getCallback_msg_type());
        
        String callback_image_surl = entity.getCallback_image_surl();
		if (callback_image_surl != null) {
			stmt.bindString(42, callback_image_surl);
		}
		//端对端的公钥和私钥
		String pu_Key = entity.getPu_Key();
		if (pu_Key != null) {
			stmt.bindString(43, pu_Key);
		}
		
		String pr_Key = entity.getPr_Key();
		if (pr_Key != null) {
			stmt.bindString(44, pr_Key);
		}
		stmt.bindLong(45, entity.getAdapterItemType());
		stmt.bindLong(46, entity.getIsSetTopMsg());
		
		String atUserUids = entity.getAtUserUids();
		if (atUserUids != null) {
			stmt.bindString(47, atUserUids);
		}
		stmt.bindLong(48, entity.getIsHaveStick());
		
		String stickId = entity.getStickId();
		if (stickId != null) {
			stmt.bindString(49, stickId);
		}
		
		// Indices 50 and 51 are the int fields callType and rurnAfterReadingType; the nullable
		// Long follows at 52.
		stmt.bindLong(50, entity.getCallType());
		stmt.bindLong(51, entity.getRurnAfterReadingType());
		Long rurnAfterReadingType_time = entity.getRurnAfterReadingType_time();
		if(null != rurnAfterReadingType_time){
			stmt.bindLong(52,rurnAfterReadingType_time);
		}
		
		String extend_1 = entity.getExtend_1();
		if (extend_1 != null) {
			stmt.bindString(53, extend_1);
		}
		
		String extend_2 = entity.getExtend_2();
		if (extend_2 != null) {
			stmt.bindString(54, extend_2);
		}
		
		String extend_3 = entity.getExtend_3();
		if (extend_3 != null) {
			stmt.bindString(55, extend_3);
		}
    }

    /**
     * Reads only the key column; offset is where this entity's first column sits in the cursor, so
     * table column N is at offset + N.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so a NULL _id gives a null key instead of whatever getLong
        // returns for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /**
     * Builds a new ChatMessage from one cursor row by passing all 55 columns positionally to its
     * constructor, so the argument order must match both the column order and the constructor's
     * parameter order; with offset 0, column 13 becomes the nickname argument.
     */
    @Override
    public ChatMessage readEntity(Cursor cursor, int offset) {
        // Nullable columns (boxed and String) go through isNull first and become Java null;
        // primitive columns are read directly with getInt, or getLong for the file size.
        ChatMessage entity = new ChatMessage(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // sendtime
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // serviceTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msg_id
            cursor.getInt(offset + 3), // src_type
            cursor.getInt(offset + 4), // msg_type
            cursor.getInt(offset + 5), // reply_msg_type
            cursor.getInt(offset + 6), // chat_type
            cursor.getInt(offset + 7), // msg_status
            cursor.getInt(offset + 8), // msg_operate_type
            cursor.getInt(offset + 9), // is_transmit_msg
            cursor.getInt(offset + 10), // is_at_msg
            cursor.getInt(offset + 11), // isDownloadcomplete
            cursor.getInt(offset + 12), // notif_msg_type
            
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // nickname
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // uid
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // my_uid
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // header
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // header_color
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // group_id
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // group_name
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // group_head
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // group_head_color
            cursor.getInt(offset + 22), // date
            cursor.getInt(offset + 23), // talking_user_uid
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // text
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // voice_time
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // voice_url
            cursor.getInt(offset + 27), // is_voice_read
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // voice_local_url
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // image_url
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // image_surl
            cursor.getInt(offset + 31), // is_image_read
            cursor.getLong(offset + 32), // fileSize
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // fileName
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // filePath
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // fileUrl
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // callback_msg_content
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // callback_msg_username
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // callback_msg_userid
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // callback_msg_id
            cursor.getInt(offset + 40), // callback_msg_type
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // callback_image_surl
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // pu_Key
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // pr_Key
            cursor.getInt(offset + 44), //adapterItemType
            cursor.getInt(offset + 45), //isSetTopMsg
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // atUserUids
            cursor.getInt(offset + 47), // isHaveStick
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // stickId
            cursor.getInt(offset + 49), // callType
            cursor.getInt(offset + 50), // rurnAfterReadingType
            cursor.isNull(offset + 51) ? null : cursor.getLong(offset + 51), // rurnAfterReadingType_time
            cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // extend_1
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // extend_2
            cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54) // extend_3
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, the in-place counterpart of the
     * constructor-based readEntity. It must read the same columns at the same offsets, or a
     * refreshed entity would differ from a freshly loaded one.
     */
    @Override
    public void readEntity(Cursor cursor, ChatMessage entity, int offset) {
		// The key is read too, so after the call sendtime matches the _id stored in the row.
		entity.setSendtime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setServiceTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
		entity.setMsg_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		// The primitive int fields are set straight from getInt, with no null branch, since their
		// columns are NOT NULL.
		entity.setSrc_type(cursor.getInt(offset + 3)); //src_type
		entity.setMsg_type(cursor.getInt(offset + 4)); //msg_type
		entity.setReply_msg_type(cursor.getInt(offset + 5)); // reply_msg_type
        entity.setChat_type(cursor.getInt(offset + 6)); // chat_type
        entity.setMsg_status(cursor.getInt(offset + 7)); // msg_status
        entity.setMsg_operate_type(cursor.getInt(offset + 8)); // msg_operate_type
        entity.setIs_transmit_msg(cursor.getInt(offset + 9)); // is_transmit_msg
        entity.setIs_at_msg(cursor.getInt(offset + 10)); // is_at_msg
        entity.setIsDownloadcomplete(cursor.getInt(offset + 11)); // isDownloadcomplete
        entity.setNotif_msg_type(cursor.getInt(offset + 12)); // notif_msg_type
		
		// Each nullable column keeps its isNull guard, so SQL NULL resets the field to null
		// instead of leaving the entity's old value in place.
		entity.setNickname(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));		
		entity.setUid(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));		
		entity.setMy_uid(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
		entity.setHeader(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));		
		entity.setHeader_color(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));		
		entity.setGroup_id(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));		
		entity.setGroup_name(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
		entity.setGroup_head(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));		
		entity.setGroup_head_color(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));		
		entity.setDate(cursor.getInt(offset + 22));
		entity.setTalking_user_uid(cursor.getInt(offset + 23));
		entity.setText(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));		
		entity.setVoice_time(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));		
		entity.setVoice_url(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));		
		entity.setIs_voice_read(cursor.getInt(offset + 27));
		entity.setVoice_local_url(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));		       
		entity.setImage_url(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));	
		entity.setImage_surl(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));	
		entity.setIs_image_read(cursor.getInt(offset + 31));
		// getLong for FILE_SIZE keeps the full 64-bit range of the primitive long field.
		entity.setFileSize(cursor.getLong(offset + 32));
		entity.setFileName(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));	
		entity.setFilePath(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));	
		entity.setFileUrl(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));	
		entity.setCallback_msg_content(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));		
		entity.setCallback_msg_username(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));		
		entity.setCallback_msg_userid(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));		
		entity.setCallback_msg_id(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));		
		entity.setCallback_msg_type(cursor.getInt(offset + 40));
		entity.setCallback_image_surl(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));		       
		entity.setPu_Key(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));	
		entity.setPr_Key(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));	
		entity.setAdapterItemType(cursor.getInt(offset + 44)); //adapterItemType
		entity.setIsSetTopMsg(cursor.getInt(offset + 45)); //isSetTopMsg
		
		entity.setAtUserUids(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
		entity.setIsHaveStick(cursor.getInt(offset + 47));
		entity.setStickId(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
		
		entity.setCallType(cursor.getInt(offset + 49));
		entity.setRurnAfterReadingType(cursor.getInt(offset + 50));
		// As in the constructor path, a NULL column gives a null Long, not a number.
		entity.setRurnAfterReadingType_time(cursor.isNull(offset + 51) ? null : cursor.getLong(offset + 51));
		
		entity.setExtend_1(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));	
		entity.setExtend_2(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));	
		entity.setExtend_3(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));	
     }
    
    /**
     * Called by the base class after an insert with the row id SQLite returned. Since _id is the
     * rowid alias, that id is the key value, so writing it to sendtime makes the entity match its
     * row. If sendtime was set before insert, rowId equals it; for example an entity bound with 42
     * gets rowId 42 back.
     */
    @Override
    protected final Long updateKeyAfterInsert(ChatMessage entity, long rowId) {
    	entity.setSendtime(rowId);
        // The returned value is handed back to the base class as the entity's key.
        return rowId;
    }
    
    /**
     * A null entity yields a null key instead of throwing; a non-null entity yields sendtime,
     * which is null until insert unless the caller set it.
     */
    @Override
    public Long getKey(ChatMessage entity) {
        if(entity != null) {
            return entity.getSendtime();
        } else {
            return null;
        }
    }

    /**
     * Reports whether sendtime holds a value, whether set by the caller or written back by
     * updateKeyAfterInsert after an insert.
     */
    @Override    
    public boolean hasKey(ChatMessage entity) {
        return entity.getSendtime() != null;
    }

    /**
     * Fixed answer the base class consults on whether ChatMessage entities may be updated; here it
     * is always true.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
