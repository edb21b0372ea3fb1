/*
 * Serves two settings preference clicks chosen by mode. A mode of 0 opens a feedback e-mail draft.
 * Any other value opens this app's store page, with a fallback action when no app can take the
 * market link. Both paths return true, marking the click as handled, even when starting the
 * activity fails.
 */
package app.tasks.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.preference.Preference;

import com.vellanex.apps.mytask.R;
import com.vellanex.apps.mytask.ui.fragments.SettingsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsPreferenceClickListener implements Preference.OnPreferenceClickListener {

   public final int mode;
   public final SettingsFragment settingsFragment;

   public SettingsPreferenceClickListener(SettingsFragment settingsFragment, int mode) {
      this.mode = mode;
      this.settingsFragment = settingsFragment;
   }

   @Override
   public final boolean onPreferenceClick(Preference preference) {
      switch (this.mode) {
         case 0: {
            androidx.fragment.app.Fragment fragment = this.settingsFragment;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            Intrinsics.checkNotNullParameter(preference, "it");
            // requireContext throws IllegalStateException if the fragment is detached, before any
            // intent is built.
            Context context = fragment.requireContext();

            // feedback e-mail with the device model, maker and SDK level in the subject
            try {
               // SENDTO with a bare mailto: URI limits the handlers to e-mail apps. The recipient,
               // body and subject travel as extras.
               Intent intent = new Intent("android.intent.action.SENDTO");
               intent.setData(Uri.parse("mailto:"));
               intent.putExtra("android.intent.extra.EMAIL", new String[]{context.getString(R.string.feedback_email)});
               String deviceInfo = Build.MODEL + "," + Build.MANUFACTURER + Build.VERSION.SDK_INT;
               intent.putExtra("android.intent.extra.TEXT", context.getString(R.string.write_suggestions));
               intent.putExtra("android.intent.extra.SUBJECT", "Feedback from " + context.getString(R.string.app_name) + ", " + deviceInfo);
               context.startActivity(intent);
            } catch (Exception exception) {
            }

            return true;
         }
         default: {
            androidx.fragment.app.Fragment fragment = this.settingsFragment;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            Intrinsics.checkNotNullParameter(preference, "it");
            Context context = fragment.requireContext();
            StringBuilder builder = new StringBuilder();
            // Builds a market details link from this app's own package name.
            builder.append("market://details?id=");
            builder.append(context.getPackageName());
            Uri uri = Uri.parse(builder.toString());
            Intent intent = new Intent("android.intent.action.VIEW", uri);

            try {
               context.startActivity(intent);
            } catch (ActivityNotFoundException activityNotFoundException) {
               // Only ActivityNotFoundException, thrown when nothing handles the market link, goes
               // to MarketFallbackAction; any other exception is ignored.
               new MarketFallbackAction(context, context).invoke();
            } catch (Exception exception) {
            }

            return true;
         }
      }
   }
}
