/*
 * Shows a full-screen video stream for one unit's camera channel, with play and pause, a toolbar
 * and footer that hide after a delay, and a map preview that can be dragged and snaps to a corner.
 * The first constructor copies the stream link, unit id, channel id, camera name and map flag into
 * args, so the Bundle constructor can rebuild the screen from args alone. Playback starts in
 * onCreateView on a fresh view, or in onRestoreViewState on a restored one. It uses the stored
 * link when that is not blank, and otherwise asks the stream view to get a link by unit and
 * channel. A main-looper handler holds hideControlsTask, which the click, drag and playback paths
 * each post with a 3500 ms delay. After layout, a child router hosts a map controller 300 ms later
 * and activates it 300 ms after that; unit updates then place a selected marker on that map.
 */
package app.streaming

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import appupdate.BaseFragment2
import com.jalberix.bravaro.databinding.ControllerFullscreenVideoBinding as UnitStreamBinding
import app.map.BaseMapController
import app.map.InfoClickListener
import model.UnitModel
import utils.ViewUtils
import utils.ViewUtils.dimenPx
import utils.ViewUtils.fadeIn
import utils.ViewUtils.fadeOut
import utils.ViewUtils.hide
import utils.ViewUtils.show
import com.bluelinelabs.conductor.RouterTransaction
import online.iotplatform.iotsolution.R

/**
 * Implements its own view interface and InfoClickListener, and registers itself with the map
 * controller as its map-ready listener.
 */
class UnitStreamFragment : BaseFragment2<UnitStreamView, UnitStreamPresenter, UnitStreamComponent>, UnitStreamView, InfoClickListener {
    private lateinit var binding: UnitStreamBinding
    private var mapController: BaseMapController? = null
    private var isFinishing = false
    /**
     * While true, stream taps and the auto-hide task do nothing.
     */
    private var isInteractionLocked = false
    private var isStopped = false
    /**
     * True from ACTION_DOWN to ACTION_UP on the map overlay, so the auto-hide task cannot move the
     * map in the middle of a drag.
     */
    private var isDragging = false
    /**
     * Set on ACTION_DOWN to the preview position minus the raw touch point. ACTION_MOVE adds them
     * back to the raw point, so the spot that was grabbed stays under the finger.
     */
    private var touchOffsetX = 0f
    private var touchOffsetY = 0f
    private var dragState: Int = 0
    private var unitModel: UnitModel? = null
    /**
     * The Bundle constructor can leave these null when a key is missing; Bundle.getLong and getInt
     * give 0 instead of null.
     */
    private var cameraName: String? = ""
    private var channelId: Int? = 0
    private var unitId: Long? = 0L
    private var streamLink: String? = ""
    private var showMap = true
    private var controlsVisible = true
    /**
     * Runs on the main thread because every task posted here touches views.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Hides the controls after a period without interaction.
    private val hideControlsTask = Runnable { autoHideControls() }

    /**
     * Told on back which channel was closed and whether playback was stopped.
     */
    interface PlaybackListener {
        fun onStreamClosed(isStopped: Boolean, channelId: Int)
    }

    /**
     * The listener is cast to LiveStreamController, so passing any other PlaybackListener throws
     * ClassCastException. Each value is also written to args, so the Bundle constructor can
     * recreate this screen.
     */
    constructor(
        streamLink: String?,
        unitId: Long,
        channelId: Int,
        cameraName: String,
        showMap: Boolean,
        listener: PlaybackListener
    ) : super() {
        targetController = listener as LiveStreamController
        this.streamLink = streamLink
        args.putString(AppBundle.STRING_STREAM_LINK, streamLink)
        this.cameraName = cameraName
        args.putString(AppBundle.CAMERA_NAME, cameraName)
        this.unitId = unitId
        args.putLong(AppBundle.UNIT_ID, unitId)
        this.channelId = channelId
        args.putInt(AppBundle.CHANNEL_ID, channelId)
        this.showMap = showMap
        args.putBoolean(AppBundle.SHOW_MAP, showMap)
    }

    /**
     * IS_STOPPED is only in args after onSaveViewState wrote it, so on a first build it reads as
     * false.
     */
    constructor(args: Bundle) : super(args) {
        cameraName = args.getString(AppBundle.CAMERA_NAME)
        streamLink = args.getString(AppBundle.STRING_STREAM_LINK)
        unitId = args.getLong(AppBundle.UNIT_ID)
        channelId = args.getInt(AppBundle.CHANNEL_ID)
        showMap = args.getBoolean(AppBundle.SHOW_MAP)
        isStopped = args.getBoolean(AppBundle.IS_STOPPED)
    }

    /**
     * Only called when streamLink is not blank, which the !! relies on. Errors stop the stream and
     * show a toast.
     */
    private fun startStreamByLink() {
        binding.fullScreenStreamView.startStream(streamLink!!, unitId, channelId) {
            onStreamError(it)
        }
    }

    /**
     * Both ids come from non-null values in either constructor, so the assertions hold.
     */
    private fun startStreamByUnit() {
        binding.fullScreenStreamView.getLinkAndStart(unitId!!, channelId!!) {
            onStreamError(it)
        }
    }

    /**
     * Does nothing when there is no view. notifyMapState then passes the new state to the
     * presenter and to showMap, which onSaveViewState persists.
     */
    private fun setMapExpanded(context: Context, expanded: Boolean) {
        if (view == null) {
            return
        }
        if (expanded) {
            binding.mapIcon.imageTintList = ContextCompat.getColorStateList(context, R.color.alpha_white_54)
            fadeIn(binding.mapBorder, 150)
        } else {
            binding.mapIcon.imageTintList = ContextCompat.getColorStateList(context, R.color.white)
            fadeOut(binding.mapBorder, 150)
        }
        notifyMapState(expanded)
    }

    /**
     * isStopped set here is the flag that handleBack reports to the listener.
     */
    private fun updatePlayPauseIcons(stopped: Boolean) {
        if (stopped) {
            hide(binding.pauseIcon)
            show(binding.playIcon)
            isStopped = true
        } else {
            show(binding.pauseIcon)
            hide(binding.playIcon)
            isStopped = false
        }
    }

    /**
     * Moves the map and its touch overlay together to (f, f1 + offset) over 300 ms, linearly. The
     * offset i only applies while controls are visible. For example, footer 100 px and 8 dp at 16
     * px give i = -116 for a bottom corner, so the map stops 116 px above bottomMargin. With
     * controls hidden it lands on bottomMargin exactly.
     */
    private fun animateDockedViews(view: View, f: Float, f1: Float, i: Int) {
        val f2 = (if (controlsVisible) i else 0).toFloat()
        val set = AnimatorSet()
        val animator =
            ObjectAnimator.ofFloat(binding.mapContainer, "translationY", binding.mapContainer.y, f1 + f2)
        val animator1 =
            ObjectAnimator.ofFloat(binding.mapContainer, "translationX", binding.mapContainer.x, f)
        val animator2 = ObjectAnimator.ofFloat(
            binding.mapContainerClicker,
            "translationY",
            binding.mapContainerClicker.y,
            f1 + f2
        )
        val animator3 =
            ObjectAnimator.ofFloat(binding.mapContainerClicker, "translationX", binding.mapContainerClicker.x, f)
        set.playTogether(animator1, animator, animator3, animator2)
        set.interpolator = LinearInterpolator()
        set.duration = 300L
        set.start()
    }

    /**
     * Leaves the screen stopped, with the play icon showing, so the user can retry.
     */
    private fun onStreamError(s: String) {
        binding.fullScreenStreamView.stopStream()
        updatePlayPauseIcons(true)
        showToast(s)
    }

    /**
     * Fades the bars out, then moves the map to the top or bottom edge depending on which half its
     * center is in.
     */
    private fun hideControls() {
        if (view == null) {
            return
        }

        controlsVisible = false
        fadeOut(binding.appBar, 300)
        fadeOut(binding.footer, 300)
        val margin = binding.mapBorder.layoutParams as ViewGroup.MarginLayoutParams

        // Example: border measured height 1000 and bottom margin 40 give a threshold of 480. A map
        // whose center is at 600 goes to the bottom, with its y set to root height minus map
        // height.
        if (binding.mapContainer.y + binding.mapContainer.height / 2
            >= (binding.mapBorder.measuredHeight - margin.bottomMargin) / 2
        ) {
            binding.mapContainer.animate()
                .y(binding.root.height - binding.mapContainer.height.toFloat())
                .setDuration(300)
                .start()
            binding.mapContainerClicker.animate()
                .y(binding.root.height - binding.mapContainer.height.toFloat())
                .setDuration(300)
                .start()
        } else {
            binding.mapContainer.animate()
                .y(0f)
                .setDuration(300)
                .start()
            binding.mapContainerClicker.animate()
                .y(0f)
                .setDuration(300)
                .start()
        }
    }

    /**
     * Skips when interaction is locked, the bars are already hidden, or a drag is in progress, so
     * an old post cannot act on a new state.
     */
    private fun autoHideControls() {
        if (view == null || isInteractionLocked || binding.appBar.visibility != View.VISIBLE || isDragging) {
            return
        }
        hideControls()
    }

    /**
     * Only acts when the map is turned off. It sets the icon to white and hides the border at
     * once, without a fade.
     */
    private fun hideMapBorder(view: View) {
        if (!showMap) {
            binding.mapIcon.imageTintList = ContextCompat.getColorStateList(activity!!, R.color.white)
            hide(binding.mapBorder)
        }
    }

    /**
     * The preview is one third of the screen width in landscape (orientation 2) and one third of
     * the height otherwise, using system display metrics. Example: a 1920 px wide landscape screen
     * gives 640 px. With 8 dp at 16 px, x = 1920 - 16 - 16 - 640 = 1248.
     */
    private fun layoutMapContainers(view: View) {
        hideMapBorder(view)
        val displayMetrics = Resources.getSystem().displayMetrics
        val mapSize = if (resources!!.configuration.orientation == 2) {
            displayMetrics.widthPixels / 3
        } else {
            displayMetrics.heightPixels / 3
        }

        arrayOf(binding.mapContainer, binding.mapContainerClicker).asList().forEach {
            it.x = (displayMetrics.widthPixels -
                    ViewUtils.dpToPx(MARGIN_DP.toFloat()) - ViewUtils.dpToPx(MARGIN_DP.toFloat()) -
                    mapSize).toFloat()
            it.y = if (controlsVisible) {
                dimenPx(activity!!, R.dimen.footer_size).toFloat()
            } else {
                0f
            }

            // Both views end up holding the overlay's LayoutParams object with the new width, so
            // the overlay always matches the map in size.
            val params = binding.mapContainerClicker.layoutParams
            params.width = mapSize
            it.layoutParams = params
            it.clipToOutline = true
        }

        setupMapDrag(view)
        setupButtons(view)
        // Posted on a new Handler rather than the shared one, so removeCallbacks on the shared
        // handler cannot cancel map creation.
        Handler(Looper.getMainLooper()).postDelayed({ onLayoutReady() }, 300)
    }

    private fun onLayoutReady() {
        initMapController(binding.mapContainer)
    }

    /**
     * Sets a tagged map controller as the child router's root, then looks it up by tag to
     * configure it. Zoom controls, unit actions and map gestures are turned off, and this screen
     * receives the map-ready callback.
     */
    private fun initMapController(group: ViewGroup) {
        show(group)
        val childRouter = getChildRouter(group)
        val controllerId = "UnitMapController"
        val createTransaction = childRouter.setPopsLastView(false)

        createTransaction.setRoot(
            RouterTransaction.with(BaseMapController(false))
                .tag(controllerId)
        )
        val unitMapController = createTransaction.getControllerWithTag(controllerId) as BaseMapController
        unitMapController.setZoomControlHidden(true)
        unitMapController.setUnitActionsListener(null)
        unitMapController.setMapGestureListener(null)
        unitMapController.setMapReadyListener(this)
        mapController = unitMapController
        // Activation waits another 300 ms after the controller is set as root.
        Handler(Looper.getMainLooper()).postDelayed({ enableMapController() }, 300L)
    }

    private fun enableMapController() {
        mapController?.setMapActive(true)
    }

    private fun setupToolbar() {
        binding.toolbar.title = cameraName
        // Raises the app bar above the stream and map views in its parent, so the toolbar stays
        // tappable over them.
        binding.appBar.bringToFront()
        binding.toolbar.setNavigationOnClickListener { onNavigateUp(it) }
    }

    private fun onNavigateUp(view: View) {
        activity?.onBackPressed()
    }

    /**
     * When the key is missing, controls default to visible. Bars are shown or hidden at once,
     * without a fade.
     */
    private fun restoreControlsVisibility(savedViewState: Bundle, view: View) {
        controlsVisible = savedViewState.getBoolean(AppBundle.KET_CONTROLS_VISIBLE, true)
        if (controlsVisible) {
            show(binding.appBar)
            show(binding.footer)
        } else {
            hide(binding.appBar)
            hide(binding.footer)
        }
    }

    /**
     * The ids are non-null from construction, so the !! assertions hold.
     */
    private fun notifyMapState(expanded: Boolean) {
        presenter.setMapVisible(expanded, unitId!!, channelId!!)
        showMap = expanded
    }

    private fun setupStreamClick() {
        binding.fullScreenStreamView.setOnClickListener { onStreamClicked(it) }
    }

    /**
     * Removes pending hide tasks first, so repeated taps do not leave several timers running. Only
     * showing the controls schedules a new hide; hiding them does not.
     */
    private fun onStreamClicked(view: View) {
        handler.removeCallbacks(hideControlsTask)

        if (isInteractionLocked) {
            return
        }

        if (binding.appBar.visibility == View.VISIBLE) {
            hideControls()
        } else {
            showControls()
            handler.postDelayed(hideControlsTask, 3500)
        }
    }

    private fun setupButtons(view: View) {
        binding.mapClose.setOnClickListener { onMapHideClicked(it) }
        binding.mapIcon.setOnClickListener { onMapToggleClicked(it) }
    }

    private fun onMapHideClicked(view: View) {
        setMapExpanded(view.context, false)
    }

    /**
     * Uses the border's actual visibility rather than showMap, so it follows what is on screen.
     */
    private fun onMapToggleClicked(view: View) {
        if (binding.mapBorder.visibility == View.VISIBLE) {
            setMapExpanded(view.context, false)
        } else {
            setMapExpanded(view.context, true)
        }
    }

    /**
     * Touches are read on the overlay, not on the map itself. The root view is passed on to the
     * snap animation.
     */
    private fun setupMapDrag(view: View) {
        binding.mapContainerClicker.setOnTouchListener { touched, event ->
            onMapTouch(view, touched, event)
        }
    }

    // Drags the map preview inside the map border and snaps it to the nearest corner on release.
    private fun onMapTouch(rootView: View, touched: View, event: MotionEvent): Boolean {
        // Despite their names, these are position limits. topMargin is the lowest y the preview's
        // top may take, bottomMargin is the highest, and rightMargin is the largest x.
        val margin = binding.mapBorder.layoutParams as ViewGroup.MarginLayoutParams
        val topMargin = binding.mapBorder.y - margin.topMargin
        val bottomMargin = binding.mapBorder.y +
                binding.mapBorder.measuredHeight -
                margin.bottomMargin -
                touched.measuredHeight
        val rightMargin = (binding.mapBorder.width -
                touched.width).toFloat()
        val heightFooter = binding.footer.height

        when (event.actionMasked) {
            // isDragging blocks the auto-hide task until the finger lifts.
            MotionEvent.ACTION_DOWN -> {
                touchOffsetX = touched.x - event.rawX
                touchOffsetY = touched.y - event.rawY
                dragState = 0
                isDragging = true
            }

            // Picks the quadrant from the preview center. Example: border width 1000 and marginEnd
            // 20 give 490, so a center x of 600 snaps right. A negative offset lifts bottom
            // corners above the footer; a positive one pushes top corners down.
            MotionEvent.ACTION_UP -> {
                val centerX = touched.x + touched.width / 2
                val centerY = touched.y + touched.height / 2
                val isRightSide = centerX >= (binding.mapBorder.width - margin.marginEnd) / 2
                val isBottomSide = centerY >= (binding.mapBorder.measuredHeight - margin.bottomMargin) / 2
                val animOffset = ViewUtils.dpToPx(8f) + heightFooter

                if (isRightSide && isBottomSide) {
                    animateDockedViews(rootView, rightMargin, bottomMargin, -animOffset)
                } else if (isRightSide && !isBottomSide) {
                    animateDockedViews(rootView, rightMargin, topMargin, animOffset)
                } else if (!isRightSide && isBottomSide) {
                    animateDockedViews(rootView, 0f, bottomMargin, -animOffset)
                } else if (!isRightSide && !isBottomSide) {
                    animateDockedViews(rootView, 0f, topMargin, animOffset)
                }

                isDragging = false
                // Restarts the hide countdown after a drop, so the bars hide 3500 ms after the
                // last drag.
                handler.postDelayed(hideControlsTask, 3500)
            }

            MotionEvent.ACTION_MOVE -> {
                var newY = event.rawY + touchOffsetY
                var newX = event.rawX + touchOffsetX

                // While controls show, the allowed band shrinks by footer height plus 8 dp at each
                // end. Example: limits 0 and 700, footer 100 and 8 dp at 16 give y in [116, 584].
                val minY = topMargin + if (controlsVisible) (heightFooter + ViewUtils.dpToPx(8f)).toFloat() else 0f
                val maxY = bottomMargin - if (controlsVisible) (heightFooter + ViewUtils.dpToPx(8f)).toFloat() else 0f

                newY = when {
                    newY < minY -> minY
                    newY > maxY -> maxY
                    else -> newY
                }

                val maxX = rightMargin
                newX = when {
                    newX < 0 -> 0f
                    newX > maxX -> maxX
                    else -> newX
                }

                // Moves the map and the overlay together, so later touches still land on the
                // preview.
                for (view in arrayOf(binding.mapContainer, touched).asList()) {
                    view.translationY = newY
                    view.translationX = newX
                }
            }
        }

        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this listener.
        return true
    }

    private fun setupPauseButton() {
        binding.pauseIcon.setOnClickListener { onPauseClicked(it) }
    }

    private fun onPauseClicked(view: View) {
        binding.fullScreenStreamView.stopStream()
        updatePlayPauseIcons(true)
    }

    private fun setupPlayButton() {
        binding.playIcon.setOnClickListener { onPlayClicked(it) }
    }

    /**
     * Always fetches a fresh link by unit and channel and ignores streamLink. Errors are handled
     * the same way as in onStreamError.
     */
    private fun onPlayClicked(view: View) {
        updatePlayPauseIcons(false)
        show(binding.pauseIcon)

        binding.fullScreenStreamView.getLinkAndStart(
                unitId!!,
                channelId!!
            ) {
            binding.fullScreenStreamView.stopStream()
            updatePlayPauseIcons(true)
            showToast(it)
        }
    }

    /**
     * Mirrors hideControls, but keeps the map clear of the footer plus 8 dp. Example: root 1080,
     * footer 100, map 360 and 8 dp at 16 give a bottom y of 1080 - 100 - 360 - 16 = 604.
     */
    private fun showControls() {
        if (view == null) {
            return
        }

        controlsVisible = true
        fadeIn(binding.appBar, 300)
        fadeIn(binding.footer, 300)
        val margin = binding.mapBorder.layoutParams as ViewGroup.MarginLayoutParams
        if (binding.mapContainer.y + binding.mapContainer.height / 2
            >= (binding.mapBorder.measuredHeight - margin.bottomMargin) / 2
        ) {
            binding.mapContainer.animate()
                .y(
                    (binding.root.height - binding.footer.height).toFloat() -
                        binding.mapContainer.height -
                        ViewUtils.dpToPx(MARGIN_DP.toFloat())
                )
                .setDuration(300)
                .start()

            binding.mapContainerClicker.animate()
                .y(
                    (binding.root.height - binding.footer.height).toFloat() -
                        binding.mapContainer.height -
                        ViewUtils.dpToPx(MARGIN_DP.toFloat())
                )
                .setDuration(300)
                .start()
        } else {
            binding.mapContainer.animate()
                .y(binding.footer.height.toFloat() + ViewUtils.dpToPx(MARGIN_DP.toFloat()))
                .setDuration(300)
                .start()
            binding.mapContainerClicker.animate()
                .y(binding.footer.height.toFloat() + ViewUtils.dpToPx(MARGIN_DP.toFloat()))
                .setDuration(300)
                .start()
        }
    }

    /**
     * Earlier posts are not removed, so several may be pending. Each one rechecks state in
     * autoHideControls.
     */
    private fun scheduleHideControls() {
        handler.postDelayed(hideControlsTask, 3500)
    }

    /**
     * Example: a blank link such as "" sends playback down the unit-and-channel path.
     */
    private fun startPlayback() {
        updatePlayPauseIcons(false)
        scheduleHideControls()
        if (!streamLink.isNullOrBlank()) {
            startStreamByLink()
        } else {
            startStreamByUnit()
        }
    }

    /**
     * Does nothing when the view is not present.
     */
    override fun updateMapLayout() {
        view?.let { layoutMapContainers(it) }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Hides system bars when the resource marks the screen as landscape. The sensor
        // orientation set here lasts until handleBack sets NOSENSOR.
        if (resources?.getBoolean(R.bool.is_landscape) == true) {
            ViewUtils.hideSystemBars(activity)
        } else {
            ViewUtils.showSystemBars(activity)
        }
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        bundle: Bundle?
    ): View {
        binding = UnitStreamBinding.inflate(inflater, container, false)
        // Playback starts here only on a fresh view and only when the args say the stream was not
        // stopped. A restored view starts playback in onRestoreViewState.
        if (bundle == null && !isStopped) startPlayback()
        // Listeners are bound on each new binding, because a recreated view gets new button
        // instances.
        setupPlayButton()
        setupPauseButton()
        setupStreamClick()
        setupToolbar()

        return binding.root
    }

    /**
     * Stores the link the stream view reports into args, so a restored view resumes with that link
     * instead of the one given at construction.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        val streamLinkCurrent = binding.fullScreenStreamView.streamLink
        args.putString(AppBundle.STRING_STREAM_LINK, streamLinkCurrent)
    }

    override fun createPresenter() = viewState.getUnitStreamPresenter()

    /**
     * layoutMapContainers runs first and uses the old showMap. hideMapBorder is called again after
     * showMap is read from saved state, so the restored flag decides the border. The stopped flag
     * and the link come from args, where onSaveViewState and onDestroyView wrote them.
     */
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        layoutMapContainers(view)
        showMap = savedViewState.getBoolean(AppBundle.SHOW_MAP, true)
        isStopped = args.getBoolean(AppBundle.IS_STOPPED)
        restoreControlsVisibility(savedViewState, view)
        hideMapBorder(view)
        streamLink = args.getString(AppBundle.STRING_STREAM_LINK)
        if (!isStopped) {
            startPlayback()
        }
    }

    override fun createViewState() = UnitStreamComponent()

    override fun onUnitChanged(unitModel: UnitModel) {
        // Updates without a position are dropped. After the first model is kept, only its position is
        // replaced, so the marker is built from one stable model.
        if (unitModel.location == null) {
            return
        }
        if (this.unitModel == null) {
            this.unitModel = unitModel
        } else {
            this.unitModel!!.location = unitModel.location
        }

        // The marker is built from the kept model, marked selected, and shown as the only unit on
        // the map. With no map controller yet, nothing is drawn.
        val marker = mapController?.createUnitMarker(this.unitModel!!, true)

        marker?.apply {
            selected = true
            mapController?.showSingleUnit(this)
            mapController?.showUnitMarker(marker, true)
        }
    }

    /**
     * The stopped flag goes into args rather than outState, so both the Bundle constructor and
     * onRestoreViewState can read it. Control visibility is taken from the app bar itself, not
     * from controlsVisible.
     */
    override fun onSaveViewState(view: View, outState: Bundle) {
        super.onSaveViewState(view, outState)
        outState.putBoolean(AppBundle.SHOW_MAP, showMap)
        val unitStreamBundle = args
        unitStreamBundle.putBoolean(AppBundle.IS_STOPPED, binding.fullScreenStreamView.isStopped())
        outState.putBoolean(AppBundle.KET_CONTROLS_VISIBLE, binding.appBar.visibility == View.VISIBLE)
    }

    /**
     * Before the presenter opens unit info, the map is frozen: gestures and top controls are
     * turned off, padding is zeroed, and the address is shown.
     */
    override fun onInfoClick() {
        mapController?.also { baseMapController ->
            baseMapController.setGesturesEnabled(false)
            baseMapController.setTopControlsVisible(false)
            baseMapController.setMapPadding(0, 0, 0, 0)
            baseMapController.setAddressVisible(true)
        }
        isFinishing = true
        presenter.openUnitInfo(unitId!!)
    }

    /**
     * Reports only if the target implements PlaybackListener. The stream view is hidden before
     * orientation and system bars are restored, and the base handler then decides the result.
     */
    override fun handleBack(): Boolean {
        channelId?.also { id ->
            (targetController as? PlaybackListener)?.onStreamClosed(isStopped, id)
        }

        if (view != null) {
            binding.fullScreenStreamView.visibility = View.GONE
        }
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        ViewUtils.restoreSystemBars(activity)
        return super.handleBack()
    }


    /**
     * Shared keys for args and saved state. Changing a value makes previously saved bundles
     * unreadable.
     */
    object AppBundle {
        const val CAMERA_NAME = "KEY_CAMERA_NAME"
        const val STRING_STREAM_LINK = "KEY_STREAM_LINK"
        const val CHANNEL_ID = "KEY_CHANNEL_ID"
        const val UNIT_ID = "KEY_UNIT_ID"
        const val SHOW_MAP = "KEY_SHOW_MAP"
        const val IS_STOPPED = "KEY_IS_STOPPED"
        const val KET_CONTROLS_VISIBLE = "KEY_CONTROLS_VISIBLE"
    }

    companion object {
        /**
         * Gap in dp around the map preview. It is converted with ViewUtils.dpToPx at each use.
         */
        private const val MARGIN_DP = 8
    }
}
