/*
 * Shows a short toast for the given text at once, and Java callers reach it statically through
 * JvmStatic.
 */
package app.tasks.ui

import android.content.Context
import android.widget.Toast

/**
 * Short toasts for the settings handlers.
 */
object ToastUtils {
    @JvmStatic
    fun showShortToast(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
