/*
 * Handles broadcasts from the JPush SDK and branches on the intent action. Registration events and
 * custom messages are only logged. A received notification is either given a default sound,
 * vibration and light style or removed by its message type. An opened notification sends the user
 * to the chat main screen or the splash screen, depending on login state. Every broadcast first
 * has its extras written to the debug log through formatExtras, and getMessageType reads the
 * numeric msg_type that the notification-received branch uses.
 */
package com.zendavan.common.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.log.util.LogUtils;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.util.RouteNavigator;
import com.zendavan.common.util.SessionManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *      desc   : 自定义接收器
 * </pre>
 */

public class JPushReceiver extends BroadcastReceiver {

  /**
   * Fetched on the first broadcast and kept for later broadcasts on this receiver instance.
   */
  private NotificationManager notificationManager;

  @Override
  public void onReceive(Context context, Intent intent) {
    if (null == notificationManager) {
      notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
    }
    // The extras bundle is read before branching because formatExtras and every branch below take
    // it.
    Bundle bundle = intent.getExtras();
    LogUtils.debug("JiguangPushReceiver", "onReceive - " + intent.getAction() + ", extras: " + formatExtras(bundle));
    if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
      LogUtils.debug("JiguangPushReceiver", "JPush 用户注册成功");
    } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
      LogUtils.debug("JiguangPushReceiver", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
    } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
      // A count of zero is the case where notifications are styled; any other count leads to
      // clearing by message type instead.
      int type = CommonApp.getInstance().getActivityCount();
      if (type == 0) {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;  //设置为点击后自动消失并显示呼吸灯
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;  //设置为铃声、震动与呼吸灯都要
        // Sets the builder JPush uses for notifications it shows from now on: a click dismisses
        // them, and they use the system default sound, vibration and lights.
        JPushInterface.setDefaultPushNotificationBuilder(builder);
      } else {
        // For example, msg_type 5 with a screen open clears the notification just shown, while
        // msg_type 20, or -1 from unreadable extras, leaves it in place.
        int mtype = getMessageType(bundle);
        // 消息类型在 1-19 之间时清除该通知
        if (mtype >= 1 && mtype < 20) {
          int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
          // 删除指定的消息
          JPushInterface.clearNotificationById(context, notifactionId);

        }
      }
      logPushExtras(context, bundle);
    } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
      // 消息点击通知栏消息
      LogUtils.debug("JiguangPushReceiver", "用户点击打开了通知");
      // The notification payload is not passed on; the destination depends only on login state.
      if (SessionManager.isLoggedIn()) {
        RouteNavigator.navigateTo("/chat/MainActivity");
      } else {
        RouteNavigator.navigateTo("/user/SplashActivity");
      }

    } else {
      LogUtils.debug("JiguangPushReceiver", "Unhandled intent - " + intent.getAction());
    }
  }

  /**
   * 输出日志
   */
  private void logPushExtras(Context context, Bundle bundle) {
    LogUtils.debug("JiguangPushReceiver", " title : " + bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
    LogUtils.debug("JiguangPushReceiver", "message : " + bundle.getString(JPushInterface.EXTRA_ALERT));
    LogUtils.debug("JiguangPushReceiver", "extras : " + bundle.getString(JPushInterface.EXTRA_EXTRA));
  }


  /**
   * 获取消息类型
   */
  public int getMessageType(Bundle bundle) {
    // getString returns null when the extra is absent.
    String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

    // Any failure, whether the extras are missing, are not JSON, or lack an integer msg_type, is
    // logged and becomes -1, which lies outside the range tested by the caller.
    try {
      JSONObject extrasJson = new JSONObject(extras);

      return extrasJson.getInt("msg_type");

    } catch (Exception e) {
      LogUtils.warn("JiguangPushReceiver", "Unexpected: extras is not a valid json " + e);
    }
    return -1;
  }

  // 打印所有的 intent extra 数据
  private static String formatExtras(Bundle bundle) {
    StringBuilder sb = new StringBuilder();
    // Each key is formatted by its known type: the notification id as an int, the
    // connection-change flag as a boolean, the JPush extra as one line per JSON key, and anything
    // else through the generic get.
    for (String key : bundle.keySet()) {
      if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
        sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
      } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
        sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
      } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
        // An empty or absent extra string adds nothing to the output and is only noted in the info
        // log.
        if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
          LogUtils.info("JiguangPushReceiver", "This message has no Extra data");
          continue;
        }

        try {
          JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
          Iterator<String> it = json.keys();

          while (it.hasNext()) {
            String myKey = it.next();
            sb.append("\nkey:" + key + ", value: [" +
                myKey + " - " + json.optString(myKey) + "]");
          }
        } catch (JSONException e) {
          // Malformed extra JSON logs an error and leaves the extra out of the result, while the
          // other keys are still formatted.
          LogUtils.error("JiguangPushReceiver", "Get message extra JSON error!");
        }

      } else {
        sb.append("\nkey:" + key + ", value:" + bundle.get(key));
      }
    }
    return sb.toString();
  }
}
