/*
 * Shows a notification over an embedded map, with the message in a bottom sheet and a marker at
 * the notification's coordinates. onCreateView fills the sheet, attaches a BaseMapController in a
 * child router and registers this class for its callbacks. When the map reports ready, onMapReady
 * configures it, adds and centers the marker, sets mapReady and hides the spinner. onChangeEnded
 * shows the spinner only if the map is not ready yet. Dragging the sheet dims a clickable
 * background, and tapping that background collapses the sheet. update passes the active state on
 * to the top map controller.
 */
package com.jalberix.bravaro.presentation.notifications.detailsmap

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.ControllerChangeType
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jalberix.bravaro.R
import com.jalberix.bravaro.domain.entities.Point
import com.jalberix.bravaro.domain.entities.UnitEvent
import com.jalberix.bravaro.presentation.BaseMvpView
import com.jalberix.bravaro.presentation.BaseViewStateController
import com.jalberix.bravaro.presentation.map.base.BaseMapController
import com.jalberix.bravaro.presentation.map.base.ClusterController
import com.jalberix.bravaro.presentation.map.base.OnMapClickListener
import com.jalberix.bravaro.presentation.map.base.OnMapReadyListener
import com.jalberix.bravaro.presentation.map.base.OnMarkerClickListener
import com.jalberix.bravaro.presentation.map.base.entities.EventMarker
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.dpToPx
import com.jalberix.bravaro.presentation.support.gone
import com.jalberix.bravaro.presentation.support.invisible
import com.jalberix.bravaro.presentation.support.linkifyPhonesAndUrls
import com.jalberix.bravaro.presentation.support.setVisible
import com.jalberix.bravaro.presentation.support.visible
import kotlinx.android.synthetic.main.controller_notification_details_map.view.*

class NotificationDetailsMapController(private var unitId: Long, private var unitName: String?,
                                       private var lat: Double, private var lon: Double,
                                       private var notificationName: String?, private var text: String?,
                                       private var formattedTime: String?, private var iconUrl: String?)
    : BaseViewStateController<NotificationDetailsMapContract.ContractView,
        NotificationDetailsMapContract.Presenter, NotificationDetailsMapState>(),
    NotificationDetailsMapContract.ContractView, OnMapReadyListener, OnMarkerClickListener,
        OnMapClickListener, ClusterController.ClusterListener {

    // The keys are case-sensitive, and "UnitId" and "UnitName" are capitalized unlike the others,
    // so the Bundle constructor must use these exact spellings.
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

    override fun createViewState(): NotificationDetailsMapState = NotificationDetailsMapState()

    override fun onNewViewStateInstance() {}

    override fun createPresenter(): NotificationDetailsMapPresenter {
        return component.notificationDetailsMapPresenter
    }

    // getLong and getDouble return 0 for a missing key, so a restore without args centers the
    // marker at 0,0 with unit id 0.
    constructor(args: Bundle) : this(args.getLong("UnitId"), args.getString("UnitName"),
            args.getDouble("lat"), args.getDouble("lon"),
            args.getString("notificationName"),args.getString("text"),
            args.getString("formattedTime"), args.getString("iconUrl"))

    // Assigned in onCreateView, so onMapReady and the bottom sheet click rely on the view having
    // been created first.
    private lateinit var notificationMapController: BaseMapController
    // Stays null until onMapReady creates it, so a bottom sheet tap before then does nothing.
    private var notificationMarker: EventMarker? = null
    // Read by onChangeEnded to decide whether the spinner is still needed.
    private var mapReady = false

    override fun onRestored() {}

    override fun onMarkerClick(data: Any?) {}

    override fun onMapClick() {}

    override fun unitSelected(unitId: Long?, unitName: String) {}

    // Set asynchronously by the posted line-count check, so onSlide treats the sheet as large
    // until that check has run.
    var bottomSheetSmall = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = container._inflate(R.layout.controller_notification_details_map)
        view.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        view.messageTextView.text = text
        view.timeTextView.text = formattedTime
        view.notificationTypeTextView.text = notificationName
        view.titleTextView.text = unitName
        view.notificationImageView.setIconUrl(iconUrl)
        view.toolbar.title = notificationName
        view.messageTextView.linkifyPhonesAndUrls()
        // Short messages keep the bottom sheet small and need no drag handle
        view.messageTextView.post {
            // lineCount is only valid after layout, and posting defers the check until then. A
            // message laid out in 2 lines hides the handle and sets the flag, while one of 5 lines
            // keeps the handle.
            if (view.messageTextView.lineCount <= 3) {
                view.handle.invisible()
                bottomSheetSmall = true
            } else {
                bottomSheetSmall = false
            }
        }
        // With setPopsLastView(false), back presses cannot pop the map, which is the router's only
        // controller.
        val actualMap = getChildRouter(view.mapContainer!!).setPopsLastView(false)

        // When the view is recreated, the child router may already hold the restored map, so a
        // root is added only when none exists. Either way, the tag lookup below finds it.
        if (!actualMap.hasRootController()) {
            actualMap.setRoot(RouterTransaction.with(BaseMapController(true))
                    .tag("BASE_MAP1"))
        }

        // The listeners are set again on every view creation, because the map controller may
        // outlive this controller's previous view.
        notificationMapController = actualMap.getControllerWithTag("BASE_MAP1") as BaseMapController
        notificationMapController.setOnMarkerClickListener(this)
        notificationMapController.setOnMapClickListener(this)
        notificationMapController.setOnMapReadyListener(this)

        var textLongClicked = false
        // A tap on the sheet recenters the map on the marker once it exists.
        view.bottomSheet.setOnClickListener {
            notificationMarker?.let { notificationMapController.centerOnEventMarker(it) }
        }
        view.bottomSheet.setOnLongClickListener {
            copyToClipBoard(text, notificationName)
            true
        }
        view.bottomSheet.contentsScrollView.linear.messageTextView.setOnLongClickListener {
            textLongClicked = true
            false
        }
        // After a long press on the message, copy it on release instead of following a link
        view.bottomSheet.contentsScrollView.linear.messageTextView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP && textLongClicked) {
                    textLongClicked = false
                    copyToClipBoard(text, notificationName)
                    return true
                }
                return false
            }
        })
        // The dimmed background only shows while the sheet is expanded, so tapping it collapses
        // the sheet.
        view.clickableBackground.setOnClickListener {
            val botSheet = BottomSheetBehavior.from<View>(view.bottomSheet)
            botSheet.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        val behavior = BottomSheetBehavior.from<View>(view.bottomSheet)
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            // slideOffset is 0 when the sheet is collapsed, which hides the background. At 0.5 the
            // background is visible with alpha 0.5. For a small sheet the method returns early, so
            // the background is never shown.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (bottomSheetSmall) {
                    return
                }
                val background = view.clickableBackground
                if (slideOffset == 0f) {
                    background.gone()
                } else {
                    background.visible()
                    background.alpha = slideOffset
                }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {}
        })

        return view
    }

    override fun onMapReady() {
        // Reserves 152 dp, converted to pixels, at the bottom of the map.
        notificationMapController.setMapPadding(0, 0, 0, dpToPx(152f))
        notificationMapController.setMapEnable(true)
        notificationMapController.setShowCurrentUnitAddress(false)
        notificationMapController.setShowNavButton(true)

        // Builds the marker from this controller's lat and lon, passing null as the Point's first
        // argument.
        notificationMarker = notificationMapController.createEventMarker(UnitEvent(point = Point(null, lat, lon), type = 4))
        notificationMarker?.let {
            notificationMapController.addEventMarker(it)
            notificationMapController.centerOnEventMarker(it)
        }
        mapReady = true
        showProgressBar(false)
    }

    fun showProgressBar(show: Boolean) {
        // view!! throws if this is called while no view is attached.
        setVisible(show, view!!.progressBar)
    }

    override fun update(isActive: Boolean) {
        val childRouter = view?.mapContainer?.let { getChildRouter(it) }
        // Only the top controller of the map's back stack gets the state, and only if it is a
        // BaseMvpView. If the view or its map container is gone, nothing is forwarded.
        if (childRouter != null && childRouter.backstack.isNotEmpty() && childRouter.backstack.last()?.controller() is BaseMvpView) {
            (childRouter.backstack.last().controller() as BaseMvpView).update(isActive)
        }
    }

    override fun onChangeEnded(changeHandler: ControllerChangeHandler, changeType: ControllerChangeType) {
        // The superclass handling runs first, and only then is the spinner decided.
        super.onChangeEnded(changeHandler, changeType)
        // The spinner appears only on a push enter before the map is ready, and stays up until
        // onMapReady hides it.
        if (changeType == ControllerChangeType.PUSH_ENTER && !mapReady) showProgressBar(true)
    }
}
