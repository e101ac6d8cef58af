/*
 * Declares an empty type with no fields or methods of its own.
 */
package com.zendavan.common.entity;

public class SocketMsgBean {
}
