/*
 * Builds system notifications on the "chat" channel for incoming messages and calls. Both kinds
 * send a broadcast to NotificationBroadcastReceiver carrying a StartChatBean extra, so a tap can
 * open the right conversation or call. For a chat, the code picks one-to-one or group fields by
 * chat_type and hides the content unless message preview is on. It posts the notification with an
 * id equal to the total unread count and sets the launcher badge to that count. A call
 * notification is shown only when floating notifications are disabled; otherwise the call screen
 * is launched directly.
 */
package com.zendavan.common.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zendavan.beas.base.BaseApp;
import com.zendavan.common.R;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.db.ChatDatabase;
import com.zendavan.common.entity.CommonChatBean;
import com.zendavan.common.entity.SettingBean;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.mvp.presenter.ChatPresenter2;
import com.zendavan.common.push.NotificationBroadcastReceiver;

import me.leolin.shortcutbadger.ShortcutBadger;

public class NotificationHelper {
    public void showChatNotification(CommonChatBean entity) {
        BaseApp context = CommonApp.getAppContext();
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "chat");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int chatType = entity.getChat_type();
        // chat_type 0 uses the sender's uid and profile fields; any other value uses the group
        // fields. Integer.valueOf throws NumberFormatException if the id is not numeric.
        Integer id = Integer.valueOf(chatType == 0 ? entity.getUid() : entity.getGroup_id());
        String name = chatType == 0 ? entity.getNickname() : entity.getGroup_name();
        String headIcon = chatType == 0 ? entity.getHeader() : entity.getGroup_head();
        String headColor = chatType == 0 ? entity.getHeader_color() : entity.getGroup_head_color();
        SettingBean settings = SessionManager.getSettings();
        if (settings == null) {
            settings = new SettingBean();
        }

        String contentTitle;
        String contentText;
        // With preview off, the title and text are fixed app strings, so neither the sender nor
        // the message text appears.
        if (settings.isMessage_preview()) {
            boolean groupChat = (entity.getChat_type() == 1);
            contentTitle = groupChat ? entity.getGroup_name() : entity.getNickname();
            contentText = entity.getText();
        } else {
            contentTitle = context.getString(R.string.app_name);
            contentText = context.getString(R.string.have_new_msg);
        }

        Intent notificationIntent = new Intent(context, NotificationBroadcastReceiver.class);
        notificationIntent.setAction("chat_notification_clicked");
        StartChatBean chatData = new StartChatBean();
        chatData.setFuid(id)
                .setFname(name)
                .setFhead(headIcon)
                .setFheadColor(headColor)
                .setChatType(chatType);
        // The receiver reads this bean back under the "chat_data" key when the notification is
        // tapped.
        notificationIntent.putExtra("chat_data", chatData);

        // FLAG_ONE_SHOT lets this PendingIntent be sent only once. The request code is the chat's
        // id, so a pending tap of another chat is not handed back with that chat's data, and
        // FLAG_UPDATE_CURRENT puts this chat's latest data in a pending one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = notificationBuilder
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true).build();
        // The id is the cached unread count plus the database total. Example: 2 cached plus "5"
        // gives id 7. A different total gives a different id, so the new notification is added
        // beside earlier ones rather than replacing them. parseInt throws if the stored total is
        // not numeric.
        String totalUnreadCount = ChatDatabase.getInstance().getTotalUnreadCount(context);
        int unReadCount = UnreadCache.getUnreadCount() + Integer.parseInt(totalUnreadCount);
        Integer notifyId = unReadCount;
        notificationManager.notify(notifyId, notification);

        // The same unread total becomes the launcher badge count.
        setBadge(context, notifyId, notification);
    }

    public void showCallNotification(StartChatBean entity) {
        boolean disabledFloatNotif = !ChatPresenter2.isFloatNotifEnabled();
        // Call type 101 is treated as video; every other type gets the voice-call text.
        boolean fromVideoCall = (entity.getCallBean().getCallType() == 101);
        if (disabledFloatNotif) {
            BaseApp context = CommonApp.getAppContext();
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "chat");
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String contentTitle = context.getString(R.string.app_name);
            String contentText = entity.getFname() + context.getString(fromVideoCall ? R.string.you_are_invited_for_a_coide_call : R.string.you_are_invited_for_a_voice_call);
            Intent notificationIntent = new Intent(context, NotificationBroadcastReceiver.class);
            notificationIntent.setAction("call_notification_clicked");
            notificationIntent.putExtra("call_data", entity);

            // The request code is always 0 here. With FLAG_UPDATE_CURRENT, a newer call's data
            // replaces the extra of any pending call tap that has not fired yet.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = notificationBuilder
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true).build();
            String totalUnreadCount = ChatDatabase.getInstance().getTotalUnreadCount(context);
            int unReadCount = UnreadCache.getUnreadCount() + Integer.parseInt(totalUnreadCount);
            Integer notifyId = unReadCount;
            notificationManager.notify(notifyId, notification);
        } else {
            // With floating notifications enabled, no notification is posted, and the receiver
            // opens the call or chat at once.
            NotificationBroadcastReceiver.launchCallOrChat(entity);
        }
    }

    /**
     * On the one manufacturer this check matches, ignoring case, the count is attached to the
     * notification itself. Everywhere else it is applied straight to the launcher icon.
     */
    public void setBadge(Context context, int count, Notification notification) {
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            ShortcutBadger.applyNotification(context.getApplicationContext(), notification, count);
        } else {
            ShortcutBadger.applyCount(context, count);
        }
    }
}
