/*
 * Shows one user message in full: a scaffold whose top bar uses the message head as its title and
 * whose back arrow pops the navigation stack, with the message itself below. The top bar and the
 * content read the same UserMessageUiState separately, so the title can show while the content
 * stays blank.
 */
package app.userMessage

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.appbar.AppBar
import androidx.navigation.NavController
import theme.AppTheme
import utils.TimeFormatter

@Composable
fun showUserMessageDetails(
    navController: NavController,
    uiState: UserMessageUiState,
) {
    val scaffoldState = rememberScaffoldState()
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            val title =
                uiState.userMessageToRead?.head
                    .orEmpty()
            AppBar(
                title = title,
                icon = Icons.Filled.ArrowBack,
                onLeftButtonClick = {
                    navController.popBackStack()
                },
            )
        },
        backgroundColor = AppTheme.colors.background,
        content = { padding ->
            Column(
                modifier = Modifier.padding(padding),
            ) {
                val head = uiState.userMessageToRead?.head
                val time = uiState.userMessageToRead?.time
                val serverTime = uiState.serverTime
                val body = uiState.userMessageToRead?.body

                // If the message, its head, time or body, or the server time is null, the column
                // stays empty rather than showing a partial message.
                if (head != null && time != null && serverTime != null && body != null) {
                    // The date text comes from passing both the message time and the server time,
                    // with the current Compose context, to TimeFormatter.formatDateTime.
                    UserMessageContent(
                        title = head,
                        dateTime =
                            TimeFormatter.formatDateTime(
                                context = LocalContext.current,
                                time = time,
                                serverTime = serverTime,
                            ),
                        message = body,
                    )
                }
            }
        },
    )
}
