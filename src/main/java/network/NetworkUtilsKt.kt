package network

import android.content.Context
import android.net.ConnectivityManager

/**
 * Performs an action only if the device has an active network connection.
 */
fun runIfConnected(context: Context, function: () -> Unit) {
    if (isNetworkConnected(context)) {
        function()
    }
}

/**
 * Returns true if the device has an active network connection.
 */
fun isNetworkConnected(context: Context): Boolean {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // A null active network counts as not connected, so this returns false rather than throwing.
    return cm.activeNetworkInfo?.isConnected == true
}
