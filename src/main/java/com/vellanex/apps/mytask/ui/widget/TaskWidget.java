/*
 * App widget provider that, on each update, sets every listed widget's button to open the
 * renameFragmentDialog destination of main_nav_graph through a navigation deep link. Default
 * dialog arguments go through AddUpdateTaskDialogArgs into a Bundle and then into a PendingIntent,
 * which is attached to a fresh RemoteViews built from example_widget and pushed to that widget id.
 */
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

import androidx.navigation.NavDeepLinkBuilder;

import java.util.HashMap;

import app.tasks.ui.AddUpdateTaskDialogArgs;

import kotlin.jvm.internal.Intrinsics;

public final class TaskWidget extends AppWidgetProvider {
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // A null array throws NullPointerException; an empty one leaves the loop body unrun.
        Intrinsics.checkNotNull(appWidgetIds);
        int length = appWidgetIds.length;
        int i = 0;
        while (i < length) {
            int appWidgetId = appWidgetIds[i];
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(335544320);
            Intrinsics.checkNotNull(context);
            // Deep link that opens the rename dialog with default arguments
            NavDeepLinkBuilder deepLinkBuilder = new NavDeepLinkBuilder(context);
            deepLinkBuilder.setGraph(R.navigation.main_nav_graph);
            deepLinkBuilder.setDestination(R.id.renameFragmentDialog);
            // Defaults: source false, both ids -1, title null.
            HashMap map = new HashMap<>();
            map.put("source", Boolean.FALSE);
            map.put("task_id", -1);
            map.put("tak_title", null);
            map.put("subTaskId", -1);
            AddUpdateTaskDialogArgs args = new AddUpdateTaskDialogArgs(map);
            Bundle bundle = new Bundle();
            // Each key is copied with its typed Bundle putter only if present; all four are put
            // above, so all four are copied, including the null title.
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
            deepLinkBuilder.setArguments(bundle);
            // The PendingIntent carries the graph, destination and Bundle set on the builder.
            PendingIntent pendingIntent = deepLinkBuilder.createPendingIntent();
            String packageName = context.getPackageName();
            // A new RemoteViews per widget id, so each widget gets its own click setup.
            RemoteViews views = new RemoteViews(packageName, R.layout.example_widget);
            views.setOnClickPendingIntent(R.id.example_widget_button, pendingIntent);
            Intrinsics.checkNotNull(appWidgetManager);
            // Replaces the whole view of this widget with the one built above.
            appWidgetManager.updateAppWidget(appWidgetId, views);
            i++;
        }
    }
}
