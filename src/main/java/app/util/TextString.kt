package app.util

import android.widget.EditText

/**
 * The text of this EditText as a String ("" when it has none).
 */
fun EditText.textString(): String = text.toString()
