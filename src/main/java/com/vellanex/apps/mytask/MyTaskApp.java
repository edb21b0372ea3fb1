/*
 * Application class that keeps the app's chosen language in a static field and applies it as the
 * locale of the base context. The static value starts as ReminderHelper's default. onCreate
 * records the instance and reloads the value from the "LANGUAGE" preferences, and every
 * configuration change reloads it again.
 */
package com.vellanex.apps.mytask;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import app.task.actions.ReminderHelper;

import java.util.Locale;


import kotlin.jvm.internal.Intrinsics;

public final class MyTaskApp extends BaseApplication {
    public static Context instance;
    public static String language = ReminderHelper.getDefaultLanguage();

    @Override
    public final void attachBaseContext(Context base) {
        // Runs before onCreate, so language still holds its initializer value here. A value that
        // loadLanguage reads from preferences reaches only code that reads language later.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);
        Context context = base.createConfigurationContext(config);
        super.attachBaseContext(context);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        // The channel AlarmReceiver posts on, and the saved reminders BootReceiver re-arms.
        ReminderHelper.init(this);
        loadLanguage();
    }

    public final void loadLanguage() {
        SharedPreferences preferences = getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
        // "-1" marks that no language was ever selected, and then language falls back to the
        // default. Otherwise the saved "Language" entry is used, with the default applied when
        // that key is missing.
        String selectedLang = preferences.getString("selectedLang", "-1");
        if (Intrinsics.areEqual(selectedLang, "-1")) {
            if (Intrinsics.areEqual(language, ReminderHelper.getDefaultLanguage())) return;
            language = ReminderHelper.getDefaultLanguage();
        } else {
            String saveLanguage = preferences.getString("Language", ReminderHelper.getDefaultLanguage());
            Intrinsics.checkNotNull(saveLanguage);
            language = saveLanguage;
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        loadLanguage();
    }
}
