/*
 * Runs the settings screen as a Conductor controller: onCreateView wires each row either to a
 * presenter call or to a child controller opened over this one, and the presenter answers through
 * the view-contract methods that update the widgets. Loaded values are kept in fields so later
 * actions can use them: the user name for logout, and the ringtone and block-screen ids for the
 * two pick dialogs, which report back through the listener callbacks. The notifications switch
 * drives push registration only on user toggles, because togglePushesSwitch detaches its listener
 * while setting the state.
 */
package com.jalberix.bravaro.presentation.settings

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.bravaro.R
import com.jalberix.bravaro.domain.entities.AppUser
import com.jalberix.bravaro.domain.entities.Settings
import com.jalberix.bravaro.presentation.BaseController
import com.jalberix.bravaro.presentation.login.account.AccountsListController
import com.jalberix.bravaro.presentation.root.RootContract
import com.jalberix.bravaro.presentation.settings.activescreensettings.ActiveScreenSettingsController
import com.jalberix.bravaro.presentation.settings.bralavia.InfoSectionController
import com.jalberix.bravaro.presentation.settings.logout.LogoutController
import com.jalberix.bravaro.presentation.settings.mapsettings.MapSettingsController
import com.jalberix.bravaro.presentation.settings.navigationmenu.NavigationMenuSortController
import com.jalberix.bravaro.presentation.settings.passwordchange.PasswordChangeController
import com.jalberix.bravaro.presentation.settings.ringtones.RingtoneListController
import com.jalberix.bravaro.presentation.support.getDeviceNameForNotification
import com.jalberix.bravaro.presentation.support.gone
import com.jalberix.bravaro.presentation.support.visible
import com.jalberix.bravaro.presentation.support.common.showYesNoDialog
import com.jalberix.bravaro.presentation.support.views.TitleSubtitleView

/**
 * Implements both listener interfaces so RingtoneListController and
 * ActiveScreenSettingsController, which receive this instance, can report a choice back through
 * onRingtoneSelected and onActiveScreenSettingSelected.
 */
class SettingsController : BaseController<SettingsContract.ContractView, SettingsContract.Presenter>(),
    SettingsContract.ContractView,
    RingtoneListController.RingtoneListListener,
    ActiveScreenSettingsController.ActiveScreenSettingsListener {

    /**
     * Stays "Accounts" until onUserLoaded replaces it, and is passed to LogoutController, so a
     * logout before the user loads shows that default.
     */
    var userName = "Accounts"
    /**
     * Starts at 0 and is replaced by onSettingsLoaded and onRingtoneSelected; it is unwrapped with
     * !! when the ringtone dialog opens and is used as an array index.
     */
    var currentRingtoneId: Int? = 0
    /**
     * Same pattern as currentRingtoneId: set by onSettingsLoaded and
     * onActiveScreenSettingSelected, and unwrapped with !! for the active-screen dialog.
     */
    var currentBlockScreenMode: Int? = 0
    /**
     * Holds the sounds_values entry at the loaded ringtone index, or null when resources are
     * unavailable.
     */
    var soundValue: String? = null

    /**
     * Checking the switch asks the presenter to check pushes with app name, package name and
     * device name, then may request the notification permission; unchecking unregisters with the
     * same three values.
     */
    private val onNotificationsSwitchCheckLister =
        CompoundButton.OnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                // The presenter call runs before the permission request below, so registration
                // does not wait for the user to grant the permission.
                presenter.checkPushes(
                    this.resources!!.getString(R.string.app_name), activity!!.packageName, getDeviceNameForNotification()
                )
                activity?.let {
                    // The permission check and request run only on API M and above, and only when
                    // POST_NOTIFICATIONS is not yet granted; 112 is the request code passed with
                    // it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(
                                it, Manifest.permission.POST_NOTIFICATIONS
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            ActivityCompat.requestPermissions(
                                it, arrayOf<String>(Manifest.permission.POST_NOTIFICATIONS), 112
                            )
                        }
                    }
                }
            } else {
                presenter.unregisterPushes(
                    this.resources!!.getString(R.string.app_name), activity!!.packageName, getDeviceNameForNotification()
                )
            }
        }

    /**
     * The user name text is cleared here and filled in later by onUserLoaded.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.controller_settings, container, false)
        view.findViewById<CardView?>(R.id.logoutButton).setOnClickListener(View.OnClickListener { logout() })
        view.findViewById<TextView?>(R.id.userName)
            .setText("")
        // performClick toggles the switch first and isChecked is read afterwards, so the presenter
        // gets the new value. For example, an unchecked switch becomes checked and true is sent;
        // reversing the two steps would send the old state.
        view.findViewById<View?>(R.id.unitHistory).setOnClickListener(View.OnClickListener {
            view.findViewById<SwitchCompat?>(R.id.displayNotificationsSwitch).performClick()
            if (this.presenter != null) this.presenter.setDisplayNotifications(
                view.findViewById<SwitchCompat?>(
                    R.id.displayNotificationsSwitch
                ).isChecked()
            )
        })
        // Same toggle-then-read order as the history row, here for the geofence setting.
        view.findViewById<View?>(R.id.geofencesAsAddresses)
            .setOnClickListener(View.OnClickListener {
                view.findViewById<SwitchCompat?>(R.id.geofencesAsAddressesSwitch)
                    .performClick()
                if (this.presenter != null) this.presenter.setGeofenceInsteadAddressEnable(
                    view.findViewById<SwitchCompat?>(
                        R.id.geofencesAsAddressesSwitch
                    ).isChecked()
                )
            })
        view.findViewById<TitleSubtitleView?>(R.id.mapSettings)
            .setOnClickListener(View.OnClickListener { this.showMapSettings() })
        view.findViewById<TitleSubtitleView?>(R.id.ringtonesSection)
            .setOnClickListener(View.OnClickListener { this.showRingtonesDialog() })
        view.findViewById<TitleSubtitleView?>(R.id.activeScreenSection)
            .setOnClickListener(View.OnClickListener { this.showActiveScreenSettingsDialog() })
        view.findViewById<TitleSubtitleView?>(R.id.changePassword)
            .setOnClickListener(View.OnClickListener {
                this.showFullScreen(
                    PasswordChangeController()
                )
            })
        val packageName = view.context.packageName
        // The documentation row stays visible only when the package name is one of these four ids;
        // otherwise it is hidden and the feedback row shows its own bottom divider. Its click
        // listener below is still attached either way.
        if (packageName != "com.jalberix.bravaro_client" && packageName != "com.jalberix.bravaro_local_1504" && packageName != "com.jalberix.bravaro_client.huawei" && packageName != "com.jalberix.bravaro_local_1504.huawei") {
            gone(view.findViewById(R.id.documentation))
            view.findViewById<TitleSubtitleView?>(R.id.feedBack).showBottomDivider(true)
        }
        view.findViewById<TitleSubtitleView?>(R.id.documentation)
            .setOnClickListener(View.OnClickListener { presenter.openDocumentation() })
        // The listener is attached after inflation, so it fires for user toggles;
        // togglePushesSwitch swaps it out for programmatic changes.
        view.findViewById<SwitchCompat?>(R.id.notificationsSwitch)
            .setOnCheckedChangeListener(this.onNotificationsSwitchCheckLister)
        // Tapping anywhere on the surrounding block forwards to the switch, so the same listener
        // runs.
        view.findViewById<View?>(R.id.notificationsBlock)
            .setOnClickListener(View.OnClickListener {
                view.findViewById<SwitchCompat?>(R.id.notificationsSwitch)
                    .performClick()
            })
        view.findViewById<TitleSubtitleView?>(R.id.feedBack)
            .setOnClickListener(View.OnClickListener { this.showFeedback() })
        view.findViewById<TitleSubtitleView?>(R.id.navigationBar)
            .setOnClickListener(View.OnClickListener {
                this.showFullScreen(
                    NavigationMenuSortController()
                )
            })
        view.findViewById<TitleSubtitleView?>(R.id.bralaVia)
            .setOnClickListener(View.OnClickListener {
                // The event is logged before the info section is pushed.
                presenter.logInfoSectionEvent()
                showFullScreen(InfoSectionController())
            })
        view.findViewById<FrameLayout?>(R.id.infoMessages).setOnClickListener(View.OnClickListener {
            presenter.onInfoMessagesClicked()
        })

        return view
    }

    /**
     * Like every view-contract method here, it goes through this.view?.let, so a call that arrives
     * while no view exists does nothing.
     */
    override fun showInfoMessagesButton() {
        this.view?.let {
            it.findViewById<Group?>(R.id.infoMessagesGroup)?.let { view ->
                visible(view)
            }
            it.findViewById<TextView?>(R.id.unreadMessagesCountTextView)?.let { view ->
                visible(view)
            }
        }
    }

    override fun hideInfoMessagesButton() {
        this.view?.let {
            it.findViewById<Group?>(R.id.infoMessagesGroup)?.let { view ->
                gone(view)
            }
            it.findViewById<TextView?>(R.id.unreadMessagesCountTextView)?.let { view ->
                gone(view)
            }
        }
    }

    /**
     * Shows the badge and sets its text from the number, so 3 becomes "3".
     */
    override fun showUnreadMessagesCount(unreadMessCount: Int) {
        this.view?.let {
            it.findViewById<TextView?>(R.id.unreadMessagesCountTextView)?.let { view ->
                visible(view)
                view.text = unreadMessCount.toString()
            }
        }
    }

    override fun hideUnreadMessagesCount() {
        this.view?.let {
            it.findViewById<TextView?>(R.id.unreadMessagesCountTextView)?.let { view ->
                gone(view)
            }
        }
    }

    /**
     * With 0 days the plain expiry text is used; otherwise the plural for daysLeft is placed into
     * the formatted message, so 5 picks the plural form for 5 and passes 5 as its argument. The
     * alert group is made visible after the text is set.
     */
    override fun showExpirationAlert(daysLeft: Int) {
        this.view?.let {
            it.findViewById<TextView?>(R.id.expirationMessage)?.let { view ->
                val message = if (daysLeft == 0)
                    view.resources?.getString(R.string.settings_account_expires)
                else view.resources?.getString(
                    R.string.settings_account_expires_in_n_days,
                    view.resources?.getQuantityString(R.plurals.daysLeft, daysLeft, daysLeft)
                )
                view.text = message
            }
        }

        this.view?.let {
            it.findViewById<Group?>(R.id.expirationAlertGroup)?.let { view ->
                visible(view)
            }
        }
    }

    override fun hideExpirationAlert() {
        this.view?.let {
            it.findViewById<Group?>(R.id.expirationAlertGroup)?.let { view ->
                gone(view)
            }
        }
    }

    /**
     * Fade push handler built with false leaves this settings view in place under the dialog, and
     * the pop handler with true removes the dialog's view on return.
     */
    private fun showActiveScreenSettingsDialog() {
        val transaction = RouterTransaction.with(
            ActiveScreenSettingsController(
                currentBlockScreenMode!!,
                this
            )
        )
            .pushChangeHandler(FadeChangeHandler(false))
            .popChangeHandler(FadeChangeHandler(true))
        this.router.pushController(transaction)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Runs on every attach, so the switch is checked again with the presenter each time the
        // screen becomes visible.
        presenter.checkPushesForSwitchInit(
            this.resources!!.getString(R.string.app_name),
            activity!!.packageName,
            getDeviceNameForNotification()
        )
    }

    /**
     * Only shown when an activity is available: Yes calls updatePushes and No calls
     * registerPushes, both with the same app name, package name and device name.
     */
    override fun requestAvoidDuplication() {
        activity?.let {
            val message = it.getString(R.string.remove_remote_apps_body)
            showYesNoDialog(
                context = it,
                title = message,
                onYesClick = {
                    presenter.updatePushes(
                        this.resources!!.getString(R.string.app_name),
                        activity!!.packageName,
                        getDeviceNameForNotification()
                    )
                },
                onNoClick = {
                    presenter.registerPushes(
                        this.resources!!.getString(R.string.app_name),
                        activity!!.packageName,
                        getDeviceNameForNotification()
                    )
                }
            )
        }
    }

    private fun showFeedback() {
        presenter.showFeedback()
    }

    /**
     * The name is stored even when the view is gone, so a later logout still passes the loaded
     * name.
     */
    override fun onUserLoaded(settings: AppUser) {
        userName = settings.name
        this.view?.let {
            it.findViewById<TextView?>(R.id.userName)?.let { v ->
                v.text = userName
            }
        }
    }

    /**
     * LogoutController gets the current userName and the SHOW_LOGOUT state, and settings are saved
     * right after it is pushed.
     */
    private fun logout() {
        showFullScreen(LogoutController(userName, AccountsListController.Companion.StateList.SHOW_LOGOUT))
        presenter.saveSettings()
    }

    override fun showMapSettings() {
        showFullScreen(MapSettingsController())
    }

    /**
     * Detaching and reattaching around the change keeps the listener from calling the presenter;
     * jumpDrawablesToCurrentState shows the new position without the toggle animation.
     */
    override fun togglePushesSwitch(isEnable: Boolean) {
        this.view?.let {
            it.findViewById<SwitchCompat?>(R.id.notificationsSwitch)?.let { v ->
                // Detach the listener so the programmatic change does not trigger push (un)registration
                v.setOnCheckedChangeListener(null)
                v.isChecked = isEnable
                v.jumpDrawablesToCurrentState()
                v.setOnCheckedChangeListener(onNotificationsSwitchCheckLister)
            }
        }
    }

    /**
     * Enables the switch, its block and the ringtone row, and hides the explanatory text;
     * disableNotifications applies the exact opposite state to the same four views.
     */
    override fun enableNotifications() {
        this.view?.let {
            it.findViewById<SwitchCompat?>(R.id.notificationsSwitch)?.let { v ->
                v.isEnabled = true
                v.isClickable = true
            }
            it.findViewById<FrameLayout?>(R.id.notificationsBlock)?.let { v ->
                v.isEnabled = true
            }
            it.findViewById<TitleSubtitleView?>(R.id.ringtonesSection)?.let { v ->
                v.isEnabled = true
            }
            it.findViewById<TextView?>(R.id.notificationsInfoTextView)?.let { v ->
                gone(v)
            }
        }
    }

    override fun disableNotifications() {
        this.view?.let {
            it.findViewById<SwitchCompat?>(R.id.notificationsSwitch)?.let { v ->
                v.isEnabled = false
                v.isClickable = false
            }
            it.findViewById<FrameLayout?>(R.id.notificationsBlock)?.let { v ->
                v.isEnabled = false
            }
            it.findViewById<TitleSubtitleView?>(R.id.ringtonesSection)?.let { v ->
                v.isEnabled = false
            }
            it.findViewById<TextView?>(R.id.notificationsInfoTextView)?.let { v ->
                visible(v)
            }
        }
    }

    /**
     * Passes the current ringtone id and this as listener; the fade handlers work as in the
     * active-screen dialog.
     */
    override fun showRingtonesDialog() {
        val transaction = RouterTransaction.with(RingtoneListController(currentRingtoneId!!, this))
            .pushChangeHandler(FadeChangeHandler(false))
            .popChangeHandler(FadeChangeHandler(true))
        this.router.pushController(transaction)
    }

    /**
     * The ids are stored before the view check, so the dialogs open with the loaded values even
     * when no view exists yet. ringtoneId and blockScreenMode are used as direct indexes into the
     * resource arrays, so a value outside an array's size throws.
     */
    override fun onSettingsLoaded(settings: Settings, isLocalVersionLowerThan2204: Boolean) {

        currentRingtoneId = settings.ringtoneId

        soundValue = resources?.getStringArray(R.array.sounds_values)?.get(currentRingtoneId!!)
        currentBlockScreenMode = settings.blockScreenMode

        this.view?.let {

            // When the flag is true the history row is hidden and its switch is not updated;
            // otherwise the switch takes the loaded value.
            it.findViewById<FrameLayout>(R.id.unitHistory).visibility =
                if (isLocalVersionLowerThan2204) View.GONE else View.VISIBLE
            if (!isLocalVersionLowerThan2204) {
                it.findViewById<SwitchCompat?>(R.id.displayNotificationsSwitch)
                    ?.let { switchBtn ->
                        switchBtn.isChecked =
                            settings.isShowNotificationEventsInHistory
                        switchBtn.jumpDrawablesToCurrentState()
                    }

            }

            it.findViewById<SwitchCompat?>(R.id.geofencesAsAddressesSwitch)
                ?.let { switchBtn ->
                    switchBtn.isChecked = settings.isUseGeofencesInsteadAddress
                    switchBtn.jumpDrawablesToCurrentState()
                }

            // Falls back to "unknown version" when there is no activity, no package info or no
            // versionName; any exception keeps whatever value was set before it was thrown.
            var version: String? = "unknown version"
            try {
                version = activity?.let { ctx ->
                    val pInfo =
                        ctx.getPackageManager()?.getPackageInfo(activity!!.packageName, 0)
                    pInfo?.let { info ->
                        info.versionName
                    }
                }

                if (version == null) {

                    version = "unknown version"
                }
            } catch (e: Exception) {
                // the version stays unknown
            }

            it.findViewById<TextView?>(R.id.version)?.let { v ->
                v.text = version
            }
            // Both subtitles come from the same loaded indexes, so ringtoneId 2 shows
            // sounds_names[2].
            it.findViewById<TitleSubtitleView?>(R.id.ringtonesSection)?.let { v ->
                v.setSubtitle(it.resources!!.getStringArray(R.array.sounds_names)[settings.ringtoneId])
            }
            it.findViewById<TitleSubtitleView>(R.id.activeScreenSection).setSubtitle(
                it.resources!!.getStringArray(R.array.block_screen_values)[settings.blockScreenMode]
            )
        }
    }

    /**
     * Does nothing unless the parent controller implements RootContract.ContractView.
     */
    override fun hideSettingsBadge() {
        ((parentController as? RootContract.ContractView))
            ?.hideSettingsBadge()
    }

    override fun update(isActive: Boolean) {
        // Settings reload only when the controller has an activity and isActive is true, so
        // inactive updates are ignored.
        if (activity != null && isActive) presenter!!.loadSettings()
    }

    override fun showDefaultLogoutBadgeText() {
        // The text view is looked up inside the logout card, not in the whole layout.
        val logoutButton = this.view?.findViewById<CardView?>(R.id.logoutButton)
        logoutButton?.findViewById<TextView?>(R.id.tapToChangeAccountTextView)
            ?.let { v ->
                v.text = resources?.getText(R.string.tap_to_change_account)
            }
    }

    /**
     * The field, the subtitle and the presenter are all updated from the same id, so a later
     * dialog opens with this choice selected.
     */
    override fun onRingtoneSelected(ringtoneId: Int) {
        currentRingtoneId = ringtoneId
        this.view?.let {
            it.findViewById<TitleSubtitleView?>(R.id.ringtonesSection)?.let { v ->
                v.setSubtitle(resources!!.getStringArray(R.array.sounds_names)[ringtoneId])
            }
        }
        presenter!!.setRingtoneId(ringtoneId)
    }

    /**
     * Mirrors onRingtoneSelected for the block-screen setting, indexing block_screen_values by the
     * chosen id.
     */
    override fun onActiveScreenSettingSelected(settingId: Int) {
        currentBlockScreenMode = settingId
        this.view?.let {
            it.findViewById<TitleSubtitleView?>(R.id.activeScreenSection)?.let { v ->
                v.setSubtitle(
                    resources!!.getStringArray(R.array.block_screen_values)[settingId]
                )
            }
        }
        presenter!!.setBlockScreenSetting(settingId)
    }

    /**
     * Shows or hides the change-password row and sets the active-screen row's bottom divider start
     * margin to 16f or 0f to match.
     */
    override fun canChangePassword(value: Boolean) {
        if (value) {
            this.view?.let {
                it.findViewById<TitleSubtitleView?>(R.id.changePassword)?.let { v ->
                    visible(v)
                }
            }
            this.view?.let {
                it.findViewById<TitleSubtitleView?>(R.id.activeScreenSection)?.let { v ->
                    v.setBottomDividerStartMargin(16f)
                }
            }
        } else {
            this.view?.let {
                it.findViewById<TitleSubtitleView?>(R.id.changePassword)?.let { v ->
                    gone(v)
                }
            }
            this.view?.let {
                it.findViewById<TitleSubtitleView?>(R.id.activeScreenSection)?.let { v ->
                    v.setBottomDividerStartMargin(0f)
                }
            }
        }

    }

    override fun createPresenter(): SettingsContract.Presenter {
        // The presenter instance comes from the controller's component.
        return component.settingsPresenter()
    }

}
