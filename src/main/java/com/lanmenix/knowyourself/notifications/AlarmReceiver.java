/*
 * Receives the reminder alarm's broadcast, logs the incoming intent, then posts the reminder
 * notification through NotificationScheduler.
 */
package com.lanmenix.knowyourself.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.d("alarm", "onReceive triggered " + intent);
        NotificationScheduler.showNotification(context);
    }
}
