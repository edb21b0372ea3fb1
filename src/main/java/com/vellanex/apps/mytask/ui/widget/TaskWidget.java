package com.vellanex.apps.mytask.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.vellanex.apps.mytask.R;
import com.vellanex.apps.mytask.ui.MainActivity;

import f1.a0_2;
import f1.s_2;

import java.util.HashMap;

import app.tasks.ui.AddUpdateTaskDialogArgs;

import z5.j_2;

/**
 * Home-screen widget whose button opens the main navigation graph at the rename dialog.
 */
public final class TaskWidget extends AppWidgetProvider {
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        j_2.b(appWidgetIds);
        int length = appWidgetIds.length;
        int i = 0;
        // Each widget id gets its own RemoteViews and click intent. An empty id array updates
        // nothing.
        while (i < length) {
            int appWidgetId = appWidgetIds[i];
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(335544320);
            j_2.b(context);
            // Deep link that opens the rename dialog with default arguments
            s_2 deepLinkBuilder = new s_2(context);
            deepLinkBuilder.c = new a0_2(deepLinkBuilder.a, new s_2.b_2()).b(R.navigation.main_nav_graph);
            deepLinkBuilder.e();
            s_2.d(deepLinkBuilder, R.id.renameFragmentDialog);
            HashMap map = new HashMap<>();
            map.put("source", Boolean.FALSE);
            // The dialog receives -1 for both ids and a null title.
            map.put("task_id", -1);
            map.put("tak_title", null);
            map.put("subTaskId", -1);
            AddUpdateTaskDialogArgs args = new AddUpdateTaskDialogArgs(map);
            Bundle bundle = new Bundle();
            // Only keys present in the map are copied. All four are put above, so the bundle
            // carries each of them, including the null "tak_title".
            if (args.arguments.containsKey("source")) {
                bundle.putBoolean("source", (Boolean) args.arguments.get("source"));
            }
            if (args.arguments.containsKey("task_id")) {
                bundle.putInt("task_id", (Integer) args.arguments.get("task_id"));
            }
            if (args.arguments.containsKey("tak_title")) {
                bundle.putString("tak_title", (String) args.arguments.get("tak_title"));
            }
            if (args.arguments.containsKey("subTaskId")) {
                bundle.putInt("subTaskId", (Integer) args.arguments.get("subTaskId"));
            }
            deepLinkBuilder.e = bundle;
            // The same bundle also goes onto the launch intent under the navigation deep-link
            // extras key.
            deepLinkBuilder.b.putExtra("android-support-nav:controller:deepLinkExtras", bundle);
            PendingIntent pendingIntent = deepLinkBuilder.a();
            String packageName = context.getPackageName();
            RemoteViews views = new RemoteViews(packageName, R.layout.example_widget);
            views.setOnClickPendingIntent(R.id.example_widget_button, pendingIntent);
            j_2.b(appWidgetManager);
            // Replaces the whole widget view for this id.
            appWidgetManager.updateAppWidget(appWidgetId, views);
            i++;
        }
    }
}
