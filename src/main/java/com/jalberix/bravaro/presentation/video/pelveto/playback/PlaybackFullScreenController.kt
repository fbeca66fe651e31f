/*
 * Plays recorded video for one unit and channel in full screen, with a timeline view that sets the
 * start time and a draggable mini-map that follows the unit's position. Each play, seek or retry
 * asks GetStreamLinkFromDevice for a link at timeToStart and plays it in the VideoView, moving
 * StreamState from LOADING to RUNNING, while stopStream sets it back to STOPPED. The fields
 * timeToStart, state, isStopped, isCutMode, mapIsShown and shouldShowMap are shared by the click,
 * timeline, map and lifecycle callbacks. Dependencies are injected in onAttach, so no stream can
 * be requested before then. Play state is written to args in onSaveViewState and read back in
 * onRestoreViewState, which resumes playback if it was running.
 */
package com.jalberix.bravaro.presentation.video.pelveto.playback

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.bravaro.R
import com.jalberix.bravaro.domain.entities.VideoTimelineDomain
import com.jalberix.bravaro.domain.interactor.video.GetStreamLinkFromDevice
import com.jalberix.bravaro.presentation.BaseMvpView
import com.jalberix.bravaro.presentation.BaseViewStateController
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.map.base.BaseMapController
import com.jalberix.bravaro.presentation.map.base.OnMapReadyListener
import model.UnitModel
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.animateIn
import com.jalberix.bravaro.presentation.support.animateOut
import com.jalberix.bravaro.presentation.support.dpToPx
import com.jalberix.bravaro.presentation.support.fitVideoCenterInside
import com.jalberix.bravaro.presentation.support.getDimenPx
import com.jalberix.bravaro.presentation.support.hideStatusBars
import com.jalberix.bravaro.presentation.support.hideSystemBars
import com.jalberix.bravaro.presentation.support.invisible
import com.jalberix.bravaro.presentation.support.visible
import com.jalberix.bravaro.presentation.video.pelveto.playback.save.PlaybackTagChooseController
import kotlinx.android.synthetic.main.controller_fullscreen_playback.view.*
import javax.inject.Inject

/**
 * Acts as its own MVP view, receives map readiness from the child map controller through
 * OnMapReadyListener, and receives the chosen tag from PlaybackTagChooseController through
 * TagChosenListener.
 */
class PlaybackFullScreenController :
    BaseViewStateController<PlaybackFullScreenContract.ContractView,
        PlaybackFullScreenContract.Presenter, PlaybackFullScreenState>,
    PlaybackFullScreenContract.ContractView,
    OnMapReadyListener,
    PlaybackTagChooseController.TagChosenListener {

    /**
     * Keys for args and for the saved view-state Bundle; each key is both written and read under
     * the same name.
     */
    companion object {
        const val KEY_MAP_IS_SHOWN = "KEY_MAP_IS_SHOWN"
        const val KEY_SHOULD_SHOW_MAP = "KEY_SHOULD_SHOW_MAP"
        const val KEY_IS_STOPPED = "KEY_IS_STOPPED"
        const val KEY_IS_CUT_MODE = "KEY_IS_CUT_MODE"
        const val KEY_CAMERA_NAME = "KEY_CAMERA_NAME"
        const val KEY_STREAM_LINK = "KEY_STREAM_LINK"
        const val KEY_UNIT_ID = "KEY_UNIT_ID"
        const val KEY_CHANNEL_ID = "KEY_CHANNEL_ID"
        const val KEY_FROM_INTERVAL = "KEY_FROM_INTERVAL"
        const val KEY_TO_INTERVAL = "KEY_TO_INTERVAL"
        const val KEY_APP_BAR_VISIBLE = "KEY_APP_BAR_VISIBLE"
        const val KEY_TIME_TO_START = "KEY_TIME_TO_START"
        const val KEY_TIMELINE = "KEY_TIMELINE"

        /**
         * ANIMATION_DURATION_MILLIS sets the corner-snap animation of the mini-map, and
         * TOGGLE_MAP_ANIMATION_DURATION_MILLIS sets its fade in and out.
         */
        const val HIDE_CONTROLS_DELAY_MILLIS = 3500L
        const val ANIMATION_DURATION_MILLIS = 300L
        const val TOGGLE_MAP_ANIMATION_DURATION_MILLIS = 150L
    }

    /**
     * LOADING is set while a link is requested, RUNNING once the player is prepared and started,
     * and STOPPED by stopStream; a link that arrives while STOPPED is dropped.
     */
    enum class StreamState {
        RUNNING,
        STOPPED,
        LOADING
    }

    /**
     * Set by component.inject in onAttach; getLinkAndStart reads it, so calling it before the
     * first attach throws because the lateinit property is uninitialised.
     */
    @Inject
    lateinit var getStreamLinkFromDevice: GetStreamLinkFromDevice

    /**
     * Read with !! in onCreateView and in the timeline-finish listener, so both constructors must
     * leave it non-null for the view to be built.
     */
    private var videoTimelineDomain: VideoTimelineDomain? = null

    /**
     * Restores the timeline, start time, identity and play state from args.
     */
    constructor(args: Bundle) : super(args) {
        // Used when the controller is rebuilt from its args. With no primary constructor, the
        // property initializers run before this body, so the values read here replace the
        // defaults. With no saved start time, timeToStart falls back to the first segment's start,
        // or 0 if there is no timeline or no segments.
        videoTimelineDomain = args.getSerializable(KEY_TIMELINE) as VideoTimelineDomain?
        timeToStart = args.getLong(KEY_TIME_TO_START, videoTimelineDomain?.timelineSegments?.firstOrNull()?.startTime ?: 0L)
        camName = args.getString(KEY_CAMERA_NAME)
        streamLink = args.getString(KEY_STREAM_LINK)
        unitId = args.getLong(KEY_UNIT_ID)
        channelId = args.getInt(KEY_CHANNEL_ID)
        isStopped = args.getBoolean(KEY_IS_STOPPED)
    }

    /**
     * Used for the first opening. Each value is also put into args so the Bundle constructor can
     * rebuild the same state. first() throws if the timeline has no segments.
     */
    constructor(videoTimelineDomain: VideoTimelineDomain, unitId: Long, channelId: Int, cameraName: String) : super() {
        this.videoTimelineDomain = videoTimelineDomain
        args.putSerializable(KEY_TIMELINE, videoTimelineDomain)
        timeToStart = videoTimelineDomain.timelineSegments.first().startTime

        this.camName = cameraName
        args.putString(KEY_CAMERA_NAME, cameraName)

        this.unitId = unitId
        args.putLong(KEY_UNIT_ID, unitId)

        this.channelId = channelId
        args.putInt(KEY_CHANNEL_ID, channelId)
    }

    /**
     * Nullable because the Bundle constructor can read null strings; unitId and channelId are used
     * with !! wherever a stream or map setting is requested.
     */
    private var camName: String? = ""
    private var channelId: Int? = 0
    private var unitId: Long? = 0
    private var streamLink: String? = ""
    /**
     * mapIsShown tracks whether the map is on screen now. shouldShowMap keeps the user's own
     * choice, so leaving cut mode brings the map back only if the user had it on.
     */
    private var mapIsShown = true
    private var shouldShowMap = true
    /**
     * Mirrors the play and pause icons through togglePlayButton; the end of a timeline drag
     * restarts playback only when this is false.
     */
    private var isStopped = true

    private var unit: UnitModel? = null
    private var unitMapController: BaseMapController? = null

    private var isMapReady = false
    private var isControlsVisible = true

    /**
     * Offsets from the finger to the dragged map's position, taken at ACTION_DOWN, so the map
     * moves with the finger without jumping to it.
     */
    var dX: Float = 0F
    var dY: Float = 0F
    var lastAction: Int = 0
    private var isDragging: Boolean = false

    private var isCutMode = false
    var state = StreamState.STOPPED

    private var timeToStart: Long = 0L
    /**
     * Holds the channel passed to the most recent getLinkAndStart call.
     */
    var chId: Int? = null

    /**
     * Calls the ContractView implementation explicitly, naming that supertype.
     */
    override fun isVisible(visible: Boolean) {
        super<PlaybackFullScreenContract.ContractView>.isVisible(visible)
    }

    override fun update(value: Boolean) {
        super<PlaybackFullScreenContract.ContractView>.update(value)
    }

    override fun createViewState() = PlaybackFullScreenState()

    override fun createPresenter() = component.getPlaybackFullScreenPresenter()

    /**
     * Listeners and the map are set up before hideMapIfNeeded, which then hides the map border if
     * mapIsShown is already false.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = container._inflate(R.layout.controller_fullscreen_playback)

        setVideoControlsListener(view)
        initMap(view)
        hideMapIfNeeded(view)
        initToolbar(view)
        view.timelineView.setData(videoTimelineDomain!!)
        return view
    }

    /**
     * The navigation button goes through the activity's back handling, which reaches handleBack
     * and restores orientation and system bars.
     */
    private fun initToolbar(view: View) = with(view) {
        toolbar.title = camName
        appBar.bringToFront()
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun setVideoControlsListener(view: View) = with(view) {
        // The tag chooser gets this controller as its listener, so the chosen tag comes back
        // through tagChosen.
        saveIcon.setOnClickListener {
            router.pushController(
                RouterTransaction.with(
                    PlaybackTagChooseController(
                        this@PlaybackFullScreenController,
                        PlaybackTagChooseController.Mode.MODE_PLAYBACK
                    )
                )
                    .pushChangeHandler(FadeChangeHandler(false))
                    .popChangeHandler(FadeChangeHandler(true))
            )
        }

        // Entering cut mode stops playback and hides the map. isCutMode is set before toggleMap,
        // so !isCutMode passes false. The timeline is also put in its portrait layout.
        cutIcon.setOnClickListener {
            timelineView.enableCutMode()
            stopStream()
            togglePlayButton(this@with, true)
            isCutMode = true
            toggleMap(it.context, !isCutMode)
            toggleIcons(this@with, isCutMode)

            timelineView.setLandscape(false)
        }

        // Leaving cut mode brings the map back only when shouldShowMap is set, and restores the
        // timeline layout that matches the is_landscape resource.
        closeIcon.setOnClickListener {
            timelineView.disableCutMode()
            timelineView.stopMoving()
            isCutMode = false
            if (shouldShowMap) {
                toggleMap(it.context, !isCutMode)
            }
            toggleIcons(this@with, isCutMode)

            timelineView.setLandscape(resources?.getBoolean(R.bool.is_landscape) == true)
        }

        pauseIcon.setOnClickListener {
            stopStream()
            togglePlayButton(this@with, true)
            timelineView.stopMoving()
        }

        // Play resumes from timeToStart, which the timeline listeners below keep current, by
        // asking for a fresh link.
        playIcon.setOnClickListener {
            togglePlayButton(this@with, false)
            pauseIcon.visibility = View.VISIBLE
            startVideoWithTime(this@with)
        }

        // Each playback step moves the map marker through the presenter and records the step's
        // time, so a later restart or error retry resumes from it.
        timelineView.setOnPlaybackStepListener {
            presenter?.getPositionForPlayback(it)
            timeToStart = it
        }

        // The spinner is shown only if video is already running; it is hidden again when the new
        // stream is prepared or stopped.
        timelineView.setOnStartDragListener {
            if (state == StreamState.RUNNING) {
                progress?.visibility = View.VISIBLE
            }
        }

        // Dropping the timeline seeks by asking for a new link at the dropped time, and only while
        // playback is not paused.
        timelineView.setOnStopDragListener {
            timeToStart = it
            if (!isStopped) {
                startVideoWithTime(this@with)
            }
        }

        // When the timeline ends, timeToStart goes back to the timeline's start time, so the next
        // play starts from the beginning.
        timelineView.setOnTimelineFinishListener {
            timeToStart = videoTimelineDomain!!.startTime
            stopStream()
            togglePlayButton(this@with, true)
            timelineView.stopMoving()
        }

        // The layout listener is added only on API 29 and above.
        if (Build.VERSION.SDK_INT >= 29) {
            viewTreeObserver.addOnGlobalLayoutListener(VideoControlsLayoutListener(this@with, this@PlaybackFullScreenController))
        }
        Unit
    }

    /**
     * Cut mode shows close and save and hides map and cut; normal mode does the opposite. For
     * example, true makes closeIcon VISIBLE and mapIcon GONE.
     */
    private fun toggleIcons(view: View, isCutMode: Boolean) = with(view) {
        closeIcon.visibility = if (isCutMode) View.VISIBLE else View.GONE
        saveIcon.visibility = if (isCutMode) View.VISIBLE else View.GONE
        mapIcon.visibility = if (isCutMode) View.GONE else View.VISIBLE
        cutIcon.visibility = if (isCutMode) View.GONE else View.VISIBLE
    }

    /**
     * Moves the map and its touch overlay to the same target together, so the overlay stays on top
     * of the map. footerHeaderHeight is added to y only while controls are visible. Callers pass
     * the app bar height for top corners and -8dp for bottom corners; for example, a top snap with
     * a 56px app bar targets maxTopY + 56.
     */
    private fun animateMapTo(view: View, x: Float, y: Float, footerHeaderHeight: Int) = with(view) {
        val animClickerY = if (isControlsVisible) {
            footerHeaderHeight.toFloat()
        } else {
            0f
        }
        val animSetXY = AnimatorSet()
        val translateMapY = ObjectAnimator.ofFloat(
            mapContainer,
            "translationY",
            mapContainer.y,
            y + animClickerY
        )
        val translateMapX = ObjectAnimator.ofFloat(mapContainer, "translationX", mapContainer.x, x)
        val translateClickerY = ObjectAnimator.ofFloat(
            mapContainerClicker,
            "translationY",
            mapContainerClicker.y,
            y + animClickerY
        )
        val translateClickerX = ObjectAnimator.ofFloat(mapContainerClicker, "translationX", mapContainerClicker.x, x)
        animSetXY.playTogether(translateMapX, translateMapY, translateClickerX, translateClickerY)
        animSetXY.interpolator = LinearInterpolator()
        animSetXY.duration = ANIMATION_DURATION_MILLIS
        animSetXY.start()
    }

    /**
     * Stops playback, shows the play icon and shows the message in an alert.
     */
    private fun handleError(view: View, errorMessage: String) {
        stopStream()
        togglePlayButton(view, true)
        showErrorAlert(errorMessage)
    }

    /**
     * Does nothing when there is no view, and then state stays as it was.
     */
    internal fun stopStream() {
        view?.let { view ->
            view.videoView?.setOnErrorListener(null)
            view.videoView.setVideoURI(null)
            view.videoView.stopPlayback()
            this.view?.progress?.visibility = View.GONE
            streamLink = null
            // STOPPED also makes a link request still in flight return without playing.
            state = StreamState.STOPPED
        }
    }

    /**
     * Plays from the current timeToStart. On failure, the timeline is stopped as well as the
     * stream, and on start the timeline is set moving only when is_landscape is false.
     */
    private fun startVideoWithTime(view: View) {
        getLinkAndStart(
            startTime = timeToStart,
            unitId = unitId!!,
            channelId = channelId!!,
            onError = {
                stopStream()
                view.timelineView.stopMoving()
                togglePlayButton(view, true)
                showErrorAlert(it)
            },
            onStart = {
                view.resources?.getBoolean(R.bool.is_landscape).let {
                    if (!it!!) {
                        view.timelineView.startMoving()
                    }
                }
            }
        )
    }

    /**
     * Sets LOADING, requests a link, and plays it in the VideoView once prepared. On a player
     * error after playback began, it calls itself again with the same callbacks and the latest
     * timeToStart.
     */
    internal fun getLinkAndStart(
        startTime: Long,
        unitId: Long,
        channelId: Int,
        onError: (String) -> Unit,
        onStart: () -> Unit
    ) {
        chId = channelId

        // LOADING is set before the request, so a stopStream in between changes it to STOPPED and
        // the check in the result callback drops the link.
        state = StreamState.LOADING
        view?.progress?.visibility = View.VISIBLE
        // A failed request goes to LinkFailureHandler together with onError; a success carries the
        // link string.
        getStreamLinkFromDevice.params(startTime, unitId, channelId).execute {
            it.either(
                LinkFailureHandler(this, onError)
            ) { link ->
                if (state == StreamState.STOPPED) {
                    return@either
                }

                streamLink = link
                // With no view, for example after the controller was detached, the link is kept
                // but nothing plays.
                view?.videoView?.apply {
                    setVideoURI(Uri.parse(streamLink))
                    // Playback starts only once the player is prepared. The video is fitted inside
                    // the view first, then the spinner is hidden and state becomes RUNNING before
                    // onStart runs.
                    setOnPreparedListener { mediaPlayer ->
                        this.fitVideoCenterInside(mediaPlayer)
                        start()
                        view?.progress?.visibility = View.GONE
                        state = StreamState.RUNNING
                        onStart()
                    }
                    // On a player error the stream is torn down and, if it had been playing, a fresh
                    // link is requested from the current timeToStart, so playback resumes near where
                    // the timeline stands rather than at the original start time.
                    setOnErrorListener { _, _, _ ->
                        val wasRunning = state == StreamState.RUNNING
                        stopStream()
                        // A stream that fails before it starts playing is reported through onError
                        // instead of being requested again.
                        if (!wasRunning) {
                            onError(context.getString(R.string.live_stream_is_not_available))
                            return@setOnErrorListener true
                        }
                        getLinkAndStart(timeToStart, unitId, channelId, onError, onStart)
                        return@setOnErrorListener true
                    }
                }
            }
        }
    }

    /**
     * Updates the isStopped field and the two icons together, so the field always matches the
     * button the user sees.
     */
    private fun togglePlayButton(view: View, isStopped: Boolean) = with(view) {
        this@PlaybackFullScreenController.isStopped = isStopped
        playIcon?.visibility = if (isStopped) View.VISIBLE else View.GONE
        pauseIcon?.visibility = if (isStopped) View.GONE else View.VISIBLE
    }

    /**
     * The map is one third of the screen width in landscape and one third of the height in
     * portrait, both taken from the system display metrics.
     */
    private fun initMap(view: View) {
        val displayMetrics = Resources.getSystem().displayMetrics
        val mMapSize: Int = if (resources!!.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            displayMetrics.widthPixels / 3
        } else {
            displayMetrics.heightPixels / 3
        }

        listOf(view.mapContainer, view.mapContainerClicker).forEach {
            // Places the map at the end edge with two 8dp gaps. For example, 1080px wide with a
            // 780px map and 8dp = 21px gives x = 1080 - 42 - 780 = 258.
            it.x = (displayMetrics.widthPixels - dpToPx(8f) - dpToPx(8f)).toFloat() - mMapSize.toFloat()
            val footerSize = if (isControlsVisible) {
                activity!!.getDimenPx(R.dimen.footer_size)
            } else {
                0f
            }
            it.y = footerSize
            val params = view.mapContainerClicker.layoutParams
            params.width = mMapSize
            it.layoutParams = params
            it.clipToOutline = true
        }

        // The drag limits come from mapBorder and its margins and are recomputed on every touch
        // event, so they follow layout changes.
        view.mapContainerClicker.setOnTouchListener { draggedView, motionEvent ->
            val mMapBorderLayoutParams = view.mapBorder.layoutParams as ViewGroup.MarginLayoutParams
            val maxTopY = view.mapBorder.y - mMapBorderLayoutParams.topMargin
            val minBottomY = view.mapBorder.y +
                view.mapBorder.measuredHeight -
                mMapBorderLayoutParams.bottomMargin -
                draggedView.measuredHeight

            val maxEndX = view.mapBorder.width.toFloat() - draggedView.width
            val minStartX = 0f
            val appBarHeight = view.appBar.height

            when (motionEvent.actionMasked) {
                // The offset between the map and the finger is recorded here so that ACTION_MOVE
                // can keep it constant.
                MotionEvent.ACTION_DOWN -> {
                    dX = draggedView.x - motionEvent.rawX
                    dY = draggedView.y - motionEvent.rawY
                    lastAction = MotionEvent.ACTION_DOWN
                    isDragging = true
                }
                // Clamps the new position inside mapBorder, under the app bar, and 8dp above the
                // bottom while controls are visible. For example, rawY 500 with dY -40 gives 460,
                // which stays as long as it lies between the top and bottom limits.
                MotionEvent.ACTION_MOVE -> {
                    var resultY = motionEvent.rawY + dY
                    var resultX = motionEvent.rawX + dX
                    val footerHeightDp = if (isControlsVisible) dpToPx(8f) else 0

                    if (resultY < maxTopY + appBarHeight) {
                        resultY = maxTopY + appBarHeight
                    } else if (resultY > minBottomY - footerHeightDp) {
                        resultY = minBottomY - footerHeightDp
                    }

                    if (resultX < minStartX) {
                        resultX = minStartX
                    } else if (resultX > maxEndX) {
                        resultX = maxEndX
                    }

                    listOf(view.mapContainer, draggedView).forEach {
                        it.translationY = resultY
                        it.translationX = resultX
                    }
                }
                // On release, the map snaps to the corner nearest its centre by comparing that
                // centre with the centre of the border area. For example, a centre x of 700
                // against a border centre of 540 picks an end corner.
                MotionEvent.ACTION_UP -> {
                    val centerDraggedViewX = draggedView.x + draggedView.width / 2
                    val centerMapBorderViewX = (
                        view.mapBorder.width - mMapBorderLayoutParams.marginEnd
                        ) / 2

                    val centerDraggedViewY = draggedView.y + draggedView.height / 2
                    val centerMapBorderViewY = (
                        view.mapBorder.measuredHeight -
                            mMapBorderLayoutParams.bottomMargin +
                            view.appBar.measuredHeight
                        ) / 2

                    when {
                        centerDraggedViewX >= centerMapBorderViewX && centerDraggedViewY >= centerMapBorderViewY -> {
                            // place in end bottom
                            animateMapTo(view, maxEndX, minBottomY, -dpToPx(8f))
                        }
                        centerDraggedViewX >= centerMapBorderViewX && centerDraggedViewY < centerMapBorderViewY -> {
                            // place in end top
                            animateMapTo(view, maxEndX, maxTopY, appBarHeight)
                        }
                        centerDraggedViewX < centerMapBorderViewX && centerDraggedViewY >= centerMapBorderViewY -> {
                            // place in start bottom
                            animateMapTo(view, minStartX, minBottomY, -dpToPx(8f))
                        }
                        centerDraggedViewX < centerMapBorderViewX && centerDraggedViewY < centerMapBorderViewY -> {
                            // place in start top
                            animateMapTo(view, minStartX, maxTopY, appBarHeight)
                        }
                    }
                    isDragging = false
                }
            }

            // Every event is consumed, so touches on the overlay never reach the map below.
            return@setOnTouchListener true
        }

        view.mapContainer.visible()
        // The map lives in a child router tied to mapContainer. The root is set only when none
        // exists, so a rebuilt view reuses the existing map controller, which is found again by
        // the same tag.
        var childRouter = getChildRouter(view.mapContainer as ViewGroup).setPopsLastView(false)
        if (!childRouter.hasRootController()) {
            val trans = RouterTransaction.with(
                BaseMapController(isCurrentUnit = false)
            ).tag("UnitMapController")
            childRouter.setRoot(trans)
        }
        childRouter.rebindIfNeeded()
        val unitMapControllerTmp = childRouter.getControllerWithTag("UnitMapController") as BaseMapController
        unitMapControllerTmp.setDisableZoomButton(true)
        unitMapControllerTmp.setOnMapLongClickListener(null)
        unitMapControllerTmp.setOnMapClickListener(null)
        // Registering this controller makes onMapReady run once the map has loaded.
        unitMapControllerTmp.setOnMapReadyListener(this@PlaybackFullScreenController)
        unitMapController = unitMapControllerTmp

        view.mapClose.setOnClickListener {
            shouldShowMap = false
            toggleMap(it.context, false)
        }

        // The toggle decides by whether mapBorder is visible, not by mapIsShown, and records the
        // user's choice in shouldShowMap.
        view.mapIcon.setOnClickListener {
            if (view.mapBorder?.isVisible == true) {
                shouldShowMap = false
                toggleMap(it.context, false)
            } else {
                shouldShowMap = true
                toggleMap(it.context, true)
            }
        }
    }

    /**
     * Does nothing without a view. A shown map dims the icon tint and a hidden map makes it white.
     * Every call, including the one from cut mode, passes the value to saveMapSettingForCamera for
     * this unit and channel.
     */
    private fun toggleMap(context: Context, show: Boolean) {
        view?.let { view ->
            if (show) {
                view.mapIcon?.apply {
                    imageTintList = ContextCompat.getColorStateList(context, R.color.alpha_white_54)
                }
                view.mapBorder?.animateIn(TOGGLE_MAP_ANIMATION_DURATION_MILLIS)
            } else {
                view.mapIcon?.apply {
                    imageTintList = ContextCompat.getColorStateList(context, R.color.white)
                }
                view.mapBorder?.animateOut(TOGGLE_MAP_ANIMATION_DURATION_MILLIS)
            }

            presenter.saveMapSettingForCamera(show, unitId!!, channelId!!)
            mapIsShown = show
        }
    }

    /**
     * The mini-map is made non-interactive and unpadded. If it is shown, its marker is placed at
     * the timeline's current time, and then unit events are subscribed to.
     */
    override fun onMapReady() {
        unitMapController?.setMapEnable(false)
        unitMapController?.setShowNavButton(false)
        unitMapController?.setMapPadding(0, 0, 0, 0)
        unitMapController?.setShowCurrentUnitAddress(true)
        isMapReady = true

        if (mapIsShown) {
            val currentTime = view?.timelineView?.currentTimeSec
            currentTime?.let { presenter?.getPositionForPlayback(it) }
        }

        presenter.subscribeToEvents(unitId!!)
    }

    /**
     * Injection happens here, so the stream use case is only ready after the first attach.
     * Landscape hides all system bars, portrait only the status bar, and the sensor decides
     * orientation until handleBack locks it.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        component.inject(this)

        val isLandscape = resources?.getBoolean(R.bool.is_landscape) ?: false
        view.timelineView.setLandscape(isLandscape)

        if (isLandscape) {
            hideSystemBars()
        } else {
            hideStatusBars()
        }

        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

    /**
     * Updates with no position are ignored. The first model is kept, later ones only copy their
     * position onto it, and the marker is recreated and centred on each update.
     */
    override fun onUpdateUnit(unitModel: UnitModel) {
        if (unitModel.position == null) {
            return
        }

        if (unit == null) {
            unit = unitModel
        } else {
            unit?.position = unitModel.position
        }

        unitMapController?.let {
            val marker = it.createUnitMarker(unit!!, true)
            marker?.let { marker ->
                marker.setActive(true)
                it.addUnitMarker(marker)
                it.centerOnUnitMarker(marker, true)
            }
        }
    }

    /**
     * Asks the map router's top controller, if it is a BaseMvpView, to update itself.
     */
    private fun updateMap(view: View) {
        val currentMapRouter = this@PlaybackFullScreenController.getChildRouter(view.mapContainer!!)
        if (currentMapRouter.backstack.isNotEmpty() && currentMapRouter.backstack.last().controller() is BaseMvpView) {
            (
                currentMapRouter.backstack.last().controller() as BaseMvpView
                ).update(true)
        }
    }

    /**
     * Locks orientation and shows the system bars again before the default back handling.
     * this.view is read with !!, so a view must be present.
     */
    override fun handleBack(): Boolean {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        activity?.window?.let {
            WindowCompat.setDecorFitsSystemWindows(it, true)
            WindowInsetsControllerCompat(it, this.view!!).show(WindowInsetsCompat.Type.systemBars())
        }
        return super.handleBack()
    }

    /**
     * The link is kept in args, where onRestoreViewState reads it back; stopStream leaves it null.
     */
    override fun onDetach(view: View) {
        super.onDetach(view)
        args.putString(KEY_STREAM_LINK, streamLink)
    }

    override fun onNewViewStateInstance() {
        view?.let { updateMap(it) }
    }

    /**
     * Map and app bar flags go to the view-state Bundle, while play state, cut mode and start time
     * go to args, which stay with the controller. KEY_TIME_TO_START is written twice, so the
     * timeline's current second, written last, is the value read back.
     */
    override fun onSaveViewState(view: View, outState: Bundle) {
        super.onSaveViewState(view, outState)
        outState.putBoolean(KEY_MAP_IS_SHOWN, mapIsShown)
        outState.putBoolean(KEY_SHOULD_SHOW_MAP, shouldShowMap)
        outState.putBoolean(KEY_APP_BAR_VISIBLE, view.appBar.visibility == View.VISIBLE)

        args.putBoolean(KEY_IS_STOPPED, state == StreamState.STOPPED)
        args.putBoolean(KEY_IS_CUT_MODE, isCutMode)
        args.putLong(KEY_TIME_TO_START, timeToStart)
        args.putLong(KEY_TIME_TO_START, view.timelineView.currentTimeSec)
    }

    /**
     * Icons are restored from args before the map flags are read and applied. Playback restarts at
     * the saved start time only if the stream was not stopped when the state was saved.
     */
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        updateMap(view)

        isStopped = args.getBoolean(KEY_IS_STOPPED)
        isCutMode = args.getBoolean(KEY_IS_CUT_MODE)

        toggleIcons(view, isCutMode)
        togglePlayButton(view, isStopped)

        restoreFooterHeaderState(savedViewState, view)

        mapIsShown = savedViewState.getBoolean(KEY_MAP_IS_SHOWN, true)
        shouldShowMap = savedViewState.getBoolean(KEY_SHOULD_SHOW_MAP, true)

        hideMapIfNeeded(view)

        if (mapIsShown) {
            presenter?.getPositionForPlayback(view.timelineView.currentTimeSec)
        }

        streamLink = args.getString(KEY_STREAM_LINK)
        if (!isStopped) {
            startVideoWithTime(view)
        }
    }

    /**
     * With no saved value, the app bar and footer are shown.
     */
    private fun restoreFooterHeaderState(savedViewState: Bundle, view: View) {
        val isHeaderFooterVisible = savedViewState.getBoolean(KEY_APP_BAR_VISIBLE, true)
        if (isHeaderFooterVisible) {
            view.appBar.visible()
            view.footer.visible()
        } else {
            view.appBar.invisible()
            view.footer.invisible()
        }
    }

    /**
     * Only hides the map when mapIsShown is false; it never shows it.
     */
    private fun hideMapIfNeeded(view: View) {
        if (!this.mapIsShown) {
            view.mapIcon?.apply {
                imageTintList = ContextCompat.getColorStateList(activity!!, R.color.white)
            }
            view.mapBorder?.invisible()
        }
    }

    /**
     * Assumes the host activity is MainActivity; the cast throws otherwise.
     */
    override fun showSavePlaybackError() {
        (activity as MainActivity).showError(
            resources?.getString(R.string.could_not_save_playback).orEmpty()
        )
    }

    override fun showIntervalSavedMessage() {
        (activity as MainActivity).showMessage(
            resources?.getString(R.string.the_files_are_being_saved).orEmpty()
        )
    }

    /**
     * The timeline reports the selected interval's start, end and duration, which are saved for
     * this unit and channel under the chosen tag. Cut mode then ends on the timeline and in the
     * icons.
     */
    override fun tagChosen(tag: String) {
        view?.timelineView?.let {
            it.saveInterval { startInterval, endInterval, duration ->
                presenter.saveInterval(unitId!!, channelId!!, tag, startInterval, endInterval, duration)
            }
            it.disableCutMode()
        }
        isCutMode = false
        view?.let { toggleIcons(it, isCutMode) }
    }
}
