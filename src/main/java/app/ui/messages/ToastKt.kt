/*
 * Shows a short toast with the given message.
 */
package app.ui.messages

import android.content.Context
import android.widget.Toast

fun showToast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
