// Stand-in for the JPush SDK (a cloud push service): the message receiver that the app extends.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JPushMessageReceiver extends BroadcastReceiver {
    /**
     * Empty here, so nothing is dispatched, while the JPush receiver passes each broadcast on to
     * its callback methods.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
