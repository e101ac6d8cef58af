package com.zendavan.common.entity;

/**
 * Reply of logout; nothing in it is read.
 */
public class LogOutBean {
}
