/*
 * Broadcast receiver that turns a reminder alarm into a notification that opens the subtask
 * screen. It reads the "task" extra as an id and a completed flag joined by a dash, plus a title.
 * It then builds a navigation deep link that carries these three values as arguments and posts a
 * notification with that link as its tap action.
 */
package com.vellanex.apps.mytask.receiver;

import androidx.core.app.NotificationCompat;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.tasks.ui.SubTaskFragmentArgs;

import com.vellanex.apps.mytask.R;

import androidx.core.app.NotificationManagerCompat;
import androidx.navigation.NavDeepLinkBuilder;

import kotlin.text.StringsKt;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class AlarmReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A null intent throws here, before any extra is read.
        Intrinsics.checkNotNull(intent);
        String task = intent.getStringExtra("task");
        if (task == null) {
            task = "";
        }
        String title = intent.getStringExtra("TASK_TITLE");
        if (title == null) {
            title = "";
        }
        // An empty or missing "task" extra posts nothing.
        if (task.length() > 0) {
            // Splits at the first dash: "42-true" gives id "42" and completed true. Without a dash
            // both parts are the whole string, so "42" gives id 42 and completed false.
            String str2 = StringsKt.substringBefore(task, "-", task);
            boolean isAllCompleted = Boolean.parseBoolean(StringsKt.substringAfter(task, "-", task));
            NavDeepLinkBuilder deepLinkBuilder = new NavDeepLinkBuilder(context);
            deepLinkBuilder.setGraph(R.navigation.main_nav_graph);
            deepLinkBuilder.setDestination(R.id.subTaskFragment);
            // Throws NumberFormatException when the part before the dash is not a decimal int, for
            // example when the extra starts with a dash.
            int taskId = Integer.parseInt(str2);
            HashMap map = new HashMap<>();
            map.put("id", taskId);
            map.put("task_title", title);
            map.put("completed", isAllCompleted);
            SubTaskFragmentArgs args = new SubTaskFragmentArgs(map);
            Bundle bundle = new Bundle();
            if (args.arguments.containsKey("id")) {
                bundle.putInt("id", (Integer) args.arguments.get("id"));
            }
            if (args.arguments.containsKey("task_title")) {
                bundle.putString("task_title", (String) args.arguments.get("task_title"));
            }
            if (args.arguments.containsKey("completed")) {
                bundle.putBoolean("completed", (Boolean) args.arguments.get("completed"));
            }
            deepLinkBuilder.setArguments(bundle);
            PendingIntent activityIntent = deepLinkBuilder.createPendingIntent();

            // On Android 8 and later the notification is shown only if a channel with this id
            // exists.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.example.apps.mytask.notificationID");
            builder.setSmallIcon(R.drawable.ic_reminder);
            builder.setContentTitle(title);
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setContentIntent(activityIntent);
            // The flags, defaults and light below are set on the built notification itself.
            Notification builderNotification = builder.build();
            // 0x10 is FLAG_AUTO_CANCEL, so tapping dismisses the notification; the compound
            // assignment also stores it in the notification's flags.
            int flags = builderNotification.flags |= 0x10;
            // -1 turns on every default (sound, vibration, lights); ledARGB -1 is opaque white,
            // blinking 200 ms on and 200 ms off.
            builderNotification.defaults = -1;
            builderNotification.ledARGB = -1;
            builderNotification.ledOnMS = 200;
            builderNotification.ledOffMS = 200;
            // The expression reduces to flags | 1, adding FLAG_SHOW_LIGHTS on top of auto-cancel.
            builderNotification.flags = (flags | 1) & ~1 | 1;

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            // Always id 1, so each alarm replaces the previous reminder notification.
            notificationManager.notify(1, builderNotification);
        }
    }
}
