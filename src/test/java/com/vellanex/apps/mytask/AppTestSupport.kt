package com.vellanex.apps.mytask

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.vellanex.apps.mytask.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import r4.BaseApplication

/** Shared helpers: start the app as Android does, wait for background work, read the screen. */
object AppTestSupport {
    val app: BaseApplication get() = RuntimeEnvironment.getApplication() as BaseApplication

    /** The launcher intent from the manifest, as the home screen sends it. */
    fun launcherIntent(): Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    fun launch(intent: Intent = launcherIntent()): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()

    /** Runs the main looper until [condition] holds (Room and DataStore work on real background threads). */
    fun waitUntil(what: String = "condition", timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** The fragment the navigation host shows now (dialogs included, they are on top). */
    fun currentFragment(activity: MainActivity): Fragment? {
        val host = activity.supportFragmentManager.findFragmentById(R.id.my_container) as NavHostFragment
        return host.childFragmentManager.fragments.lastOrNull()
    }

    /** The texts of the visible TextViews under [root], in layout order. */
    fun visibleTexts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }
}
