// Stand-in for KeepLive: the notification that its keep-alive service shows.
package com.fanjun.keeplive;

import com.fanjun.keeplive.config.ForegroundNotification;

public class KeepLive {
    public static ForegroundNotification foregroundNotification;
}
