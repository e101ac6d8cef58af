/*
 * Returns the name of the thread that calls it.
 */
package com.zendavan.beas.utils;

/**
 * 线程工具
 */
public class ThreadUtils {

    public static String getCurrentThreadName() {
        return Thread.currentThread().getName();
    }
}
