/*
 * Plays one recorded video file full screen, with a TimelineView spanning the file's time range
 * and a draggable map preview hosted in a child router. onCreateView wires the timeline, map
 * border, video click and toolbar. Then either onNewViewStateInstance (first show) or
 * onRestoreViewState (re-creation) builds the map and calls setupVideo with a prepared callback
 * that seeks, starts, or does both. Timeline times are seconds, and each seek turns the offset
 * from the file's start time into milliseconds for the VideoView. setPlayingIcons keeps isStopped
 * in step with the play and pause icons, and playback state goes into args on save and is read
 * back on restore.
 */
package app.videofiles

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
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
import android.view.ViewGroup.MarginLayoutParams
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import appupdate.BaseFragment2
import app.map.BaseMapController
import app.map.InfoClickListener
import model.UnitModel
import model.VideoFileModel
import utils.ViewUtils
import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.bravaro.presentation.support.fitVideoCenterInside
import com.jalberix.bravaro.domain.entities.TimelineSegmentDomain
import com.jalberix.bravaro.domain.entities.VideoTimelineDomain
import com.jalberix.bravaro.presentation.video.pelveto.playback.TimelineView
import ui.binding.ControllerFullscreenVideoFilesBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class VideoFilesFullScreenController : BaseFragment2<UnitSelectionView, FilesPresenterView, VideoFilesFullScreenModule>,
    UnitSelectionView, InfoClickListener {
    private lateinit var binding: ControllerFullscreenVideoFilesBinding
    /**
     * Source of the video URL, start time (seconds), duration and channel; many methods
     * dereference it with !!, so it must be set by either constructor before views are created.
     */
    private var videoFilesModel: VideoFileModel? = null
    private var unitModel: UnitModel? = null
    /**
     * Unit shown on the map; after the first selection only its location is updated, so later
     * selections with a different unit still move this one.
     */
    private var pendingUnitModel: UnitModel? = null
    /**
     * Difference between the dragged view's position and the finger's raw position at ACTION_DOWN,
     * added back on each ACTION_MOVE so the view does not jump under the finger.
     */
    private var touchOffsetX = 0f
    private var touchOffsetY = 0f
    private var isDragging = false
    private var mapController: BaseMapController? = null
    /**
     * Whether the map border is visible; toggled by setMapBorderVisible and saved in
     * onSaveViewState.
     */
    private var showMap: Boolean = true
    /**
     * True while app bar, footer and timeline are shown; it decides whether onMapTouch clamps and
     * animateMapTo offsets leave room for the footer and timeline.
     */
    private var isFooterShown: Boolean = true
    /**
     * Together with currentProgress, picks the prepared callback in onNewViewStateInstance.
     */
    private var startPlaying = true
    /**
     * Written only through setPlayingIcons (true means the play icon is showing); the stop-drag
     * listener checks it before restarting the timeline.
     */
    private var isStopped: Boolean = false
    private var isTouchLocked = false
    /**
     * Current timeline position in seconds, updated by the playback-step and stop-drag listeners
     * and reset to the file start when the timeline finishes.
     */
    private var startTime: Long = 0L
    /**
     * File start time read back from args on restore; the seek base used by the restore callbacks,
     * with 0 if unset.
     */
    private var lastEventTime: Long? = null
    private var touchStartOffset = 0
    /**
     * Timeline progress to seek to once the video is prepared; on restore it is overwritten from
     * args.
     */
    private var currentProgress: Int = 0


    /**
     * Stores the models and show-map flag in args; currentProgress and startPlaying are kept only
     * in fields, so an instance re-created through the Bundle constructor starts with 0 and true
     * until onRestoreViewState reads args.
     */
    constructor(videoFilesModel: VideoFileModel, unitModel: UnitModel, showMap: Boolean, currentProgess: Int, startPlaying: Boolean) : super() {
        this.videoFilesModel = videoFilesModel
        this.unitModel = unitModel
        this.showMap = showMap
        this.currentProgress = currentProgess
        this.startPlaying = startPlaying
        args.putBoolean(KEY_SHOW_MAP, showMap)
        args.putParcelable(KEY_VIDEO_FILE, videoFilesModel)
        args.putParcelable(KEY_UNIT, unitModel)
    }

    /**
     * Re-creation path: only the three values put into args by the other constructor are read
     * here.
     */
    constructor(args: Bundle) : super(args) {
        showMap = args.getBoolean(KEY_SHOW_MAP)
        videoFilesModel = args.getParcelable(KEY_VIDEO_FILE)
        unitModel = args.getParcelable(KEY_UNIT)
    }

    companion object {
        /**
         * Gap kept between the map preview and the screen or overlays, converted with
         * ViewUtils.dpToPx wherever it is used.
         */
        private const val MARGIN_DP = 8f
        private const val KEY_SHOW_MAP = "KEY_SHOW_MAP"
        private const val KEY_VIDEO_FILE = "KEY_VIDEO_FILE"
        private const val KEY_UNIT = "KEY_UNIT"
        private const val KEY_APP_BAR_VISIBLE = "KEY_APP_BAR_VISIBLE"
        private const val KEY_IS_STOPPED = "KEY_IS_STOPPED"
        private const val KEY_TIME_TO_START = "KEY_TIME_TO_START"
        private const val KEY_EVENT_TIME = "KEY_EVENT_TIME"
        private const val KEY_CURRENT_PROGRESS = "KEY_CURRENT_PROGRESS"
    }

    override fun createPresenter(): FilesPresenterView {
        // Presenter comes from the module returned by createViewState.
        return viewState.getVideoFilesFullScreenPresenter()
    }

    override fun createViewState(): VideoFilesFullScreenModule {
        return VideoFilesFullScreenModule()
    }

    /**
     * Map visibility and control visibility go to outState, while playback state goes into args,
     * which onRestoreViewState reads back.
     */
    override fun onSaveViewState(view: View, outState: Bundle) {
        super.onSaveViewState(view, outState)
        outState.putBoolean(KEY_SHOW_MAP, showMap)
        val isControlsVisible = binding.appBar.visibility == View.VISIBLE
        outState.putBoolean(KEY_APP_BAR_VISIBLE, isControlsVisible)
        args.apply {
            putBoolean(KEY_IS_STOPPED, isStopped)
            putLong(KEY_TIME_TO_START, startTime)
            // Saves the file's start time, not the current position, as the event time; the
            // restore callbacks use it as the seek base.
            putLong(KEY_EVENT_TIME, videoFilesModel!!.startTime)
            putInt(KEY_CURRENT_PROGRESS, binding.timelineView.currentProgress)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onAttach(view: View) {
        super.onAttach(view)
        val isLandscape = resources?.getBoolean(online.iotplatform.iotsolution.R.bool.is_landscape) == true
        binding.timelineView.setLandscape(isLandscape)
        if (isLandscape) ViewUtils.setLandscapeMode(activity)
        else ViewUtils.setPortraitMode(activity)
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

    /**
     * Wiring happens here before any video is set; the video itself is set up later from
     * onNewViewStateInstance or onRestoreViewState, once the view exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerFullscreenVideoFilesBinding.inflate(inflater, container, false)
        setupTimeline()
        setupMapBorder()
        setVideoClickListener()
        setupToolbar()
        return binding.root
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        releasePlayer()
    }

    override fun handleBack(): Boolean {
        // Orientation is fixed and the screen mode reset before the default back handling runs, so
        // the previous screen does not inherit sensor rotation.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        ViewUtils.resetScreenMode(activity)
        val isShouldRemove = super.handleBack()
        return isShouldRemove
    }

    /**
     * Restores map visibility, playback state and bar visibility, then sets up the video with the
     * progress spinner showing until it is prepared.
     */
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        Log.i("VideoFilesFullScreen", "VideoFilesFullScreenController.onRestoreViewState: ")
        super.onRestoreViewState(view, savedViewState)
        showMap = savedViewState.getBoolean(KEY_SHOW_MAP, true)
        setupMapBorder()
        setupMap(view)
        // These values are read from the arguments bundle filled in onSaveViewState, not from savedViewState.
        // The arguments bundle is what carries them across re-creation.
        isStopped = args.getBoolean(KEY_IS_STOPPED)
        startTime = args.getLong(KEY_TIME_TO_START)
        lastEventTime = args.getLong(KEY_EVENT_TIME)
        currentProgress = args.getInt(KEY_CURRENT_PROGRESS)
        restoreBarVisibility(savedViewState, view)
        setProgressVisible(true)
        // Run before setupVideo so isStopped and the icons match the restored state before the
        // prepared callback runs.
        setPlayingIcons(isStopped)
        // A running video is sought back to its restored progress and resumed; a stopped one is
        // only sought, leaving the play icon visible.
        when {
            !isStopped -> setupVideo(::seekToEventAndPlay)
            isStopped -> setupVideo(::seekToEventTime)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onNewViewStateInstance() {
        view?.let(::setupMap)
        val isReOrientate = !startPlaying && currentProgress != 0
        val isFirstStart = startPlaying && currentProgress == 0
        val resume = startPlaying && currentProgress != 0
        setProgressVisible(true)
        setPlayingIcons(resume)
        when {
            isFirstStart -> setupVideo { startOnPrepared(it) }
            isReOrientate -> setupVideo { seekAndPlay(it) }
            resume -> setupVideo { seekOnPrepared(it) }
        }
    }

    /**
     * Rebuilds the map layout, drag handling and map controller for the current view; the flag is
     * not read.
     */
    fun onFullScreenChanged(fullScreen: Boolean) {
        view?.let(::setupMap)
    }

    /**
     * Puts the map preview into a passive state: no gestures, no address, zero padding, top
     * controls visible.
     */
    override fun onInfoClick() {
        mapController?.let {
            it.setGesturesEnabled(false)
            it.setAddressVisible(false)
            it.setMapPadding(0, 0, 0, 0, false)
            it.setTopControlsVisible(true)
        }
    }

    /**
     * Units without a location are ignored. The first unit is kept and later calls only copy their
     * location onto it, then a selected marker is built and shown alone on the map; if no map or
     * marker exists, nothing is shown.
     */
    override fun onUnitSelected(unitModel: UnitModel) {
        if (unitModel.location == null) return
        if (pendingUnitModel == null) pendingUnitModel = unitModel
        else pendingUnitModel?.location = unitModel.location
        val unitData = mapController?.createUnitMarker(pendingUnitModel!!, true)?.apply { selected = true } ?: return
        mapController?.run {
            showSingleUnit(unitData)
            showUnitMarker(unitData, true)
        }
    }

    /**
     * Missing key defaults to visible; app bar, footer and timeline always end up with the same
     * visibility.
     */
    private fun restoreBarVisibility(bundle: Bundle, view: View) {
        val isControlsVisible = bundle.getBoolean(KEY_APP_BAR_VISIBLE, true)
        binding.appBar.visibility = if (isControlsVisible) View.VISIBLE else View.GONE
        binding.footer.visibility = if (isControlsVisible) View.VISIBLE else View.GONE
        binding.timelineView.visibility = if (!isControlsVisible) View.GONE else View.VISIBLE
    }

    /**
     * The spinner and the timeline or footer are mutually exclusive: true shows the spinner and
     * hides both, false does the reverse.
     */
    private fun setProgressVisible(visible: Boolean) {
        view ?: return
        binding.progress.visibility = if (visible) View.VISIBLE else View.GONE
        if (!visible) {
            ViewUtils.show(binding.timelineView)
        } else {
            ViewUtils.hide(binding.timelineView)
        }
        binding.footer.visibility = if (visible) View.GONE else View.VISIBLE
    }

    private fun startOnPrepared(mediaPlayer: MediaPlayer) {
        resumePlayback()
    }

    /**
     * Seeks without starting, for resuming into a paused state.
     */
    private fun seekOnPrepared(mediaPlayer: MediaPlayer) {
        seekToPosition(currentProgress, videoFilesModel!!.startTime)
    }

    private fun seekAndPlay(mediaPlayer: MediaPlayer) {
        seekToPosition(currentProgress, videoFilesModel!!.startTime)
        resumePlayback()
    }

    /**
     * Restore variant that seeks relative to the saved event time, not the live model.
     */
    private fun seekToEventTime(mediaPlayer: MediaPlayer) {
        seekToPosition(currentProgress, lastEventTime ?: 0L)
    }

    private fun seekToEventAndPlay(mediaPlayer: MediaPlayer) {
        seekToPosition(currentProgress, lastEventTime ?: 0L)
        resumePlayback()
    }

    /**
     * Moves the timeline to the progress value and seeks the video by the seconds between that
     * timeline time and baseTime. Example: timeline time 1000060 with baseTime 1000000 gives 60 s,
     * so seekTo(60000).
     */
    private fun seekToPosition(progress: Int, baseTime: Long) {
        view ?: return
        with(binding) {
            val timeOnTimelineInSec = timelineView.jumpToAndGetTime(progress)
            // Seconds offset from the file start, converted to milliseconds
            val deltaMs = (timeOnTimelineInSec - baseTime).toInt() * 1000
            videoView.seekTo(deltaMs)
        }
    }

    /**
     * Starts video and timeline together so the timeline keeps pace with playback.
     */
    private fun resumePlayback() {
        view ?: return
        binding.videoView.start()
        binding.timelineView.startMoving()
    }


    private fun startPlayback() {
        view ?: return
        binding.apply {
            videoView.start()
            timelineView.startMoving()
        }
    }

    /**
     * Pauses video and stops the timeline in step; the icons are not changed here.
     */
    private fun pausePlayback() {
        view ?: return
        binding.apply {
            videoView.pause()
            timelineView.stopMoving()
        }
    }

    /**
     * Called from onDestroyView; sets isStopped through setPlayingIcons and detaches the error
     * listener set in setupVideo before clearing the URI and stopping playback.
     */
    private fun releasePlayer() {
        view ?: return
        with(binding) {
            setPlayingIcons(true)
            videoView.setOnErrorListener(null)
            videoView.setVideoURI(null)
            videoView.stopPlayback()
            progress.visibility = View.GONE
        }
    }

    private fun setVideoClickListener() {
        binding.videoView.setOnClickListener(::onVideoClicked)
    }

    /**
     * Sets the file URL and listeners; the callback runs only after the player is prepared, and
     * only then is the spinner hidden.
     */
    private fun setupVideo(onPrepared: MediaPlayer.OnPreparedListener) {
        view ?: return
        with(binding.videoView) {
            setVideoURI(Uri.parse(videoFilesModel!!.url))
            setOnPreparedListener {
                // Fitting happens before the caller's callback, so seeking and starting act on the
                // fitted video.
                fitVideoCenterInside(it)
                onPrepared.onPrepared(it)
                setProgressVisible(false)
            }
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener; the user sees a toast and the play icon instead.
            setOnErrorListener { _, _, _ ->
                setProgressVisible(false)
                setPlayingIcons(true)
                showToast(context.getString(online.iotplatform.iotsolution.R.string.video_file_is_not_available))
                true
            }
        }
    }

    /**
     * Acts only when the map is hidden: white icon tint and hidden border; when shown, the
     * layout's defaults stay as they are.
     */
    private fun setupMapBorder() {
        if (!showMap) {
            binding.mapIcon.imageTintList = ContextCompat.getColorStateList(
                activity!!,
                online.iotplatform.iotsolution.R.color.white
            )
            ViewUtils.hide(binding.mapBorder)
        }
    }

    /**
     * Position and drag handling are set up at once, the map controller only after 300 ms on the
     * main thread, and that controller is activated 500 ms later.
     */
    private fun setupMap(parent: View) {
        layoutMapGroups(parent)
        bindMapDrag(parent)
        Handler(Looper.getMainLooper()).postDelayed({
            initMapContainer()
        }, 300)
        bindMapButtons(parent)
    }

    /**
     * Map width is a third of the screen width in landscape and of its height in portrait.
     * Example: 1080x2340 portrait at density 3 gives 780 px wide and x = 1080 - 24 - 24 - 780 =
     * 252.
     */
    private fun layoutMapGroups(parent: View) {
        val displayMetrics = Resources.getSystem().displayMetrics
        val isLand = resources!!.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val mapWidth = if (isLand) {
            displayMetrics.widthPixels / 3
        } else {
            displayMetrics.heightPixels / 3
        }

        listOf(
            binding.mapContainer,
            binding.mapContainerClicker
        ).forEach { group ->
            group.x = (displayMetrics.widthPixels - ViewUtils.dpToPx(MARGIN_DP) - ViewUtils.dpToPx(MARGIN_DP) - mapWidth).toFloat()
            // The map sits just below the footer when controls show, or at the top edge when
            // hidden.
            val footerHeight = if (isFooterShown) activity.let {
                ViewUtils.getDimension(it!!, online.iotplatform.iotsolution.R.dimen.footer_size)
            } else 0f
            group.y = footerHeight
            // The clicker's layout params instance is given to both views, so they share one
            // width.
            val layoutParams = binding.mapContainerClicker.layoutParams
            layoutParams.width = mapWidth
            group.layoutParams = layoutParams
            group.clipToOutline = true
        }
    }

    /**
     * Title is the camera's display name for the file's channel, or the "cam" string plus the
     * channel number, followed by the file's start date in the unit's time zone if it has one.
     */
    private fun setupToolbar() {
        with(binding) {
            val videoFileName =
                unitModel?.videoSettings?.cameras?.firstOrNull { it.id == videoFilesModel!!.channel }?.getDisplayName(activity!!) ?: "${
                    binding.root.context.getString(online.iotplatform.iotsolution.R.string.cam)} ${videoFilesModel!!.channel
                }"

            val simpleDateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
            unitModel!!.timeZone?.let { timezone ->
                simpleDateFormat.timeZone = timezone
            }
            // startTime is in seconds; Date expects milliseconds.
            val millis = videoFilesModel!!.startTime * 1000
            val title = "${videoFileName}, ${simpleDateFormat.format(Date(millis))}"
            toolbar.title = title
            appBar.bringToFront()
            toolbar.setNavigationOnClickListener(::onNavigateBack)
        }
    }

    private fun setupTimeline() {
        val binding = binding
        with(binding) {
            pauseIcon.setOnClickListener(::onPauseClicked)
            playIcon.setOnClickListener(::onPlayClicked)
            // After a drag the video seeks to the dragged time's offset from the file start; the
            // timeline moves again only if playback was not stopped.
            timelineView.setOnStopDragListener {
                startTime = it
                val timeOnTimelineInSec = it
                val deltaMs = (timeOnTimelineInSec - videoFilesModel!!.startTime).toInt() * 1000

                videoView.seekTo(deltaMs)
                if (!isStopped) timelineView.startMoving()
            }

            // Each step reports the timeline time to the presenter and records it as the current
            // position.
            timelineView.setOnPlaybackStepListener {
                presenter.onUnitChanged(it)
                startTime = it
            }

            // At the end, position resets to the file start, playback pauses, the video seeks to 1
            // ms and the play icon shows.
            timelineView.setOnTimelineFinishListener {
                startTime = videoFilesModel!!.startTime
                pausePlayback()
                with(videoView) {
                    seekTo(1)
                    setPlayingIcons(true)
                }
            }
            timelineView.setDebounceFactor(100)
            // The timeline spans the file start to start plus duration with one segment covering
            // it all; the file start is passed for both the first two arguments.
            timelineView.setData(
                VideoTimelineDomain(
                    videoFilesModel!!.startTime,
                    videoFilesModel!!.startTime,
                    videoFilesModel!!.startTime + videoFilesModel!!.duration,
                    listOf(
                        TimelineSegmentDomain(
                            videoFilesModel!!.startTime, videoFilesModel!!.startTime + videoFilesModel!!.duration
                        )
                    )
                ).apply { this.timeZone = unitModel!!.timeZone }
            )
        }
    }


    /**
     * Toggles app bar, footer and timeline based on the app bar's current visibility.
     */
    private fun onVideoClicked(v: View) {
        if (isTouchLocked) return

        val controlsVisible = binding.appBar.visibility == View.VISIBLE
        if (controlsVisible) {
            hideControls()
        } else {
            showControls()
        }
    }

    /**
     * Fades controls in and moves the map to stay clear of them: a map whose center is in the
     * lower half goes above footer, timeline and margin, otherwise just below the footer. Example:
     * root 2000, footer 150, map 400, timeline 100, margin 24 gives y = 1326.
     */
    private fun showControls() {
        view ?: return
        isFooterShown = true
        ViewUtils.fadeIn(binding.appBar, 300)
        ViewUtils.fadeIn(binding.footer, 300)
        ViewUtils.fadeIn(binding.timelineView, 300)

        val mapLayoutParams = (binding.mapBorder.layoutParams as MarginLayoutParams)

        val mapCenterY = binding.mapContainer.y + binding.mapContainer.height / 2
        val groupHomeYCenter = (binding.mapBorder.measuredHeight - mapLayoutParams.bottomMargin) / 2

        if (mapCenterY >= groupHomeYCenter) {
            animateControlsY(binding.root.height - binding.footer.height - binding.mapContainer.height - binding.timelineView.height - ViewUtils.dpToPx(MARGIN_DP).toFloat())
        } else {
            animateControlsY(binding.footer.height.toFloat() + ViewUtils.dpToPx(MARGIN_DP))
        }
    }

    /**
     * With controls hidden the map snaps to the very bottom (root height minus map height) or the
     * very top (0), keeping its half.
     */
    private fun hideControls() {
        view ?: return
        isFooterShown = false
        ViewUtils.fadeOut(binding.appBar, 300)
        ViewUtils.fadeOut(binding.footer, 300)
        ViewUtils.fadeOut(binding.timelineView, 300)

        val mapLayoutParams = (binding.mapBorder.layoutParams as MarginLayoutParams)
        val mapCenterY = binding.mapContainer.y + binding.mapContainer.height / 2
        val groupHomeYCenter = (binding.mapBorder.measuredHeight - mapLayoutParams.bottomMargin) / 2
        if (mapCenterY >= groupHomeYCenter) {
            animateControlsY(binding.root.height - binding.mapContainer.height.toFloat())
        } else {
            animateControlsY(0f)
        }
    }

    /**
     * Container and clicker are animated to the same y so the touch area stays over the map.
     */
    private fun animateControlsY(targetY: Float) {
        view ?: return
        binding.mapContainer.animate().y(targetY)
            .setDuration(300)
            .start()
        binding.mapContainerClicker.animate().y(targetY)
            .setDuration(300)
            .start()
    }

    /**
     * Moves both map views to a corner in 300 ms linearly; footerHeight is added to y only while
     * the footer is shown, and callers pass it negative for bottom corners.
     */
    private fun animateMapTo(parent: View, final_x: Float, final_y: Float, footerHeight: Int) {
        val addedY = if (isFooterShown) footerHeight.toFloat() else 0f
        AnimatorSet().apply {
            val animatorY = ObjectAnimator.ofFloat(
                binding.mapContainer,
                "translationY",
                binding.mapContainer.y,
                final_y + addedY
            )
            val animatorX = ObjectAnimator.ofFloat(
                binding.mapContainer,
                "translationX",
                binding.mapContainer.x,
                final_x
            )
            val animatorY2 = ObjectAnimator.ofFloat(
                binding.mapContainerClicker,
                "translationY",
                binding.mapContainerClicker.y,
                final_y + addedY
            )
            val animatorX2 = ObjectAnimator.ofFloat(
                binding.mapContainerClicker,
                "translationX",
                binding.mapContainerClicker.x,
                final_x
            )
            playTogether(animatorX, animatorY, animatorX2, animatorY2)
            interpolator = LinearInterpolator()
            duration = 300
        }.start()
    }

    /**
     * The clicker overlays the map and takes its touches; the map container just follows it.
     */
    private fun bindMapDrag(parent: View) {
        binding.mapContainerClicker.setOnTouchListener { view, event ->
            onMapTouch(parent, view, event)
        }
    }

    // Drags the map preview inside the map border and snaps it to the nearest corner on release
    @SuppressLint("ClickableViewAccessibility")
    private fun onMapTouch(parent: View, x: View, event: MotionEvent): Boolean {
        // Corner bounds come from the map border: top y minus the top margin, bottom y minus
        // bottom margin and the view's height, and the right x is the border width minus the view
        // width.
        val groupHomeLayoutParams = binding.mapBorder.layoutParams as MarginLayoutParams
        val groupHomePosLeftTopOnScreenX = 0f
        val groupHomePosLeftTopOnScreenY = binding.mapBorder.y - groupHomeLayoutParams.topMargin

        val groupHomePosLeftBottomOnScreenX = 0f
        val groupHomePosLeftBottomOnScreenY =
            binding.mapBorder.y + binding.mapBorder.measuredHeight - groupHomeLayoutParams.bottomMargin - x.measuredHeight

        val groupHomePosRightTopOnScreenX =
            binding.mapBorder.width.toFloat() - x.width

        val footerHeight = binding.footer.height
        val timelineHeight = binding.timelineView.height

        // Border width less end margin and height less bottom margin; their halves split the area
        // into the four corners used on release.
        val videoRightBottomRefMinMajCoordinate = Pair(
            binding.mapBorder.width - groupHomeLayoutParams.marginEnd,
            binding.mapBorder.measuredHeight - groupHomeLayoutParams.bottomMargin
        )

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touchOffsetX = x.x - event.rawX
                touchOffsetY = x.y - event.rawY
                touchStartOffset = 0
                isDragging = true
            }

            // Y is clamped between the top bound plus footer and margin and the bottom bound minus
            // footer, timeline and margin; both allowances drop to 0 while controls are hidden.
            MotionEvent.ACTION_MOVE -> {
                var newY = event.rawY + touchOffsetY
                var newX = event.rawX + touchOffsetX

                val bottomOverlaysThresholdPortrait =
                    if (isFooterShown) ViewUtils.dpToPx(MARGIN_DP) + footerHeight else 0
                val topOverlaysThreshold = if (isFooterShown) ViewUtils.dpToPx(MARGIN_DP) + footerHeight + timelineHeight else 0

                newY = when {
                    newY < groupHomePosLeftTopOnScreenY + bottomOverlaysThresholdPortrait ->
                        groupHomePosLeftTopOnScreenY + bottomOverlaysThresholdPortrait

                    newY > (groupHomePosLeftBottomOnScreenY) - topOverlaysThreshold ->
                        (groupHomePosLeftBottomOnScreenY) - topOverlaysThreshold

                    else -> newY
                }

                // X stays between 0 and the right bound so the preview never leaves the border
                // horizontally.
                newX = when {
                    newX < groupHomePosLeftBottomOnScreenX -> groupHomePosLeftBottomOnScreenX
                    newX > groupHomePosRightTopOnScreenX -> groupHomePosRightTopOnScreenX
                    else -> newX
                }

                listOf(binding.mapContainer, x).forEach {
                    it.translationY = newY
                    it.translationX = newX
                }
            }

            // The view's center picks the corner. Example: effective width 1080 gives a 540 split,
            // so a 300 px view at x 600 (center 750) goes right.
            MotionEvent.ACTION_UP -> {
                val centerRightTopX = x.x + x.width / 2
                val goesRightSide = centerRightTopX >= videoRightBottomRefMinMajCoordinate.first / 2

                val centerRightTopY = x.y + x.height / 2
                val goesBottomSide = centerRightTopY >= videoRightBottomRefMinMajCoordinate.second / 2

                when {
                    goesRightSide && goesBottomSide ->
                        animateMapTo(
                            parent,
                            groupHomePosRightTopOnScreenX,
                            groupHomePosLeftBottomOnScreenY,
                            -footerHeight - timelineHeight - ViewUtils.dpToPx(MARGIN_DP)
                        )

                    goesRightSide && !goesBottomSide ->
                        animateMapTo(
                            parent, groupHomePosRightTopOnScreenX, groupHomePosLeftTopOnScreenY,
                            footerHeight + ViewUtils.dpToPx(MARGIN_DP)
                        )

                    !goesRightSide && goesBottomSide ->
                        animateMapTo(
                            parent, groupHomePosLeftTopOnScreenX, groupHomePosLeftBottomOnScreenY,
                            -footerHeight - timelineHeight - ViewUtils.dpToPx(MARGIN_DP)
                        )

                    !goesRightSide && !goesBottomSide ->
                        animateMapTo(
                            parent, groupHomePosLeftTopOnScreenX, groupHomePosLeftTopOnScreenY,
                            footerHeight + ViewUtils.dpToPx(MARGIN_DP)
                        )
                }
                isDragging = false
            }
        }
        // Every event is consumed so the gesture stays with this listener from down to up.
        return true
    }

    private fun initMapContainer() {
        createMapController(binding.mapContainer)
    }

    private fun bindMapButtons(parent: View) {
        binding.imageMapClose.setOnClickListener(::onMapOffClicked)
        binding.mapIcon.setOnClickListener(::onMapToggleClicked)
    }

    private fun onMapOffClicked(v: View) {
        setMapBorderVisible(v.context, false)
    }

    /**
     * Toggles from the border's current visibility rather than the showMap field.
     */
    private fun onMapToggleClicked(v: View) {
        if (binding.mapBorder?.visibility == View.VISIBLE) setMapBorderVisible(v.context, false)
        else setMapBorderVisible(v.context, true)
    }

    /**
     * Tint signals state (dimmed white when the map shows, white when hidden), and showMap is
     * updated so onSaveViewState keeps the choice.
     */
    private fun setMapBorderVisible(context: Context, isShouldBeVisible: Boolean) {
        view ?: return
        when {
            isShouldBeVisible -> {
                binding.mapIcon.imageTintList = ContextCompat
                    .getColorStateList(context, online.iotplatform.iotsolution.R.color.alpha_white_54)
                ViewUtils.fadeIn(binding.mapBorder, 150)
            }

            !isShouldBeVisible -> {
                binding.mapIcon.imageTintList = ContextCompat
                    .getColorStateList(context, online.iotplatform.iotsolution.R.color.white)
                ViewUtils.fadeOut(binding.mapBorder, 150)
            }
        }
        showMap = isShouldBeVisible
    }

    /**
     * Hosts the map in a child router on the container, with popsLastView false so the router
     * keeps it as root; it is then looked up by tag to configure zoom, listeners and map-ready
     * callback.
     */
    private fun createMapController(root: ViewGroup) {
        ViewUtils.show(root)
        val router = getChildRouter(root).setPopsLastView(false)
        router.setRoot(
            RouterTransaction
                .with(BaseMapController(false))
                .tag("UnitMapControllerFiles")
        )
        mapController = router.getControllerWithTag("UnitMapControllerFiles") as BaseMapController
        mapController?.run {
            setZoomControlHidden(true)
            setMapGestureListener(null)
            setUnitActionsListener(null)
            setMapReadyListener(this@VideoFilesFullScreenController)
        }
        Handler(Looper.getMainLooper()).postDelayed({ enableMapController() }, 500)
    }

    private fun enableMapController() {
        mapController?.setMapActive(true)
    }

    private fun onPauseClicked(v: View) {
        setPlayingIcons(true)
        pausePlayback()
    }

    private fun onPlayClicked(v: View) {
        setPlayingIcons(false)
        startPlayback()
    }

    /**
     * Sole writer of isStopped: true shows the play icon, false the pause icon.
     */
    private fun setPlayingIcons(stopped: Boolean) {
        binding.apply {
            isStopped = when (stopped) {
                true -> {
                    ViewUtils.hide(pauseIcon)
                    ViewUtils.show(playIcon)
                    true
                }

                false -> {
                    ViewUtils.show(pauseIcon)
                    ViewUtils.hide(playIcon)
                    false
                }
            }
        }
    }

    private fun onNavigateBack(view: View) {
        activity?.onBackPressed()
    }
}
