/*
 * Drives the settings screen by keeping one SettingsUiState in a state flow, changing it for each
 * SettingsEvent, and writing user choices through the settings and push use cases. Initialisation
 * chains loads: each current-user emission loads settings, a settings load loads messages, and a
 * message load runs the expiration check, with each stage subscribing once to its event-bus topic.
 * Two flags, hasUnreadMessages and showExpirationAlert, are shared by the message and expiration
 * callbacks to decide when the badge is hidden. Push setup checks registration and, on an invalid
 * token, fetches a fresh Huawei or Firebase token and checks again, guarded by pushTokenRetried.
 */
package app.settings2

import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import be.EventSubscriber
import be.EventType
import app.interactor.AnalyticsPostEvent
import app.interactor.CurrentUserUseCase
import app.interactor.ExpirationInfoUseCase
import app.interactor.GetAppSettings
import app.interactor.GetSessionStatus
import app.interactor.MapSettingsUpdate
import app.interactor.SetSessionFlagUseCase
import app.interactor.SettingsEnabledPolicy
import oe.CheckPushesUseCase as CheckPushNotificationsUseCase
import oe.PushCheckResult as PushResult
import oe.RegisterPushesUseCase as RegisterPushNotificationsUseCase
import oe.UnregisterPushesUseCase as UnregisterPushNotificationsUseCase
import oe.UpdateFcmTokenUseCase
import oe.UpdateHuaweiPushTokenUseCase
import oe.UpdatePushesUseCase as UpdatePushNotificationsUseCase
import ve.GetUserMessagesUseCase as LoadUserMessagesUseCase
import app.push.PushAvailability
import app.service.UserPreferences
import app.settings.choices.AlertSound
import app.settings.choices.AutoLockMode
import app.settings.choices.ThemeMode
import utils.ViewUtils.deviceInfo as deviceId
import app.error.Error
import appupdate.NavigationIntent as IntentNavigator
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.AppUser
import com.jalberix.bravaro.domain.entities.Settings
import com.jalberix.bravaro.domain.entities.UserMessage
import com.google.firebase.messaging.FirebaseMessaging
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.api.ConnectionResult
import com.huawei.hms.api.HuaweiApiAvailability
import com.huawei.hms.common.ApiException
import com.huawei.agconnect.config.AGConnectServicesConfig as ServicesConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import online.iotplatform.iotsolution.R
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Receives every collaborator from outside. The view model itself owns only the UI state, the
 * subscription ids, the user collection job and the flags below, and resetState releases the ids
 * and the job.
 */
class SettingsViewModel(
    private val application: Application,
    private val loadUser: CurrentUserUseCase,
    private val loadSettings: GetAppSettings,
    private val isLocalVersionLowerThan2204: SettingsEnabledPolicy,
    private val sessionRepository: UserPreferences,
    private val loadUserMessages: LoadUserMessagesUseCase,
    private val checkAccountExpiration: ExpirationInfoUseCase,
    private val applyAppSettings: MapSettingsUpdate,
    private val intentNavigator: IntentNavigator,
    private val eventSubscriber: EventSubscriber,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val checkPushNotifications: CheckPushNotificationsUseCase,
    private val updateFcmPushToken: UpdateFcmTokenUseCase,
    private val updateHuaweiPushToken: UpdateHuaweiPushTokenUseCase,
    private var arePushNotificationsEnabledByUser: GetSessionStatus,
    private var enablePushNotificationsByUser: SetSessionFlagUseCase,
    private var registerPushNotifications: RegisterPushNotificationsUseCase,
    private var unregisterPushNotifications: UnregisterPushNotificationsUseCase,
    private val updatePushNotifications: UpdatePushNotificationsUseCase
) : AndroidViewModel(application) {

    /**
     * Single source of screen state. Every update copies the current value and replaces it, so
     * each callback changes only the fields it names.
     */
    private val _uiState = MutableStateFlow(
        SettingsUiState()
    )
    /**
     * Read-only view of _uiState, handed out through getUiState.
     */
    private val uiState = _uiState.asStateFlow()

    /**
     * Latest user from currentUserFlow. It stays null until the first successful emission, so
     * getUserName returns null before then.
     */
    private val currentUser = MutableStateFlow<AppUser?>(null)
    fun getUserName(): String? {
        return currentUser.value?.name
    }

    /**
     * Only stored and returned here; nothing else in this class reads it.
     */
    private var currentTitle: String? = null
    fun getScreenTitle(): String? {
        return currentTitle
    }
    fun setScreenTitle(title: String?) {
        currentTitle = title
    }

    /** The id of the SETTINGS_UPDATE subscription. */
    private var settingsUpdateSubscription: String? = null
    /**
     * Id returned by eventSubscriber. Null means not subscribed, which the subscribe methods test
     * so repeated loads do not add a second handler. The unsubscribe methods set it back to null.
     */
    private var cmsMessagesUpdatedSubscription: String? = null
    private var cmsMessagesRemovedSubscription: String? = null
    /**
     * Set true only when refreshUserMessages finds at least one unread message.
     * observeAccountExpiration reads it to decide whether the badge may be hidden.
     */
    private var hasUnreadMessages = false
    /**
     * Follows shouldShowAlert from the latest expiration result. loadUserMessages reads it so that
     * a message removal does not hide the badge while an expiration alert is active.
     */
    private var showExpirationAlert = false
    /**
     * Collector of the current-user flow. It is cancelled before a relaunch and on dispose, so at
     * most one collector runs.
     */
    private var userJob: Job? = null
    /**
     * Set true just before the first token refresh so a second invalid-token error ends the chain.
     * It is reset in initialize and when the user switches push on.
     */
    private var pushTokenRetried = false

    fun getUiState() = uiState

    /**
     * Routes each screen event. Simple events copy one field into the state; the rest delegate to
     * the private methods below.
     */
    fun handleUiEvent(uiEvent: SettingsEvent) {
        when (uiEvent) {
            SettingsEvent.SettingsInit -> initialize()
            SettingsEvent.SettingsDispose -> resetState()
            SettingsEvent.ChangeAccount -> applyDefaultAppSettings()
            is SettingsEvent.LogoutDone -> _uiState.value = _uiState.value.copy(logoutRequested = uiEvent.done)
            is SettingsEvent.ChangeTheme -> setDarkMode(uiEvent.nightMode)
            is SettingsEvent.ChangeRingtone -> setRingtone(uiEvent.ringtone)
            is SettingsEvent.ChangeAutoLock -> setBlockScreenMode(uiEvent.autoLock)
            is SettingsEvent.ShowPasswordChangeStatus -> _uiState.value = _uiState.value.copy( passwordChanged = uiEvent.success)
            // Setting null clears the password-change result, so no status is shown any more.
            SettingsEvent.PasswordDialogDismiss -> _uiState.value = _uiState.value.copy(passwordChanged = null)
            is SettingsEvent.EventsHistoryToggle -> setFeatureEnabled(uiEvent.show)
            is SettingsEvent.GeofenceAddressToggle -> setAlertEnabled(uiEvent.enabled)
            SettingsEvent.OpenFaq -> openNavigation()
            is SettingsEvent.PushToggle -> setPushNotificationsEnabled(uiEvent.enabled)
            is SettingsEvent.ShowThanks -> _uiState.value = _uiState.value.copy(showThanks = uiEvent.show)
            // Only hides the dialog; no push call is made.
            SettingsEvent.PushDuplicationDialogDismiss -> _uiState.value = _uiState.value.copy(showPushDuplicationDialog = false)
            // Accept sends an update with the app name, package name and device id, the same three
            // values every push call here uses.
            SettingsEvent.PushDuplicationDialogAccept -> {
                val appName = application.resources.getString(R.string.app_name)
                val packageName = application.packageName
                val deviceId = deviceId()
                updatePushNotificationsSetting(appName, packageName, deviceId)
            }
            // Decline goes through shareApp, which registers the device instead of updating it.
            SettingsEvent.PushDuplicationDialogDecline -> {
                val appName = application.resources.getString(R.string.app_name)
                val packageName = application.packageName
                val deviceId = deviceId()
                shareApp(appName, packageName, deviceId)
            }
            is SettingsEvent.HideBadge -> _uiState.value = _uiState.value.copy(isBadgeHidden = uiEvent.hide)
        }
    }

    /**
     * Posts a fixed analytics event and does not touch the screen state.
     */
    fun logCardSettingsEvent() {
        analyticsPostEvent.postEvent(
            AnalyticsEvent(
                eventType = "card_settings",
                parameterName = "card_settings_param",
                parameterValue = "settings"
            )
        )
    }

    /**
     * The UI changes first, then the enum ordinal is sent as the mapType argument. For example,
     * the third constant is sent as 2. The subscribe result is ignored, so a failed write still
     * leaves the new value on screen.
     */
    private fun setBlockScreenMode(autoLock: AutoLockMode) {
        _uiState.value = _uiState.value.copy( autoLock = autoLock)
        applyAppSettings.setSettings(mapType = autoLock.ordinal).subscribe()
    }

    /**
     * Same pattern as setBlockScreenMode, with the ordinal sent as the zoomLevel argument.
     */
    private fun setRingtone(ringtone: AlertSound) {
        _uiState.value = _uiState.value.copy( ringtone = ringtone)
        applyAppSettings.setSettings(zoomLevel = ringtone.ordinal).subscribe()
    }

    /**
     * The state and the stored setting are updated before the system night mode is applied, so an
     * exception in the try block leaves them changed.
     */
    private fun setDarkMode(nightMode: ThemeMode) {
        _uiState.value = _uiState.value.copy( theme = nightMode)
        applyAppSettings.setSettings(mapStyle = nightMode.ordinal).subscribe()
        try {
            // On API 31 and above the night mode is set through UiModeManager; older versions go
            // through AppCompatDelegate. Both receive the raw ordinal, so the enum's declaration
            // order decides which mode constant is passed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                (application.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?)
                    ?.setApplicationNightMode(
                        nightMode.ordinal
                    )
            } else {
                AppCompatDelegate.setDefaultNightMode(nightMode.ordinal)
            }
        } catch (ex: Exception) {
            // Any exception is only printed; the screen keeps going.
            ex.printStackTrace()
        }
    }


    /**
     * A failure only clears loading. A success copies the alert flag and daysLeft into the state
     * and updates showExpirationAlert.
     */
    private fun observeAccountExpiration() {
        checkAccountExpiration.withFlag(true).execute { result ->
            result.fold(
                { _uiState.value = _uiState.value.copy( loading = false) },
                { state ->
                    _uiState.value = _uiState.value.copy(
                        showExpiration = state.shouldShowAlert,
                        daysLeft = state.daysLeft
                    )
                    // The badge is hidden only when there is neither an alert nor unread messages.
                    // With an alert or with unread messages, isBadgeHidden keeps its current
                    // value.
                    if (state.shouldShowAlert) {
                        showExpirationAlert = true
                    } else if(!hasUnreadMessages) {
                        showExpirationAlert = false
                        _uiState.value = _uiState.value.copy(isBadgeHidden = true)
                    } else {
                        showExpirationAlert = false
                    }
                })
        }
    }

    /**
     * Runs the registration check without the availability test. NotRegistered opens the
     * duplication dialog, Disabled registers the device through shareApp, and any other result
     * does nothing.
     */
    private fun registerPushToken(context: Context, appName: String, packageName: String, deviceId: String) {
        checkPushNotifications.withParams(appName, packageName, deviceId)
            .execute { result ->
                result.fold(
                    {
                        if (it is Error.InvalidPushToken && !pushTokenRetried) {
                            // On a network error the token is refreshed and then registration is
                            // retried once without the permission check. Other error kinds are ignored.
                            pushTokenRetried = true
                            // Passing false makes the refreshed token lead back to
                            // registerPushToken rather than to enablePushNotificationsWithCheck.
                            updatePushToken(context, appName, packageName, deviceId, false)
                        }
                    },
                    { pushResult ->
                        if (pushResult is PushResult.NotRegistered) {
                            _uiState.value = _uiState.value.copy( showPushDuplicationDialog = true)
                        } else if (pushResult is PushResult.Disabled) {
                            shareApp(appName, packageName, deviceId)
                        }
                    }
                )
            }
    }

    /**
     * Decides the push switch from the device's availability and the server's registration state.
     */
    private fun enablePushNotificationsWithCheck(context: Context, appName: String, packageName: String, deviceId: String) {
        _uiState.value = _uiState.value.copy( pushAvailable = PushAvailability.isAvailable(application))
        // When push is unavailable, no check runs and pushEnabled keeps its current value.
        if (PushAvailability.isAvailable(application).not()) {
            return
        }
        checkPushNotifications.withParams(appName, packageName, deviceId)
            .execute { result ->
                result.fold(
                    {
                        if (it is Error.InvalidPushToken && !pushTokenRetried) {
                            // On a network error the token is fetched again, and the check then
                            // runs again with the permission check on. This fetch-and-check cycle
                            // runs at most once per initialize.
                            pushTokenRetried = true
                            updatePushToken(context, appName, packageName, deviceId, true)
                        }
                    },
                    { pushResult ->
                        if (pushResult is PushResult.NotRegistered) {
                            _uiState.value = _uiState.value.copy( pushEnabled = false)
                        } else if (pushResult is PushResult.Registered) {
                            // Availability is read again here. If it has been lost, the switch is
                            // shown off, the user flag is written as true, and the device is
                            // unregistered.
                            val isSupported = PushAvailability.isAvailable(application)
                            if (isSupported) {
                                _uiState.value = _uiState.value.copy( pushEnabled = true)
                            } else {
                                _uiState.value = _uiState.value.copy( pushEnabled = false)
                                enablePushNotificationsByUser.withFlag(true).subscribe()
                                unregisterPushNotifications.withParams(appName, packageName, deviceId).subscribe()
                            }
                        } else if (pushResult is PushResult.Disabled) {
                            _uiState.value = _uiState.value.copy( pushEnabled = false)
                            // The switch is shown off first; then the stored user choice decides.
                            // Available and allowed turns it on and calls registerPushToken;
                            // anything else keeps it off. A failed read leaves it off.
                            arePushNotificationsEnabledByUser.execute { result ->
                                result.fold(
                                    {},
                                    { isPushAllowed ->
                                        val isSupported = PushAvailability.isAvailable(application)
                                        if (isSupported && isPushAllowed) {
                                            _uiState.value = _uiState.value.copy( pushEnabled = true)
                                            registerPushToken(context, appName, packageName, deviceId)
                                        } else {
                                            _uiState.value = _uiState.value.copy( pushEnabled = false)
                                        }
                                    }
                                )
                            }
                        }
                    }
                )
            }
    }

    /**
     * Runs on CMS_MESSAGES_REMOVED. Unlike refreshUserMessages, it ignores failures, does not
     * chain the expiration check, and can only clear hasUnreadMessages, never set it.
     */
    private fun loadUserMessages() {
        loadUserMessages.withParams(false)
            .execute { result ->
                result.fold(
                    {},
                    { messages ->
                        val unreadMessages = mutableListOf<UserMessage>()
                        messages.forEach {
                            // Only messages whose isRead equals false are counted as unread.
                            if (it.isRead == false) {
                                unreadMessages.add(it)
                            }
                        }
                        _uiState.value = _uiState.value.copy(
                            userMessages = messages,
                            unreadMessagesCount = unreadMessages.size
                        )
                        // An empty list or an all-read list clears the unread flag. The badge is
                        // hidden only if no expiration alert is showing.
                        if (messages.isEmpty() || unreadMessages.isEmpty()) {
                            hasUnreadMessages = false
                            if (!showExpirationAlert) {
                                _uiState.value = _uiState.value.copy(isBadgeHidden = true)
                            }
                        }
                    })
            }
    }

    /**
     * Restores default state, stops the user collector and drops all three event subscriptions, so
     * the next initialize subscribes afresh.
     */
    private fun resetState() {
        _uiState.value = SettingsUiState()
        userJob?.cancel()
        userJob = null
        unsubscribeSettingsUpdate()
        unsubscribeCmsMessagesUpdated()
        unsubscribeCmsMessagesRemoved()
    }

    /**
     * The switch changes immediately. Enabling resets the retry guard so this toggle gets its own
     * one token refresh; disabling clears the user flag and unregisters.
     */
    private fun setPushNotificationsEnabled(enabled: Boolean) {
        _uiState.value = _uiState.value.copy( pushEnabled = enabled)
        if (enabled) {
            val appName = application.resources.getString(R.string.app_name)
            val packageName = application.packageName
            val deviceId = deviceId()
            pushTokenRetried = false
            registerPushToken(application, appName, packageName, deviceId)
        } else {
            val appName = application.resources.getString(R.string.app_name)
            val packageName = application.packageName
            val deviceId = deviceId()
            disablePushNotifications(appName, packageName, deviceId)
        }
    }

    /**
     * Returns the fallback text when the lookup throws or versionName is null.
     */
    private fun getAppVersionName(): String {
        var versionName = "unknown version"
        try {
            versionName = application.packageManager.getPackageInfo(application.packageName, 0).versionName ?: "unknown version"
        } catch (e: Exception) {
            // Ignore
        }
        return versionName
    }

    /**
     * Runs on the IO dispatcher. It reads the app id from the AGConnect config key and requests a
     * token with scope "HCM". Only ApiException is caught. An empty token ends the chain silently,
     * and a non-empty one continues, still inside the IO context.
     */
    private suspend fun getHuaweiPushToken(context: Context, appName: String, packageName: String, deviceId: String, withPermissionCheck: Boolean) {
        withContext(Dispatchers.IO) {
            try {
                val appId: String = ServicesConfig.fromContext(context).getString("client/app_id")
                val pushToken = HmsInstanceId.getInstance(context).getToken(appId, "HCM")
                Log.i("RootController", "Huawei push token received")
                if(!TextUtils.isEmpty(pushToken)) {
                    updateHuaweiPushTokenAndRegister(
                        context,
                        pushToken,
                        appName,
                        packageName,
                        deviceId,
                        withPermissionCheck
                    )
                }
            } catch (e: ApiException) {
                Log.e("RootController", "Could not get Huawei push token, $e")
            }
        }
    }

    /**
     * Sets loading, which the settings load or a failure path clears later. The push check and the
     * user load start independently, so their results can arrive in either order.
     */
    private fun initialize() {
        _uiState.value = _uiState.value.copy( loading = true)

        val appName = application.resources.getString(R.string.app_name)
        val packageName = application.packageName
        val deviceId = deviceId()
        pushTokenRetried = false
        enablePushNotificationsWithCheck(application, appName, packageName, deviceId)

        loadUser()
        subscribeCmsMessagesRemoved()
    }

    /**
     * Reached from every user emission and every SETTINGS_UPDATE event.
     */
    private fun loadSettings() {
        loadSettings
            .execute { result ->
                result.fold(
                    { _uiState.value = _uiState.value.copy( loading = false) },
                    { loaded ->
                        val settings = loaded as Settings
                        // Stored integers are used as indexes into the enum constants, so a value
                        // at or beyond a constant count throws here. hasFaq is true only when the
                        // package name equals one of four fixed ids.
                        _uiState.value = _uiState.value.copy(
                            loading = false,
                            historyUnavailable = isLocalVersionLowerThan2204.isEnabled(),
                            theme = ThemeMode.values()[settings.darkMode],
                            ringtone = AlertSound.values()[settings.ringtoneId],
                            geofenceAsAddresses = settings.isUseGeofencesInsteadAddress,
                            autoLock = AutoLockMode.values()[settings.blockScreenMode],
                            isNotificationEnabled = sessionRepository.isNotificationEnabled(),
                            hasFaq = application.packageName == "org.sample.trackerapp" ||
                                    application.packageName == "org.sample.trackerapp_onprem" ||
                                    application.packageName == "org.sample.trackerapp.hms" ||
                                    application.packageName == "org.sample.trackerapp_onprem.hms",
                            appVersion = getAppVersionName(),
                            historyEnabled = settings.isShowNotificationEventsInHistory
                        )

                        // Messages load only after settings succeed. The settings subscription is
                        // made after the first success, and its null check keeps later reloads
                        // from subscribing again.
                        refreshUserMessages()
                        subscribeSettingsUpdate()
                    }
                )
            }
    }

    /**
     * Cancels any earlier collector before launching a new one.
     */
    private fun loadUser() {
        userJob?.cancel()
        userJob = viewModelScope.launch {
            // With collectLatest, a new emission cancels any unfinished handling of the previous
            // one. Each successful user records the name and reloads settings.
            loadUser.currentUserFlow()
                .collectLatest { result ->
                    result.fold(
                        { _uiState.value = _uiState.value.copy( loading = false) },
                        { user ->
                            currentUser.value = user
                            _uiState.value = _uiState.value.copy( accountName = user.name)
                            loadSettings()
                        }
                    )
                }
        }
    }

    /**
     * Unlike loadUserMessages, a failure here clears loading, and a success goes on to the
     * expiration check and the update subscription.
     */
    private fun refreshUserMessages() {
        loadUserMessages.withParams(false)
            .execute { result ->
                result.fold(
                    { _uiState.value = _uiState.value.copy( loading = false) },
                    { messages ->
                        val unreadMessages = mutableListOf<UserMessage>()
                        messages.forEach {
                            if (it.isRead == false) {
                                unreadMessages.add(it)
                            }
                        }
                        _uiState.value = _uiState.value.copy(
                            userMessages = messages,
                            unreadMessagesCount = unreadMessages.size
                        )
                        // An empty list leaves hasUnreadMessages unchanged. A non-empty list sets
                        // it to whether any message is unread, and hides the badge when none is.
                        if (messages.isNotEmpty()) {
                            if (unreadMessages.isEmpty()) {
                                hasUnreadMessages = false
                                _uiState.value = _uiState.value.copy(isBadgeHidden = true)
                            } else {
                                hasUnreadMessages = true
                            }
                        }

                        // Runs after hasUnreadMessages is set, so the expiration callback decides
                        // the badge using this load's unread state.
                        observeAccountExpiration()
                        subscribeCmsMessagesUpdated()
                    })
            }
    }

    private fun openNavigation() {
        intentNavigator.showNavigation()
    }

    /**
     * Only starts push registration with the three ids; its result is ignored.
     */
    private fun shareApp(appName: String, packageName: String, deviceId: String) {
        registerPushNotifications.withParams(appName, packageName, deviceId).subscribe()
    }

    /**
     * Calls setSettings with no arguments and an empty callback, so its outcome never reaches the
     * state.
     */
    private fun applyDefaultAppSettings() {
        applyAppSettings.setSettings().execute { }
    }

    /**
     * The history toggle is written as the showTraffic argument.
     */
    private fun setFeatureEnabled(enabled: Boolean) {
        _uiState.value = _uiState.value.copy( historyEnabled = enabled)
        applyAppSettings.setSettings(showTraffic = enabled).subscribe()
    }

    /**
     * Subscribed from initialize; each removal event reloads messages without the expiration
     * chain.
     */
    private fun subscribeCmsMessagesRemoved() {
        if (cmsMessagesRemovedSubscription == null) {
            cmsMessagesRemovedSubscription =
                eventSubscriber.subscribe(EventType.CMS_MESSAGES_REMOVED) {
                    loadUserMessages()
                }
        }
    }

    /**
     * Subscribed after the first message refresh; each update event runs the full refresh chain
     * again.
     */
    private fun subscribeCmsMessagesUpdated() {
        if (cmsMessagesUpdatedSubscription == null) {
            cmsMessagesUpdatedSubscription =
                eventSubscriber.subscribe(EventType.CMS_MESSAGES_UPDATED) {
                    refreshUserMessages()
                }
        }
    }

    /**
     * Each settings event reloads settings, which again refreshes messages and the expiration
     * state.
     */
    private fun subscribeSettingsUpdate() {
        if (settingsUpdateSubscription == null) {
            settingsUpdateSubscription =
                eventSubscriber.subscribe(EventType.SETTINGS_UPDATE) {
                    loadSettings()
                }
        }
    }

    /**
     * Clears the stored user choice and unregisters; both results are ignored.
     */
    private fun disablePushNotifications(appName: String, packageName: String, deviceId: String) {
        enablePushNotificationsByUser.withFlag(false).subscribe()
        unregisterPushNotifications.withParams(appName, packageName, deviceId).subscribe()
    }

    /**
     * Can be called repeatedly; with no id it only resets the field.
     */
    private fun unsubscribeCmsMessagesRemoved() {
        cmsMessagesRemovedSubscription?.let { id ->
            eventSubscriber.unsubscribe(id)
        }
        cmsMessagesRemovedSubscription = null
    }

    private fun unsubscribeCmsMessagesUpdated() {
        cmsMessagesUpdatedSubscription?.let { id ->
            eventSubscriber.unsubscribe(id)
        }
        cmsMessagesUpdatedSubscription = null
    }

    private fun unsubscribeSettingsUpdate() {
        settingsUpdateSubscription?.let { id ->
            eventSubscriber.unsubscribe(id)
        }
        settingsUpdateSubscription = null
    }

    /**
     * Stores the token, then continues down the branch chosen by withPermissionCheck.
     */
    private fun updateHuaweiPushTokenAndRegister(context: Context, pushToken: String, appName: String, packageName: String, deviceId: String, withPermissionCheck: Boolean) {
        updateHuaweiPushToken.update(pushToken)
        if (withPermissionCheck) {
            enablePushNotificationsWithCheck(context, appName, packageName, deviceId)
        } else {
            registerPushToken(context, appName, packageName, deviceId)
        }
    }

    private fun updatePushNotificationsSetting(appName: String, packageName: String, deviceId: String) {
        updatePushNotifications.withParams(appName, packageName, deviceId).subscribe()
    }

    /**
     * Chooses the token source and then repeats either the checked or the plain registration path.
     */
    private fun updatePushToken(context: Context, appName: String, packageName: String, deviceId: String, withPermissionCheck: Boolean) {
        val isHuaweiAvailable = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context)
        // Holds the Google Play services result code, not a boolean.
        val isNoGoogle = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)

        // Huawei services are used only when Google services are unavailable
        if (isHuaweiAvailable == ConnectionResult.SUCCESS && isNoGoogle != ConnectionResult.SUCCESS) {
            viewModelScope.launch {
                getHuaweiPushToken(context, appName, packageName, deviceId, withPermissionCheck)
            }
        } else {
            // Only a success listener is attached, so a failed token request ends the chain. A
            // null token skips storing but still continues to the next check.
            FirebaseMessaging.getInstance().token.addOnSuccessListener {
                it?.let { fcmToken ->
                    updateFcmPushToken.update(fcmToken)
                }
                if (withPermissionCheck) {
                    enablePushNotificationsWithCheck(context, appName, packageName, deviceId)
                } else {
                    registerPushToken(context, appName, packageName, deviceId)
                }
            }
        }
    }

    /**
     * The geofence-as-address toggle is written as the showMarkers argument.
     */
    private fun setAlertEnabled(enabled: Boolean) {
        _uiState.value = _uiState.value.copy( geofenceAsAddresses = enabled)
        applyAppSettings.setSettings(showMarkers = enabled).subscribe()
    }
}
