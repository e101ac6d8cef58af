/*
 * Receives JPush wake-up callbacks, keeps the superclass handling and adds a log line each time
 * the app is woken.
 */
package com.zendavan.common.push;

import android.content.Context;

import cn.jpush.android.service.WakedResultReceiver;

import com.log.util.LogUtils;

/**
 * <pre>
 *      desc   : 自定义拉活接收器
 * </pre>
 */

public class JWakeUpReceiver extends WakedResultReceiver {

  @Override
  public void onWake(Context context, int wakeType) {
    super.onWake(context,wakeType);
LogUtils.log("被拉活了--------------");
  }
}
