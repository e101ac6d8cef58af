/*
 * Reacts to taps on the app's chat and call notifications. It first clears every notification,
 * then routes through RouteNavigator. A chat tap finishes all activities and opens the single
 * chat, and a call tap goes through launchCallOrChat. launchCallOrChat and
 * showCallNotificationIfHidden are static, so they can be used without a receiver instance. When
 * no activity is open, a call may post a full-screen notification through the KeepLive foreground
 * service on API levels above 28, or restart the app on older ones, before the chat and call
 * screens are opened.
 */
package com.zendavan.common.push;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.fanjun.keeplive.KeepLive;
import com.fanjun.keeplive.config.ForegroundNotification;
import com.fanjun.keeplive.config.ForegroundNotificationClickListener;
import com.fanjun.keeplive.service.LocalService;
import com.zendavan.beas.base.BaseApp;
import com.zendavan.beas.utils.AppContextHolder;
import com.zendavan.common.R;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.mvp.presenter.ChatPresenter2;
import com.zendavan.common.util.RouteNavigator;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

  /**
   * Shared static flag; while it is true, call-notification taps return early and open nothing.
   */
  public static boolean callShowing = false;


  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // 跳转界面通知栏自动消失
    cancelAllNotifications();

    // The tray has already been cleared at this point, so even an unknown action leaves no
    // notifications behind.
    if (action.equals("chat_notification_clicked")) {
      StartChatBean bean = (StartChatBean) intent.getSerializableExtra("chat_data");

      // Existing activities are finished first. The main screen is then requested before the
      // single chat, which gets the bean under chat_SingleChatActivity_data.
      AppContextHolder.getInstance().finishAllActivities();
      RouteNavigator.navigateTo("/chat/MainActivity");
      Bundle bundle = new Bundle();
      bundle.putSerializable("chat_SingleChatActivity_data", bean);
      RouteNavigator.navigateWithArgs("/chat/SingleChatActivity", bundle);
    } else if (action.equals("call_notification_clicked")) {
      if(callShowing){
        return;
      }
      StartChatBean bean = (StartChatBean) intent.getSerializableExtra("call_data");

      launchCallOrChat(bean);
    }
  }

  /**
   * 清除所有的notification 通知
   */
  public static void cancelAllNotifications() {
    NotificationManager manager = (NotificationManager) CommonApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    if (manager != null) {
      manager.cancelAll();
    }
  }
  /**
   * 打开通话界面；应用没有活动界面时先进入聊天界面，必要时弹出全屏通知
   */
  public static void launchCallOrChat(StartChatBean bean) {

    boolean floatNotifDisabled = !ChatPresenter2.isFloatNotifEnabled();

    // With no activity open, the chat screens are requested before the call screen; otherwise only
    // the call screen is requested.
    if (CommonApp.getInstance().getActivityCount() == 0) {
      if(!floatNotifDisabled ) {
        if (Build.VERSION.SDK_INT > 28) {
          // 弹出全屏浮框
          BaseApp application = CommonApp.getInstance();
          int title ;
          String content ;
          // Call type 101 picks the _coide_call invite string and any other type picks the
          // voice-call one; the caller name from getFname is put in front of it.
          int type = bean.getCallBean().getCallType();
          if (type == 101) {
            title  = R.string.you_are_invited_for_a_coide_call;
          }else {
            title  = R.string.you_are_invited_for_a_voice_call;
          }
          content = application.getString(R.string.app_name);
          String text = bean.getFname() + application.getString(title);
          // Tapping the full-screen notification opens the main, chat and call screens in that
          // order, then swaps the keep-alive notification back through
          // showCallNotificationIfHidden.
          ForegroundNotification fullScreenNotification = new ForegroundNotification(content, text, R.mipmap.ic_launcher, new ForegroundNotificationClickListener() {
            @Override
            public void foregroundNotificationClick(Context context, Intent intent) {
              RouteNavigator.navigateTo("/chat/MainActivity");
              Bundle bundle = new Bundle();
              bundle.putSerializable("chat_SingleChatActivity_data", bean);
              RouteNavigator.navigateWithArgs("/chat/SingleChatActivity", bundle);
              Bundle bundle2 = new Bundle();
              bundle2.putSerializable("call_callactivity_data", bean);
              RouteNavigator.navigateWithArgs("/call/CallActivity", bundle2);
              showCallNotificationIfHidden();
            }
          });
          startKeepAliveNotification(fullScreenNotification);
        }else {
          // On API level 28 and below, no full-screen notification is built and the app is
          // restarted instead.
          CommonApp.restartApp();
        }
      }
      // Reached whenever no activity was open, whether or not float notifications are enabled.
      RouteNavigator.navigateTo("/chat/MainActivity");
      Bundle bundle = new Bundle();
      bundle.putSerializable("chat_SingleChatActivity_data", bean);
      RouteNavigator.navigateWithArgs("/chat/SingleChatActivity", bundle);
    }

    // Runs for every call, so CallActivity is always the last screen requested.
    Bundle bundle = new Bundle();
    bundle.putSerializable("call_callactivity_data", bean);
    RouteNavigator.navigateWithArgs("/call/CallActivity", bundle);

  }


  /**
   * Does nothing when float notifications are off or on API level 28 and below; otherwise it
   * restarts the keep-alive service with the notification from CommonApp.buildKeepLiveConfig.
   */
  public static void showCallNotificationIfHidden() {

    boolean floatNotifDisabled = !ChatPresenter2.isFloatNotifEnabled();
    if(floatNotifDisabled){
      return;
    }
    // 大于安卓9
    if(Build.VERSION.SDK_INT > 28) {
      startKeepAliveNotification(CommonApp.buildKeepLiveConfig());
    }
  }

  private static void startKeepAliveNotification(ForegroundNotification notification) {

    // The notification is stored in the static KeepLive field before LocalService is stopped and
    // started again; stopping first makes this a fresh start rather than a repeat start of a
    // running service.
    KeepLive.foregroundNotification = notification;
    CommonApp.getInstance().stopService(new Intent(CommonApp.getInstance(), LocalService.class));
    Intent intent = new Intent(CommonApp.getInstance(), LocalService.class);
    CommonApp.getInstance().startService(intent);
  }
}
