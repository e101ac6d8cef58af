package com.zendavan.beas.utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 进程内的对象缓存
 */
public class CacheStore {
    private final ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<>();

    public void put(String key, Object value) {
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
    }

    public Object get(String key) {
        return map.get(key);
    }

    public void remove(String key) {
        map.remove(key);
    }

    public void clear() {
        map.clear();
    }
}
