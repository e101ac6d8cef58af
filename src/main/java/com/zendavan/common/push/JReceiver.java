package com.zendavan.common.push;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * <pre>
 *      desc   : 自定义接收器
 * </pre>
 */

public class JReceiver extends JPushMessageReceiver {

}
