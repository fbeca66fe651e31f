/*
 * Fills a LazyColumn with the settings screen rows, and since it is a function of LazyListScope,
 * an instance can be passed where a LazyListScope receiver lambda is expected. Every value it
 * needs is held from construction, so each call adds the same rows again.
 */
package app.settings2

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import online.iotplatform.iotsolution.R

/**
 * Settings draw content
 */

class SettingsLazyColumnContent(
    private val navigator: NavController,
    private val uiState: SettingsUiState,
    private val onEvent: (SettingsEvent) -> Unit,
    private val context: Context,
    private val interfaceCustomizationState: MutableState<Boolean>,
    private val pushNotificationsState: MutableState<Boolean>,
    private val otherState: MutableState<Boolean>
) : Function1<LazyListScope, Unit> {

    override operator fun invoke(lazyColumn: LazyListScope) {
        buildContent(lazyColumn)
    }

    /**
     * Call order is display order: account rows and user messages come first, then interfaces,
     * notifications, other and help, each behind a titled divider, with the app version last.
     */
    fun buildContent(lazyColumn: LazyListScope) {
        lazyColumn.addAccountButtonItem(navigator, uiState, onEvent)
        lazyColumn.addAccountExpirationAlert(context, uiState)
        lazyColumn.addUserMessages(navigator, uiState)

        lazyColumn.addTextDivider(R.string.settings_interfaces)
        lazyColumn.addInterfaceCustomization(navigator, uiState, interfaceCustomizationState)

        lazyColumn.addTextDivider(R.string.settings_notifications)
        lazyColumn.addPushNotifications(context, uiState, onEvent, pushNotificationsState)

        lazyColumn.addTextDivider(R.string.settings_other_title)
        lazyColumn.addOtherSection(navigator, uiState, onEvent, otherState)
        lazyColumn.addTextDivider(R.string.help)
        lazyColumn.addHelpSection(navigator, uiState, onEvent)
        lazyColumn.addAppVersion(uiState)
    }
}
