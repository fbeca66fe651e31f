/*
 * Plays one recorded video file full screen, with a timeline tied to the file's time span, play
 * and pause icons, controls that hide on tap, and a small map of the unit that can be dragged and
 * snaps to a corner. onCreateView wires the listeners and toolbar. On a fresh state
 * onNewViewStateInstance builds the map and starts the player at the progress the caller passed.
 * On a restore, onRestoreViewState reads the pause flag and progress back from args. Timeline
 * times are in seconds from the file's eventTime, while VideoView positions are in milliseconds,
 * so each seek multiplies the offset by 1000.
 */
package com.jalberix.bravaro.presentation.video.pelveto.files

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.bravaro.R
import com.jalberix.bravaro.domain.entities.TimelineSegmentDomain
import com.jalberix.bravaro.domain.entities.VideoTimelineDomain
import com.jalberix.bravaro.presentation.BaseViewStateController
import com.jalberix.bravaro.presentation.map.base.BaseMapController
import com.jalberix.bravaro.presentation.map.base.OnMapReadyListener
import model.UnitModel
import model.VideoFileModel as VideoFilesModel
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.animateIn
import com.jalberix.bravaro.presentation.support.animateOut
import com.jalberix.bravaro.presentation.support.dpToPx
import com.jalberix.bravaro.presentation.support.fitVideoCenterInside
import com.jalberix.bravaro.presentation.support.getDimenPx
import com.jalberix.bravaro.presentation.support.hideStatusBars
import com.jalberix.bravaro.presentation.support.hideSystemBars
import com.jalberix.bravaro.presentation.support.invisible
import com.jalberix.bravaro.presentation.support.showSystemUI
import com.jalberix.bravaro.presentation.support.visible
import kotlinx.android.synthetic.main.controller_fullscreen_video_files.view.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Acts as the view of its contract and as the map-ready listener for the child map controller it
 * hosts over the video.
 */
class VideoFilesFullScreenController : BaseViewStateController<VideoFilesFullScreenContract.ContractView, VideoFilesFullScreenContract.Presenter, VideoFilesFullScreenState>, VideoFilesFullScreenContract.ContractView, OnMapReadyListener {

    /**
     * The animation durations are in milliseconds. The keys name entries in args or in the saved
     * view state.
     */
    companion object {
        const val ANIMATION_DURATION_MILLIS = 300L
        const val TOGGLE_MAP_ANIMATION_DURATION_MILLIS = 150L
        const val KEY_SHOW_MAP = "KEY_SHOW_MAP"
        const val KEY_VIDEO_FILES = "KEY_VIDEO_FILES"
        const val KEY_UNIT = "KEY_UNIT"
        const val KEY_APP_BAR_VISIBLE = "KEY_APP_BAR_VISIBLE"
        /**
         * The key string differs from the constant's name; saving and restoring both go through
         * this constant, so the pair stays consistent.
         */
        const val KEY_IS_PAUSED = "KEY_IS_STOPPED"
        const val KEY_TIME_TO_START = "KEY_TIME_TO_START"
        const val KEY_EVENT_TIME = "KEY_EVENT_TIME"
        const val KEY_CURRENT_PROGRESS = "KEY_CURRENT_PROGRESS"
    }

    private var videoFilesModel: VideoFilesModel? = null
    private var unitModel: UnitModel? = null
    /**
     * Timeline progress handed in by the caller, or read back from args on restore; it is given to
     * the timeline's jumpToAndGetTime to find the seek time.
     */
    private var timelineProgress = 0
    private var showMap = true
    /**
     * Tracks whether the app bar, footer and timeline are shown; the map's drag bounds and snap
     * targets leave room for them only while this is true.
     */
    private var isControlsVisible = true
    private var previewVideoIsStopped = true

    /**
     * Separate from unitModel: it is set on the first onUpdateUnit, and later updates only copy
     * the position into it.
     */
    private var unit: UnitModel? = null
    private var unitMapController: BaseMapController? = null
    /**
     * Mirrors the play/pause icons. It is written only by togglePlayButton and saved to args so
     * that a restore resumes in the same state.
     */
    private var isPaused = false
    /**
     * Last timeline time in seconds, taken from a drag stop, a playback step or a finish reset.
     */
    private var timeToStart = 0L
    /**
     * Set only on restore, from args; it is the base time that the restored seek subtracts.
     */
    var eventTime: Long? = null

    /**
     * Offset between the map overlay's position and the finger's raw position at ACTION_DOWN, so
     * that dragging keeps the grab point under the finger.
     */
    private var dX = 0f
    private var dY = 0f
    private var lastAction = 0
    private var isDragging = false
    /**
     * While true, taps on the video do not toggle the controls.
     */
    private var isAnimating = false

    /**
     * Restore path: only showMap and the two models come back from args. timelineProgress and
     * previewVideoIsStopped keep their defaults of 0 and true until onRestoreViewState reads
     * progress from args.
     */
    constructor(args: Bundle) : super(args) {
        this.showMap = args.getBoolean(KEY_SHOW_MAP)
        this.videoFilesModel = args.getParcelable(KEY_VIDEO_FILES)
        this.unitModel = args.getParcelable(KEY_UNIT)
    }

    /**
     * Writes showMap and both models into args so the Bundle constructor can rebuild the
     * controller after recreation.
     */
    constructor(
        videoFilesModel: VideoFilesModel,
        unitModel: UnitModel,
        showMap: Boolean,
        progress: Int,
        previewVideoIsStopped: Boolean
    ) {
        this.videoFilesModel = videoFilesModel
        this.unitModel = unitModel
        this.showMap = showMap
        this.timelineProgress = progress
        this.previewVideoIsStopped = previewVideoIsStopped
        args.putBoolean(KEY_SHOW_MAP, showMap)
        args.putParcelable(KEY_VIDEO_FILES, videoFilesModel)
        args.putParcelable(KEY_UNIT, unitModel)
    }

    override fun createViewState() = VideoFilesFullScreenState()

    /**
     * The presenter comes from the injected component.
     */
    override fun createPresenter(): VideoFilesFullScreenPresenter = component.videoFilesFullScreenPresenter

    /**
     * The title is "camera, date". The camera name comes from the unit camera whose id equals the
     * file's channel; failing that, it is the "cam" string plus the channel number.
     */
    private fun initToolbar(view: View) {
        val cameraName = unitModel?.videoSettings?.cameras?.firstOrNull { it.id == videoFilesModel!!.channel }?.getValidName(activity!!)
                ?: view.context.getString(R.string.cam) + " " + videoFilesModel!!.channel

        // The date uses the server time zone when the unit has one, and the device default zone
        // otherwise.
        val dateFormat = with(SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())) {
            unitModel!!.serverTimeZone?.let { timeZone = it }
            this
        }
        // eventTime is in seconds, so it is multiplied by 1000 for Date's millisecond constructor.
        val date = dateFormat.format(Date(videoFilesModel!!.eventTime * 1000))
        view.toolbar.title = "$cameraName, $date"
        // Keeps the app bar drawn above the video and the map.
        view.appBar.bringToFront()
        view.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    /**
     * Video and timeline are always paused together, so the timeline cursor never runs ahead of
     * the picture.
     */
    private fun pauseVideo() {
        view?.videoView?.pause()
        view?.timelineView?.stopMoving()
    }

    private fun resumeVideo() {
        view?.videoView?.start()
        view?.timelineView?.startMoving()
    }

    /**
     * Registers the play/pause, drag, step and finish listeners, then gives the timeline a single
     * segment spanning the file.
     */
    private fun setVideoControlsListener(view: View) = with(view) {
        pauseIcon.setOnClickListener {
            togglePlayButton(this, true)
            pauseVideo()
        }
        playIcon.setOnClickListener {
            togglePlayButton(this, false)
            resumeVideo()
        }

        // The drag listener receives the dropped time in seconds. With eventTime 1000 and a drop
        // at 1030, the video seeks to 30000 ms. The timeline resumes only if playback was not
        // paused.
        timelineView.setOnStopDragListener {
            timeToStart = it
            videoView?.seekTo((timeToStart - videoFilesModel!!.eventTime).toInt() * 1000)
            if (!isPaused) timelineView.startMoving()
        }

        // Each playback step passes the new time to the presenter and records it as timeToStart.
        timelineView.setOnPlaybackStepListener { newTime ->
            presenter?.getPositionForVideo(newTime)
            timeToStart = newTime
        }

        // At the end of the timeline, playback pauses, timeToStart resets to the file start, the
        // video seeks to 1 ms and the play icon shows again.
        timelineView.setOnTimelineFinishListener {
            timeToStart = videoFilesModel!!.eventTime
            pauseVideo()
            videoView?.seekTo(1)
            togglePlayButton(this, true)
        }
        timelineView.setDebounceFactor(100)

        // The timeline spans the file exactly. eventTime 1000 with duration 60 gives start and end
        // positions of 1000 and 1060, and one segment over that range.
        timelineView.setData(VideoTimelineDomain(
                startOfDay = videoFilesModel!!.eventTime,
                startPosition = videoFilesModel!!.eventTime,
                endPosition = videoFilesModel!!.eventTime + videoFilesModel!!.duration,
                segments = listOf(TimelineSegmentDomain(videoFilesModel!!.eventTime, videoFilesModel!!.eventTime + videoFilesModel!!.duration))
        ).also {
            // Uses the same server time zone as the toolbar date, so both show the same day and
            // time.
            it.setTimeZone(unitModel!!.serverTimeZone)
        })
    }

    /**
     * The error listener is cleared before the URI is cleared and playback stops, so the teardown
     * cannot raise the error alert.
     */
    private fun stopVideo() {
        view?.let { view ->
            togglePlayButton(view, true)
            view.videoView?.setOnErrorListener(null)
            view.videoView.setVideoURI(null)
            view.videoView.stopPlayback()
            this.view?.progress?.visibility = View.GONE
        }
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        stopVideo()
    }

    /**
     * Hides the bars and keeps the map in its half of the screen. A map whose center sits at or
     * below the midpoint of the map border area moves to the very bottom, and any other map moves
     * to the top. With a border height of 1000 and no bottom margin the midpoint is 500, so a map
     * at y 600 and height 200 (center 700) goes to the bottom.
     */
    private fun hideControls() {
        view?.let { view ->
            isControlsVisible = false
            view.appBar?.animateOut(ANIMATION_DURATION_MILLIS)
            view.footer?.animateOut(ANIMATION_DURATION_MILLIS)
            view.timelineView?.animateOut(ANIMATION_DURATION_MILLIS)

            val mapBorder = view.mapBorder
            val layoutParams = mapBorder.layoutParams as ViewGroup.MarginLayoutParams
            val mapContainer = view.mapContainer

            if (mapContainer.y + mapContainer.height / 2 >= (mapBorder.measuredHeight - layoutParams.bottomMargin) / 2) {
                animateMapContainerY(view.height.toFloat() - mapContainer.height)
            } else {
                animateMapContainerY(0f)
            }
        }
    }

    /**
     * Moves the map and its transparent touch overlay together so the overlay keeps covering the
     * map.
     */
    private fun animateMapContainerY(yPos: Float) {
        view?.let { view ->
            view.mapContainer.animate().y(yPos)
                    .setDuration(ANIMATION_DURATION_MILLIS)
                    .start()
            view.mapContainerClicker.animate().y(yPos)
                    .setDuration(ANIMATION_DURATION_MILLIS)
                    .start()

        }
    }

    /**
     * Uses the same half test as hideControls. A map in the lower half is lifted above the footer,
     * the timeline and an 8dp gap; one in the upper half sits at footer height plus 8dp.
     */
    private fun showControls() {
        view?.let { view ->
            isControlsVisible = true
            view.appBar?.animateIn(ANIMATION_DURATION_MILLIS)
            view.footer?.animateIn(ANIMATION_DURATION_MILLIS)
            view.timelineView?.animateIn(ANIMATION_DURATION_MILLIS)

            val mapBorder = view.mapBorder
            val layoutParams = mapBorder.layoutParams as ViewGroup.MarginLayoutParams
            val mapContainer = view.mapContainer
            if (mapContainer.y + mapContainer.height / 2 >= (mapBorder.measuredHeight - layoutParams.bottomMargin) / 2) {
                animateMapContainerY(view.height.toFloat() - view.footer.height - mapContainer.height - view.timelineView.height - dpToPx(8f))
            } else {
                animateMapContainerY(view.footer.height.toFloat() + dpToPx(8f))
            }
        }
    }

    /**
     * Animates translationX/Y of the map and its overlay from their current x and y to the target,
     * linearly over ANIMATION_DURATION_MILLIS. footerHeaderHeight is added to the target y only
     * while the controls are visible.
     */
    private fun animateMapTo(parentView: View, xPos: Float, yPos: Float, footerHeaderHeight: Int) {
        val animationDuration = ANIMATION_DURATION_MILLIS
        val animateToY = if (isControlsVisible) yPos + footerHeaderHeight else yPos
        val animatorSet = AnimatorSet()

        val mapContainer = parentView.mapContainer
        val mapContainerClicker = parentView.mapContainerClicker

        val animationMapY = ObjectAnimator.ofFloat(mapContainer, "translationY", mapContainer.y, animateToY)
        val animationMapX = ObjectAnimator.ofFloat(mapContainer, "translationX", mapContainer.x, xPos)

        val animationClickerY = ObjectAnimator.ofFloat(mapContainerClicker, "translationY", mapContainerClicker.y, animateToY)
        val animationClickerX = ObjectAnimator.ofFloat(mapContainerClicker, "translationX", mapContainerClicker.x, xPos)

        animatorSet.playTogether(animationMapX, animationMapY, animationClickerX, animationClickerY)
        animatorSet.interpolator = LinearInterpolator()
        animatorSet.duration = animationDuration
        animatorSet.start()
    }

    /**
     * A tap on the video toggles the controls, using the app bar's current visibility as the
     * present state.
     */
    private fun setHideControlsListener(view: View) {
        view.videoView.setOnClickListener {
            if (isAnimating) return@setOnClickListener
            if (view.appBar.visibility == View.VISIBLE) {
                hideControls()
            } else {
                showControls()
            }
        }
    }

    /**
     * Resets the icons to the paused state before showing the alert, so the user can try play
     * again.
     */
    private fun handleError(view: View, errorMessage: String) = with(view) {
        togglePlayButton(view, true)
        showErrorAlert(errorMessage)
    }

    /**
     * A dimmed icon means the map is shown and white means it is hidden. showMap changes only when
     * a view exists, and it is saved in onSaveViewState.
     */
    private fun toggleMap(context: Context, flag: Boolean) {
        view?.let { view ->
            if (flag) {
                view.mapIcon?.imageTintList = ContextCompat.getColorStateList(context, R.color.alpha_white_54)
                view.mapBorder?.animateIn(TOGGLE_MAP_ANIMATION_DURATION_MILLIS)
            } else {
                view.mapIcon?.imageTintList = ContextCompat.getColorStateList(context, R.color.white)
                view.mapBorder?.animateOut(TOGGLE_MAP_ANIMATION_DURATION_MILLIS)
            }
            showMap = flag
        }
    }

    /**
     * isPause true shows the play icon and hides pause. This is the only place isPaused is
     * written.
     */
    private fun togglePlayButton(view: View, isPause: Boolean) {
        if (isPause) {
            view.pauseIcon?.invisible()
            view.playIcon?.visible()
        } else {
            view.pauseIcon?.visible()
            view.playIcon?.invisible()
        }
        isPaused = isPause
    }

    /**
     * Position and listeners are set at once; the child map controller is created on the main
     * looper 300 ms later.
     */
    private fun initMap(view: View) {
        initialMapPosition(view)
        setMapTouchListener(view)
        Handler(Looper.getMainLooper()).postDelayed({
            initMapController(view.mapContainer)
        }, 300L)
        setMapClickListeners(view)
    }

    /**
     * The map icon toggles on mapBorder's visibility, and the close button always hides the map.
     */
    private fun setMapClickListeners(view: View) {
        view.mapClose.setOnClickListener {
            toggleMap(it.context, false)
        }
        view.mapIcon.setOnClickListener {
            if (view.mapBorder != null && view.mapBorder.visibility == View.VISIBLE) {
                toggleMap(it.context, false)
            } else {
                toggleMap(it.context, true)
            }
        }
    }

    /**
     * Drags the map inside mapBorder. The vertical range runs from mapBorder.y minus the top
     * margin to the border's bottom minus the overlay height. While the controls are visible, the
     * top is pushed down by footer height plus 8dp and the bottom pulled up by footer plus
     * timeline height plus 8dp.
     */
    private fun setMapTouchListener(view: View) {
        view.mapContainerClicker.setOnTouchListener { v, event ->
            val mapBorder = view.mapBorder
            val border = mapBorder.layoutParams as ViewGroup.MarginLayoutParams

            val topMapBorder = mapBorder.y - border.topMargin
            val bottomMapBorder = mapBorder.y + mapBorder.measuredHeight - border.bottomMargin - v.measuredHeight

            var rightMapBorder = mapBorder.width.toFloat() - v.width
            val bottomMapOffset = view.footer.height
            val topMapOffset = view.timelineView.height

            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Saves the offset from the finger to the view's origin; each move then adds
                    // it to the new raw position.
                    dX = v.x - event.rawX
                    dY = v.y - event.rawY
                    lastAction = MotionEvent.ACTION_DOWN

                    isDragging = true
                }
                MotionEvent.ACTION_MOVE -> {
                    var yCoord = event.rawY + dY
                    var xCoord = event.rawX + dX
                    val topBound = if (isControlsVisible) bottomMapOffset.plus(dpToPx(8f)) else 0
                    val bottomBound = if (isControlsVisible) bottomMapOffset.plus(topMapOffset).plus(dpToPx(8f)) else 0

                    when {
                        // y is clamped inside the bounds, and x between 0 and the border width
                        // minus the overlay width.
                        yCoord < topMapBorder + topBound -> yCoord = topMapBorder + topBound
                        yCoord > bottomMapBorder - bottomBound -> yCoord = bottomMapBorder - bottomBound
                    }
                    when {
                        xCoord < 0 -> xCoord = 0f
                        xCoord > rightMapBorder -> xCoord = rightMapBorder
                    }
                    // Both views get the same translation so the overlay stays on top of the map.
                    listOf(view.mapContainer, v).forEach { view ->
                        view.translationY = yCoord
                        view.translationX = xCoord
                    }
                }
                MotionEvent.ACTION_UP -> {
                    val dropXPos = v.x
                    val dropYPos = v.y

                    // snap the map to the nearest corner
                    val isLeftTheCenter = dropXPos + v.width / 2 >= (mapBorder.width - border.marginEnd) / 2
                    // Despite its name, isLeftTheCenter is true when the overlay's center is in
                    // the right half. Together with isBottomTheCenter it picks one of four
                    // corners.
                    val isBottomTheCenter = dropYPos + v.height / 2 >= (mapBorder.measuredHeight - border.bottomMargin) / 2

                    // Top corners pass +(footer+8dp) and bottom corners pass
                    // -(footer+timeline+8dp). animateMapTo applies the offset only while the
                    // controls are visible, matching the drag bounds.
                    when {
                        isLeftTheCenter && isBottomTheCenter -> animateMapTo(view, rightMapBorder, bottomMapBorder, (-bottomMapOffset).minus(topMapOffset).minus(dpToPx(8f)))
                        isLeftTheCenter -> animateMapTo(view, rightMapBorder, topMapBorder, bottomMapOffset.plus(dpToPx(8f)))
                        isBottomTheCenter -> animateMapTo(view, 0f, bottomMapBorder, (-bottomMapOffset).minus(topMapOffset).minus(dpToPx(8f)))
                        else -> animateMapTo(view, 0f, topMapBorder, bottomMapOffset.plus(dpToPx(8f)))
                    }
                    isDragging = false
                }
            }
            // Consuming every event keeps the MOVE and UP events coming to this listener.
            true
        }
    }

    /**
     * The map is a third of the screen width in landscape and a third of the height otherwise:
     * 1080x2400 in portrait gives 800 px. It sits 16dp from the right edge, and below the footer
     * size when the controls are visible.
     */
    private fun initialMapPosition(view: View) {
        val metrics = Resources.getSystem().displayMetrics
        val viewWidth = metrics.widthPixels

        val isHorizontalOrientation = resources!!.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        val mapContainerWidth =
                if (isHorizontalOrientation) metrics.widthPixels / 3
                else metrics.heightPixels / 3

        listOf(view.mapContainer, view.mapContainerClicker).forEach { v ->
            v.x = (viewWidth - dpToPx(8f) - dpToPx(8f)).toFloat() - mapContainerWidth
            val yCoord = if (isControlsVisible) getDimenPx(activity!!, R.dimen.footer_size).toFloat() else 0f
            v.y = yCoord
            // The overlay's LayoutParams object, with its width set, is assigned to both views, so
            // map and overlay share the same size.
            view.mapContainerClicker.layoutParams.let {
                it.width = mapContainerWidth
                v.layoutParams = it
            }
            v.clipToOutline = true
        }
    }

    /**
     * The map is for display only: interaction is off, there is no nav button or padding, and the
     * unit's address is shown.
     */
    override fun onMapReady() {
        unitMapController?.apply {
            setMapEnable(false)
            setShowNavButton(false)
            setMapPadding(top = 0, bottom = 0, right = 0, left = 0)
            setShowCurrentUnitAddress(true)
        }
    }

    /**
     * In landscape all system bars are hidden; in portrait only the status bar is. The sensor
     * orientation lets the screen rotate while the controller is attached; handleBack switches
     * back to NOSENSOR.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        val isLandscape = resources?.getBoolean(R.bool.is_landscape)
                ?: false
        view.timelineView.setLandscape(isLandscape)

        if (isLandscape) {
            hideSystemBars()
        } else {
            hideStatusBars()
        }
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

    /**
     * Updates without a position are ignored. Each accepted update builds a new active marker,
     * adds it and centers the map on it.
     */
    override fun onUpdateUnit(unitModel: UnitModel) {
        unitModel.position ?: return

        if (this.unit != null) this.unit?.position = unitModel.position
        else this.unit = unitModel

        val unitMarker = unitMapController?.createUnitMarker(this.unit!!, true)
        if (unitMarker != null) {
            unitMarker.setActive(true)
            unitMapController?.addUnitMarker(unitMarker)
            unitMapController?.centerOnUnitMarker(unitMarker, true)
        }
    }

    /**
     * Hosts BaseMapController in a child router under a fixed tag and fetches it back by that tag.
     * setPopsLastView(false) keeps the router from popping its last controller, and a map update
     * follows 500 ms later.
     */
    private fun initMapController(mapContainer: ViewGroup) {
        mapContainer.visible()

        val childRouter = getChildRouter(mapContainer).setPopsLastView(false)
        val transaction = RouterTransaction.with(
                BaseMapController(
                        false
                )
        ).tag("UnitMapControllerFiles")

        childRouter.setRoot(transaction)
        unitMapController = childRouter
                .getControllerWithTag("UnitMapControllerFiles") as BaseMapController
        unitMapController?.apply {
            setDisableZoomButton(true)
            setOnMapLongClickListener(null)
            setOnMapClickListener(null)
            setOnMapReadyListener(this@VideoFilesFullScreenController)
        }
        Handler(Looper.getMainLooper()).postDelayed({
            unitMapController?.update(true)
        }, 500L)
    }

    /**
     * Restores the orientation lock and system UI before the default back handling pops the
     * controller.
     */
    override fun handleBack(): Boolean {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        showSystemUI()
        return super.handleBack()
    }

    /**
     * Only wiring and the toolbar happen here. The map and player are set up in the view-state
     * callbacks that follow.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val rootView = container._inflate(R.layout.controller_fullscreen_video_files)

        setVideoControlsListener(rootView)
        hideMapIfNeeded(rootView)
        setHideControlsListener(rootView)
        initToolbar(rootView)
        return rootView
    }

    override fun onNewViewStateInstance() {
        view?.let { initMap(it) }

        // The paused icon shows only for a stopped preview with nonzero progress. A stopped
        // preview at progress 0 still takes the first branch and plays from the start.
        val isStopped = previewVideoIsStopped && timelineProgress != 0
        showProgress(true)
        togglePlayButton(view!!, isStopped)
        // Three cases: progress 0 starts from the beginning, playing with progress seeks then
        // plays, stopped with progress only seeks.
        if (timelineProgress == 0) {
            initVideoPlayer {
                startVideoAndTimeline()
            }
        } else if (!previewVideoIsStopped && timelineProgress != 0) {
            initVideoPlayer {
                seekToProgress(timelineProgress, videoFilesModel!!.eventTime)
                startVideoAndTimeline()
            }
        } else if (isStopped) {
            initVideoPlayer {
                seekToProgress(timelineProgress, videoFilesModel!!.eventTime)
            }
        }
    }

    /**
     * The timeline jumps to the progress and returns the matching time in seconds; the offset from
     * eventTime is converted to milliseconds for the seek.
     */
    private fun seekToProgress(timelineProgress: Int, eventTime: Long) {
        val time = view?.timelineView?.jumpToAndGetTime(timelineProgress)
        view?.videoView?.seekTo(
                (time!! - eventTime).toInt() * 1000
        )
    }

    /**
     * The callback runs only after the media is prepared, because seeking or starting earlier
     * would act on unloaded media. Returning true from the error listener marks the error as
     * handled, so VideoView shows no dialog of its own; this controller shows its alert instead.
     */
    private fun initVideoPlayer(onPrepared: MediaPlayer.OnPreparedListener) {
        view?.videoView?.apply {
            setVideoURI(Uri.parse(videoFilesModel!!.url))
            setOnPreparedListener {
                fitVideoCenterInside(this, it)
                onPrepared.onPrepared(it)
                showProgress(false)
            }
            setOnErrorListener { _, _, _ ->
                showProgress(false)
                this@VideoFilesFullScreenController.view?.let {
                    handleError(it, context.getString(android.R.string.VideoView_error_text_unknown))
                }
                true
            }
        }
    }

    /**
     * On a retained or restored state only the map is rebuilt; playback is restarted in
     * onRestoreViewState.
     */
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        view?.let { initMap(it) }
    }

    /**
     * The state is split: map visibility and app bar visibility come from savedViewState, and the
     * pause flag, times and progress come from args. A missing eventTime falls back to 0 for the
     * seek.
     */
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        Log.i("VideoFilesFullScreen", "VideoFilesFullScreenController.onRestoreViewState: ")
        super.onRestoreViewState(view, savedViewState)

        showMap = savedViewState.getBoolean(KEY_SHOW_MAP, true)
        hideMapIfNeeded(view)

        isPaused = args.getBoolean(KEY_IS_PAUSED)
        timeToStart = args.getLong(KEY_TIME_TO_START)
        eventTime = args.getLong(KEY_EVENT_TIME)
        timelineProgress = args.getInt(KEY_CURRENT_PROGRESS)

        restoreFooterHeaderState(savedViewState, view)

        showProgress(true)
        togglePlayButton(view, isPaused)
        if (!isPaused) {
            initVideoPlayer {
                seekToProgress(timelineProgress, eventTime ?: 0)
                startVideoAndTimeline()
            }
        } else {
            initVideoPlayer {
                seekToProgress(timelineProgress, eventTime ?: 0)
            }
        }
    }

    private fun startVideoAndTimeline() {
        view?.videoView?.start()
        view?.timelineView?.startMoving()
    }

    /**
     * The spinner and the footer/timeline are shown in turn: while loading, the footer is gone and
     * the timeline is invisible.
     */
    private fun showProgress(show: Boolean) {
        view?.progress?.visibility = if (show) View.VISIBLE else View.GONE
        if (!show) view?.timelineView?.visible() else view?.timelineView?.invisible()
        view?.footer?.visibility = if (show) View.GONE else View.VISIBLE
    }

    /**
     * The playback state goes into args, which are kept with the controller, rather than into
     * outState. The progress is the timeline's current value, or 0 if there is none.
     */
    override fun onSaveViewState(view: View, outState: Bundle) {
        Log.i("VideoFilesFullScreen", "VideoFilesFullScreenController.onSaveViewState: ")
        super.onSaveViewState(view, outState)

        outState.putBoolean(KEY_SHOW_MAP, showMap)
        outState.putBoolean(KEY_APP_BAR_VISIBLE, view.appBar.visibility == View.VISIBLE)
        args.putBoolean(KEY_IS_PAUSED, isPaused)
        args.putLong(KEY_TIME_TO_START, timeToStart)
        args.putLong(KEY_EVENT_TIME, videoFilesModel!!.eventTime)
        args.putInt(KEY_CURRENT_PROGRESS, view.timelineView?.currentProgress ?: 0)
    }

    /**
     * The app bar, footer and timeline all take one saved visibility flag, which defaults to
     * visible.
     */
    private fun restoreFooterHeaderState(savedViewState: Bundle, view: View) {
        val isVisible = savedViewState.getBoolean(KEY_APP_BAR_VISIBLE, true)
        view.appBar.visibility = if (isVisible) View.VISIBLE else View.GONE
        view.footer.visibility = if (isVisible) View.VISIBLE else View.GONE
        view.timelineView.visibility = if (!isVisible) View.GONE else View.VISIBLE
    }

    /**
     * Acts only when the map is off: the icon turns white and the border is hidden, matching the
     * hidden state set by toggleMap.
     */
    private fun hideMapIfNeeded(view: View) {
        if (!showMap) {
            view.mapIcon?.imageTintList = ContextCompat.getColorStateList(activity!!, R.color.white)
            view.mapBorder?.invisible()
        }
    }
}
