package app.settings2

import android.content.Context
import androidx.compose.material.SnackbarHostState

/**
 * Simply displays a text snackbar's message.
 *
 * @param snackbarHostState the host state <code>SnackbarHostState</code>
 * @param context the Android context
 * @param messageRes the string resource that is going to be be displayed
 */

suspend fun showSettingsSnackbarSuspend(snackbarHostState: SnackbarHostState, context: Context, messageRes: Int) {
    // This suspends until the snackbar is dismissed or times out, so the caller's coroutine waits
    // here.
    snackbarHostState.showSnackbar(message = context.resources.getString(messageRes))
}
