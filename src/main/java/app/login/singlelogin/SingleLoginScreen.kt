/*
 * Draws the login screen: a logo centred in the space above a login button, plus an optional
 * dialog for typing an auth hash. It holds no login logic and reports each intent upward through
 * handleUiEvent. A normal click sends OpenLogin only when runIfConnected lets its block run for
 * the current context. A long click instead opens the text dialog, and the confirmed text is sent
 * as AuthHashReceived.
 */
package app.login.singlelogin

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.button.AppButton
import theme.AppDefaults
import theme.AppTheme
import compose.dialog.TextInputDialog
import network.runIfConnected
import online.iotplatform.iotsolution.R

@Composable
fun SingleLoginScreen(handleUiEvent: (SingleLoginUiEvent) -> Unit) {
    val context = LocalContext.current
    // Remembered state survives recomposition but resets to false when the screen leaves the
    // composition.
    var showAuthDialog by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
    ) {
        // weight(1f) gives this box all the height the button leaves free, which pushes the button
        // to the bottom of the column.
        Box(
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(R.drawable.splash_logo),
                contentDescription = "",
                modifier = Modifier.fillMaxWidth().wrapContentSize().padding(start = 48.dp, end = 48.dp)
            )
        }
        AppButton(
            stringResource(R.string.login),
            Modifier.padding(AppDefaults.buttonPadding),
            // Alternative action: lets an auth hash be entered by hand
            onLongClick = { showAuthDialog = true },
        ) {
            runIfConnected(context) { handleUiEvent(SingleLoginUiEvent.OpenLogin) }
        }
    }

    // Composed after the Column only while the flag is set. Dismissing clears the flag, while
    // confirming only forwards the text and leaves showAuthDialog unchanged.
    if (showAuthDialog) {
        TextInputDialog(
            title = "Enter AuthHash",
            onDismiss = { showAuthDialog = false },
            onConfirm = { authHash ->
                handleUiEvent(SingleLoginUiEvent.AuthHashReceived(authHash))
            }
        )
    }
}
