/*
 * Plays one camera's live stream full screen, with an optional small map of the unit laid over it
 * that the user can drag and that snaps to a corner. The constructor arguments are mirrored into
 * args so the Bundle constructor can rebuild the controller later. onCreateView starts playback
 * and wires the controls, and onNewViewStateInstance or onRestoreViewState then build the map.
 * After the map reports ready, the presenter pushes unit updates into onUpdateUnit. The header and
 * footer hide themselves after a delay through one main-thread Handler, and every show, hide or
 * drag also moves the map so it stays clear of those bars.
 */
package com.jalberix.bravaro.presentation.video.pelveto.livestream

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.bravaro.R
import com.jalberix.bravaro.presentation.BaseViewStateController
import com.jalberix.bravaro.presentation.map.base.BaseMapController
import com.jalberix.bravaro.presentation.map.base.OnMapReadyListener
import model.UnitModel
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.animateIn
import com.jalberix.bravaro.presentation.support.animateOut
import com.jalberix.bravaro.presentation.support.dpToPx
import com.jalberix.bravaro.presentation.support.getDimenPx
import com.jalberix.bravaro.presentation.support.hideStatusBars
import com.jalberix.bravaro.presentation.support.hideSystemBars
import com.jalberix.bravaro.presentation.support.invisible
import com.jalberix.bravaro.presentation.support.showSystemUI
import com.jalberix.bravaro.presentation.support.visible
import com.jalberix.bravaro.presentation.support.views.streaming.StreamingViewFullScreen
import kotlinx.android.synthetic.main.controller_fullscreen_video.view.*

class StreamingFullScreenController : BaseViewStateController<StreamingFullScreenContract.ContractView,
        StreamingFullScreenContract.Presenter, StreamingFullScreenState>,
    StreamingFullScreenContract.ContractView, OnMapReadyListener {

    // Lets the controller that opened this screen learn, on back, whether the stream for a channel
    // was left stopped.
    interface VideoListener {
        fun videoStopped(isStopped: Boolean, chId: Int)
    }

    // True while a finger is down on the map overlay, so the auto-hide timer leaves the controls
    // alone mid-drag.
    private var isDragging = false
    private var camName: String? = ""
    private var channelId: Int? = 0
    private var unitId: Long? = 0
    private var streamLink: String? = ""
    // Whether the map border is shown; toggleMap, the constructor and the saved view state all
    // write it.
    private var mapIsShown = true
    private var unitMapController: BaseMapController? = null
    // Set once the map controller reports ready in onMapReady.
    private var isMapReady = false
    // Tracks whether the header and footer are meant to be on screen; the map placement code reads
    // it to decide whether to leave room for the footer.
    private var isControlsVisible = true
    // Runs hideControlsRunnable on the main thread; the tap listener removes its pending callbacks
    // before acting, so repeated taps do not leave extra hide timers queued.
    private var hideControlsHandler = Handler(Looper.getMainLooper())
    var unit: UnitModel? = null
    // True when the play icon is showing, meaning the stream is not playing; onCreateView skips
    // auto-start when it is true.
    private var isStopped = false

    // Every value is also written into args, so the Bundle constructor can rebuild the same screen
    // from args alone.
    constructor(
        streamLink: String?,
        unitId: Long,
        channelId: Int,
        cameraName: String,
        showMap: Boolean,
        listener: VideoListener,
    ) : super() {
        // The listener must be a LiveStreamController, or this cast throws; handleBack later casts
        // the target back to VideoListener.
        targetController = listener as LiveStreamController
        this.streamLink = streamLink
        args.putString(KEY_STREAM_LINK, streamLink)
        camName = cameraName
        args.putString(KEY_CAMERA_NAME, cameraName)
        this.unitId = unitId
        args.putLong(KEY_UNIT_ID, unitId)
        this.channelId = channelId
        args.putInt(KEY_CHANNEL_ID, channelId)
        mapIsShown = showMap
        args.putBoolean(KEY_SHOW_MAP, showMap)
    }


    // Rebuilds fields from args. Missing numeric keys come back as 0 and a missing boolean comes
    // back as false, so KEY_IS_STOPPED defaults to playing.
    constructor(args: Bundle) : super(args) {
        camName = args.getString(KEY_CAMERA_NAME)
        streamLink = args.getString(KEY_STREAM_LINK)
        unitId = args.getLong(KEY_UNIT_ID)
        channelId = args.getInt(KEY_CHANNEL_ID)
        mapIsShown = args.getBoolean(KEY_SHOW_MAP)
        isStopped = args.getBoolean(KEY_IS_STOPPED)
    }

    override fun createViewState() = StreamingFullScreenState()

    override fun createPresenter(): StreamingFullScreenPresenter {
        return component.getStreamingFullScreenPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {

        // Playback starts here unless args recorded the stream as stopped. Map setup waits for the
        // view-state callbacks.
        val view = container._inflate(R.layout.controller_fullscreen_video)

        if (!isStopped) {
            startPlayback(view)
        }

        setPlayButtonListener(view)
        setPauseButtonListener(view)
        setHideControlsListener(view)
        initToolbar(view)
        return view
    }

    private fun initToolbar(view: View) {
        view.toolbar.title = camName
        view.appBar.bringToFront()
        view.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    // Slides the bars out and moves the map to whichever vertical half its centre is in, now using
    // the full view height. For example, with a border measuredHeight of 1000 and bottomMargin 40
    // the midpoint is 480; a map at y 600 with height 200 has its centre at 700, so it goes to the
    // bottom, at view.height minus the map height.
    private fun hideControls() {
        view?.let { view ->
            isControlsVisible = false
            view.appBar?.animateOut(ANIMATION_DURATION_MILLIS)
            view.footer?.animateOut(ANIMATION_DURATION_MILLIS)
            val bottomMargin =
                (view.mapBorder.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
            val mapContainerBottomPosition = view.mapContainer.y + (view.mapContainer.height / 2)
            val mapBorderBottomPosition = view.mapBorder.measuredHeight - bottomMargin
            val middleBorderPosition = mapBorderBottomPosition / 2

            // The map and its touch-catching clicker are always moved to the same target so the
            // touch area stays over the map.
            if (mapContainerBottomPosition >= middleBorderPosition) {
                view.mapContainer.animate()
                    .y((view.height - view.mapContainer.height).toFloat())
                    .setDuration(ANIMATION_DURATION_MILLIS)
                    .start()
                view.mapContainerClicker.animate()
                    .y((view.height - view.mapContainer.height).toFloat())
                    .setDuration(ANIMATION_DURATION_MILLIS)
                    .start()
            } else {
                view.mapContainer.animate()
                    .y(0f)
                    .setDuration(ANIMATION_DURATION_MILLIS)
                    .start()
                view.mapContainerClicker.animate()
                    .y(0f)
                    .setDuration(ANIMATION_DURATION_MILLIS)
                    .start()
            }
        }
    }

    // Reverses hideControls, using the same half test. The map is placed 8dp clear of the footer
    // height, above it at the bottom or below that height at the top, so it does not sit under the
    // bars.
    private fun showControls() {
        view?.let { view ->
            isControlsVisible = true
            view.appBar?.animateIn(ANIMATION_DURATION_MILLIS)
            view.footer?.animateIn(ANIMATION_DURATION_MILLIS)

            val bottomMargin =
                (view.mapBorder.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
            val mapContainerBottomPosition = view.mapContainer.y + (view.mapContainer.height / 2)
            val mapBorderBottomPosition = view.mapBorder.measuredHeight - bottomMargin
            val middleBorderPosition = mapBorderBottomPosition / 2

            if (mapContainerBottomPosition >= middleBorderPosition) {
                view.mapContainer.animate()
                    .y((view.height - view.footer.height).toFloat() - view.mapContainer.height - dpToPx(8F))
                    .setDuration(ANIMATION_DURATION_MILLIS)
                    .start()
                view.mapContainerClicker.animate()
                    .y((view.height - view.footer.height).toFloat() - view.mapContainer.height - dpToPx(8F))
                    .setDuration(ANIMATION_DURATION_MILLIS)
                    .start()
            } else {
                view.mapContainer.animate()
                    .y(view.footer.height.toFloat() + dpToPx(8F))
                    .setDuration(ANIMATION_DURATION_MILLIS)
                    .start()
                view.mapContainerClicker.animate()
                    .y(view.footer.height.toFloat() + dpToPx(8F))
                    .setDuration(ANIMATION_DURATION_MILLIS)
                    .start()
            }
        }
    }


    // dX and dY hold the offset between the overlay's position and the raw touch point at
    // ACTION_DOWN, so dragging keeps the finger at the same spot on the map.
    var dX = 0f

    var dY = 0f

    var lastAction = 0
    private var isAnimating = false
    // Animates the map and its clicker together from their current position to (x, y).
    // footerHeaderHeight is added to y only while the controls are visible; callers pass a
    // negative value for bottom corners so the map is pulled up above the footer, and a positive
    // one for top corners so it drops below the header.
    private fun animateMapTo(view: View, x: Float, y: Float, footerHeaderHeight: Int) {
        var headerFooterOffset = 0f
        if (isControlsVisible) {
            headerFooterOffset = footerHeaderHeight.toFloat()
        }
        val set = AnimatorSet()
        set.playTogether(
            ObjectAnimator.ofFloat(
                view.mapContainer,
                "translationY",
                view.mapContainer.y,
                y + headerFooterOffset
            ),
            ObjectAnimator.ofFloat(
                view.mapContainer,
                "translationX",
                view.mapContainer.x,
                x
            ),
            ObjectAnimator.ofFloat(
                view.mapContainerClicker,
                "translationX",
                view.mapContainerClicker.x,
                x
            ),
            ObjectAnimator.ofFloat(
                view.mapContainerClicker,
                "translationY",
                view.mapContainerClicker.y,
                y + headerFooterOffset
            )
        )
        set.interpolator = LinearInterpolator()
        set.duration = ANIMATION_DURATION_MILLIS
        set.start()
    }

    // Schedules the auto-hide after HIDE_CONTROLS_DELAY_MILLIS (3.5 s).
    private fun startHideControlsTimer() {
        hideControlsHandler.postDelayed(hideControlsRunnable, HIDE_CONTROLS_DELAY_MILLIS)
    }

    // A tap on the video clears any pending auto-hide first, then toggles the bars. App bar
    // visibility decides the direction. After showing, a new hide is scheduled.
    private fun setHideControlsListener(view: View) {
        view.findViewById<StreamingViewFullScreen>(R.id.fullScreenStreamView)
            .setOnClickListener {
                hideControlsHandler.removeCallbacks(hideControlsRunnable)
                if (isAnimating) return@setOnClickListener
                if (view.appBar.visibility == View.VISIBLE) {
                    hideControls()
                } else {
                    showControls()
                    hideControlsHandler.postDelayed(hideControlsRunnable, HIDE_CONTROLS_DELAY_MILLIS)
                }
            }
    }

    // Hides only if the bars are still up and no drag is in progress; the drag's ACTION_UP posts
    // this runnable again.
    private val hideControlsRunnable = Runnable {
        if (isAnimating) return@Runnable
        val appBarVisible = view?.appBar?.visibility == View.VISIBLE
        if (appBarVisible && !isDragging) hideControls()
    }

    // Shows the pause icon and arms the auto-hide first. A blank or null link means the view must
    // fetch a link from unitId and channelId; otherwise the known link is played directly.
    private fun startPlayback(view: View) {
        togglePlayButton(view, false)

        startHideControlsTimer()

        view.findViewById<StreamingViewFullScreen>(R.id.fullScreenStreamView)?.let {
            if (streamLink.isNullOrBlank()) {
                startStreamWithoutLink(view)
            } else {
                startStreamWithLink(view)
            }
        }
    }

    // Requires unitId and channelId to be non-null. Both are set by either constructor.
    private fun startStreamWithoutLink(view: View) {
        view.findViewById<StreamingViewFullScreen>(R.id.fullScreenStreamView).getLinkAndStart(
            unitId!!,
            channelId!!
        ) { errorMessage ->
            handleError(view, errorMessage)
        }
    }

    private fun startStreamWithLink(view: View) {
        view.findViewById<StreamingViewFullScreen>(R.id.fullScreenStreamView).startStream(
            streamLink!!, unitId, channelId
        ) { errorMessage ->
            handleError(view, errorMessage)
        }
    }

    // Any stream error stops the view, switches back to the play icon (marking isStopped), and
    // shows the message.
    private fun handleError(view: View, errorMessage: String) {
        view.findViewById<StreamingViewFullScreen>(R.id.fullScreenStreamView).stopStream()
        togglePlayButton(view, true)
        showErrorAlert(errorMessage)
    }

    // The icon tint marks the state: dimmed (alpha_white_54) while the map is shown, plain white
    // while hidden. Each toggle is also saved for this camera through the presenter.
    private fun toggleMap(context: Context, show: Boolean) {
        view?.let { view ->
            if (show) {
                view.mapIcon?.imageTintList =
                    ContextCompat.getColorStateList(context, R.color.alpha_white_54)
                view.mapBorder?.animateIn(TOGGLE_MAP_ANIMATION_DURATION_MILLIS)
            } else {
                view.mapIcon?.imageTintList =
                    ContextCompat.getColorStateList(context, R.color.white)
                view.mapBorder?.animateOut(TOGGLE_MAP_ANIMATION_DURATION_MILLIS)
            }
            saveMapVisibilitySetting(show)
        }
    }

    private fun saveMapVisibilitySetting(isVisible: Boolean) {
        presenter.saveMapSettingForCamera(isVisible, unitId!!, channelId!!)
        mapIsShown = isVisible
    }

    // Unlike startPlayback, resuming always asks the view to fetch a fresh link from unitId and
    // channelId, whether or not a streamLink is known. Errors take the same path as handleError.
    private fun setPlayButtonListener(view: View) {
        view.playIcon.setOnClickListener {
            togglePlayButton(view, false)
            view.pauseIcon.visible()
            view.findViewById<StreamingViewFullScreen>(R.id.fullScreenStreamView)?.let { streamView ->
                streamView.getLinkAndStart(unitId!!, channelId!!) { errorMessage ->
                    streamView.stopStream()
                    togglePlayButton(view, true)
                    showErrorAlert(errorMessage)
                }
            }
        }
    }

    // isPlay true means show the play icon because the stream is not running, and it sets
    // isStopped; false shows the pause icon and clears it. isStopped is what handleBack reports
    // and what decides auto-start.
    fun togglePlayButton(view: View, isPlay: Boolean) {
        if (isPlay) {
            view.findViewById<AppCompatImageView>(R.id.pauseIcon)?.invisible()
            view.playIcon?.visible()
            isStopped = true
        } else {
            view.findViewById<AppCompatImageView>(R.id.pauseIcon)?.visible()
            view.playIcon?.invisible()
            isStopped = false
        }
    }

    // Pause only stops the stream view and flips the icons; it does not cancel the auto-hide
    // timer.
    private fun setPauseButtonListener(view: View) {
        view.pauseIcon.setOnClickListener {
            view.findViewById<StreamingViewFullScreen>(R.id.fullScreenStreamView)?.stopStream()
            togglePlayButton(view, true)
        }
    }

    private fun setMapClickListeners(view: View) {
        view.mapClose.setOnClickListener {
            toggleMap(it.context, false)
        }
        // The map icon toggles from the border's current visibility, so it keeps working after
        // restore, when mapIsShown and the views may have been set separately.
        view.mapIcon.setOnClickListener {
            if (view.mapBorder != null && view.mapBorder.visibility == View.VISIBLE) {
                toggleMap(it.context, false)
            } else {
                toggleMap(it.context, true)
            }
        }
    }

    // Sizes the map as a third of the screen's width in landscape or of its height otherwise, and
    // places it at the right edge with two 8dp gaps. For example, in portrait at 1080x1920 with
    // dpToPx(8F) = 24, mapSize is 640 and x is 1080 - 24 - 24 - 640 = 392.
    private fun initMap(view: View) {
        hideMapIfNeeded(view)

        val screenSize = Resources.getSystem().displayMetrics
        val mapSize =
            if (resources!!.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                screenSize.widthPixels / 3
            } else {
                screenSize.heightPixels / 3
            }

        listOf<ViewGroup>(
            view.mapContainer,
            view.mapContainerClicker
        ).forEach {
            it.setX((screenSize.widthPixels - dpToPx(8F) - dpToPx(8F) - mapSize).toFloat())

            // While the controls are visible the map starts one footer_size below the top so it
            // clears the app bar.
            if (isControlsVisible) {
                it.setY(activity!!.getDimenPx(R.dimen.footer_size).toFloat())
            } else {
                it.setY(0F)
            }

            // The clicker's layout params, with only the width changed, are applied to both views
            // so they end up the same width.
            val params = view.findViewById<RelativeLayout>(R.id.mapContainerClicker).layoutParams
            params.width = mapSize
            it.layoutParams = params
            it.clipToOutline = true
        }

        setMapTouchListener(view)
        setMapClickListeners(view)

        // The child map controller is attached after a 300 ms delay rather than straight away.
        Handler(Looper.getMainLooper()).postDelayed({
            initMapController(view.findViewById(R.id.mapContainer))
        }, 300)
    }

    // Hosts the map in a child router keyed by the "UnitMapController" tag, which is read straight
    // back to configure it. setPopsLastView(false) keeps the map from being popped when back is
    // handled in this router.
    private fun initMapController(mapContainer: ViewGroup) {
        mapContainer.visible()
        getChildRouter(mapContainer).setPopsLastView(false).apply {
            setRoot(
                RouterTransaction.with(BaseMapController(false)).tag("UnitMapController")
            )
            unitMapController = getControllerWithTag("UnitMapController") as BaseMapController
            unitMapController?.setDisableZoomButton(true)
            // Map clicks and long clicks are cleared so taps on the overlay are handled only by
            // the clicker's drag logic.
            unitMapController?.setOnMapLongClickListener(null)
            unitMapController?.setOnMapClickListener(null)
            unitMapController?.setOnMapReadyListener(this@StreamingFullScreenController)
        }
        // A second 300 ms delay comes before the map's first update(true).
        Handler(Looper.getMainLooper()).postDelayed({
            unitMapController?.update(true)
        }, 300)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setMapTouchListener(view: View) {
        // Inside with(view.mapBorder), bare y and width refer to the border, not the dragged view.
        // The listener returns true for every event, so the clicker consumes the whole gesture.
        view.findViewById<View>(R.id.mapContainerClicker).setOnTouchListener { motionView, event ->
            with(view.mapBorder) {
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        dX = motionView.x - event.rawX
                        dY = motionView.y - event.rawY
                        lastAction = MotionEvent.ACTION_DOWN
                        isDragging = true
                    }
                    // Moves the map with the finger while keeping it inside the border. When the
                    // controls are visible the top and bottom limits are pulled in by the footer
                    // height plus 8dp; horizontally it is kept between 0 and the border width
                    // minus the overlay width.
                    MotionEvent.ACTION_MOVE -> {
                        var newY = event.rawY + dY
                        var newX = event.rawX + dX

                        val topMargin =
                            (view.mapBorder.layoutParams as ViewGroup.MarginLayoutParams).topMargin
                        val mapBorderTopPosition = y - topMargin

                        val bottomMargin =
                            (view.mapBorder.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
                        val mapBorderBottomPosition =
                            y + view.mapBorder.measuredHeight - bottomMargin - motionView.measuredHeight

                        val mapBorderRightPosition = width - motionView.width

                        val footerHeight = view.footer.height
                        var offset = 0F
                        if (isControlsVisible) {
                            offset = (footerHeight + dpToPx(8F)).toFloat()
                        }

                        if (newY < mapBorderTopPosition + offset) {
                            newY = mapBorderTopPosition + offset
                        } else if (newY > mapBorderBottomPosition - offset) {
                            newY = mapBorderBottomPosition - offset
                        }

                        if (newX < 0) {
                            newX = 0F
                        } else if (newX > mapBorderRightPosition) {
                            newX = mapBorderRightPosition.toFloat()
                        }

                        // Both the map and the clicker get the same translation so they stay
                        // together while dragging.
                        listOf(view.mapContainer, motionView).forEach {
                            it.translationY = newY
                            it.translationX = newX
                        }
                    }
                    // On release the map snaps to a corner, picked by comparing the overlay's
                    // centre with the border's midpoints. For example, with a border width of 1000
                    // and marginEnd 0 the horizontal midpoint is 500; an overlay at x 300 and
                    // width 300 has its centre at 450, so it snaps left.
                    MotionEvent.ACTION_UP -> {
                        val bottomMargin =
                            (view.mapBorder.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
                        val footerHeight = view.footer.height

                        val topMargin =
                            (view.mapBorder.layoutParams as ViewGroup.MarginLayoutParams).topMargin
                        val mapBorderTopPosition = y - topMargin

                        val containerRightPosition = motionView.x + motionView.width / 2
                        val containerMiddleBottomPosition = motionView.y + motionView.height / 2

                        val mapBorderBottomPosition =
                            y + view.mapBorder.measuredHeight - bottomMargin - motionView.measuredHeight
                        val mapBorderRightPosition = width - motionView.width

                        val mapBorderMiddleRightPosition =
                            (width - (view.mapBorder.layoutParams as ViewGroup.MarginLayoutParams).marginEnd) / 2
                        val mapBorderMiddleVertical =
                            (view.mapBorder.measuredHeight - bottomMargin) / 2

                        val rightSide = containerRightPosition >= mapBorderMiddleRightPosition
                        val bottomSide = containerMiddleBottomPosition >= mapBorderMiddleVertical

                        // Snap the map to the nearest corner of the border
                        when {
                            rightSide && bottomSide -> animateMapTo(
                                view,
                                mapBorderRightPosition.toFloat(),
                                mapBorderBottomPosition.toFloat(),
                                -footerHeight - dpToPx(8F)
                            )
                            rightSide && !bottomSide -> animateMapTo(
                                view,
                                mapBorderRightPosition.toFloat(),
                                mapBorderTopPosition.toFloat(),
                                footerHeight + dpToPx(8F)
                            )
                            !rightSide && bottomSide -> animateMapTo(
                                view,
                                0f,
                                mapBorderBottomPosition.toFloat(),
                                -footerHeight - dpToPx(8F)
                            )
                            !rightSide && !bottomSide -> animateMapTo(
                                view,
                                0f, mapBorderTopPosition.toFloat(),
                                footerHeight + dpToPx(8F)
                            )
                        }

                        // The drag is over, so auto-hide is allowed again and re-armed, since a
                        // tap may have cleared it.
                        isDragging = false
                        hideControlsHandler.postDelayed(
                            hideControlsRunnable,
                            HIDE_CONTROLS_DELAY_MILLIS
                        )
                    }
                }
                true
            }
        }
    }

    // Map interaction is turned off because the overlay is dragged, not panned. Subscribing only
    // after the map is ready means the unit updates from the presenter arrive once there is a map
    // to draw on.
    override fun onMapReady() {
        unitMapController?.apply {
            setMapEnable(false)
            setShowNavButton(false)
            setMapPadding(0, 0, 0, 0)
            setShowCurrentUnitAddress(true)
        }
        isMapReady = true
        presenter.subscribeToEvents(unitId!!)
    }

    // Landscape hides all system bars, portrait hides only the status bar. The sensor then decides
    // rotation while this screen is shown.
    override fun onAttach(view: View) {
        super.onAttach(view)
        val isLandscape =
            (resources != null && resources!!.getBoolean(R.bool.is_landscape))
        if (isLandscape) {
            hideSystemBars(this)
        } else {
            hideStatusBars(this)
        }
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

    // Updates without a position are ignored. The first update keeps the whole model; later ones
    // copy only the position into it. A new active marker is then added and the map centred on it.
    override fun onUpdateUnit(unitModel: UnitModel) {
        if (unitModel.position == null) return

        if (unit == null) {
            unit = unitModel
        } else {
            unit?.position = unitModel.position
        }

        unitMapController?.let {
            val newMarker = it.createUnitMarker(unit!!, true)?.apply {
                setActive(true)
            }
            newMarker?.apply {
                it.addUnitMarker(this)
                it.centerOnUnitMarker(this, true)
            }
        }
    }

    // Reports the stopped state for the channel to the opener before leaving. It then hides the
    // stream view, stops rotation following the sensor, and brings the system UI back.
    override fun handleBack(): Boolean {
        channelId?.let { chId ->
            (targetController as VideoListener).videoStopped(isStopped, chId)
        }

        view?.findViewById<StreamingViewFullScreen>(R.id.fullScreenStreamView)?.visibility = View.GONE
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        showSystemUI(this)
        return super.handleBack()
    }

    // Copies the link the stream view is currently using into args. When rebuilt from args, the
    // controller starts that link directly instead of fetching one.
    override fun onDetach(view: View) {
        super.onDetach(view)
        val streamLink = view.findViewById<StreamingViewFullScreen>(R.id.fullScreenStreamView).streamLink
        args.putString(KEY_STREAM_LINK, streamLink)
    }

    // A fresh view state has nothing to restore, so the map is built with the current fields.
    override fun onNewViewStateInstance() {
        view?.let { initMap(it) }
    }

    // Map and controls visibility go into the view state. The stopped flag goes into args, which
    // the Bundle constructor also reads, so a rebuilt controller knows not to auto-start in
    // onCreateView.
    override fun onSaveViewState(view: View, outState: Bundle) {
        super.onSaveViewState(view, outState)
        outState.putBoolean(KEY_SHOW_MAP, mapIsShown)
        args.putBoolean(KEY_IS_STOPPED, view.findViewById<StreamingViewFullScreen>(R.id.fullScreenStreamView).isStopped())
        outState.putBoolean(KEY_CONTROLS_VISIBLE, view.appBar.visibility == View.VISIBLE)
    }

    // initMap runs with the earlier mapIsShown and isControlsVisible, so hideMapIfNeeded is called
    // again after the saved map flag is read. Playback restarts only when the flag moves from
    // stopped to playing, because onCreateView already started it in any other playing case.
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)

        initMap(view)
        mapIsShown = savedViewState.getBoolean(KEY_SHOW_MAP, true)
        val wasStopped = isStopped
        isStopped = args.getBoolean(KEY_IS_STOPPED)
        restoreFooterHeaderState(savedViewState, view)
        hideMapIfNeeded(view)
        streamLink = args.getString(KEY_STREAM_LINK)

        // onCreateView has already started playback unless the flag was stopped at that point.
        if (wasStopped && !isStopped) {
            startPlayback(view)
        }
    }

    // Controls default to visible when nothing was saved. They are set instantly, without
    // animation.
    private fun restoreFooterHeaderState(savedViewState: Bundle, view: View) {
        isControlsVisible = savedViewState.getBoolean(KEY_CONTROLS_VISIBLE, true)
        if (isControlsVisible) {
            view.appBar.visible()
            view.footer.visible()
        } else {
            view.appBar.invisible()
            view.footer.invisible()
        }
    }

    // Only hides. When mapIsShown is true it leaves the border and icon as they are.
    private fun hideMapIfNeeded(view: View) {
        if (!mapIsShown) {
            view.mapIcon?.imageTintList =
                ContextCompat.getColorStateList(activity!!, R.color.white)
            view.mapBorder?.invisible()
        }
    }

    // Bundle keys shared by args and the saved view state, plus timings: 300 ms for bar and map
    // moves, 150 ms for toggling the map, and 3.5 s before the bars auto-hide.
    companion object {
        const val KEY_CAMERA_NAME = "KEY_CAMERA_NAME"
        const val KEY_CHANNEL_ID = "KEY_CHANNEL_ID"
        const val KEY_UNIT_ID = "KEY_UNIT_ID"
        const val KEY_STREAM_LINK = "KEY_STREAM_LINK"
        const val KEY_SHOW_MAP = "KEY_SHOW_MAP"
        const val KEY_IS_STOPPED = "KEY_IS_STOPPED"
        const val KEY_CONTROLS_VISIBLE = "KEY_CONTROLS_VISIBLE"
        const val ANIMATION_DURATION_MILLIS = 300L
        const val TOGGLE_MAP_ANIMATION_DURATION_MILLIS = 150L
        const val HIDE_CONTROLS_DELAY_MILLIS = 3500L
    }
}
