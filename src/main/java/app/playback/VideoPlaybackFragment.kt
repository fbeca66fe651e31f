/*
 * Plays back recorded video for one unit channel along a scrollable timeline, with a draggable
 * mini-map of the unit's location and a cut mode for saving an interval. Timeline callbacks keep
 * currentPosition in epoch seconds. Play requests pass it to loadStream, which fetches a stream
 * link through the injected use case and drives the VideoView through LOADING, RUNNING and
 * STOPPED, while releasePlayer returns it to STOPPED. The map lives in a child router inside
 * mapContainer, and mapContainerClicker sits on top to take drags and snap both to a corner.
 * Constructor values and playback flags are kept in args, view flags in the saved view state, and
 * onRestoreViewState restarts playback when the saved state was not stopped.
 */
package app.playback

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.WindowInsetsCompat
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.bravaro.domain.entities.VideoTimelineDomain
import appupdate.BaseFragment
import appupdate.BaseMvpView
import com.jalberix.bravaro.presentation.MainActivity
import app.map.BaseMapController
import app.map.InfoClickListener
import ui.binding.FragmentVideoPlaybackBinding
import javax.inject.Inject
import model.UnitModel
import com.jalberix.bravaro.presentation.video.pelveto.playback.save.PlaybackTagChooseController as SelectionScreen
import app.video.usecase.GetVideoUseCase
import utils.dimension
import utils.dpToPx
import utils.fadeIn
import utils.fadeOut
import com.jalberix.bravaro.presentation.support.fitVideoCenterInside as fitToVideoSize
import utils.getWindowWidth
import utils.hide
import utils.setDecorFitsSystemWindowsToFalse
import utils.setDecorFitsSystemWindowsToTrue
import utils.show
import utils.yOnScreen

/**
 * Implements TagChosenListener so the selection screen pushed from the save icon can return its
 * tag to tagChosen, and is passed to the map controller as its map-ready listener.
 */
class VideoPlaybackFragment : BaseFragment<PlaybackView, PlaybackPresenter>, PlaybackView,
    InfoClickListener, SelectionScreen.TagChosenListener {

    /**
     * Injected in onAttach and again in onRestoreViewState before playback can restart there;
     * loadStream uses it to request a link for a unit, channel and epoch offset.
     */
    @Inject
    lateinit var getStreamLinkFromDevice: GetVideoUseCase

    /**
     * Nullable because the args constructor reads these back from a Bundle; startPlayback,
     * updateMapTint, tagChosen and onInfoClick assert unitId and channelId with !!.
     */
    private var cameraName: String? = ""
    private var unitId: Long? = 0L
    private var channelId: Int? = 0
    private var streamLink: String? = ""
    /**
     * isMapShown is the map's current on-screen state and changes only in updateMapTint.
     * shouldShowMap is the user's choice from the map icon and the map's close button, and decides
     * whether the map returns when cut mode ends.
     */
    private var isMapShown = true
    private var shouldShowMap = true
    private var unitModel: UnitModel? = null
    private var mapController: BaseMapController? = null

    private var resumed = false
    private var isFooterVisible = true
    /**
     * Offset between the clicker's position and the finger's raw coordinates, taken on ACTION_DOWN
     * so the map keeps the same grip point while dragged.
     */
    private var touchOffsetX = 0f
    private var touchOffsetY = 0f
    private var touchMode = 0
    private var isDragging = false

    /**
     * Guards the asynchronous stream callbacks: loadStream sets LOADING, the prepared listener
     * sets RUNNING, releasePlayer sets STOPPED, and a link that arrives in STOPPED is discarded.
     */
    var playbackState = PlaybackState.STOPPED
    private var pendingChannelId: Int? = null
    private lateinit var binding: FragmentVideoPlaybackBinding

    private var timelineDomain: VideoTimelineDomain? = null
    /**
     * Epoch second where the next stream request starts; updated by timeline steps and drag ends,
     * and reset to the timeline start when the timeline finishes.
     */
    private var currentPosition: Long = 0
    private var cutMode = false
    /**
     * True while the play icon is shown; it is set through updatePlayPauseIcons and read after a
     * drag to decide whether to restart playback.
     */
    private var isStopped = true

    /**
     * Builds a fresh screen, storing each value both in a field and in args so the args
     * constructor can rebuild it after recreation.
     */
    constructor(videoTimelineDomain: VideoTimelineDomain, unitId: Long, channelId: Int, cameraName: String) : super() {
        timelineDomain = videoTimelineDomain
        args.putSerializable(KEY_TIMELINE, videoTimelineDomain)
        // first() throws on a timeline without segments, so callers must pass at least one.
        currentPosition = videoTimelineDomain.timelineSegments.first().startTime
        this.cameraName = cameraName
        args.putString(KEY_CAMERA_NAME, cameraName)
        this.unitId = unitId
        args.putLong(KEY_UNIT_ID, unitId)
        this.channelId = channelId
        args.putInt(KEY_CHANNEL_ID, channelId)
    }

    /**
     * Rebuilds from args. KEY_TIME_TO_START is written in onSaveViewState; until then playback
     * starts at the first segment's start, or 0 when there is no segment.
     */
    constructor(args: Bundle) : super(args) {
        timelineDomain = args.getSerializable(KEY_TIMELINE) as VideoTimelineDomain?
        currentPosition = args.getLong(KEY_TIME_TO_START, timelineDomain?.timelineSegments?.firstOrNull()?.startTime ?: 0)
        cameraName = args.getString(KEY_CAMERA_NAME)
        streamLink = args.getString(KEY_STREAM_LINK)
        unitId = args.getLong(KEY_UNIT_ID)
        channelId = args.getInt(KEY_CHANNEL_ID)
        isStopped = args.getBoolean(KEY_IS_STOPPED)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = FragmentVideoPlaybackBinding.inflate(
            inflater,
            container,
            false
        )

        // Listeners are bound before the map is set up, so the map icons' handlers exist before
        // updateMapVisibility tints them.
        bindClickListeners()
        setupMapContainers(binding.root)
        updateMapVisibility()
        setupToolbar()

        // Throws if neither constructor supplied a timeline.
        binding.timelineView.setData(timelineDomain!!)

        return binding.root

    }

    private fun setupToolbar() {
        binding.toolbar.setTitle(cameraName)
        binding.appBar.bringToFront()
        binding.toolbar.setNavigationOnClickListener { v -> onNavigationBack(v) }
    }

    private fun bindClickListeners() {
        binding.saveIcon.setOnClickListener { v -> onNavigateToPlayback(v) }
        binding.cutIcon.setOnClickListener { v -> onCutClicked(binding, v) }
        binding.closeIcon.setOnClickListener { v -> onCloseClicked(binding, v) }
        binding.pauseIcon.setOnClickListener { v -> onPlayClicked(binding, v) }
        binding.playIcon.setOnClickListener { v -> onPauseClicked(binding, v) }

        // Each playback step moves the map marker to that time and records the position, so a
        // restart or an error retry resumes from here.
        binding.timelineView.setOnPlaybackStepListener { epochProgressSec ->
            presenter.updateLocation(epochProgressSec)
            currentPosition = epochProgressSec
        }

        // While running, the spinner covers the gap until the drag ends and a new stream loads.
        binding.timelineView.setOnStartDragListener {
            if (playbackState == PlaybackState.RUNNING) {
                binding.progress.setVisibility(View.VISIBLE)
            }
        }

        // A drag end restarts the stream at the dropped time unless playback was stopped; while
        // stopped, the position is only stored for the next play.
        binding.timelineView.setOnStopDragListener { epochProgressSec ->
            currentPosition = epochProgressSec
            if (!isStopped) {
                startPlayback()
            }
        }

        // At the end of the timeline the position rewinds to its start, so the next play begins
        // from the first second.
        binding.timelineView.setOnTimelineFinishListener {
            currentPosition = timelineDomain!!.startTime
            releasePlayer()
            updatePlayPauseIcons(true)
            binding.timelineView.stopMoving()
        }

        // Gesture exclusion rects exist from Android 10 (API 29). The listener removes itself on
        // the first layout, so the rect is computed once from the timeline's first measured
        // position and height and spans the full window width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val decorView = activity?.findViewById<View>(android.R.id.content) as ViewGroup
                    // Keeps system back gestures from intercepting drags on the timeline
                    decorView.systemGestureExclusionRects = listOf(
                        Rect(
                            0,
                            binding.timelineView.yOnScreen(),
                            getWindowWidth(),
                            binding.timelineView.yOnScreen() + binding.timelineView.height
                        )
                    )
                }
            })
        }
    }

    /**
     * Sizes both map containers to a third of the screen's width in landscape or of its height in
     * portrait, and places them at the right edge, 16 dp in from it. Example: a portrait screen of
     * 1080 by 2340 pixels gives mapSize 780; if 8 dp is 22 pixels, x = 1080 - 22 - 22 - 780 = 256.
     */
    private fun setupMapContainers(view: View) {
        val displayMetrics = Resources.getSystem().displayMetrics
        val resources = resources!!
        val mapSize = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            displayMetrics.widthPixels / 3
        } else {
            displayMetrics.heightPixels / 3
        }
        for (mapView in listOf(binding.mapContainer, binding.mapContainerClicker)) {
            mapView.x =
                (displayMetrics.widthPixels - dpToPx(8f) - dpToPx(8f)).toFloat() - mapSize
            // Below the footer while it is visible, otherwise at the top edge.
            mapView.y = if (isFooterVisible) {
                activity!!.dimension(
                    online.iotplatform.iotsolution.R.dimen.footer_size
                )
            } else {
                0f
            }
            // Both containers receive the clicker's layout params with width set to mapSize, so
            // they share one width.
            val layoutParams = binding.mapContainerClicker.layoutParams
            layoutParams.width = mapSize
            mapView.layoutParams = layoutParams
            mapView.clipToOutline = true
        }
        // The clicker lies over the map and takes its touches, so a drag moves the map instead of
        // panning it.
        binding.mapContainerClicker.setOnTouchListener { touchedView, event ->
            onMapTouch(
                view,
                touchedView,
                event
            )
        }
        binding.mapContainer.show()
        // setRoot runs only when the child router has no root, so on a recreated view
        // rebindIfNeeded reattaches the existing map controller instead of a second one being
        // created.
        val router = getChildRouter(binding.mapContainer).setPopsLastView(false).apply {
            if (!hasRootController()) {
                setRoot(RouterTransaction.with(BaseMapController(false)).tag("UnitMapController"))
            }
            rebindIfNeeded()
        }
        // Looked up by the tag given in setRoot. Zoom controls are hidden, unit actions and map
        // gestures get no listener, and this fragment becomes the map-ready listener.
        val mapController = router.getControllerWithTag("UnitMapController") as BaseMapController
        mapController.setZoomControlHidden(true)
        mapController.setUnitActionsListener(null)
        mapController.setMapGestureListener(null)
        mapController.setMapReadyListener(this)
        this.mapController = mapController
        binding.mapCloseIcon.setOnClickListener { v -> onMapSwitchOff(v) }
        binding.mapIcon.setOnClickListener { v -> onMapToggle(v) }
    }

    /**
     * Decides from whether the border is visible on screen rather than from a stored flag, so the
     * icon always inverts what the user sees.
     */
    private fun onMapToggle(v: View) {
        if (binding.mapBorder != null && binding.mapBorder.visibility == View.VISIBLE) {
            shouldShowMap = false
            updateMapTint(v.context, false)
        } else {
            shouldShowMap = true
            updateMapTint(v.context, true)
        }
    }

    /**
     * Close button on the map itself: always hides it and clears shouldShowMap, so leaving cut
     * mode will not bring it back.
     */
    private fun onMapSwitchOff(v: View) {
        shouldShowMap = false
        updateMapTint(
            v.context, false
        )
    }

    /**
     * Event that fires on map touch
     *
     * @param parentView View of whole fragment
     * @param v View of map container
     * @param event touch event
     */
    private fun onMapTouch(parentView: View, v: View, event: MotionEvent): Boolean {
        // Drag bounds in the border's frame: leftTop is the highest y, leftBottom the lowest y
        // that keeps the whole clicker inside, and rightPosition the largest x.
        val layoutParams = binding.mapBorder.layoutParams as ViewGroup.MarginLayoutParams

        val leftTop = binding.mapBorder.y - layoutParams.topMargin
        val leftBottom = (binding.mapBorder.y + binding.mapBorder.measuredHeight - layoutParams.bottomMargin -
                v.measuredHeight)
        // Example: a border 1000 pixels wide and a clicker 300 pixels wide give rightPosition 700.
        val rightPosition = binding.mapBorder.width.toFloat() - v.width.toFloat()

        val navBarHeight = binding.appBar.height
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touchOffsetX = v.x - event.rawX
                touchOffsetY = v.y - event.rawY
                touchMode = 0
                isDragging = true
            }

            MotionEvent.ACTION_MOVE -> {
                // The new position is the finger plus the grab offset, clamped to the bounds.
                // Example: with leftTop 0 and an app bar 150 high, a finger placing y at 90 is
                // clamped to 150, so the map never covers the app bar.
                var y = event.rawY + touchOffsetY
                var x = event.rawX + touchOffsetX
                val bottomPadding: Int
                // The lower limit keeps an 8 dp gap only while the footer is visible.
                if (isFooterVisible) {
                    bottomPadding = dpToPx(8f)
                } else {
                    bottomPadding = 0
                }
                if (y < leftTop + navBarHeight) {
                    y = leftTop + navBarHeight
                } else if (y > leftBottom - bottomPadding) {
                    y = leftBottom - bottomPadding
                }
                if (x < 0) {
                    x = 0f
                } else if (x > rightPosition) {
                    x = rightPosition
                }
                // Both containers get the same translation, so the map and its touch layer stay
                // aligned.
                for (mapView in listOf(binding.mapContainer, v)) {
                    mapView.translationY = y
                    mapView.translationX = x
                }
            }

            MotionEvent.ACTION_UP -> {
                // Snaps to the nearest corner by comparing the clicker's center with the midpoint
                // of the border width and the midpoint between the app bar and the border bottom.
                // Example: x 500 with width 300 gives center 650, right of 500 for a 1000-pixel
                // border without end margin.
                val mapX = v.x + v.width / 2
                val mapIsRight: Boolean = mapX >= (binding.mapBorder.width - layoutParams.marginEnd) / 2

                val mapY = v.y + v.height / 2
                val mapBottomY: Int = binding.mapBorder.measuredHeight - layoutParams.bottomMargin
                val mapIsBottom: Boolean = mapY >= (mapBottomY + binding.appBar.measuredHeight) / 2
                // Bottom corners pass -8 dp and top corners the app bar height; animateMapTo adds
                // this offset only while the footer is visible.
                if (mapIsRight && mapIsBottom) {
                    animateMapTo(parentView, rightPosition, leftBottom, -dpToPx(8f))
                } else if (mapIsRight) {
                    animateMapTo(parentView, rightPosition, leftTop, navBarHeight)
                } else if (mapIsBottom) {
                    animateMapTo(parentView, 0f, leftBottom, -dpToPx(8f))
                } else {
                    animateMapTo(parentView, 0f, leftTop, navBarHeight)
                }
                isDragging = false
            }
        }
        // Returning true consumes every event, so ACTION_MOVE and ACTION_UP keep arriving at the
        // clicker.
        return true
    }

    /**
     * Animates both containers' translations together over 300 ms at constant speed, each starting
     * from its current x and y, so map and touch layer arrive at once.
     */
    private fun animateMapTo(view: View, x: Float, y: Float, navHeight: Int) {
        val margin = if (isFooterVisible) navHeight.toFloat() else 0f
        val set = AnimatorSet()
        val anim1 = ObjectAnimator.ofFloat(
            binding.mapContainer,
            "translationY",
            binding.mapContainer.y,
            y + margin
        )
        val anim2 = ObjectAnimator.ofFloat(
            binding.mapContainer,
            "translationX",
            binding.mapContainer.x,
            x
        )
        val anim3 = ObjectAnimator.ofFloat(
            binding.mapContainerClicker,
            "translationY",
            binding.mapContainerClicker.y,
            y + margin
        )
        val anim4 = ObjectAnimator.ofFloat(
            binding.mapContainerClicker,
            "translationX",
            binding.mapContainerClicker.x,
            x
        )
        set.playTogether(anim2, anim1, anim4, anim3)
        set.interpolator = LinearInterpolator()
        set.duration = 300
        set.start()
    }

    /**
     * Receives the tag from the selection screen. With no view, nothing is saved. Otherwise the
     * timeline hands the selected bounds in seconds and its interval value to the presenter, and
     * cut mode ends with the normal icons restored.
     */
    override fun tagChosen(tag: String) {
        if (view == null) {
            return
        }

        binding.timelineView.saveInterval { leftSec: Double, rightSec: Double, interval: Int ->
            presenter.saveVideoPlayback(
                unitId!!,
                channelId!!,
                tag,
                leftSec,
                rightSec,
                interval
            )
        }
        binding.timelineView.disableCutMode()
        cutMode = false
        updateCutModeIcons(false)
    }

    /**
     * Enables stream playback
     *
     * @param timeOffset epoch second
     * @param unitId unit id
     * @param channelId channel id
     */
    private fun loadStream(
        timeOffset: Long,
        unitId: Long,
        channelId: Int,
        onError: (String) -> Unit,
        onStart: () -> Unit
    ) {
        // Without a view there is no VideoView to play into, so the request is dropped.
        if (view == null) {
            return
        }
        pendingChannelId = channelId
        // LOADING lets a stop during the request be detected when the link arrives.
        playbackState = PlaybackState.LOADING
        binding.progress.setVisibility(View.VISIBLE)

        // Requests the link for the given epoch second; the first fold branch handles failure and
        // the second the link.
        val video = getStreamLinkFromDevice.withParams(unitId = unitId, timeOffset = timeOffset, channel = channelId)
        video.execute {
            it.fold(
                {
                    // On failure the message is shown only while an activity is attached; the
                    // player is released either way.
                    val message = activity?.getString(
                        online.iotplatform.iotsolution.R.string.live_stream_is_not_available
                    )
                    if (message != null) {
                        onError(message)
                    }
                    releasePlayer()
                },
                {
                    // A stop or release while the request was pending set STOPPED, so the late
                    // link is ignored and nothing starts.
                    if (playbackState == PlaybackState.STOPPED) {
                        return@fold Unit
                    }
                    streamLink = it
                    binding.videoView.run {
                        setVideoURI(Uri.parse(streamLink))
                        // The timeline starts moving through onStart only after the player is
                        // prepared and started, so it does not run ahead of buffering.
                        setOnPreparedListener { player ->
                            fitToVideoSize(player)
                            start()
                            binding.progress.setVisibility(
                                View.GONE
                            )
                            playbackState = PlaybackState.RUNNING
                            onStart()
                        }
                        // On a player error after playback has started, the stream is released and
                        // requested again from currentPosition, which the timeline keeps up to date.
                        // Playback therefore resumes near where it failed rather than at the
                        // original offset. An error before the player is prepared is reported.
                        setOnErrorListener { _, _, _ ->
                            if (playbackState == PlaybackState.RUNNING) {
                                releasePlayer()
                                loadStream(this@VideoPlaybackFragment.currentPosition, unitId, channelId, onError, onStart)
                            } else {
                                val message = activity?.getString(
                                    online.iotplatform.iotsolution.R.string.live_stream_is_not_available
                                )
                                if (message != null) {
                                    onError(message)
                                }
                                releasePlayer()
                            }
                            true
                        }
                    }
                }
            )
        }
    }

    /**
     * Navigation back handle
     */
    private fun onNavigationBack(view: View) {
        activity?.onBackPressed()
    }

    /**
     * Pause icon click event, stops the stream
     *
     * @param binding View binding
     * @param v clicked view
     */
    private fun onPlayClicked(binding: FragmentVideoPlaybackBinding, v: View) {
        // Bound to the pause icon: stops the stream, shows the play icon, which sets isStopped,
        // and halts the timeline at its current second.
        releasePlayer()
        updatePlayPauseIcons(true)
        binding.timelineView.stopMoving()
    }

    /**
     * Release stream
     */
    private fun releasePlayer() {
        // Without a view, the player and PlaybackState are left unchanged.
        if (view == null) {
            return
        }
        // The error listener is cleared first, so stopping the player cannot reach the retry path
        // in loadStream.
        binding.videoView.setOnErrorListener(null)
        binding.videoView.setVideoURI(null)
        binding.videoView.stopPlayback()
        binding.progress.visibility = View.GONE
        streamLink = null
        // STOPPED also makes any loadStream result still in flight be discarded.
        playbackState = PlaybackState.STOPPED
    }

    /**
     * Play icon click event, starts the stream
     *
     * @param binding View binding
     * @param v clicked view
     */
    private fun onPauseClicked(binding: FragmentVideoPlaybackBinding, v: View) {
        // Bound to the play icon: shows the pause icon, clears isStopped and requests the stream.
        updatePlayPauseIcons(false)
        binding.pauseIcon.setVisibility(View.VISIBLE)
        startPlayback()
    }

    /**
     * Starts playback of stream
     */
    private fun startPlayback() {
        // Starts from currentPosition. The error callback stops the player and timeline, shows the
        // play icon and a toast; the start callback lets the timeline advance.
        val timeOffset = currentPosition
        val unitId = unitId!!
        val channelId = channelId!!

        loadStream(timeOffset, unitId, channelId, {
            releasePlayer()
            binding.timelineView.stopMoving()
            updatePlayPauseIcons(true)
            showToast(it)
        }) {
            binding.timelineView.startMoving()
        }
    }

    /**
     * Change play icons visibility
     *
     * @param isPlay play button visibility
     */
    private fun updatePlayPauseIcons(isPlay: Boolean) {
        // isStopped follows the play icon: shown means stopped.
        isStopped = isPlay
        binding.playIcon.setVisibility(
            if (isPlay) View.VISIBLE else View.GONE
        )
        binding.pauseIcon.setVisibility(
            if (isPlay) View.GONE else View.VISIBLE
        )
    }

    /**
     * Cut click event
     *
     * @param binding View binding
     * @param v clicked view
     */
    private fun onCutClicked(binding: FragmentVideoPlaybackBinding, v: View) {
        // Entering cut mode stops playback, hides the map through updateMapTint without changing
        // shouldShowMap, and lays out the timeline as portrait.
        binding.timelineView.enableCutMode()
        releasePlayer()
        updatePlayPauseIcons(true)
        cutMode = true
        updateMapTint(v.context, !cutMode)
        updateCutModeIcons(cutMode)
        binding.timelineView.setLandscape(false)
    }

    /**
     * Update cut component event
     *
     * @param cutVisible flag - cut mode
     */
    private fun updateCutModeIcons(cutVisible: Boolean) {
        // Exactly one icon pair is visible: close and save in cut mode, map and cut otherwise.
        if (view == null) {
            return
        }
        binding.closeIcon.setVisibility(
            if (cutVisible) View.VISIBLE else View.GONE
        )
        binding.saveIcon.setVisibility(
            if (cutVisible) View.VISIBLE else View.GONE
        )
        binding.mapIcon.setVisibility(
            if (cutVisible) View.GONE else View.VISIBLE
        )
        binding.cutIcon.setVisibility(
            if (cutVisible) View.GONE else View.VISIBLE
        )
    }

    /**
     * Cut close event
     *
     * @param binding View binding
     * @param v clicked view
     */
    private fun onCloseClicked(binding: FragmentVideoPlaybackBinding, v: View) {
        // Leaving cut mode brings the map back only if the user has not switched it off, and
        // restores the timeline's layout from the is_landscape resource.
        binding.timelineView.disableCutMode()
        binding.timelineView.stopMoving()
        cutMode = false
        if (shouldShowMap) {
            updateMapTint(v.context, !cutMode)
        }
        updateCutModeIcons(cutMode)
        val resources = resources
        binding.timelineView.setLandscape(
            resources != null && resources.getBoolean(online.iotplatform.iotsolution.R.bool.is_landscape)
        )
    }

    /**
     * Save icon click, opens the selection screen in playback mode
     *
     * @param v clicked view
     */
    private fun onNavigateToPlayback(v: View) {
        // Pushes the tag selection screen with this fragment as listener, fading in and out; the
        // chosen tag returns through tagChosen.
        router.pushController(
            RouterTransaction.with(
                SelectionScreen(
                    this,
                    SelectionScreen.Mode.MODE_PLAYBACK
                )
            ).pushChangeHandler(
                FadeChangeHandler(false)
            ).popChangeHandler(
                FadeChangeHandler(true)
            )
        )
    }

    /**
     * Injects dependencies, lays out the timeline for the current orientation and lets content
     * draw under system bars in landscape. It lets the sensor rotate the activity; handleBack
     * undoes this.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        viewState.inject(this)
        val resources = resources
        val isLandscape =
            resources != null && resources.getBoolean(online.iotplatform.iotsolution.R.bool.is_landscape)
        binding.timelineView.setLandscape(isLandscape)
        if (isLandscape) {
            setDecorFitsSystemWindowsToFalse()
        } else {
            setDecorFitsSystemWindowsToTrue()
        }
        activity?.setRequestedOrientation(
            ActivityInfo.SCREEN_ORIENTATION_SENSOR
        )
    }

    /**
     * Notifies backstack about visible screen
     */
    private fun notifyBackstackVisible() {
        // Tells the controller on top of the map's child router that it is visible, if it is a
        // BaseMvpView; an empty backstack is skipped.
        val router = getChildRouter(binding.mapContainer)
        if (router.backstack.isNotEmpty() && router.backstack.last().controller is BaseMvpView) {
            (router.backstack.last()
                .controller as BaseMvpView).onVisibilityChanged(true)
        }
    }

    /**
     * Shows the map as switched off when it is not shown
     */
    private fun updateMapVisibility() {
        // Only hides the map; showing it again goes through updateMapTint.
        if (!isMapShown) {
            binding.mapIcon.setImageTintList(
                ContextCompat.getColorStateList(activity!!, online.iotplatform.iotsolution.R.color.white)
            )
            binding.mapBorder.hide()
        }
    }

    override fun showUnit(unitModel: UnitModel) {
        // Updates without a position are ignored. The first model is kept and later ones only
        // move its position, so the marker always reflects one unit object.
        if (unitModel.location == null) {
            return
        }

        if (this.unitModel == null) {
            this.unitModel = unitModel
        } else {
            this.unitModel?.location = unitModel.location
        }

        // The marker is built from the retained model, marked selected, and made the only unit on
        // the map.
        mapController?.let {
            val unitMarker = it.createUnitMarker(this.unitModel!!, true)
            if (unitMarker != null) {
                unitMarker.selected = true
                mapController?.showSingleUnit(unitMarker)
                mapController?.showUnitMarker(unitMarker, true)
            }
        }
    }

    /**
     * Turns the map into a passive view: no gestures or top controls, zero padding, address shown.
     * With a view, it then asks the presenter for the location at the timeline's current second
     * while the map is shown, and to load the unit.
     */
    override fun onInfoClick() {
        mapController?.let {
            it.setGesturesEnabled(false)
            it.setTopControlsVisible(false)
            it.setMapPadding(0, 0, 0, 0)
            it.setAddressVisible(true)
        }

        resumed = true

        if (view == null) {
            return
        }

        if (isMapShown) {
            val timeOffset = binding.timelineView.currentTimeSec
            presenter.updateLocation(timeOffset)
        }

        presenter.loadUnit(unitId!!)
    }

    private fun updateAppBarVisibility(savedViewState: Bundle, view: View) {
        // Defaults to visible when the key was not saved.
        val isVisible = savedViewState.getBoolean(KEY_APP_BAR_VISIBLE, true)
        if (isVisible) {
            binding.appBar.show()
            binding.footer.show()
        } else {
            binding.appBar.hide()
            binding.footer.hide()
        }
    }

    /**
     * Tints the map icon dimmed when the map is shown and white when hidden, fades the border over
     * 150 ms, and tells the presenter the new state for this unit and channel. Without a view,
     * nothing changes.
     */
    private fun updateMapTint(context: Context, mapMode: Boolean) {
        if (view == null) {
            return
        }
        if (mapMode) {
            binding.mapIcon.setImageTintList(
                ContextCompat.getColorStateList(context, online.iotplatform.iotsolution.R.color.alpha_white_54)
            )
            binding.mapBorder?.fadeIn(150L)
        } else {
            binding.mapIcon.setImageTintList(
                ContextCompat.getColorStateList(context, online.iotplatform.iotsolution.R.color.white)
            )
            binding.mapBorder.fadeOut(150L)
        }
        presenter.setCameraMapOnFullScreenVisible(mapMode, unitId!!, channelId!!)
        isMapShown = mapMode
    }

    override fun showSuccess() {
        // The cast throws if the host is not MainActivity; with no Resources the message is empty.
        val mainActivity = activity as MainActivity
        val savingMessage = resources?.getString(
            online.iotplatform.iotsolution.R.string.the_files_are_being_saved
        ) ?: ""
        mainActivity.showSuccess(savingMessage)
    }

    override fun showError() {
        val mainActivity = activity as MainActivity
        val errorMessage = resources?.getString(
            online.iotplatform.iotsolution.R.string.could_not_save_playback
        ) ?: ""
        mainActivity.showError(errorMessage)
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Kept in args so onRestoreViewState can read it back; it is null after releasePlayer.
        args.putString(KEY_STREAM_LINK, streamLink)
    }

    /**
     * View-level flags go into outState, while playback flags go into args so they survive
     * together with the constructor arguments.
     */
    override fun onSaveViewState(view: View, outState: Bundle) {
        super.onSaveViewState(view, outState)
        outState.putBoolean(KEY_MAP_IS_SHOWN, isMapShown)
        outState.putBoolean(KEY_SHOULD_SHOW_MAP, shouldShowMap)
        outState.putBoolean(KEY_APP_BAR_VISIBLE, binding.appBar.visibility == View.VISIBLE)

        // Only STOPPED counts as stopped, so a load in progress is resumed after restore.
        args.putBoolean(KEY_IS_STOPPED, playbackState == PlaybackState.STOPPED)
        args.putBoolean(KEY_IS_CUT_MODE, cutMode)
        args.putLong(KEY_TIME_TO_START, currentPosition)
        args.putLong(KEY_TIME_TO_START, binding.timelineView.currentTimeSec)
    }

    /**
     * Ignored while there is no view, since the child router is looked up through binding.
     */
    fun onChildRouterReady() {
        if (view != null) {
            notifyBackstackVisible()
        }
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)

        // Restores cut icons, play icons and bars, then reads the map flags before
        // updateMapVisibility uses them.
        notifyBackstackVisible()

        isStopped = args.getBoolean(KEY_IS_STOPPED)
        cutMode = args.getBoolean(KEY_IS_CUT_MODE)

        updateCutModeIcons(cutMode)
        updatePlayPauseIcons(isStopped)
        updateAppBarVisibility(savedViewState, view)
        isMapShown = savedViewState.getBoolean(KEY_MAP_IS_SHOWN, true)
        shouldShowMap = savedViewState.getBoolean(KEY_SHOULD_SHOW_MAP, true)
        updateMapVisibility()

        if (isMapShown) {
            presenter.updateLocation(binding.timelineView.currentTimeSec)
        }
        streamLink = args.getString(KEY_STREAM_LINK)

        // Playback resumes automatically only if it was running or loading when state was saved.
        // The view is restored before it attaches, so its use case is injected here first.
        viewState.inject(this)
        if (!isStopped) {
            startPlayback()
        }
    }

    /**
     * Undoes onAttach's window setup before normal back handling: turns off sensor rotation, makes
     * the decor fit system windows and shows system bars. view!! throws if there is no view.
     */
    override fun handleBack(): Boolean {
        activity?.let {
            it.setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
            )
            activity?.window?.let { window ->
                WindowCompat.setDecorFitsSystemWindows(window, true)
                val insetsController = WindowInsetsControllerCompat(window, view!!)
                insetsController.show(WindowInsetsCompat.Type.systemBars())
            }
        }
        return super.handleBack()
    }

    override fun createPresenter(): PlaybackPresenter {
        // Taken from viewState, the same object that injects this fragment.
        return viewState.getVideoPlaybackPresenter()
    }

    /**
     * LOADING covers the time from the link request until the player is prepared.
     */
    enum class PlaybackState {
        RUNNING,
        STOPPED,
        LOADING,
    }

    /**
     * Keys for args and saved view state.
     */
    companion object {
        private const val KEY_CAMERA_NAME = "KEY_CAMERA_NAME"
        private const val KEY_UNIT_ID = "KEY_UNIT_ID"
        private const val KEY_CHANNEL_ID = "KEY_CHANNEL_ID"
        private const val KEY_STREAM_LINK = "KEY_STREAM_LINK"
        private const val KEY_IS_STOPPED = "KEY_IS_STOPPED"
        private const val KEY_IS_CUT_MODE = "KEY_IS_CUT_MODE"
        private const val KEY_APP_BAR_VISIBLE = "KEY_APP_BAR_VISIBLE"
        private const val KEY_MAP_IS_SHOWN = "KEY_MAP_IS_SHOWN"
        private const val KEY_SHOULD_SHOW_MAP = "KEY_SHOULD_SHOW_MAP"
        private const val KEY_TIME_TO_START = "KEY_TIME_TO_START"
        private const val KEY_TIMELINE = "KEY_TIMELINE"
    }
}
