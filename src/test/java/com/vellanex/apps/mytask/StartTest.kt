package com.vellanex.apps.mytask

import com.vellanex.apps.mytask.AppTestSupport.launch
import com.vellanex.apps.mytask.AppTestSupport.visibleTexts
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherOpensTaskList() {
        val activity = launch().get()
        AppTestSupport.waitUntil("task list") { AppTestSupport.currentFragment(activity) != null }
        println("SCREEN: " + visibleTexts(activity.window.decorView))
    }
}
