/*
 * Shows the user messages from the UI state as a lazy list inside a scaffold with a back-arrow app
 * bar. The screen reports its lifecycle to handleUiEvent: ScreenOpened once when the composable
 * enters composition, and ScreenClosed when it leaves. Tapping a row first sends ReadUserMessage
 * with that message and then navigates to the details route, so the event is always sent before
 * navigation starts.
 */
package app.userMessage

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import app.appbar.AppBar
import online.iotplatform.iotsolution.R
import theme.AppTheme
import utils.TimeFormatter

@Composable
internal fun UserMessageListScreen(
    navController: NavController,
    uiState: UserMessageUiState,
    handleUiEvent: (UserMessageEvent) -> Unit,
    onNavigateBack: () -> Unit,
) {
    // Keyed on Unit, so this runs once each time the screen enters composition, not on
    // recomposition or when uiState changes.
    LaunchedEffect(Unit) { handleUiEvent(UserMessageEvent.ScreenOpened) }
    // onDispose runs when this composable leaves composition, so each ScreenOpened is followed by
    // a ScreenClosed.
    DisposableEffect(Unit) { onDispose { handleUiEvent(UserMessageEvent.ScreenClosed) } }
    val scaffoldState = rememberScaffoldState()
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            AppBar(
                stringResource(R.string.settings_announcements),
                navigationIcon = Icons.Filled.ArrowBack,
                onNavigationIconClick = {
                    onNavigateBack()
                },
            )
        },
        backgroundColor = AppTheme.colors.background,
    ) { paddingValues ->
        Column(
            modifier = Modifier.padding(paddingValues),
        ) {
            LazyColumn {
                // With key = null, rows are identified by their position in the list rather than
                // by message identity.
                items(
                    uiState.userMessages,
                    key = null,
                    contentType = { null },
                ) { userMessage ->
                    val title = userMessage.head
                    val timeStamp = userMessage.time
                    // serverTime is shared by every row, so while it is null, as in the default
                    // UiState, no row is drawn at all.
                    val serverTime = uiState.serverTime
                    val message = userMessage.body
                    val isRead = userMessage.isRead
                    // Messages missing any of these fields are not shown
                    if (title != null && timeStamp != null && serverTime != null && message != null && isRead != null) {
                        UserMessageItem(
                            title = title,
                            time = TimeFormatter.formatToTime(
                                LocalContext.current,
                                timeStamp,
                                serverTime,
                            ),
                            message = message,
                            withReader = false,
                            isRead = isRead,
                        ) {
                            // The message is handed to the handler before navigating, so the
                            // details route is opened only after the event is sent.
                            handleUiEvent(UserMessageEvent.ReadUserMessage(userMessage))
                            navController.navigate("screen_user_message_details")
                        }
                    }
                }
            }
        }
    }
}
