package com.vellanex.apps.mytask.receiver;

import a0.r_2;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.tasks.ui.SubTaskFragmentArgs;

import com.vellanex.apps.mytask.R;

import f1.a0_2;
import f1.s_2;

import g6.i_2;

import java.util.HashMap;

import z5.Intrinsics;

/**
 * Posts a notification that opens the subtask screen for the task encoded in the "task" extra.
 */
public final class AlarmReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.e(context, "context");
        Intrinsics.b(intent);
        String task = intent.getStringExtra("task");
        // Missing extras become empty strings. An empty task skips all the work below, so no
        // notification is posted.
        if (task == null) {
            task = "";
        }
        String title = intent.getStringExtra("TASK_TITLE");
        if (title == null) {
            title = "";
        }
        if (task.length() > 0) {
            String str2 = i_2.X(task, "-");
            // parseBoolean yields false for anything except "true" in any letter case, so a
            // malformed part reads as not completed.
            boolean isAllCompleted = Boolean.parseBoolean(i_2.V(str2, "-"));
            s_2 deepLinkBuilder = new s_2(context);
            deepLinkBuilder.c = new a0_2(deepLinkBuilder.a, new s_2.b_2()).b(R.navigation.main_nav_graph);
            deepLinkBuilder.e();
            s_2.d(deepLinkBuilder, R.id.subTaskFragment);
            // parseInt throws NumberFormatException when str2 is not an integer, and nothing in
            // this method catches it.
            int taskId = Integer.parseInt(str2);
            HashMap map = new HashMap<>();
            map.put("id", taskId);
            map.put("task_title", title);
            map.put("completed", isAllCompleted);
            SubTaskFragmentArgs args = new SubTaskFragmentArgs(map);
            // The keys must match the destination's argument names "id", "task_title" and
            // "completed".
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
            deepLinkBuilder.e = bundle;
            // The same bundle also goes under the navigation deep-link extras key, so the
            // destination receives it.
            deepLinkBuilder.b.putExtra("android-support-nav:controller:deepLinkExtras", bundle);
            PendingIntent activityIntent = deepLinkBuilder.a();

            r_2 builder = new r_2(context, "com.example.apps.mytask.notificationID");
            builder.o.icon = R.drawable.ic_reminder;
            builder.e = r_2.b(title);
            Notification builderNotification = builder.o;
            // 0x10 is FLAG_AUTO_CANCEL, so tapping the notification dismisses it.
            int flags = builderNotification.flags |= 0x10;
            // -1 turns on every default bit.
            builderNotification.defaults = -1;
            builder.h = 0;
            // White light, 200 ms on and 200 ms off.
            builderNotification.ledARGB = -1;
            builderNotification.ledOnMS = 200;
            builderNotification.ledOffMS = 200;
            // The expression always sets bit 1, FLAG_SHOW_LIGHTS, and keeps the other bits.
            // Example: 0x10 becomes 0x11.
            builderNotification.flags = (flags | 1) & ~1 | 1;
            builder.g = activityIntent;
            Notification notification = builder.a();

            a0.z notificationManager = new a0.z(context);
            Bundle extras = notification.extras;
            // Both branches use id 1, so each alarm replaces the previous reminder notification.
            if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
                a0.z.a_2 sideChannelTask = new a0.z.a_2(context.getPackageName(), notification);
                synchronized (a0.z.e) {
                    if (a0.z.f == null) {
                        a0.z.f = new a0.z.c_2(context.getApplicationContext());
                    }
                    a0.z.f.b.obtainMessage(0, sideChannelTask).sendToTarget();
                }
                notificationManager.a_5.cancel(null, 1);
            } else {
                notificationManager.a_5.notify(null, 1, notification);
            }
        }
    }
}
