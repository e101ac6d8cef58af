package com.zendavan.common.entity;

/**
 * Reply of create_group; nothing in it is read.
 */
public class CreatNewChatBean {
}
