/*
 * Builds a per-session set of the three DAOs from the configs registered by DaoMaster. Each config
 * is cloned before its identity scope is set up, so sessions do not share cached entities. Each
 * DAO is then registered under its entity class, for the session's generic entity calls. clear
 * only empties those caches; stored rows are untouched.
 */
package com.zendavan.common.db.dao;

import com.zendavan.common.db.entity.ChatMessage;
import com.zendavan.common.db.entity.MessageRecord;
import com.zendavan.common.db.entity.UserProfile;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig allRecordBeanDaoConfig;
    private final DaoConfig chatListBeanDaoConfig;
    private final DaoConfig recordBeanDaoConfig;

    private final AllRecordBeanDao allRecordBeanDao;
    private final ChatListBeanDao chatListBeanDao;
    private final RecordBeanDao recordBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The clone keeps initIdentityScope from altering the master's shared config. If the DAO
        // class was not registered in DaoMaster, get returns null and the clone call throws.
        allRecordBeanDaoConfig = daoConfigMap.get(AllRecordBeanDao.class).clone();
        allRecordBeanDaoConfig.initIdentityScope(type);

        chatListBeanDaoConfig = daoConfigMap.get(ChatListBeanDao.class).clone();
        chatListBeanDaoConfig.initIdentityScope(type);

        recordBeanDaoConfig = daoConfigMap.get(RecordBeanDao.class).clone();
        recordBeanDaoConfig.initIdentityScope(type);

        allRecordBeanDao = new AllRecordBeanDao(allRecordBeanDaoConfig, this);
        chatListBeanDao = new ChatListBeanDao(chatListBeanDaoConfig, this);
        recordBeanDao = new RecordBeanDao(recordBeanDaoConfig, this);

        // The pairings are MessageRecord with AllRecordBeanDao, UserProfile with ChatListBeanDao,
        // and ChatMessage with RecordBeanDao. Generic session calls, such as insert(entity), look
        // up the DAO by the entity's class, so a wrong pairing routes entities to the wrong table.
        registerDao(MessageRecord.class, allRecordBeanDao);
        registerDao(UserProfile.class, chatListBeanDao);
        registerDao(ChatMessage.class, recordBeanDao);
    }
    
    /**
     * Discards cached entities from all three identity scopes, so later loads read fresh rows from
     * the database. Nothing in the database is changed.
     */
    public void clear() {
        allRecordBeanDaoConfig.clearIdentityScope();
        chatListBeanDaoConfig.clearIdentityScope();
        recordBeanDaoConfig.clearIdentityScope();
    }

    public AllRecordBeanDao getAllRecordBeanDao() {
        return allRecordBeanDao;
    }

    public ChatListBeanDao getChatListBeanDao() {
        return chatListBeanDao;
    }

    public RecordBeanDao getRecordBeanDao() {
        return recordBeanDao;
    }

}
