/*
 * Keeps user and group profile records in the application's CacheStore, and refills them from the
 * network through ChatPresenter2 when a cached record is missing or incomplete. Each map lives
 * under a fixed cache key. Readers go through getUserInfoMap, getGroupInfoMap or
 * getGroupUserListMap, which create and store an empty map on first use, and each writer puts the
 * whole map back under its key after changing it. The two get methods answer from cache when a
 * record looks usable. Otherwise they call the fetch methods, which build a fresh record, store
 * it, and then hand it to the caller's callback. One lazily created instance is shared through
 * getInstance.
 */
package com.zendavan.common.util;

import android.text.TextUtils;

import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.beas.utils.CacheStore;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.entity.GroupDetailsBean;
import com.zendavan.common.entity.SearchGroupInfoBean;
import com.zendavan.common.entity.SearchUserInfoBean;
import com.zendavan.common.entity.UserInfoCacheBean;
import com.zendavan.common.mvp.presenter.ChatPresenter2;

import java.util.HashMap;

public class InfoCacheManager {

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile InfoCacheManager instance;
    private CacheStore cache;
    private ChatPresenter2 infoModel;

    private InfoCacheManager() {
        cache = CommonApp.getCache();
        infoModel = new ChatPresenter2();
    }


    /**
     * The unsynchronized null test skips the lock once the instance exists. The second test inside
     * the lock stops two threads that both saw null from each building an instance.
     */
    public static InfoCacheManager getInstance() {
        if (instance == null) {
            synchronized (InfoCacheManager.class) {
                if (instance == null) {
                    instance = new InfoCacheManager();
                }
            }
        }
        return instance;
    }

    //==================缓存数据管理
    public HashMap<String, UserInfoCacheBean> getUserInfoMap() {
        // The unchecked cast assumes whatever is stored under this key is a HashMap of user
        // records. A missing entry is replaced by an empty map that is also written to the cache,
        // so later calls find it.
        HashMap<String, UserInfoCacheBean> map = (HashMap<String, UserInfoCacheBean>) cache.get("cache_userinfocache");
        if (map == null) {
            map = new HashMap<>();
            saveUserInfoMap(map);
        }
        return map;
    }

    private void saveUserInfoMap(HashMap<String, UserInfoCacheBean> map) {
        cache.put("cache_userinfocache", map);
    }

    /**
     * Group records reuse UserInfoCacheBean, filled with the group fields by fetchGroupInfo.
     */
    public HashMap<String, UserInfoCacheBean> getGroupInfoMap() {
        HashMap<String, UserInfoCacheBean> map = (HashMap<String, UserInfoCacheBean>) cache.get("cache_groupinfocache");
        if (map == null) {
            map = new HashMap<>();
            saveGroupInfoMap(map);
        }
        return map;
    }

    /**
     * Maps a group id to that group's member map; the member maps are keyed by whatever strings
     * the callers pass to putGroupUsers.
     */
    public HashMap<String, HashMap<String, GroupDetailsBean.DataEntity.GroupUserListBean>> getGroupUserListMap() {
        HashMap<String, HashMap<String, GroupDetailsBean.DataEntity.GroupUserListBean>> map = (HashMap<String, HashMap<String, GroupDetailsBean.DataEntity.GroupUserListBean>>) cache.get("cache_groupuserlistcache");
        if (map == null) {
            map = new HashMap<>();
            saveGroupUserListMap(map);
        }
        return map;
    }

    public HashMap<String, GroupDetailsBean.DataEntity.GroupUserListBean> getGroupUsers(String groupId) {
        HashMap<String, GroupDetailsBean.DataEntity.GroupUserListBean> map = getGroupUserListMap().get(groupId);
        // An unknown group yields a new empty map that is not stored, so adding to it leaves the
        // cache unchanged; putGroupUsers is what saves members.
        return map == null ? new HashMap<String, GroupDetailsBean.DataEntity.GroupUserListBean>() : map;
    }

    public void putGroupUsers(String groupId, HashMap<String, GroupDetailsBean.DataEntity.GroupUserListBean> map) {
        // A null or empty member map is ignored, so this method can never clear a group's stored
        // members.
        if (map != null && map.size() > 0) {
            HashMap<String, HashMap<String, GroupDetailsBean.DataEntity.GroupUserListBean>> listMap = getGroupUserListMap();
            listMap.put(groupId, map);
            saveGroupUserListMap(listMap);
        }
    }

    public void saveGroupUserListMap(HashMap<String, HashMap<String, GroupDetailsBean.DataEntity.GroupUserListBean>> map) {
        // A null map is ignored, leaving the stored map as it was.
        if (map != null) {
            cache.put("cache_groupuserlistcache", map);
        }
    }

    private void saveGroupInfoMap(HashMap<String, UserInfoCacheBean> map) {
        cache.put("cache_groupinfocache", map);
    }

    //==================获取缓存数据
    synchronized public void getGroupInfo(final String groupId, final ResultCallback<UserInfoCacheBean> callback) {
        UserInfoCacheBean userInfo = getGroupInfoMap().get(groupId);
        // A record counts as usable only when it has both a group name and a group public key. A
        // cached entry with a name but an empty public key is fetched again.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getGroupName()) || TextUtils.isEmpty(userInfo.getGroupPublicKey())) {
            //获取数据
            fetchGroupInfo(groupId, callback);
        } else {
            callback.affirm(userInfo);
        }
    }

    /**
     * 获取同步缓存
     *
     * @param userId
     * @param updateTime
     * @param callback
     */
    synchronized public void getUserInfo(final String userId, final String updateTime, final ResultCallback<UserInfoCacheBean> callback) {
        UserInfoCacheBean userInfo = getUserInfoMap().get(userId);
        // A cached user is reused only if it has a name and its update time equals updateTime. For
        // example, cached time "100" with requested "101" forces a fetch. updateTime must be
        // non-null because equals is called on it.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserName()) || !updateTime.equals(userInfo.getUpdateTime())) {
            fetchUserInfo(userId, callback);
        } else {
            callback.affirm(userInfo);

        }
    }


    //==================获取数据
    public void fetchUserInfo(final String userId, final ResultCallback<UserInfoCacheBean> callback) {
        // The anonymous callback builds a new record from the search result. A null result or null
        // data still yields a record that holds just the user id.
        infoModel.searchUserWithCallback(userId, new ResultCallback<SearchUserInfoBean>() {
            @Override
            public void affirm(SearchUserInfoBean searchUserInfoBean) {
                handleUserInfo(searchUserInfoBean);
            }

            public void handleUserInfo(SearchUserInfoBean searchUserInfoBean) {
                UserInfoCacheBean bean = new UserInfoCacheBean();
                bean.setUserId(userId);
                if (searchUserInfoBean != null && searchUserInfoBean.getData() != null) {
                    SearchUserInfoBean.DataEntity data = searchUserInfoBean.getData();
                    bean.setUserName(data.getNickname())
                            .setUserHead(data.getIcon())
                            .setUserHeadColor(data.getDefault_icon())
                            .setUpdateTime(data.getUpdate_time())
                            .setUserPublicKey(data.getPublic_key())
                            .setDisturb(data.getDisturb())
                            .setDead_time(data.getDead_time())

                    ;//设置更新信息
                }
                // Marked as network-updated even when the search returned no data.
                bean.setUpData(true);//通过网络更新
                // The map is read again at reply time, so the write-back includes entries stored
                // while the request was pending.
                HashMap<String, UserInfoCacheBean> map = getUserInfoMap();
                map.put(userId, bean);
                saveUserInfoMap(map);
                // The caller's callback is invoked without a null check, so callers of this method
                // must pass one.
                callback.affirm(bean);
            }
        });
    }


    public void fetchGroupInfo(final String groupId, final ResultCallback<UserInfoCacheBean> callback) {
        // As in fetchUserInfo, a missing result leaves only the group id set. Here callback may be
        // null, in which case the record is only cached.
        infoModel.searchGroupWithCallback(groupId, new ResultCallback<SearchGroupInfoBean>() {
            @Override
            public void affirm(SearchGroupInfoBean searchGroupInfoBean) {
                handleGroupInfo(searchGroupInfoBean);
            }

            public void handleGroupInfo(SearchGroupInfoBean searchGroupInfoBean) {
                UserInfoCacheBean bean = new UserInfoCacheBean();
                bean.setGroupId(groupId);
                if (searchGroupInfoBean != null && searchGroupInfoBean.getData() != null) {
                    SearchGroupInfoBean.DataEntity data = searchGroupInfoBean.getData();
                    // getChat_key() is dereferenced directly, so a non-null data entry is expected
                    // to carry a chat key.
                    bean.setGroupName(data.getGname())
                            .setGroupHead(data.getGicon())
                            .setGroupHeadColor(data.getDefault_icon())
                            .setGroupPrivateKey(data.getChat_key().getPrivate_key())
                            .setGroupPublicKey(data.getChat_key().getPublic_key())
                            .setDisturb(data.getDisturb())
                            .setDead_time(data.getDead_time());
                }
                HashMap<String, UserInfoCacheBean> map = getGroupInfoMap();
                map.put(groupId, bean);
                saveGroupInfoMap(map);
                if (callback != null) {
                    callback.affirm(bean);
                }
            }
        });
    }

    //==============免打扰设置更新


    public void setGroupDisturb(String groupId, int disturb) {
        HashMap<String, UserInfoCacheBean> map = getGroupInfoMap();
        UserInfoCacheBean bean = map.get(groupId);
        // Only an already cached group is changed; an unknown id does not create a partial record.
        if (bean != null) {
            bean.setDisturb(disturb);
            map.put(groupId, bean);
            saveGroupInfoMap(map);
        }
    }

    public void setUserDisturb(String userId, int disturb) {
        HashMap<String, UserInfoCacheBean> map = getUserInfoMap();
        UserInfoCacheBean bean = map.get(userId);
        // Same rule as setGroupDisturb: an unknown user id leaves the cache untouched.
        if (bean != null) {
            bean.setDisturb(disturb);
            map.put(userId, bean);
            saveUserInfoMap(map);
        }
    }

    public void removeUserInfo(String userId) {
        HashMap<String, UserInfoCacheBean> map = getUserInfoMap();
        UserInfoCacheBean bean = map.get(userId);
        // Nothing is written back when the id has no entry.
        if (bean != null) {
            map.remove(userId);
            saveUserInfoMap(map);
        }
    }

    /**
     * 清除用户和群组信息缓存
     */
    public void clearCache() {
        // Only the user and group record maps are removed; the member map under
        // cache_groupuserlistcache is kept.
        cache.remove("cache_userinfocache");
        cache.remove("cache_groupinfocache");
    }
}
