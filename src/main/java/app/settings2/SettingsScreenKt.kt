/*
 * Builds a Compose settings screen that reads SettingsUiState and reports user actions as
 * SettingsEvent values through handleUiEvent. SettingsScreen owns the scaffold, the snackbar, one
 * RingtonePlayer and three local MutableState flags for the theme, ringtone and auto-lock dialogs.
 * It then fills a LazyColumn through settingsContent, which calls the add* helpers in a fixed
 * order, each appending items to the same LazyListScope. List rows flip those flags to open
 * dialogs, while the push-duplication dialog is driven by uiState instead. SettingsInit is sent
 * once on entry, and SettingsDispose is sent on exit after the ringtone is stopped.
 */
package app.settings2

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import kotlinx.coroutines.launch
import online.iotplatform.iotsolution.R
import app.settings.dialog.AutoLockChangeDialog
import app.settings.dialog.PushNotificationDuplicationAvoidanceDialog
import app.settings.dialog.RingtoneChangeDialog
import app.settings.dialog.ThemeChangeDialog
import app.ringtone.RingtonePlayer
import ui.component.AppDivider
import ui.component.SectionHeader
import ui.component.SettingsItem
import app.ui.progressindicator.AppCircularProgressIndicator
import ui.component.HorizontalSpacer
import ui.component.VerticalSpacer
import ui.component.SwitchItem
import theme.AppTheme
import theme.AppColors
import theme.AppDefaults
import theme.AppTextStyles

/**
 * Header card for the current account: a logo in a circle, the title with a drop-down arrow, and a
 * fixed hint line beneath, all clickable as one area.
 */
@Composable
private fun AccountButton(
    title: String,
    onClick: () -> Unit
) {
    // Modifier order matters: padding comes before background and clickable, so both the rounded
    // surface and the touch area sit inside the start, top and end inset. There is no bottom
    // padding, so the next item sits directly under the card.
    Box(modifier = Modifier.fillMaxWidth()
        .padding(PaddingValues(start = AppDefaults.padding(), top = AppDefaults.padding(), end = AppDefaults.padding()))
        .background(color = AppTheme.colors.surface, RoundedCornerShape(4.dp))
        .clickable(onClick = onClick)
    ) {
        // The inner Row adds 12.dp above and below and the standard padding at the sides, so the
        // 48.dp logo circle gets a card height of about 72.dp.
        Row(
            modifier = Modifier
                .padding(PaddingValues(AppDefaults.padding(), 12.dp, AppDefaults.padding(), 12.dp)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Logo in a bordered circle
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .background(AppTheme.colors.background, CircleShape)
                    .border(1.dp, AppTheme.colors.border, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // Draws a 32.dp image centred in the 48.dp circle, which leaves an 8.dp ring of
                // background on each side inside the 1.dp border.
                Image(
                    painter = painterResource(R.drawable.side_menu_bravaro_logo),
                    contentDescription = "",
                    modifier = Modifier.size(32.dp)
                )
            }
            HorizontalSpacer(width = AppDefaults.spacing())
            Column {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        title,
                        color = AppTheme.colors.text,
                        fontSize = AppDefaults.textSize(),
                        fontWeight = FontWeight.Medium
                    )
                    HorizontalSpacer(width = AppDefaults.spacing())
                    // The arrow tint is fixed to white, so it does not follow the AppTheme colours
                    // used by the text beside it.
                    Icon(
                        imageVector = Icons.Filled.ArrowDropDown,
                        contentDescription = "",
                        modifier = Modifier.size(16.dp),
                        tint = Color.White
                    )
                }
                Text(
                    stringResource(R.string.tap_to_change_account),
                    color = AppTheme.colors.textHint,
                    style = AppTextStyles.caption
                )
            }
        }
    }
}

/**
 * Stateless screen entry: every change to settings leaves through handleUiEvent, and the screen
 * only re-renders from uiState. onHideSettingsBadge is called once each time logoutRequested turns
 * true.
 */
@Composable
fun SettingsScreen(
    navController: NavController,
    uiState: SettingsUiState,
    handleUiEvent: (SettingsEvent) -> Unit,
    onHideSettingsBadge: () -> Unit
) {
    // scaffoldState is handed to Scaffold, but snackbars are shown through the separate
    // snackbarHostState declared below.
    val scaffoldState = rememberScaffoldState()
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Holds the snackbar background colour. It is set right before each showSnackbar call, so
    // primary marks success and error marks failure.
    val passwordSnackbarColor = remember { mutableStateOf(AppColors.primary) }
    val snackbarHostState = remember { SnackbarHostState() }

    // Despite its name, this flag is passed to settingsContent as themeDialogOpen. It is set by
    // the theme row and it opens ThemeChangeDialog.
    val showPasswordDialog = remember { mutableStateOf(false) }
    val showRingtoneDialog = remember { mutableStateOf(false) }
    val showAutoLockDialog = remember { mutableStateOf(false) }

    // remember keeps one RingtonePlayer for the life of the screen, shared by the ringtone dialog
    // and the dispose cleanup.
    val ringtonePlayer = remember { RingtonePlayer(context) }

    // The key Unit never changes, so SettingsInit is sent once per entry into composition, not on
    // each recomposition.
    LaunchedEffect(Unit) {
        handleUiEvent(SettingsEvent.SettingsInit)
    }

    // Password change result
    LaunchedEffect(uiState.passwordChanged) {
        // The effect restarts only when passwordChanged changes value. Both outcomes dismiss the
        // password dialog first and then queue a snackbar. A second result equal to the previous
        // one does not fire again unless the value passes through another state first.
        when (uiState.passwordChanged) {
            true -> {
                passwordSnackbarColor.value = AppColors.primary
                val msgId = R.string.password_changed
                handleUiEvent(SettingsEvent.PasswordDialogDismiss)
                coroutineScope.launch { snackbarHostState.showSnackbar(context.getString(msgId)) }
            }

            false -> {
                passwordSnackbarColor.value = AppColors.error
                val msgId = R.string.failed_to_change_password
                handleUiEvent(SettingsEvent.PasswordDialogDismiss)
                coroutineScope.launch { snackbarHostState.showSnackbar(context.getString(msgId)) }
            }

            // null means no result yet, so nothing is shown.
            null -> Unit
        }
    }

    // Hide the settings badge
    LaunchedEffect(uiState.logoutRequested) {
        // The key is the flag itself, so this runs when it turns true. LogoutDone(false) is then
        // sent right after the badge is hidden.
        if (uiState.logoutRequested) {
            onHideSettingsBadge()
            handleUiEvent(SettingsEvent.LogoutDone(false))
        }
    }

    // Runs when the screen leaves composition: it silences any preview ringtone still playing,
    // then tells the handler to release its state.
    DisposableEffect(Unit) {
        onDispose {
            ringtonePlayer.stopRingtone()
            handleUiEvent(SettingsEvent.SettingsDispose)
        }
    }

    // While loading, only SettingsLoadingScreen is drawn. The snackbar host and any open dialogs
    // below are still composed.
    if (uiState.loading) {
        SettingsLoadingScreen(navController, handleUiEvent)
    } else {
        Scaffold(
            scaffoldState = scaffoldState,
            topBar = { TopAppBar(title = { Text(stringResource(R.string.settings)) }) },
            backgroundColor = AppTheme.colors.background
        ) { paddingValues ->
            Column(modifier = Modifier.padding(paddingValues)) {
                // All rows are built lazily in the order fixed by settingsContent. The three
                // dialog flags are passed down so that rows can open dialogs owned by this screen.
                LazyColumn {
                    settingsContent(
                        uiState,
                        handleUiEvent,
                        navController,
                        context,
                        showPasswordDialog,
                        showRingtoneDialog,
                        showAutoLockDialog
                    )
                }
            }

            // Loader
            if (uiState.showLoader) {
                // The loader is drawn after the Column inside the scaffold content, so it is
                // layered over the list rather than replacing it.
                AppCircularProgressIndicator()
            }
        }
    }

    // The host sits outside the Scaffold, and each snackbar uses whichever colour was last written
    // to passwordSnackbarColor.
    SnackbarHost(hostState = snackbarHostState) { snackbarData ->
        Snackbar(
            modifier = Modifier.fillMaxWidth(),
            backgroundColor = passwordSnackbarColor.value
        ) {
            Text(text = snackbarData.message)
        }
    }

    // Dialogs
    if (showPasswordDialog.value)
        // Confirming only sends ChangeTheme. The dialog closes through onDismissRequest, which
        // clears the flag.
        ThemeChangeDialog(
            nightMode = uiState.theme,
            onDismissRequest = { showPasswordDialog.value = false },
            onPositiveButtonClick = { nightMode -> handleUiEvent(SettingsEvent.ChangeTheme(nightMode)) }
        )

    if (showRingtoneDialog.value)
        // Dismissing stops playback before hiding the dialog, so a preview started through the
        // shared player does not keep sounding.
        RingtoneChangeDialog(
            ringtone = uiState.ringtone,
            ringtoneManager = ringtonePlayer,
            onPositiveButtonClick = { ringtone -> handleUiEvent(SettingsEvent.ChangeRingtone(ringtone)) },
            onDismissRequest = {
                ringtonePlayer.stopRingtone()
                showRingtoneDialog.value = false
            }
        )

    if (showAutoLockDialog.value)
        AutoLockChangeDialog(
            autoLock = uiState.autoLock,
            onDismissRequest = { showAutoLockDialog.value = false },
            onPositiveButtonClick = { autoLock -> handleUiEvent(SettingsEvent.ChangeAutoLock(autoLock)) }
        )

    // Visibility comes from uiState, so the three callbacks (dismiss, accept, decline) must lead
    // the handler to clear showPushDuplicationDialog for the dialog to go away.
    if (uiState.showPushDuplicationDialog)
        PushNotificationDuplicationAvoidanceDialog(
            { handleUiEvent(SettingsEvent.PushDuplicationDialogDismiss) },
            { handleUiEvent(SettingsEvent.PushDuplicationDialogAccept) },
            { handleUiEvent(SettingsEvent.PushDuplicationDialogDecline) }
        )
}

/**
 * The call order here is the on-screen order: account card, expiry alert, push and history,
 * messages, interface, other, help, and then the version. Each titled section is preceded by
 * addTextDivider.
 */
private fun LazyListScope.settingsContent(
    uiState: SettingsUiState,
    handleUiEvent: (SettingsEvent) -> Unit,
    navController: NavController,
    context: Context,
    themeDialogOpen: MutableState<Boolean>,
    ringtoneDialogOpen: MutableState<Boolean>,
    autoLockDialogOpen: MutableState<Boolean>,
) {
    // Account
    addAccountButtonItem(
        this,
        navController,
        uiState,
        handleUiEvent
    )
    addAccountExpirationAlert(
        this,
        context,
        uiState
    )

    // Push + History
    addTextDivider(
        this,
        R.string.push_notifications_div_push_notification
    )
    addPushNotifications(
        this,
        context,
        uiState,
        handleUiEvent,
        ringtoneDialogOpen
    )

    // User messages
    addTextDivider(
        this,
        R.string.information_div
    )
    addUserMessages(
        this,
        navController,
        uiState
    )

    // Interface customization
    addTextDivider(
        this,
        R.string.interface_customization
    )
    addInterfaceCustomization(
        this,
        navController,
        uiState,
        themeDialogOpen
    )

    // Other
    addTextDivider(
        this,
        R.string.other_div
    )
    addOtherSection(
        this,
        navController,
        uiState,
        handleUiEvent,
        autoLockDialogOpen
    )

    // Help
    addTextDivider(
        this,
        R.string.help_div
    )
    addHelpSection(
        this,
        navController,
        uiState,
        handleUiEvent
    )

    // App version
    addAppVersion(
        this,
        uiState
    )
}

/**
 * Tapping the card first sends ChangeAccount and then navigates to the account route, so the
 * handler sees the event before the screen changes.
 */
private fun addAccountButtonItem(
    lazyListScope: LazyListScope,
    navController: NavController,
    uiState: SettingsUiState,
    handleUiEvent: (SettingsEvent) -> Unit
) {
    lazyListScope.item {
        AccountButton(
            title = uiState.accountName,
            onClick = {
                handleUiEvent(SettingsEvent.ChangeAccount)
                navController.navigate(SettingsRoute.Account)
            }
        )
    }
}

/**
 * The alert item is added only when showExpiration is true, so no spacer is left behind when it is
 * hidden.
 */
private fun addAccountExpirationAlert(
    lazyListScope: LazyListScope,
    context: Context,
    uiState: SettingsUiState
) {
    // This check runs while the list is being built, not inside the item, so the item's presence
    // changes with each new uiState.
    if ( uiState.showExpiration) {
        lazyListScope.item {
            VerticalSpacer(height = AppDefaults.spacing())
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(PaddingValues(start = AppDefaults.padding(), end = AppDefaults.padding()))
                    .background(AppTheme.colors.alertBackground, RoundedCornerShape(4.dp))
                    .border(1.dp, AppTheme.colors.border, RoundedCornerShape(4.dp))
            ) {
                // Status dot
                Box(
                    modifier = Modifier
                        .size(10.dp)
                        .background(AppTheme.colors.indicators.alert, CircleShape)
                        .border(1.dp, Color.White, CircleShape),
                    contentAlignment = Alignment.Center
                ) {}
                // Zero days uses the plain expiry text. Any other count goes through plurals; for
                // daysLeft = 3, quantity 3 selects the plural form and 3 also fills its %d, and
                // that phrase is then formatted into settings_account_expires_in_n_days.
                val alertText = if (uiState.daysLeft == 0)
                    stringResource(R.string.settings_account_expires)
                else
                    context.resources.getString(
                        R.string.settings_account_expires_in_n_days,
                        context.resources.getQuantityString(
                            R.plurals.daysLeft,                                     // the quantity-based resource id
                            uiState.daysLeft,                                          // which plural
                            uiState.daysLeft                                           // the arg also for %d
                        )
                    )
                Text(
                    text = alertText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(AppDefaults.padding()),
                    color = AppTheme.colors.textSecondary,
                    fontSize = AppDefaults.textSize()
                )
            }
        }
    }
}

/**
 * The app version is the final item: large spacing above it, centred text, and section spacing
 * below it so it does not touch the list end.
 */
private fun addAppVersion(
    lazyListScope: LazyListScope,
    uiState: SettingsUiState
) {
    lazyListScope.item {
        VerticalSpacer(height = AppDefaults.largeSpacing())
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center
        ) {
            Text(
                text = uiState.appVersion,
                color = AppTheme.colors.textSecondary,
                fontSize = AppDefaults.smallTextSize(),
                fontWeight = FontWeight.Medium
            )
        }
        VerticalSpacer(height = AppDefaults.sectionSpacing())
    }
}

/**
 * Feedback is always shown. The FAQ row is added only when hasFaq is true, has no arrow, and sends
 * OpenFaq instead of navigating.
 */
private fun addHelpSection(
    lazyListScope: LazyListScope,
    navController: NavController,
    uiState: SettingsUiState,
    handleUiEvent: (SettingsEvent) -> Unit
) {
    addDivider(lazyListScope)
    lazyListScope.item {
        SettingsItem(
            title = stringResource(R.string.feedback),
            showTopDivider = false,
            showBottomDivider = false,
            onClick = { navController.navigate(SettingsRoute.Feedback) }
        )
    }
    // The inset divider goes inside the condition, so no stray divider is left between Feedback
    // and the closing divider when there is no FAQ.
    if (uiState.hasFaq) {
        addDivider(lazyListScope, true)
        lazyListScope.item {
            SettingsItem(
                title = stringResource(R.string.faq_open_doc),
                showTopDivider = false,
                showBottomDivider = false,
                showArrow = false,
                onClick = { handleUiEvent(SettingsEvent.OpenFaq) }
            )
        }
    }
    // The full-width closing divider matches the opening one from addDivider(lazyListScope).
    addDivider(lazyListScope)
}


/**
 * Five rows in a fixed order between full-width dividers, separated by inset dividers. Only Theme
 * opens a dialog; the rest navigate to their SettingsRoute.
 */
private fun addInterfaceCustomization(
    lazyListScope: LazyListScope,
    navController: NavController,
    uiState: SettingsUiState,
    themeDialogOpen: MutableState<Boolean>
) {
    // The rows pass showTopDivider and showBottomDivider as false, so all separators in this
    // section come from addDivider items.
    addDivider(lazyListScope)

    // Theme
    lazyListScope.item {
        SettingsItem(
            title = stringResource(R.string.settings_theme),
            subtitle = stringResource(uiState.theme.labelRes),
            showTopDivider = false,
            showBottomDivider = false,
            onClick = { themeDialogOpen.value = true }
        )
    }

    // true insets the divider by the standard start padding, which marks a separator between rows
    // of the same section.
    addDivider(lazyListScope, true)

    lazyListScope.item {
        SettingsItem(
            title = stringResource(R.string.map_settings),
            showTopDivider = false,
            showBottomDivider = false,
            onClick = { navController.navigate(SettingsRoute.MapSettings) }
        )
    }

    addDivider(lazyListScope, true)

    lazyListScope.item {
        SettingsItem(
            title = stringResource(R.string.navigation_menu_header_title),
            showTopDivider = false,
            showBottomDivider = false,
            onClick = { navController.navigate(SettingsRoute.NavigationMenu) }
        )
    }

    addDivider(lazyListScope, true)

    lazyListScope.item {
        SettingsItem(
            title = stringResource(R.string.unit_view),
            showTopDivider = false,
            showBottomDivider = false,
            onClick = { navController.navigate(SettingsRoute.UnitView) }
        )
    }

    addDivider(lazyListScope, true)

    lazyListScope.item {
        SettingsItem(
            title = stringResource(R.string.info_section_settings),
            showTopDivider = false,
            showBottomDivider = false,
            onClick = { navController.navigate(SettingsRoute.InfoSection) }
        )
    }

    addDivider(lazyListScope)
}

/**
 * Rows appear in this order: the geofence toggle, Auto-lock, which opens its dialog through the
 * flag, and Change password when hasPassword is true. Switch changes are sent as
 * GeofenceAddressToggle carrying the new checked value.
 */
private fun addOtherSection(
    lazyListScope: LazyListScope,
    navController: NavController,
    uiState: SettingsUiState,
    handleUiEvent: (SettingsEvent) -> Unit,
    autoLockDialogOpen: MutableState<Boolean>
) {
    addDivider(lazyListScope)

    // Geofence as addresses toggle
    lazyListScope.item {
        SwitchItem(
            title = stringResource(R.string.settings_geofences_as_addresses),
            checked = uiState.geofenceAsAddresses,
            showTopDivider = false,
            showBottomDivider = false,
            onCheckedChange = { handleUiEvent(SettingsEvent.GeofenceAddressToggle(it)) }
        )
    }

    addDivider(lazyListScope, true)

    // Autolock
    lazyListScope.item {
        SettingsItem(
            title = stringResource(R.string.settings_autolock),
            subtitle = stringResource(uiState.autoLock.labelRes),
            showTopDivider = false,
            showBottomDivider = false,
            onClick = { autoLockDialogOpen.value = true }
        )
    }

    // Change password
    if (uiState.hasPassword) {
        // The inset divider is added with the password row, so when hasPassword is false Auto-lock
        // is followed directly by the closing divider.
        addDivider(lazyListScope, true)
        lazyListScope.item {
            SettingsItem(
                title = stringResource(R.string.change_password),
                showTopDivider = false,
                showBottomDivider = false,
                onClick = { navController.navigate(SettingsRoute.Password) }
            )
        }
    }

    addDivider(lazyListScope)
}

/**
 * When pushAvailable is false, both the push switch and the Sound row are disabled, and a 32.dp
 * spacer is added after the section. The history switch is added only when historyUnavailable is
 * false.
 */
private fun addPushNotifications(
    lazyListScope: LazyListScope,
    context: Context,
    uiState: SettingsUiState,
    handleUiEvent: (SettingsEvent) -> Unit,
    ringtoneDialogOpen: MutableState<Boolean>
) {
    addDivider(lazyListScope)

    // Enable notifications toggle
    lazyListScope.item {
        // PushToggle carries the new checked value together with the Context, which the handler
        // receives along with the toggle.
        SwitchItem(
            title = stringResource(R.string.settings_push_notifications),
            enabled = uiState.pushAvailable,
            checked = uiState.pushEnabled,
            showTopDivider = false,
            showBottomDivider = false,
            onCheckedChange = { handleUiEvent(SettingsEvent.PushToggle(it, context)) }
        )
    }

    addDivider(lazyListScope, true)

    // Ringtone
    lazyListScope.item {
        // The subtitle shows the label of the current ringtone. The tap only sets the flag, and
        // SettingsScreen then composes RingtoneChangeDialog.
        SettingsItem(
            title = stringResource(R.string.sound),
            subtitle = stringResource(uiState.ringtone.labelRes),
            enabled = uiState.pushAvailable,
            showTopDivider = false,
            showBottomDivider = false,
            onClick = { ringtoneDialogOpen.value = true }
        )
    }

    // Events history
    if (!uiState.historyUnavailable) {
        // Inside this block historyUnavailable is false, so the switch's checked value reduces to
        // historyEnabled.
        addDivider(lazyListScope, true)
        lazyListScope.item {
            SwitchItem(
                title = stringResource(R.string.display_notifications_in_history),
                checked = !uiState.historyUnavailable && uiState.historyEnabled,
                showTopDivider = false,
                showBottomDivider = false,
                onCheckedChange = { handleUiEvent(SettingsEvent.EventsHistoryToggle(it)) }
            )
        }
    }

    addDivider(lazyListScope)

    // The extra 32.dp spacer is added only when push is unavailable, after the closing divider.
    if (!uiState.pushAvailable) {
        lazyListScope.item { Spacer(modifier = Modifier.height(32.dp)) }
    }
}

/**
 * text is a string resource id. Each header item adds section spacing above the SectionHeader.
 */
private fun addTextDivider(lazyListScope: LazyListScope, text: Int) {
    lazyListScope.item {
        VerticalSpacer(height = AppDefaults.sectionSpacing())
        SectionHeader(stringResource(text))
    }
}

/**
 * The announcements row appears only when userMessages is not empty. Its badge is shown only when
 * unreadMessagesCount is above zero, and it displays that count.
 */
private fun addUserMessages(
    lazyListScope: LazyListScope,
    navController: NavController,
    uiState: SettingsUiState
) {
    if (uiState.userMessages.isNotEmpty()) {
        lazyListScope.item {
            VerticalSpacer(height = AppDefaults.spacing())
            // An empty message list skips the item entirely, spacer included, so the section
            // header is followed directly by the Interface customization header.
            SettingsItem(
                title = stringResource(R.string.settings_info_announcements),
                showTopDivider = false,
                showBottomDivider = false,
                showBadge = uiState.unreadMessagesCount > 0,
                badgeCount = uiState.unreadMessagesCount,
                onClick = { navController.navigate(SettingsRoute.UserMessages) }
            )
        }
    }
}

/**
 * Adds one divider item: false (the default) gives a full-width line at section edges, and true
 * gives a line inset by the standard start padding between rows.
 */
private fun addDivider(lazyListScope: LazyListScope, divider: Boolean = false) {
    lazyListScope.item {
        AppDivider(Modifier.padding(start = if (divider) AppDefaults.padding() else 0.dp))
    }
}
