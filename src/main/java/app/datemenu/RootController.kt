/*
 * Hosts a bottom navigation bar and a child Conductor router that shows one tab's screen at a
 * time, and carries out the dialogs and indicators that the presenter asks for through the
 * DateMenuView interface. Selecting a tab goes through navigateToTab. Leaving a tab saves the
 * child router's state into savedStates under the tab id. Returning to some tabs restores that
 * state instead of building a new root. savedStates is also written to and read from the saved
 * instance state under "STATE". A notification name from the launching intent is held until the
 * view exists, then tab 3 is opened to show it.
 */
package app.datemenu

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.notifications.NotificationHistoryView
import app.reports.ReportSettingsFragment
import app.obnenex.ObneNexFragment
import app.settings2.SettingsFragment
import app.track3.TrackController
import app.ui.messages.showConfirmDialog
import app.ui.messages.showFeedbackDialog
import app.ui.messages.showMessageDialog
import app.ui.messages.showMessageWithShowAll
import app.ui.messages.showPermissionDialog
import app.ui.messages.showRateDialog
import app.dashboard.UnitStatusFragment
import appupdate.BaseMvpView
import appupdate.BaseFragment2
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.google.android.play.core.review.ReviewManagerFactory
import com.jalberix.bravaro.domain.entities.UserMessage
import com.jalberix.bravaro.presentation.MainActivity
import geofences.GeoFencesFragment
import geofence.groups.UnitsMapFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import monitoring.MonitoringController
import navigation.NavigationItem
import notificationhistory.NotificationHistoryFragment
import online.iotplatform.iotsolution.R
import com.jalberix.bravaro.presentation.customtab.CustomController as RemoteAppsFragment
import state.AppState
import com.jalberix.bravaro.databinding.ContentRootBinding as ContentBinding
import ui.binding.RootLayoutBinding
import utils.ViewUtils

class RootController : BaseFragment2<DateMenuView, DateMenuPresenter, DateMenuState>(),
    DateMenuView, BaseMvpView {

    /**
     * isKeyboardOpen is shared by every instance. Only layoutListener writes it, and
     * shouldHideKeyboard just reads it.
     */
    companion object {
        private const val NOTIFICATION_CONTROLLER_TAG = "NotificationController"

        var isKeyboardOpen = false
            private set

        fun shouldHideKeyboard(): Boolean = isKeyboardOpen
    }

    /**
     * Runs on every global layout of rootLayout while it is registered, which is between
     * addLayoutListener and removeLayoutListener around the feedback dialog.
     */
    private val layoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            val layout = rootLayout
            // rootLayout stays null until addLayoutListener looks it up, so before that the
            // listener changes nothing.
            if (layout != null) {
                layout.getWindowVisibleDisplayFrame(r)
                // Example: the root view is 2000 px tall and the visible frame is 1400 px, so the
                // difference is 600, which is more than 500, and the keyboard counts as open; a
                // 1700 px frame gives 300 and counts as closed.
                val heightDiff = (layout.rootView.height - r.height()).toDouble()
                // The keyboard counts as open when it covers more than a quarter of the root view
                isKeyboardOpen = heightDiff > layout.rootView.height * 0.25
            }
        }

    /**
     * Only the restore path of navigateToTab uses this. The root controller of a restored tab gets
     * the navigation extras through setResult.
     */
    fun interface ChildResultListener {
        fun setResult(result: Any?)
    }

    private lateinit var binding: RootLayoutBinding
    private lateinit var bindingContent: ContentBinding
    private var rootLayout: RelativeLayout? = null
    private lateinit var childRouter: Router
    private var ratingDialog: AlertDialog? = null
    private var feedbackDialog: AlertDialog? = null
    /**
     * Read from the activity's launching intent and consumed once in onViewCreated, then cleared.
     */
    private var pendingNotificationName: String? = null
    /**
     * Stays false until the first switch that builds a root. While it is false, nothing is saved
     * or restored. showPendingNotification clears it so tab 3 is built fresh.
     */
    private var isNavigating = false
    /**
     * Maps a tab id to a bundle of the child router's saved state. Saving the same tab again
     * overwrites its entry.
     */
    private var savedStates = SparseArray<Bundle>()
    /**
     * -1 means no tab has been chosen yet. showDates and navigateToTab both set it.
     */
    private var currentTab = -1

    override fun createPresenter(): DateMenuPresenter {
        return viewState.getDateMenuPresenter()
    }

    override fun createViewState(): DateMenuState {
        return DateMenuState()
    }

    override fun onContextAvailable(context: Context) {
        super.onContextAvailable(context)
        // activity!! throws if no activity is attached here. A missing extras bundle leaves the
        // name null.
        if (activity!!.intent.hasExtra("notification_name")) {
            val extras = activity!!.intent.extras
            pendingNotificationName = extras?.getString("notification_name")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        binding = RootLayoutBinding.inflate(inflater, container, false)
        bindingContent = binding.contentRoot

        // Every tab's controller is placed into the contentView container inside the navigation
        // view through this router.
        childRouter = getChildRouter(
            bindingContent.navigationViews.findViewById(R.id.contentView)
        )

        // The listener's Boolean result comes from navigateToTab, which returns false for an
        // unknown tab id.
        bindingContent.navigationViews.setOnNavigationItemSelectedListener { tabId, extras ->
            navigateToTab(tabId, extras)
        }

        // Every item tap also asks the presenter to clear dates, whatever tab switching follows.
        bindingContent.navigationViews.setOnAnyItemClicked {
            presenter.clearDates()
        }

        // A non-empty savedStates means state exists from a restore or an earlier view, so the
        // router is rebound to the newly inflated container.
        if (savedStates.size() != 0) {
            childRouter.rebindIfNeeded()
        }

        return binding.root
    }

    /**
     * Works in this order: the tab 7 external shortcut, a soft input mode reset, an attempt to
     * restore saved state, and finally building a new root for the tab. It returns true when the
     * tab id was handled.
     */
    private fun navigateToTab(tabId: Int, extras: Any?): Boolean {
        // When the flag is set, tab 7 opens a URL outside the app and returns without changing
        // currentTab or the child router.
        if (tabId == 7) {
            if (NavigationItem.isNeedLaunchRemoteApps) {
                openUrl(NavigationItem.packageName)
                return true
            }
        }

        // Each switch resets to pan mode with the keyboard hidden. Only tab 7's fresh branch
        // switches to resize mode afterwards.
        activity?.window?.setSoftInputMode(
            (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        )

        // Saving and restoring only start after one switch has already gone through the fresh
        // path.
        if (currentTab != -1 && isNavigating) {
            // State for tabs 6 and 3 is never saved here, so going back to them always rebuilds
            // their screens.
            if (currentTab != 6 && currentTab != 3) {
                saveTabState(currentTab)
                // Short pause after saving the state of the tab being left
                runBlocking {
                    withContext(Dispatchers.IO) {
                        delay(100L)
                    }
                }
            }

            // Only tabs 0, 1, 2 and 4 are restored. Bundles saved for other tabs are never read,
            // and those tabs fall through to a fresh root.
            if (tabId == 0 ||
                tabId == 1 ||
                tabId == 2 ||
                tabId == 4
            ) {
                // Tab 2 calls openSettings on both paths: here before a restore, and again in its
                // fresh branch.
                if (tabId == 2) {
                    presenter.openSettings()
                }

                // The router is emptied first so the restored backstack replaces the old tab's
                // controllers instead of stacking on them.
                popChildBackstack()

                val state = getSavedState(tabId)
                // With no bundle the code falls through to the fresh path. With a bundle the
                // restore is posted, the method returns true at once, and currentTab keeps the old
                // tab until the posted block runs. If the view is gone, the restore is skipped.
                if (state != null) {
                    view?.post {
                        childRouter.restoreInstanceState(state)

                        // first() takes the bottom, root entry of the restored backstack, and it
                        // throws if that backstack is empty.
                        val top = childRouter.backstack.first().controller
                        if (top is ChildResultListener) {
                            top.setResult(extras)
                        }

                        childRouter.rebindIfNeeded()
                        currentTab = tabId
                    }
                    return true
                }
            }
        }

        // From here on, later switches take the save and restore path above.
        isNavigating = true
        currentTab = tabId

        // Each branch clears the router and sets a new root. Tab 3 is tagged so
        // showPendingNotification can find it, tab 4 fades in, and tabs 2 and 9 receive the
        // navigation extras.
        return when (tabId) {
            0 -> {
                clearTab()
                childRouter.setRoot(
                RouterTransaction.with(UnitsMapFragment())
                )
                true
            }
            1 -> {
                clearTab()
                childRouter.setRoot(
                    RouterTransaction.with(MonitoringController())
                )
                true
            }
            2 -> {
                presenter.openSettings()
                clearTab()
                childRouter.setRoot(
                    RouterTransaction.with(ReportSettingsFragment(extras))
                )
                true
            }
            3 -> {
                clearTab()
                childRouter.setRoot(
                RouterTransaction.with(NotificationHistoryView())
                .tag(NOTIFICATION_CONTROLLER_TAG)
                )
                true
            }
            4 -> {
                clearTab()
                childRouter.setRoot(
                RouterTransaction.with(GeoFencesFragment())
                .pushChangeHandler(FadeChangeHandler())
                )
                true
            }
            5 -> {
                clearTab()
                childRouter.setRoot(
                RouterTransaction.with(UnitStatusFragment())
                )
                true
            }
            6 -> {
                clearTab()
                childRouter.setRoot(
                    RouterTransaction.with(SettingsFragment())
                )
                true
            }
            // Reached only when the remote apps shortcut above did not apply.
            7 -> {
                clearTab()
                childRouter.setRoot(
                RouterTransaction.with(RemoteAppsFragment())
                )
                activity?.window?.setSoftInputMode(
                    (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                )
                true
            }
            8 -> {
                clearTab()
                childRouter.setRoot(
                    RouterTransaction.with(ObneNexFragment())
                )
                true
            }
            9 -> {
                clearTab()
                childRouter.setRoot(
                    RouterTransaction.with(TrackController(extras))
                )
                true
            }
            else -> false
        }
    }

    /** Empties the tab content, for tabs whose screen is not in the build yet. */
    private fun clearTab() {
        // Passing an empty list with a null change handler drops every controller without a
        // transition, so the setRoot that follows starts from an empty router.
        childRouter.setBackstack(emptyList(), null)
    }

    /**
     * If currentTab is still -1, as it can be in onSaveState, the bundle is stored under -1, and
     * navigateToTab never reads that key.
     */
    private fun saveTabState(tabId: Int) {
        val bundle = Bundle()
        childRouter.saveInstanceState(bundle)
        savedStates.put(tabId, bundle)
    }

    private fun popChildBackstack() {
        // popToRoot leaves the root controller in place, so popping the last view is allowed
        // briefly to remove it too, then turned off again so later pops keep the root.
        childRouter.setPopsLastView(true)
        childRouter.popToRoot()
        if (childRouter.backstack.isNotEmpty()) {
            childRouter.popCurrentController()
        }
        childRouter.setPopsLastView(false)
    }

    private fun getSavedState(tabId: Int): Bundle? {
        return savedStates[tabId]
    }

    /**
     * Hides track-me items and keeps the current tab if it is still listed, otherwise it takes the
     * first item. Example: currentTab 4 with filtered ids [0, 1, 2] becomes 0.
     */
    override fun showDates(dates: List<NavigationItem>) {
        // An empty list leaves the menu as it is. So does a filtered list left empty because
        // every item is a track-me item.
        if (dates.isEmpty()) return
        if (view == null) return

        val filteredDates = dates.filter { !it.isTrackMe }
        if (filteredDates.isEmpty()) return

        if (currentTab != -1) {
            val ids = filteredDates.map { it.id }
            if (!ids.contains(currentTab)) {
                currentTab = filteredDates[0].id
            }
        } else {
            currentTab = filteredDates[0].id
        }

        bindingContent.navigationViews.setNavigationItems(filteredDates, currentTab)
        bindingContent.navigationViews.selectItem(currentTab)
    }

    override fun selectTab(tabId: Int) {
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The presenter's answer arrives later through showDates.
        presenter.loadDates()
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        presenter.refreshData()
        presenter.finish()

        // Cleared after use so the same notification is not shown again on a later view creation.
        if (!pendingNotificationName.isNullOrEmpty()) {
            showPendingNotification(pendingNotificationName)
            pendingNotificationName = null
        }

        var mainActivity: MainActivity? = null
        if (activity is MainActivity) {
            mainActivity = activity as MainActivity
        }

        mainActivity?.getViewModel()?.refresh()

        // Only on API 31 and above is this string resource passed to presenter.openUrl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            presenter.openUrl(resources!!.getString(R.string.theme_mode_const))
        }
    }

    override fun onReload() {

    }

    override fun showProgress() {
        if (view == null) return
        // Pairs with hideProgress(9) below. The other pairs are 3 (showLoading and hideContent), 2
        // (showDatePicker and dismiss) and 6 (showMenuPanel and hideNoData).
        bindingContent.navigationViews.showProgress(9)
    }

    override fun hideProgress() {
        if (view == null) return
        bindingContent.navigationViews.hideProgress(9)
    }

    override fun showEmptyState() {
        showMenuPanel()
    }

    /**
     * Shows the rate dialog unless one is already on screen. The three lambdas are handed to
     * showRateDialog, which decides which action calls which.
     */
    override fun hideEmptyState() {
        if (ratingDialog != null && ratingDialog!!.isShowing) {
            return
        }
        val context = activity ?: return

        val alertDialog = showRateDialog(
            context,
            context.getString(R.string.whether_you_like_the_app),
            context.getString(R.string.how_are_we_doing),
            { presenter.reloadPage() },
            { presenter.retry() },
            { presenter.saveState() }
        )
        alertDialog.show()
        ratingDialog = alertDialog
    }

    override fun hideNoData() {
        if (view == null) return
        bindingContent.navigationViews.hideProgress(6)
    }

    override fun showLoading() {
        if (view == null) return
        bindingContent.navigationViews.showProgress(3)
    }

    /**
     * Forwarded only to the top backstack entry, and only if it implements BaseMvpView. An empty
     * backstack does nothing.
     */
    override fun setEnabledState(enabled: Boolean) {
        if (childRouter.backstack.isNotEmpty()) {
            if (childRouter.backstack.last().controller is BaseMvpView) {
                val baseMvpView = childRouter.backstack.last().controller as BaseMvpView
                baseMvpView.setEnabledState(enabled)
            }
        }
    }

    /** The navigator's activity change reaches the shown tab's screen too (the units list takes taps again). */
    override fun setInBackground(inBackground: Boolean) {
        (childRouter.backstack.lastOrNull()?.controller as? BaseMvpView)?.onChildVisibilityChanged(inBackground)
    }

    /**
     * Same forwarding rule as setEnabledState.
     */
    override fun setLoading(loading: Boolean) {
        if (childRouter.backstack.isNotEmpty()) {
            if (childRouter.backstack.last().controller is BaseMvpView) {
                val baseMvpView = childRouter.backstack.last().controller as BaseMvpView
                baseMvpView.setLoading(loading)
            }
        }
    }

    private fun showMenuPanel() {
        if (view == null) return
        bindingContent.navigationViews.showProgress(6)
    }

    /**
     * Both actions send the app name, package name and device info to the presenter. resources!!
     * and activity!! are read when the action runs, not when the dialog opens.
     */
    override fun hideNavigationMenu() {
        val context = activity ?: return
        val message = context.getString(R.string.remove_remote_apps_body)
        showConfirmDialog(
            context,
            message,
            {
                presenter.showWarningDialog(
                    resources!!.getString(R.string.app_name),
                    activity!!.packageName,
                    ViewUtils.deviceInfo()
                )
            },
            {
                presenter.showInfoDialog(
                    resources!!.getString(R.string.app_name),
                    activity!!.packageName,
                    ViewUtils.deviceInfo()
                )
            }
        )
    }

    /**
     * position is passed as the count for the daysLeft plural. 0 gives the plain expiry text, and
     * for example 3 puts the quantity string for 3 into the n-days text.
     */
    override fun scrollToItem(position: Int) {

        val context = activity ?: return
        val res = resources ?: return
        val message = if (position == 0) {
            res.getString(R.string.settings_account_expires)
        } else {
            res.getString(
                R.string.settings_account_expires_in_n_days,
                res.getQuantityString(R.plurals.daysLeft, position, position)
            )
        }

        showMessageDialog(
            context = context,
            message = message,
            title = context.getString(R.string.app_name),
        ) { presenter.cancel() }

    }

    /**
     * On confirm, the POST_NOTIFICATIONS request is made only if that permission is not granted.
     * requestPermissions returns immediately, so showErrorDialog runs before the user answers.
     */
    override fun showContent() {
        val context = activity ?: return

        val message = context.getString(R.string.notifications_dialog_phrase)

        showPermissionDialog(context, message, {
            val currentActivity = activity
            if (currentActivity != null) {
                if (ContextCompat.checkSelfPermission(
                        currentActivity,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(
                        currentActivity,
                        arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                        112
                    )
                }
            }
            presenter.showErrorDialog(
                resources!!.getString(R.string.app_name),
                activity!!.packageName,
                ViewUtils.deviceInfo()
            )
        })
    }

    /**
     * Looks up bottomView on each call. With no view the call does nothing.
     */
    override fun setRefreshing(refreshing: Boolean) {
        val view = view
        val bottomLayout = view?.findViewById<ConstraintLayout>(R.id.bottomView)
        if (refreshing) {
            bottomLayout?.visibility = View.VISIBLE
        } else {
            bottomLayout?.visibility = View.GONE
        }
    }

    /**
     * Example: a bottom bar 120 px tall slides down by 120 px when hidden and back to 0 when
     * shown. The content height is 0 while the bar is visible and MATCH_PARENT while it is hidden.
     */
    override fun setTimeLimits(visible: Boolean, duration: Long) {
        val bottomLayout = view?.findViewById<ConstraintLayout>(R.id.bottomView)
        val contentLayout = view?.findViewById<FrameLayout>(R.id.contentView)

        val height = bottomLayout?.height?.toFloat() ?: 0f

        if (visible) {
            bottomLayout?.animate()?.setDuration(duration)?.translationY(0f)
            contentLayout?.layoutParams?.height = 0
        } else {
            bottomLayout?.animate()?.setDuration(duration)?.translationY(height)
            contentLayout?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    /**
     * A missing body or id shows nothing. OK opens the details for the id, and show-all opens the
     * tab for it.
     */
    override fun showMessage(message: UserMessage) {

        val context = activity ?: return
        val body = message.body ?: return
        val id = message.messageId ?: return

        showMessageWithShowAll(
            context = context,
            message = body,
            title = message.head,
            onOk = { presenter.openDetails(id) },
            onShowAll = { presenter.openTab(id) }
        )
    }

    /**
     * Asks the in-app review API for a flow. If that request fails, the store listing opens
     * instead. The outcome of the launched flow is ignored.
     */
    override fun showError() {
        val context = ReviewManagerFactory.create(activity!!)
        val request = context.requestReviewFlow()

        request.addOnCompleteListener { reviewRequest ->
            if (reviewRequest.isSuccessful) {
                context
                    .launchReviewFlow(activity!!, reviewRequest.result)
                    .addOnCompleteListener { }
            } else {
                openStoreListing()
            }
        }
    }

    /**
     * cancelAll removes every notification this app has posted, then indicator 3 is hidden.
     */
    override fun hideContent() {
        if (view == null) return
        val notificationManager =
            activity?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

        notificationManager?.cancelAll()
        bindingContent.navigationViews.hideProgress(3)
    }

    /**
     * Same preconditions as showMessage, but the dialog has only the action that opens the
     * details.
     */
    override fun showUserMessage(message: UserMessage) {
        val context = activity
        val text = message.body
        val id = message.messageId


        if (context == null || text == null || id == null) return

        showMessageDialog(
            context = context,
            message = text,
            title = message.head
        ) {
            presenter.openDetails(id)
        }
    }

    override fun showDatePicker() {
        if (view == null) return
        bindingContent.navigationViews.showProgress(2)
    }

    override fun dismiss() {
        if (view == null) return
        bindingContent.navigationViews.hideProgress(2)
    }

    /**
     * Keyboard tracking is registered before the dialog shows and removed by either callback. The
     * positive button starts disabled, and this method never enables it.
     */
    override fun close() {
        if (feedbackDialog != null && feedbackDialog!!.isShowing) {
            return
        }

        val context = activity ?: return

        addLayoutListener()
        val message = context.getString(R.string.tell_us_a_bit_about)
        val feedbackDialog = showFeedbackDialog(
            context,
            message,
            view as ViewGroup,
            { feedbackText ->
                presenter.openReport(feedbackText)
                removeLayoutListener()
            },
            {
                presenter.loadMessages()
                removeLayoutListener()
            }
        )

        feedbackDialog.show()

        val btnSubmit = feedbackDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        btnSubmit?.isEnabled = false

        this.feedbackDialog = feedbackDialog
    }

    /**
     * The activity's layout view is looked up once and cached in rootLayout. activity!! throws if
     * the first lookup happens with no activity.
     */
    private fun addLayoutListener() {
        if (rootLayout == null) {
            rootLayout = activity!!.findViewById(R.id.layout)
        }
        if (rootLayout != null) {
            rootLayout!!.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
        }
    }

    private fun removeLayoutListener() {
        if (rootLayout != null) {
            rootLayout!!.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        }
    }

    /**
     * Only tabs 2 and 9 take badges; any other tab id is ignored.
     */
    fun refreshTabBadge(tabId: Int, count: Any?) {
        if (view == null) return
        if (tabId == 2) {
            bindingContent.navigationViews.setBadge(
                2,
                count
            )
        } else if (tabId == 9) {
            bindingContent.navigationViews.setBadge(
                9,
                count
            )
        }
    }

    /**
     * Returns early until AppState is ready or while there is no view.
     */
    override fun showPendingNotification(name: String?) {
        if (!AppState.isReady()) return
        val v = view ?: return

        // Posted so that it runs after any pending tab change. If tab 3 is not current, it is
        // selected and isNavigating is cleared, so the tab is built fresh instead of restored. The
        // name is then shown in the tab's history.
        v.post {
            if (currentTab != 3) {
                isNavigating = false
                bindingContent.navigationViews.selectItem(3)
            }
            if (currentTab == 3 && !name.isNullOrEmpty()) {
                // The tab 3 root is found by the tag set in navigateToTab.
                val notificationController =
                    childRouter.getControllerWithTag(NOTIFICATION_CONTROLLER_TAG) as NotificationHistoryView
                // The name is shown only when the history router's top controller is a
                // NotificationHistoryFragment.
                val historyRouter = notificationController.getHistoryRouter()
                if (historyRouter != null) {
                    if (historyRouter.backstack.isNotEmpty()) {
                        if (historyRouter.backstack.last().controller is NotificationHistoryFragment) {
                            val history = historyRouter.backstack.last().controller as NotificationHistoryFragment
                            history.showNotification(name)
                        }
                    }
                }
            }
        }
    }

    /**
     * The visible tab's router state is saved first so the persisted array includes it.
     */
    override fun onSaveState(outState: Bundle) {
        saveTabState(currentTab)
        outState.putSparseParcelableArray("STATE", savedStates)
        super.onSaveState(outState)
    }

    /**
     * Replaces the whole map. A bundle without the "STATE" key leaves an empty map.
     */
    override fun onRestoreState(savedInstanceState: Bundle) {
        super.onRestoreState(savedInstanceState)
        savedStates =
            savedInstanceState.getSparseParcelableArray<Bundle>("STATE") ?: SparseArray()
    }

    /**
     * A value that does not start with an http or https scheme gets the http scheme put in front
     * before it is parsed and viewed.
     */
    private fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        val finalUrl = if (url.startsWith("http://") || url.startsWith("https://")) {
            url
        } else {
            "http://$url"
        }
        intent.data = Uri.parse(finalUrl)
        startActivity(intent)
    }

    /**
     * Tries the market scheme first. If no activity handles it, the web store page for the same
     * package opens instead.
     */
    private fun openStoreListing() {
        val context = activity!!
        val packageName = context.packageName

        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }
}
