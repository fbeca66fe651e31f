/*
 * Shows one notification's message, time, name, unit and icon in a bottom sheet over an embedded
 * map, and marks the notification's coordinates on that map. The primary constructor copies its
 * values into the controller's args Bundle, and the Bundle constructor reads them back, so the
 * controller can be rebuilt from saved args. onCreateView fills the views, mounts a
 * BaseMapController as the root of a child router and registers this controller as its listener.
 * The progress bar is shown when the push transition ends and hidden in onInfoClick, which also
 * places and centres the event marker.
 */
package app.notification2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.map.BaseMapController
import app.map.InfoClickListener
import app.map.UnitClusterFragment
import app.map.ValueListener
import app.trackmap.EventMarkerHolder
import appupdate.BaseFragment2
import appupdate.BaseMvpView
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.ControllerChangeType
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jalberix.bravaro.domain.entities.Point
import com.jalberix.bravaro.domain.entities.UnitEvent
import ui.binding.NotificationBinding
import utils.ViewUtils

/**
 * All constructor values are also kept as fields, which onCreateView and onInfoClick read directly
 * instead of going back to args.
 */
class NotificationController(
    private var unitId: Long,
    private var unitName: String?,
    private var lat: Double,
    private var lon: Double,
    private var notificationName: String?,
    private var text: String?,
    private var formattedTime: String?,
    private var iconUrl: String?
):BaseFragment2<NotificationView, NotificationPresenterHolder, NotificationState>(),NotificationView,
    InfoClickListener,
    ValueListener,
    UnitClusterFragment.UnitSelectionListener {

    /**
     * Assigned in onCreateView; calling onInfoClick before the view exists would throw because
     * this is still uninitialized.
     */
    private lateinit var notificationMapController:BaseMapController
    /**
     * Stays null until onInfoClick creates a marker, so bottom sheet taps do nothing before then.
     */
    private var currentMapEvent: EventMarkerHolder? = null
    private lateinit var binding: NotificationBinding

    /**
     * Each key here must match the one read in the Bundle constructor below, or that value is lost
     * when the controller is recreated.
     */
    init {
        args.putLong("UnitId", unitId)
        args.putString("UnitName", unitName)
        args.putDouble("lat", lat)
        args.putDouble("lon", lon)
        args.putString("notificationName", notificationName)
        args.putString("text", text)
        args.putString("formattedTime", formattedTime)
        args.putString("iconUrl", iconUrl)
    }

    /**
     * A missing key comes back as 0 for the Long and Double values and null for the strings.
     */
    constructor(args:Bundle) : this(
        args.getLong("UnitId"),
        args.getString("UnitName"),
        args.getDouble("lat"),
        args.getDouble("lon"),
        args.getString("notificationName"),
        args.getString("text"),
        args.getString("formattedTime"),
        args.getString("iconUrl")
    )

    /**
     * Set only after the message text has been laid out (see the post in onCreateView), so it
     * reads false until then.
     */
    private var shortMessage: Boolean = false

    fun isShortMessage(): Boolean {
        return shortMessage
    }

    override fun createPresenter(): NotificationPresenterHolder {
        return viewState.getNotificationPresenterHolder()
    }

    override fun createViewState(): NotificationState {
        return NotificationState()
    }

    override fun onUnitSelected(unitId: Long?, unitName: String) {

    }

    override fun onLoaded() {

    }

    fun onDataLoaded() {

    }

    override fun setLoading(value: Boolean) {
        super<BaseFragment2>.setLoading(value)
    }

    /**
     * Passes the visibility change on to the top controller of the map's child router; the early
     * return avoids touching binding when there is no view.
     */
    override fun onChildVisibilityChanged(z: Boolean) {
        if (view == null) return
        val router = getChildRouter(binding.mapContainer)
        if (router.backstack.isNotEmpty()) {
            // The last backstack entry is the topmost controller.
            val top = router.backstack.lastOrNull()?.controller
            if (top is BaseMvpView) top.onChildVisibilityChanged(z)
        }
    }

    override fun onChangeEnded(changeHandler: ControllerChangeHandler, changeType: ControllerChangeType) {
        super.onChangeEnded(changeHandler, changeType)
        // Progress is shown only on a push-enter, and stays visible until onInfoClick hides it.
        if (changeType == ControllerChangeType.PUSH_ENTER) {
            showProgress(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = NotificationBinding.inflate(inflater, container, false)
        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        binding.messageTextView.text = text
        binding.timeTextView.text = formattedTime
        binding.notificationNameTextView.text = notificationName
        binding.unitNameTextView.text = unitName
        binding.iconView.setIconUrl(iconUrl)
        binding.toolbar.title = notificationName
        ViewUtils.makeSelectable(binding.messageTextView)
        // Posted because lineCount is only valid after layout; a message of three lines or fewer
        // hides the drag handle and turns off the overlay fade in onSlide.
        binding.messageTextView.post {
            shortMessage = if (binding.messageTextView.lineCount <= 3) {
                ViewUtils.hide(binding.handle)
                true
            } else
                false
        }
        // The map must not be popped off as the router's last view, and the hasRootController
        // check keeps a recreated view from stacking a second map over the one the router kept.
        val baseMapRouter = getChildRouter(binding.mapContainer).setPopsLastView(false)
        if (!baseMapRouter.hasRootController())
            baseMapRouter.setRoot(
                RouterTransaction.with(BaseMapController(true))
                    .tag("BASE_MAP1")
            )

        // The cast depends on this tag matching the one given to the root transaction above.
        notificationMapController = baseMapRouter.getControllerWithTag("BASE_MAP1") as BaseMapController
        notificationMapController.setUnitClusterListener(this)
        notificationMapController.setMapReadyListener(this)

        binding.bottomSheet.setOnClickListener {
            currentMapEvent?.let { it -> notificationMapController.centerOnEvent(it) }
        }
        // Shared by the long-click and touch listeners of this view instance, so a long press can
        // be told apart when the finger lifts.
        var isLongClick = false

        binding.bottomSheet.setOnLongClickListener {
            copyToClipboard(text.orEmpty(), notificationName.orEmpty())
            true
        }
        // Returning false leaves the long press unconsumed, so the TextView still starts its own
        // text selection.
        binding.messageTextView.setOnLongClickListener {
            isLongClick = true
            false
        }
        // An ACTION_UP that follows a long press copies the text and consumes the event.
        // ACTION_DOWN clears the flag, and every other event goes to the TextView's own handling.
        binding.messageTextView.setOnTouchListener(object : View.OnTouchListener {
            /**
             * Stops reset effect for long clicks on TextView with ability to select text
             */
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_UP -> {
                        if (isLongClick) {
                            copyToClipboard(text.orEmpty(), notificationName.orEmpty())
                            isLongClick = false
                            return true
                        }
                    }

                    MotionEvent.ACTION_DOWN -> isLongClick = false
                }
                return v.onTouchEvent(event)
            }
        })

        // Tapping the dimmed overlay collapses the sheet.
        binding.overlay.setOnClickListener {
            BottomSheetBehavior.from(binding.bottomSheet).state = BottomSheetBehavior.STATE_COLLAPSED
        }

        BottomSheetBehavior.from(binding.bottomSheet)
            .addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {}
                // The overlay tracks the slide offset: at 0 it is gone, and at 0.5 it is visible
                // at half alpha. Short messages leave it untouched.
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    if (isShortMessage())
                        return
                    binding.overlay.apply {
                        if (slideOffset == 0f) {
                            ViewUtils.gone(binding.overlay)
                        } else {
                            ViewUtils.show(binding.overlay)
                            alpha = slideOffset
                        }
                    }
                }
            })

        return binding.root
    }

    override fun onInfoClick() {
        // Leaves 152dp at the bottom of the map viewport and enables map gestures and the top
        // controls.
        notificationMapController.setMapPadding(0, 0, 0, ViewUtils.dpToPx(152f))
        notificationMapController.setGesturesEnabled(true)
        notificationMapController.setAddressVisible(false)
        notificationMapController.setTopControlsVisible(true)
        // Builds an event at the notification's coordinates; if no marker comes back, nothing is
        // shown or centred, but progress is still hidden.
        currentMapEvent = notificationMapController.createEventMarker(
            UnitEvent(from = Point(-1, lat, lon), type = 4)
        )
        if (currentMapEvent != null) {
            notificationMapController.showEventMarker(currentMapEvent!!)
            notificationMapController.centerOnEvent(currentMapEvent!!)
        }
        showProgress(false)
    }

    override fun onValue(value: Any?) {}

    /**
     * Reads binding, so it must only run once onCreateView has assigned it.
     */
    fun showProgress(show: Boolean) {
        ViewUtils.setVisible(show, binding.progressBar)
    }
}
