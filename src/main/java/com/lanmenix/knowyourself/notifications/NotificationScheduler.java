/*
 * Schedules, cancels and posts the daily reminder notification. setReminder enables the given
 * receiver class and registers a daily inexact wall-clock alarm that broadcasts to it;
 * AlarmReceiver then calls showNotification. cancelReminder and cancelFeatureReminder undo both
 * steps: they disable the receiver and cancel the alarm matched by the shared request code.
 * showNotification and showFeatureNotification post a tap-to-open MainActivity notification on the
 * same channel with the same notification id.
 */
package com.lanmenix.knowyourself.notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.lanmenix.knowyourself.AppConstants;
import com.lanmenix.knowyourself.MainActivity;
import com.lanmenix.knowyourself.R;

import java.util.Calendar;

public class NotificationScheduler {

    /**
     * Both notification builders use this channel id, and on API 26+ the channel is created, or
     * its name and description are updated, on every post.
     */
    private static final String CHANNEL_ID = "notify_001";
    /**
     * The alarm's request code; setting and cancelling must use the same code and target class so
     * that their PendingIntents match.
     */
    private static final int DAILY_REMINDER_REQUEST_CODE = 1;

    /**
     * Does nothing on API 33+ while the app's notifications are disabled, so no alarm is left
     * scheduled for a notification that couldn't be shown.
     */
    public static void setReminder(Context context, Class<?> cls)
    {
        // Schedule only if OS version is less than Tiramisu or USER has provided notification permission.
        if(isBelowSDK33() || hasNotificationPermission(context)){
            Calendar calendar = Calendar.getInstance();
            Calendar setcalendar = Calendar.getInstance();

// Set notification alarm at 9:55.
            setcalendar.set(Calendar.HOUR_OF_DAY, AppConstants.NOTIFICATION_TIME);
            // The hour comes from AppConstants and the minute is fixed at 55 with seconds at 0,
            // while milliseconds keep their current value.
            setcalendar.set(Calendar.MINUTE, 55);
            setcalendar.set(Calendar.SECOND, 0);

// cancel already scheduled reminders
            cancelReminder(context, cls);

            // With an hour of 9 and a current time of 10:30, the first trigger moves to 9:55
            // tomorrow; at 9:00 it stays 9:55 today.
            if(setcalendar.before(calendar))
                setcalendar.add(Calendar.DATE,1);

// Enable the receiver class.
            ComponentName receiver = new ComponentName(context, cls);
            // Enabling must come after the cancelReminder call above, which disables this same
            // component; in the reverse order the receiver would stay disabled and the alarm would
            // reach nothing.
            PackageManager pm = context.getPackageManager();

            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);

// Enable notification alarm
            Intent intent = new Intent(context, cls);
            // FLAG_IMMUTABLE supplies the mutability flag that apps targeting API 31+ must set;
            // the broadcast goes to cls with no extras.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                    DAILY_REMINDER_REQUEST_CODE, intent,
                    PendingIntent.FLAG_IMMUTABLE);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP uses wall-clock time and wakes the device, and the inexact repeat lets
            // the system shift each daily delivery to batch it with other alarms.
            am.setInexactRepeating(AlarmManager.RTC_WAKEUP, setcalendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }

    public static void showNotification(Context context) {
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Puts MainActivity's declared parent activities beneath it, so Back from the opened
        // screen follows that hierarchy.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(notificationIntent);

        PendingIntent pendingIntent = stackBuilder.getPendingIntent(
                1, PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence channelName = "New tests available";
            String description = "New tests notification";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName, importance);
            channel.setDescription(description);
            notificationManager.createNotificationChannel(channel);
        }

        androidx.core.app.NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context, CHANNEL_ID)
                .setContentTitle("Know Yourself Personality Tests")
                .setContentText("You have earned two new tests! Tap to select...")
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentIntent(pendingIntent);

        Notification notification = builder.build();
        // showFeatureNotification also uses id 1, so posting either notification replaces one from
        // the other that is still shown.
        notificationManager.notify(
                1, notification);
    }

    /*
     * Disable Receiver & Alarm
     * */
    public static void cancelReminder(Context context,Class<?> cls)
    {
        // Disable a receiver
        ComponentName receiver = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        Intent intent = new Intent(context, cls);
        // Rebuilds a PendingIntent equal to the one setReminder registered, with the same code and
        // target class, so AlarmManager.cancel can match it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                DAILY_REMINDER_REQUEST_CODE, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    private static boolean hasNotificationPermission(final Context context) {
        // Reads whether the app's notifications are enabled at all, rather than checking the
        // POST_NOTIFICATIONS permission by name.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    private static boolean isBelowSDK33() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
    }

    public static void showFeatureNotification(Context context) {
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(notificationIntent);

        PendingIntent pendingIntent = stackBuilder.getPendingIntent(
                1, PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // This is the same CHANNEL_ID as showNotification, so on API 26+ the existing channel
            // takes these name and description texts.
            CharSequence channelName = "Results expanded";
            String description = "Results expanded notification";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName, importance);
            channel.setDescription(description);
            notificationManager.createNotificationChannel(channel);
        }

        androidx.core.app.NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context, CHANNEL_ID)
                .setContentTitle("Results have been expanded")
                .setContentText("Tap to update to expanded test results")
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentIntent(pendingIntent);

        Notification notification = builder.build();
        notificationManager.notify(
                1, notification);
    }

    /**
     * Its body matches cancelReminder, so given the same class it disables the same receiver and
     * cancels the same alarm.
     */
    public static void cancelFeatureReminder(Context context,Class<?> cls)
    {
        // Disable a receiver
        ComponentName receiver = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        Intent intent = new Intent(context, cls);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                DAILY_REMINDER_REQUEST_CODE, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
        pendingIntent.cancel();
    }
}
