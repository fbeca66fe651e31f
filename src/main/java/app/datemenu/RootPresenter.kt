/*
 * Drives a menu screen's view from several background sources: badge alerts, the navigation menu,
 * CMS messages, push token registration and rating and feedback analytics. Alert kinds live in one
 * set, and each add or remove redraws every badge through refreshAlertsView, whether the trigger
 * is an event subscription, a use-case result or a view callback. onViewAttached wires the event
 * subscriptions and starts the first loads; loadDates later loads the menu, which then runs the
 * first-start check. Push handling loops: showErrorDialog checks push state, an invalid-token
 * failure fetches a fresh FCM or HMS token, and storing it calls showErrorDialog again.
 */
package app.datemenu

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log
import app.error.Error as Failure
import be.EventType as AppEvent
import be.EventSubscriber
import app.interactor.AnalyticsPostEvent
import app.interactor.AppSettingsHolder
import app.interactor.CheckAppSettingForSession
import app.interactor.EnableAppFlagUseCase
import app.interactor.EnableOnboardingUseCase
import app.interactor.ExpirationInfoUseCase
import app.interactor.GetAppSettings
import app.interactor.GetLaterCountUseCase
import app.interactor.ItemStateUpdater
import app.interactor.MarkTimestampUseCase
import app.interactor.RatingPromptPolicy
import app.interactor.ReadAppFlagUseCase
import app.interactor.RecordTimeUseCase
import app.interactor.RootedDeviceTrackingUseCase
import app.interactor.SaveAppFlagUseCase
import app.interactor.SessionHolder
import app.interactor.UpdateLastSyncTime
import app.interactor.WhatsNewPolicy
import com.google.firebase.messaging.FirebaseMessaging
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.api.HuaweiApiAvailability
import com.huawei.hms.common.ApiException
import com.huawei.agconnect.config.AGConnectServicesConfig
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.FirebaseApp
import app.mapper.toMenuItems
import ge.GetFeedbackInfoUseCase
import app.blocking.BlockedUserUseCase
import app.blocking.AlertDateUseCase
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import le.NavigationMenuItemsUseCase
import app.migration2.MigrationRunUseCase
import app.task.SessionConfigTask
import oe.CheckPushesUseCase
import oe.GetUnreadNotificationsUseCase
import oe.PushCheckResult
import oe.RegisterPushesUseCase
import oe.UpdateFcmTokenUseCase
import oe.UpdateHuaweiPushTokenUseCase
import oe.UpdatePushesUseCase
import ve.GetUserMessagesUseCase
import ve.SetMessageReadUseCase
import appupdate.BasePresenter
import appupdate.NavigationIntent
import appupdate.Navigator
import app.service.UserPreferences
import yd.FeatureFlags
import ye.FeedbackReporter
import util.result.executeSilently

class RootPresenter(
    private val context: Context,
    private val listenEvents: ItemStateUpdater,
    private val isFirstStart: ReadAppFlagUseCase,
    private val checkWhatsNew: WhatsNewPolicy,
    private val checkRateMeDialog: RatingPromptPolicy,
    private val checkSurveyDialog: AppSettingsHolder,
    private val setRateLaterDate: MarkTimestampUseCase,
    private val setAccountExpirationAlertShownDate: UpdateLastSyncTime,
    private val setSurveyLaterDate: RecordTimeUseCase,
    private val setNeverShowRateDialog: EnableAppFlagUseCase,
    private val setNeverShowSurveyDialog: EnableOnboardingUseCase,
    private val getFeedbackInfo: GetFeedbackInfoUseCase,
    private val getLaterCount: GetLaterCountUseCase,
    private val getSurveyLaterCount: CheckAppSettingForSession,
    private val setIsFirstStart: SaveAppFlagUseCase,
    subscriber: EventSubscriber,
    private val checkAccountExpiration: ExpirationInfoUseCase,
    private val loadSettings: GetAppSettings,
    private val getUserMessages: GetUserMessagesUseCase,
    private val appNavigator: Navigator,
    private val intentNavigator: NavigationIntent,
    private val setMessageRead: SetMessageReadUseCase,
    private val checkPushes: CheckPushesUseCase,
    private val registerPushes: RegisterPushesUseCase,
    private val updatePushes: UpdatePushesUseCase,
    private val updateFcmToken: UpdateFcmTokenUseCase,
    private val updateHuaweiPushToken: UpdateHuaweiPushTokenUseCase,
    private val getBravaroLocalExpiredDate: AlertDateUseCase,
    private val getUnreadNotifications: GetUnreadNotificationsUseCase,
    private val migrateSettingsIfNeeded: MigrationRunUseCase,
    private val getLocalExpirationInfo: BlockedUserUseCase,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val ifDeviceRootedSendAnalyticsEvent: RootedDeviceTrackingUseCase,
    private val getNavigationMenuItems: NavigationMenuItemsUseCase,
    private var updateSessionItems: SessionConfigTask,
    private val notificationsTabEnabled: SessionHolder,
    private val sessionRepository: UserPreferences
) : BasePresenter<DateMenuView>(subscriber), DateMenuPresenter {

    companion object

    // Latch for the CMS message popup: once reloadCmsMessages shows an unread message it stays
    // true, so later reloads only update the badge, until the CMS_MESSAGES_UPDATED_FROM_AVL_EVENTS
    // subscription clears it.
    private var isRateDialogOpen = false
    // Holds the what's-new decision taken in onViewAttached; loadDates consumes it, showing the
    // screen once and setting it back to false.
    private var isSurveyDialogOpen = false

    // Runs on the IO dispatcher: reads the app id from the AppGallery Connect config, asks HMS for
    // a token for it and passes a non-empty token to registerHuaweiToken. Only ApiException is
    // caught and logged; a null or empty token is dropped without a log of its own.
    private suspend fun fetchHuaweiToken(currentAppName: String, currentAppId: String, currentDevice: String) {
        withContext(Dispatchers.IO) {
            try {
                val appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id")
                val token = HmsInstanceId.getInstance(context).getToken(appId, "HCM")
                Log.i("RootController", "get token")
                if (!TextUtils.isEmpty(token)) registerHuaweiToken(token, currentAppName, currentAppId, currentDevice)
            } catch (e: ApiException) {
                Log.e("RootController", "get token failed, $e")
            }
        }
    }

    // Removing a kind that is not in the set still redraws, so callers can call this without
    // checking first.
    private fun removeAlert(a: MenuItemType) { activeAlerts.remove(a); refreshAlertsView() }

    // Registers itself as the retry action before executing, so a retry runs this same method and
    // registers it again.
    private fun requestSessionUpdate() {
        setRetryAction { requestSessionUpdate() }
        updateSessionItems.execute { }
    }

    private fun addAlert(a: MenuItemType) { activeAlerts.add(a); refreshAlertsView() }

    // Set semantics: adding a kind already present leaves the set unchanged but still redraws
    // every badge.
    private val activeAlerts: MutableSet<MenuItemType> = mutableSetOf()
    // Starts at Long.MAX_VALUE so the elapsed time in clearDates is negative until loadDates
    // stores a real time; now minus MAX_VALUE is far below 10_000, so the rating branch cannot
    // fire before the first loadDates.
    private var lastResumeMillis: Long = Long.MAX_VALUE

    // Recomputes all five badge flags from the set on each call; notification and report badges
    // also need their feature flag, so a kind can stay in the set while its badge is off.
    private fun refreshAlertsView() {
        val hasCmsMessages = activeAlerts.contains(MenuItemType.CMS_MESSAGES)
        val hasExpiration = activeAlerts.contains(MenuItemType.EXPIRATION)
        val hasNotifications = FeatureFlags.isNotificationsEnabled() && activeAlerts.contains(MenuItemType.NOTIFICATIONS)
        val hasReports = activeAlerts.contains(MenuItemType.REPORTS) && FeatureFlags.isReportsEnabled()
        val hasTracks = activeAlerts.contains(MenuItemType.TRACKS)
        runOnView { applyAlertsToView(it, hasCmsMessages, hasExpiration, hasNotifications, hasReports, hasTracks) }
    }

    // Each flag picks exactly one of two view calls; CMS messages and expiration share one pair,
    // so either of them being present takes the showEmptyState branch.
    private fun applyAlertsToView(
        view: DateMenuView,
        hasCmsMessages: Boolean,
        hasExpiration: Boolean,
        hasNotifications: Boolean,
        hasReports: Boolean,
        hasTracks: Boolean
    ) {
        if (!hasCmsMessages && !hasExpiration) view.hideNoData() else view.showEmptyState()
        if (hasNotifications) view.showLoading() else view.hideContent()
        if (hasReports) view.showDatePicker() else view.dismiss()
        if (hasTracks) view.showProgress() else view.hideProgress()
    }

    // HMS push is used only where Huawei services exist and Google Play services do not
    private fun updateToken(currentAppName: String, currentAppId: String, currentDevice: String) {
        // A result of 0 is the success code for both APIs; a device with both services, or with
        // neither, takes the Firebase branch.
        val huaweiAvailable = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) == 0
        val gmsAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0
        if (huaweiAvailable && !gmsAvailable) {
            // Launched in GlobalScope, so the token fetch is not tied to this presenter's
            // lifetime.
            GlobalScope.launch { fetchHuaweiToken(currentAppName, currentAppId, currentDevice) }
        } else {
            // A null token is ignored; a non-null one is stored and push state is checked again
            // through showErrorDialog, which comes back here if the token is reported invalid
            // again.
            FirebaseMessaging.getInstance().token.addOnSuccessListener { token: String? ->
                if (token != null) {
                    updateFcmToken.update(token)
                    showErrorDialog(currentAppName, currentAppId, currentDevice)
                }
            }
        }
    }

    // Marks the CMS badge and shows the first unread message once
    private fun reloadCmsMessages() {
        // Only items whose isRead equals false count as unread. With two or more unread,
        // showMessage gets the first; with exactly one, showUserMessage gets it. When none are
        // unread, the CMS badge is removed.
        getUserMessages.withParams(false).execute { either ->
            either.fold(
                { /* ignore */ },
                { list ->
                    val msgs = list.filter { it.isRead == false }
                    if (msgs.isNotEmpty()) {
                        runOnView {
                            addAlert(MenuItemType.CMS_MESSAGES)
                            if (!isRateDialogOpen) {
                                if (msgs.size > 1) it.showMessage(msgs.first()) else it.showUserMessage(msgs.first())
                                isRateDialogOpen = true
                            }
                        }
                    } else runOnView { removeAlert(MenuItemType.CMS_MESSAGES) }
                }
            )
        }
    }

    // Shows content only on a first start with notifications enabled, then saves the flag whatever
    // value was read; a failed read skips both steps.
    private fun checkFirstStart() {
        isFirstStart.execute { either ->
            either.fold(
                { /* ignore */ },
                { isFirst ->
                    if (isFirst && FeatureFlags.isNotificationsEnabled()) runOnView { it.showContent() }
                    setIsFirstStart.execute { }
                }
            )
        }
    }

    // Only ever removes the CMS badge, when the list is empty or has no unread item; adding it
    // back is left to reloadCmsMessages.
    private fun loadMessagesAfterRemoval() {
        getUserMessages.withParams(false).execute { either ->
            either.fold(
                { /* ignore */ },
                { list ->
                    if (list.isEmpty() || list.filter { it.isRead == false }.isEmpty()) {
                        runOnView { removeAlert(MenuItemType.CMS_MESSAGES) }
                    }
                }
            )
        }
    }

    // Reads the session repository synchronously, so the tracks badge reflects its state at attach
    // time; HIDE_TRACK_BADGE removes it later.
    private fun addTracksAlertIfPresent() { if (sessionRepository.hasUnseenTracks()) addAlert(MenuItemType.TRACKS) }

    // Only adds the notifications badge on a non-empty result; clearing it comes from the
    // ALL_NOTIFICATIONS_READ subscription.
    private fun loadNotifications() {
        getUnreadNotifications.withParams(1).execute { either ->
            either.fold(
                { /* ignore */ },
                { if (it.isNotEmpty()) runOnView { addAlert(MenuItemType.NOTIFICATIONS) } }
            )
        }
    }

    // After storing the HMS token, push state is re-checked, the same as on the FCM path.
    fun registerHuaweiToken(token: String?, currentAppName: String, currentAppId: String, currentDevice: String) {
        updateHuaweiPushToken.update(token)
        showErrorDialog(currentAppName, currentAppId, currentDevice)
    }

    // Syncs the feature flags with the menu items and passes the shown ones to the view
    private fun loadNavigationMenu() {
        // Runs on every successful load, including each MENU_UPDATED event. The first pass keeps
        // items that are not both available and enabled, the exact complement of shownItems, and
        // clears the flag for types 2, 3, 4 and 9; other types touch no flag. For example, a type
        // 3 item that is available but disabled turns its flag off and is not shown.
        getNavigationMenuItems.execute { either ->
            either.fold(
                { /* ignore */ },
                { menuItems ->
                    runOnView { view ->
                        toMenuItems(menuItems)
                            .filter { !it.isAvailable || (it.isAvailable && !it.isEnabled) }
                            .forEach { item ->
                                when (item.type) {
                                    2 -> FeatureFlags.setMenuType2Enabled(false)
                                    3 -> FeatureFlags.setMenuType3Enabled(false)
                                    4 -> FeatureFlags.setMenuType4Enabled(false)
                                    9 -> FeatureFlags.setMenuType9Enabled(false)
                                }
                            }
                        // The second pass turns flags on for shown items only, and only those
                        // items reach the view, so each of the four types ends with its flag
                        // matching whether it is shown.
                        val shownItems = toMenuItems(menuItems).filter { it.isEnabled && it.isAvailable }
                        shownItems.forEach { item ->
                            when (item.type) {
                                2 -> FeatureFlags.setMenuType2Enabled(true)
                                3 -> FeatureFlags.setMenuType3Enabled(true)
                                4 -> FeatureFlags.setMenuType4Enabled(true)
                                9 -> FeatureFlags.setMenuType9Enabled(true)
                            }
                        }
                        view.showDates(shownItems)
                    }
                    // Placed after the view update so the first-start check follows each menu
                    // load, including the ones triggered by MENU_UPDATED.
                    checkFirstStart()
                }
            )
        }
    }

    // Fire-and-forget registration; showErrorDialog calls it when the push check reports
    // NotRegistered.
    override fun showInfoDialog(currentAppName: String, currentAppId: String, currentDevice: String) { registerPushes.withParams(currentAppName, currentAppId, currentDevice).executeSilently() }
    // Same arguments as onViewStarted; finish configures the updater with only the true argument.
    override fun refreshData() { listenEvents.configure(true, 240_000L).executeSilently() }
    // Stores the time clearDates measures from, shows what's new at most once per attach decision,
    // then loads the navigation menu.
    override fun loadDates() { lastResumeMillis = System.currentTimeMillis(); if (isSurveyDialogOpen) { appNavigator.showWhatsNew(); isSurveyDialogOpen = false }; loadNavigationMenu() }
    override fun onViewStarted() { super.onViewStarted(); listenEvents.configure(true, 240_000L).executeSilently() }
    override fun showWarningDialog(currentAppName: String, currentAppId: String, currentDevice: String) { updatePushes.withParams(currentAppName, currentAppId, currentDevice).executeSilently() }
    // Only clears the reports badge.
    override fun openSettings() { removeAlert(MenuItemType.REPORTS) }
    override fun finish() { listenEvents.configure(true).executeSilently() }

    override fun openUrl(theme: String) {
        // Sends the theme as the value of a fixed analytics event; the result is ignored.
        analyticsPostEvent.setEvent(AnalyticsEvent("theme", "theme_param", theme)).execute { }
    }

    override fun loadMessages() { setNeverShowRateDialog.execute { } }

    // Navigation to messages happens only after marking the message read succeeds; a failure does
    // nothing.
    override fun openTab(messageId: Int) {
        setMessageRead.withParams(messageId).execute { it.fold({ }, { runOnView { appNavigator.showMessages() } }) }
    }

    override fun openReport(text: String) {
        // Feedback is only fetched and reported when at least one FirebaseApp exists; the
        // never-show flag is set in both cases.
        val list = FirebaseApp.getApps(context)
        if (list.isNotEmpty()) getFeedbackInfo.execute { it.fold({ }, { feedbackInfo -> FeedbackReporter.report(feedbackInfo, text) }) }
        setNeverShowRateDialog.execute { }
    }

    override fun clearDates() {
        // For example, if loadDates ran at 1_000 and now is 12_000, the elapsed 11_000 exceeds
        // 10_000, so with shouldShowRating true the view hides its empty state and the method
        // returns early.
        if (checkRateMeDialog.shouldShowRating() && System.currentTimeMillis() - lastResumeMillis > 10_000) {
            runOnView { it.hideEmptyState() }
            return
        }
        Locale.getDefault().language
        FirebaseApp.getApps(context).isEmpty()
    }

    override fun openDetails(messageId: Int) {
        // Unlike openTab, success reloads CMS messages so the badge is re-evaluated; the popup
        // latch is left as it is, so no new popup appears if one was already shown.
        setMessageRead.withParams(messageId).execute { it.fold({ }, { reloadCmsMessages() }) }
    }

    override fun reloadPage() {
        // Records a "yes" answer, shows the view's error state and sets the never-show flag, the
        // same flag used by openReport and loadMessages.
        analyticsPostEvent.setEvent(AnalyticsEvent("Rate", "Like", "yes")).execute { }
        runOnView { it.showError() }
        setNeverShowRateDialog.execute { }
    }

    override fun cancel() { setAccountExpirationAlertShownDate.executeSilently() }

    // Stores the later date before reading the count; a count of 3 sends "later(3)", while a count
    // of 1 or less sends plain "later".
    override fun retry() {
        setRateLaterDate.execute { }
        getLaterCount.execute { it.fold({ }, { count ->
            val suffix = if (count > 1) "($count)" else ""
            analyticsPostEvent.setEvent(AnalyticsEvent("Rate", "Like", "later$suffix")).execute { }
        }) }
    }

    // The base class is attached first, before any subscription or load uses runOnView.
    override fun onViewAttached(view: DateMenuView) {
        super.onViewAttached(view)

        // The migration result is ignored on both branches; later steps do not wait for it.
        migrateSettingsIfNeeded.execute { it.fold({ }, { }) }
        // Decided once per attach and consumed by the next loadDates.
        isSurveyDialogOpen = checkWhatsNew.shouldShowWhatsNew()

        subscribe(AppEvent.ALL_NOTIFICATIONS_READ) { runOnView { removeAlert(MenuItemType.NOTIFICATIONS) } }
        subscribe(AppEvent.NEW_NOTIFICATION_MESSAGE_RECEIVED) { runOnView { addAlert(MenuItemType.NOTIFICATIONS) } }
        subscribe(AppEvent.REPORT_READY) { runOnView { addAlert(MenuItemType.REPORTS) } }
        subscribe(AppEvent.REPORT_SHOWN) { runOnView { removeAlert(MenuItemType.REPORTS) } }
        subscribe(AppEvent.CMS_MESSAGES_UPDATED) { reloadCmsMessages() }
        subscribe(AppEvent.CMS_MESSAGES_REMOVED) { loadMessagesAfterRemoval() }
        // Clears the popup latch before reloading, so the next unread message pops up again.
        subscribe(AppEvent.CMS_MESSAGES_UPDATED_FROM_AVL_EVENTS) { isRateDialogOpen = false; reloadCmsMessages() }
        subscribe(AppEvent.HIDE_ACCOUNT_EXPIRATION_BADGE) { runOnView { removeAlert(MenuItemType.EXPIRATION) } }
        subscribe(AppEvent.SHOW_ACCOUNT_EXPIRATION_BADGE) {
            // The expiration badge is added only when settings load successfully; the loaded value
            // itself is not used.
            loadSettings.execute { it.fold({ }, { runOnView { addAlert(MenuItemType.EXPIRATION) } }) }
        }
        subscribe(AppEvent.SESSION_EXPIRED) { runOnView { appNavigator.openLogin() } }
        subscribe(AppEvent.MENU_UPDATED) { runOnView { loadNavigationMenu() } }
        subscribe(AppEvent.HIDE_TRACK_BADGE) { runOnView { removeAlert(MenuItemType.TRACKS) } }

        checkAccountExpiration.withFlag(true).execute { it.fold({ }, { expirationInfo ->
            runOnView { v ->
                if (expirationInfo.shouldShowAlert) addAlert(MenuItemType.EXPIRATION)
                // The alert flag adds the expiration badge, and the popup flag separately scrolls
                // the view to the days-left value; either, both or neither can apply.
                if (expirationInfo.shouldShowPopupAlert) v.scrollToItem(expirationInfo.daysLeft)
            }
        }) }

        // Sends the device model to the rooted-device tracking use case; its result is ignored.
        ifDeviceRootedSendAnalyticsEvent.withDeviceModel(Build.MODEL).execute { }

        // Initial loads: CMS messages, notifications, the session update with its retry, and the
        // tracks badge.
        reloadCmsMessages()
        loadNotifications()
        requestSessionUpdate()
        addTracksAlertIfPresent()
    }

    override fun saveState() {
        // Records a "no" answer and closes the view.
        analyticsPostEvent.setEvent(AnalyticsEvent("Rate", "Like", "no")).execute { }
        runOnView { it.close() }
    }

    // Only an InvalidPushToken failure triggers a token refresh, which ends by calling this method
    // again; other failures are ignored. Disabled hides the navigation menu, Registered does
    // nothing, and NotRegistered starts registration through showInfoDialog.
    override fun showErrorDialog(currentAppName: String, currentAppId: String, currentDevice: String) {
        checkPushes.withParams(currentAppName, currentAppId, currentDevice).execute { either ->
            either.fold(
                { failure -> if (failure is Failure.InvalidPushToken) updateToken(currentAppName, currentAppId, currentDevice) },
                { result ->
                    runOnView { view ->
                        when (result) {
                            is PushCheckResult.Disabled -> view.hideNavigationMenu()
                            is PushCheckResult.Registered -> { }
                            is PushCheckResult.NotRegistered -> showInfoDialog(currentAppName, currentAppId, currentDevice)
                        }
                    }
                }
            )
        }
    }
}
