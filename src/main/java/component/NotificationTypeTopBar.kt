/*
 * Builds the top bar of the notification editor. The navigation action always calls
 * onNavigateBack, and the title is the new_notification string when isNew is true, otherwise the
 * given title.
 */
package component

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.appbar.AppBar
import online.iotplatform.iotsolution.R

@Composable
fun NotificationTypeTopBarComponent(
    isNew: Boolean,
    title: String,
    showBack: Boolean = true,
    onDone: () -> Unit,
    onNavigateBack: () -> Unit
) {

    AppBar(
        title = if (isNew) stringResource(R.string.new_notification) else title,
        onNavigationClick = onNavigateBack,
        actions = {
            if (showBack) {
                IconButton(onClick = onDone) { Icon(imageVector = Icons.Default.Done, contentDescription = "") }
            }
        }
    )
}
