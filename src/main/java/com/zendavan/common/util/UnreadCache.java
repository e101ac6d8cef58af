/*
 * Tracks unread friend requests per user id in a map stored in the application cache under one
 * key. markUnread sets a user's count to 1, getUnreadCount sums the counts, and clearUnread drops
 * the whole map.
 */
package com.zendavan.common.util;

import com.zendavan.common.base.CommonApp;

import java.util.HashMap;
import java.util.Set;

/**
 * Description：好友请求未读数缓存
 */
public class UnreadCache {

    public static int getUnreadCount() {
        HashMap<String, Integer> map = (HashMap<String, Integer>) CommonApp.getCache().get("cache_friendrequestunreadnum");
        if (map == null) {
            return 0;
        }
        Set<String> tempKey = map.keySet();
        int allUnreadNum = 0;
        // Null values are skipped; for example {a=1, b=1, c=null} gives 2, and a missing map gives
        // 0.
        for (String key : tempKey) {
            //值不为null时累加
            if (map.get(key) != null) {
                int unreadnum = map.get(key);
                allUnreadNum = allUnreadNum + unreadnum;
            }
        }
        return allUnreadNum;

    }


    public static void markUnread(String userId) {
        HashMap<String, Integer> map = (HashMap<String, Integer>) CommonApp.getCache().get("cache_friendrequestunreadnum");
        if (map == null) {
            map = new HashMap<>();
        }
        // Marking the same user again keeps the count at 1 rather than adding to it.
        map.put(userId, 1);
        CommonApp.getCache().put("cache_friendrequestunreadnum", map);
    }

    public static Integer getUnreadNum(String userId) {
        HashMap<String, Integer> map = (HashMap<String, Integer>) CommonApp.getCache().get("cache_friendrequestunreadnum");
        if (map == null) {
            return null;
        }
        return map.get(userId);
    }


    public static void clearUnread() {
        CommonApp.getCache().remove("cache_friendrequestunreadnum");
    }

}
