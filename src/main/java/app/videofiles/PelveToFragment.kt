/*
 * Shows a unit's video files as a two-column grid of tiles, with one shared playback timeline and
 * an optional map child controller that follows the unit's position. The constructor stores the
 * unit, title and files in the arguments, and the first view state asks the presenter for files.
 * showStreamsSettings then builds the adapter, and applyFilter keeps only the files of visible
 * cameras, submits them and shows or hides the map. The adapter's seek callback sets the timeline
 * range through seekFileAt, each timeline step requests the unit position, and showUnit places it
 * on the map. Timeline listeners and play/pause handlers share filteredFiles, startTimeSec,
 * currentTimeSec and isPlaying.
 */
package app.videofiles

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.map.BaseMapController
import app.map.InfoClickListener
import model.UnitModel
import model.VideoFileModel as VideoFilesModel
import com.jalberix.bravaro.presentation.video.pelveto.livestream.CamerasAndMapVisibilityController as StreamUpdateCommand
import com.jalberix.bravaro.presentation.video.pelveto.files.VideoFilesAdapter
import com.jalberix.bravaro.presentation.support.views.videofiles.VideoFilesView
import app.trackmap.UnitMarker
import utils.ViewUtils
import appupdate.BaseFragment2
import appupdate.BaseMvpView
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.google.gson.Gson
import com.jalberix.bravaro.domain.entities.TimelineSegmentDomain
import com.jalberix.bravaro.domain.entities.VideoTimelineDomain
import com.jalberix.bravaro.domain.entities.video.StreamCamera
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings
import online.iotplatform.iotsolution.R
import com.jalberix.bravaro.databinding.ControllerVideoFilesPreviewBinding as TrackPlayerBinding

/**
 * It is its own map-ready listener through InfoClickListener. It also receives the result of the
 * pushed camera settings controller through StreamSettingsUpdateListener.
 */
class PelveToFragment(
    private var unit: UnitModel?,
    private val titleTime: String,
    private val files: List<VideoFilesModel>
) : BaseFragment2<StreamsSettingsView, VideoPresenter, VideoFilesState>(),
    StreamsSettingsView, InfoClickListener, StreamUpdateCommand.StreamSettingsUpdateListener {

    /**
     * Stays null until showStreamsSettings runs, and each call of that method builds a new
     * adapter.
     */
    private var adapter: VideoFilesAdapter? = null

    private lateinit var binding: TrackPlayerBinding

    /**
     * Set by showMapController. lastController is the last marker that showUnit created, so
     * onInfoClick can show it again.
     */
    private var mapController: BaseMapController? = null
    private var lastController: UnitMarker? = null

    // Set after the first info click, so the last marker is only re-shown once.
    private var isStopForecastSelected = false
    /**
     * Becomes false in hideMapContainer and true in showMapController. It gates the loadUnit
     * calls, goes to openFiles, and is the map default in the settings that onApplyStreamsClick
     * builds.
     */
    private var mapVisible = true

    /**
     * When this is null, onApplyStreamsClick builds default settings from the files.
     */
    private var streamsSettings: UnitStreamsSettings? = null

    /**
     * Holds (adapter position, channel) pairs for the tiles that were playing when
     * collectPlayingViews ran. It is saved as JSON with the view state.
     */
    private var playingViews = mutableListOf<Pair<Int, Int>>()

    /**
     * Holds the last value passed to updatePlayPauseIcons: true after a pause or the end of the
     * timeline, false after a watch click.
     */
    private var isPlaying: Boolean = true
    private var inBackground: Boolean = false
    /**
     * startTimeSec comes from the file chosen in seekFileAt. A drag seeks each tile to
     * currentTimeSec minus startTimeSec.
     */
    private var startTimeSec: Long = 0L
    private var durationSec: Long = 0L
    private var currentTimeSec: Long = 0L

    /**
     * Collects the ids reported by seek callbacks since the last drag. Other code can read it, but
     * only this class can replace it.
     */
    var completedIndexes = mutableListOf<Int>()
        private set

    /**
     * This list is submitted to the adapter, so index i is used as adapter position i when tiles
     * are looked up.
     */
    private var filteredFiles: List<VideoFilesModel> = listOf()

    /**
     * Writes the constructor values into the arguments so the Bundle constructor can rebuild the
     * controller later.
     */
    init {
        args.apply {
            putParcelable(KEY_UNIT, unit)
            putString(KEY_TITLE_TIME, titleTime)
            putParcelableArray(KEY_FILES, files.toTypedArray())
        }
        // The default of true applies when the arguments have no such key.
        this.isPlaying = args.getBoolean("KEY_IS_STOPPED", true)
    }

    // Restores the controller from its saved arguments.
    constructor(args: Bundle) : this(
        args.getParcelable<Parcelable>(KEY_UNIT) as? UnitModel,
        args.getString(KEY_TITLE_TIME)!!,
        args.getParcelableArray(KEY_FILES)?.map { it as VideoFilesModel }!!
    ) {
        // applyFilter writes this list. If no filter has run yet, it comes back empty.
        this.filteredFiles =
            args.getParcelableArray(KEY_FILTERED_FILES)?.map { it as VideoFilesModel } ?: emptyList()
        // Restores the flag that setInBackground stores in the arguments.
        this.inBackground = args.getBoolean("KEY_IS_IN_BACKGROUND", false)
    }

    override fun createViewState(): VideoFilesState {
        return VideoFilesState()
    }

    /**
     * Because the presenter comes from the view state, it lives as long as that VideoFilesState
     * instance.
     */
    override fun createPresenter(): VideoPresenter = viewState.getVideoPresenter()

    /** The first view loads the camera settings, which bring the files' tiles. */
    override fun onNewViewStateInstance() {
        refreshFiles()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?
    ): View {
        binding = TrackPlayerBinding.inflate(inflater, container, false)
        binding.toolbar.apply {
            this.title = titleTime
            setNavigationOnClickListener {
                onBackClick(it)
            }
        }
        binding.playIcon.setOnClickListener {
            this@PelveToFragment.onWatchClick(it)
        }
        binding.pauseIcon.setOnClickListener {
            onPlayClick(it)
        }
        binding.videoCamButton.setOnClickListener {
            onApplyStreamsClick(it)
        }
        binding.timelineView.apply {
            // Each playback tick asks for the unit position at that second. The answer comes back
            // through showUnit.
            setOnPlaybackStepListener { timeSec ->
                presenter?.loadUnit(timeSec)
                this@PelveToFragment.currentTimeSec = timeSec
            }
            setDebounceFactor(100)
            // After a drag, every filtered file seeks to the offset from startTimeSec. For
            // example, start 1000 and drag to 1030 seeks each file to 30. Files without a bound
            // view holder are skipped.
            setOnStopDragListener { timeSec ->
                this@PelveToFragment.currentTimeSec = timeSec
                // Cleared before seeking, so the size check below counts only the callbacks from
                // this drag.
                completedIndexes.clear()
                view?.apply {
                    if (this@PelveToFragment.isPlaying) {
                        ViewUtils.show(binding.filePreviewProgressBar)
                    }
                }
                // Counted before any seek starts. When that many callbacks have arrived, the
                // progress bar is hidden. If no holder is bound, no callback fires and the bar
                // stays as it is.
                val boundCount = filteredFiles.indices.count {
                    binding.videoFilesRecycler.findViewHolderForAdapterPosition(it) is VideoFilesAdapter.ViewHolder
                }
                filteredFiles.forEachIndexed { index, file ->
                    (binding.videoFilesRecycler.findViewHolderForAdapterPosition(index) as? VideoFilesAdapter.ViewHolder)
                        ?.seekTo(
                            (this@PelveToFragment.currentTimeSec - this@PelveToFragment.startTimeSec).toInt(),
                            file.channel
                        ) { id ->
                            completedIndexes.add(id)
                            view?.apply {
                                if (completedIndexes.size == boundCount) {
                                    ViewUtils.gone(binding.filePreviewProgressBar)
                                }
                            }
                        }
                }
                // When isPlaying is false, as it is after a watch click, the timeline keeps moving
                // after the drag.
                if (!this@PelveToFragment.isPlaying) {
                    binding.timelineView.startMoving()
                }
            }

            // When the timeline ends, playback returns to the start. Like the drag path, this
            // uses a safe cast, so unbound holders are skipped.
            setOnTimelineFinishListener {
                this@PelveToFragment.currentTimeSec = this@PelveToFragment.startTimeSec
                filteredFiles.forEachIndexed { index, _ ->
                    (binding.videoFilesRecycler.findViewHolderForAdapterPosition(index) as? VideoFilesAdapter.ViewHolder)?.stop()
                }
                updatePlayPauseIcons(true)
                binding.timelineView.stopMoving()
            }
        }

        // Uses the inBackground flag, which the Bundle constructor may have restored.
        if (inBackground) {
            ViewUtils.gone(binding.videoFilesRecycler)
        } else {
            ViewUtils.show(binding.videoFilesRecycler)
        }
        return binding.root
    }

    /**
     * Saved only when the list is not empty. Otherwise a restore keeps the list already in memory.
     */
    override fun onSaveViewState(view: View, outState: Bundle) {
        if (playingViews.isNotEmpty()) {
            outState.putString(KEY_PLAYING_VIEWS, Gson().toJson(playingViews))
        }
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        val playingViewsJson = savedViewState.getString(KEY_PLAYING_VIEWS)
        if (!playingViewsJson.isNullOrEmpty()) {
            // The TypeToken subclass keeps the generic pair type for Gson, because a plain class
            // literal would lose it to erasure.
            val playingViewsType = PlayingViewsTypeToken().type
            playingViews = Gson().fromJson(playingViewsJson, playingViewsType)
        }

        // Asks again for the unit position at the timeline's current second, so the marker comes
        // back after a restore.
        if (mapVisible) {
            presenter?.loadUnit(binding.timelineView.currentTimeSec)
        }
    }

    /**
     * With true, this passes the flag to the map, shows the grid and stores false. With false, it
     * records and stops the playing tiles, stops the timeline, hides the grid and stores true.
     * Nothing happens without a view.
     */
    override fun setInBackground(inBackground: Boolean) {
        view?.let {
            if (inBackground) {
                propagateBackground(inBackground)
                ViewUtils.show(binding.videoFilesRecycler)
                args.putBoolean("KEY_IS_IN_BACKGROUND", false)
                this.inBackground = false
            } else {
                collectPlayingViews()
                binding.timelineView.stopMoving()
                ViewUtils.gone(binding.videoFilesRecycler)
                args.putBoolean("KEY_IS_IN_BACKGROUND", true)
                this.inBackground = true
            }
        }
    }

    /**
     * The adapter is built before the view check. Tile clicks open files using the timeline's
     * progress, or 0 when there is no view, and tile seek reports go to seekFileAt.
     */
    override fun showStreamsSettings(unitStreamsSettings: UnitStreamsSettings?, showMap: Boolean) {
        adapter = VideoFilesAdapter({ error ->
            showToast(error)
        }, unit!!, { videoModel ->
            val currentProgress = if (view != null) {
                binding.timelineView.currentProgress
            } else 0
            presenter.openFiles(
                videoModel, unit!!, mapVisible,
                currentProgress,
                isPlaying
            )
        }, { fileId, timeMs ->
            seekFileAt(fileId, timeMs)
        })

        // Without a view, only the new adapter is kept. The recycler, the filter and the settings
        // are left unchanged.
        if (view == null) return
        binding.videoFilesRecycler.layoutManager = GridLayoutManager(activity, 2)
        binding.videoFilesRecycler.adapter = adapter
        binding.videoFilesRecycler.itemAnimator = null
        binding.videoFilesRecycler.isFocusableInTouchMode = false
        binding.videoFilesRecycler.isFocusable = false

        // Scrolls back to the first tile whenever items are inserted, for example after
        // submitList.
        adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                binding.videoFilesRecycler.scrollToPosition(0)
            }
        })
        // Stays visible until seekFileAt hides it, or until applyFilter finds no files.
        ViewUtils.show(binding.filePreviewProgressBar)

        applyFilter(unitStreamsSettings, showMap)
        // Stored only after the filter has run, so onApplyStreamsClick reopens with these
        // settings.
        this.streamsSettings = unitStreamsSettings
    }

    fun refreshFiles() {
        presenter.loadFiles(unit!!.id, titleTime)
    }

    /**
     * Reloads the files each time and keeps the grid's visibility in step with inBackground.
     */
    fun onPageVisibilityChanged(visible: Boolean) {
        presenter.loadFiles(unit!!.id, titleTime)
        view?.let {
            if (inBackground) {
                ViewUtils.gone(binding.videoFilesRecycler)
            } else {
                ViewUtils.show(binding.videoFilesRecycler)
            }
        }
    }

    private fun onBackClick(view: View) {
        activity?.onBackPressed()
    }

    /**
     * Calls play on every bound tile, so tiles scrolled off screen are skipped. It then records
     * the event, sets isPlaying to false and starts the timeline.
     */
    private fun onWatchClick(view: View) {
        filteredFiles.forEachIndexed { index, file ->
            val adapterViewHolder =
                binding.videoFilesRecycler.findViewHolderForAdapterPosition(index) as? VideoFilesAdapter.ViewHolder
            adapterViewHolder?.play(file)
        }
        presenter.trackEvent("watch_video_files")
        updatePlayPauseIcons(false)
        binding.timelineView.startMoving()
    }

    /**
     * Pauses every bound tile, sets isPlaying to true and stops the timeline.
     */
    private fun onPlayClick(view: View) {
        filteredFiles.forEachIndexed { index, _ ->
            val adapterViewHolder =
                binding.videoFilesRecycler.findViewHolderForAdapterPosition(index) as? VideoFilesAdapter.ViewHolder
            adapterViewHolder?.pause()
        }
        updatePlayPauseIcons(true)
        binding.timelineView.stopMoving()
    }

    /**
     * Walks the adapter positions and records each tile that is playing together with its channel.
     * It stops every tile's stream by hand and then hides the grid.
     */
    private fun collectPlayingViews() {
        playingViews.clear()
        view?.apply {
            val count = binding.videoFilesRecycler.adapter?.itemCount ?: 0
            for (i in 0..count) {
                val view = binding.videoFilesRecycler.findViewHolderForAdapterPosition(i)
                val view2 = (view as? VideoFilesAdapter.ViewHolder)?.v?.findViewById<VideoFilesView>(R.id.videoFilesView)
                val fileId = view2?.chId
                val isVisible = view2?.isPlaying() ?: false
                if (isVisible) {
                    playingViews.add(Pair(i, fileId!!))
                }
                view2?.stopStreamManually()
            }
            ViewUtils.gone(binding.videoFilesRecycler)
        }
    }

    /**
     * Saves the new settings through the presenter and filters again. showMap keeps its default of
     * false, which applyFilter does not read.
     */
    override fun onCamerasAndMapVisibilitySettingsUpdate(unitId: Long, unitStreamsSettings: UnitStreamsSettings) {
        streamsSettings = unitStreamsSettings
        presenter.saveSettings(unitId, this.titleTime, unitStreamsSettings)
        applyFilter(unitStreamsSettings)
    }

    /**
     * Without stored settings, it builds one camera per file. Each camera takes its configured
     * display name, matched by channel, or else the cam string with the channel, such as cam 3 for
     * channel 3.
     */
    private fun onApplyStreamsClick(view: View) {
        val settings = streamsSettings ?: run {
            val cameras = mutableListOf<StreamCamera>()
            files.forEachIndexed { _, file ->
                val cameraName = unit?.videoSettings?.cameras?.firstOrNull { it.id == file.channel }
                    ?.getDisplayName(activity!!)
                    ?: (this.activity!!.getString(R.string.cam) + " ${file.channel}")
                cameras.add(
                    StreamCamera(
                        file.channel,
                        cameraName
                    )
                )
            }
            UnitStreamsSettings(mapVisible, cameras)
        }
        requestStreamUpdate(unit!!.id, settings)
    }

    /**
     * Pushes the camera and map settings controller with fade transitions and passes this as the
     * listener for its result.
     */
    private fun requestStreamUpdate(unitId: Long, unitStreamsSettings: UnitStreamsSettings) {
        router.pushController(
            RouterTransaction.with(
                StreamUpdateCommand(
                    unitId,
                    unitStreamsSettings,
                    this
                )
            ).pushChangeHandler(FadeChangeHandler(false)).popChangeHandler(FadeChangeHandler(true))
        )
    }

    /**
     * Updates without a location are ignored. The first unit received becomes unit, and later ones
     * only copy their location. Then a rotated marker is created and shown if a map exists.
     */
    override fun showUnit(unitModel: UnitModel) {
        if (unitModel.location == null) return

        if (this.unit == null) {
            this.unit = unitModel
        } else {
            this.unit?.location = unitModel.location
        }

        mapController?.let {
            val marker = it.createUnitMarker(this.unit!!, true)
            marker?.let { unitMarker ->
                unitMarker.rotated = true
                lastController = unitMarker
                mapController?.showUnitMarker(unitMarker, true)
            }
        }
    }

    /**
     * The map calls this once it is ready. It turns off gestures and the address, shows the top
     * controls, and asks for the unit position at the timeline's current second while the map is
     * visible.
     */
    override fun onInfoClick() {
        mapController?.run {
            setGesturesEnabled(false)
            setAddressVisible(false)
            if (!this@PelveToFragment.isStopForecastSelected) {
                lastController?.let { showUnitMarker(it, true) }
            }
            setMapPadding(0, 0, 0, 0)
            setTopControlsVisible(true)
        }
        isStopForecastSelected = true

        if (mapVisible) {
            val time = binding.timelineView.currentTimeSec
            presenter?.loadUnit(time)
        }
    }

    /**
     * Without settings or a camera list, every file is kept, and a file stays only when a visible
     * camera has its channel. Only an explicit false for isMainMapVisible hides the map. Otherwise
     * the map is shown 300 ms later.
     */
    private fun applyFilter(
        unitStreamsSettings: UnitStreamsSettings?,
        showMap: Boolean = false
    ) {
        view?.apply {
            // Without settings or a camera list every file is kept.
            this@PelveToFragment.filteredFiles = files.filter { file ->
                unitStreamsSettings?.camerasList?.any { camera ->
                    camera.id == file.channel && camera.isVisible
                } ?: true
            }
            // Stored in the arguments so the Bundle constructor can bring back the same subset.
            args.putParcelableArray(KEY_FILTERED_FILES, this@PelveToFragment.filteredFiles.toTypedArray())
            if (unitStreamsSettings?.isMainMapVisible == false) {
                hideMapContainer()
            } else {
                Handler(Looper.getMainLooper()).postDelayed({
                    showMapController()
                }, 300L)
            }
            // An empty result shows footerDisabler, hides the progress bar and stops the timeline.
            if (this@PelveToFragment.filteredFiles.isNotEmpty()) {
                ViewUtils.gone(binding.footerDisabler)
            } else {
                ViewUtils.gone(binding.filePreviewProgressBar)
                ViewUtils.show(binding.footerDisabler)
                binding.timelineView.stopMoving()
            }
            // The submitted list decides the adapter positions that the drag, finish, play and
            // pause loops index by.
            adapter?.submitList(this@PelveToFragment.filteredFiles)
        }
    }

    /**
     * Only hides the container and clears mapVisible. The child router is left as it is.
     */
    private fun hideMapContainer() {
        view?.apply {
            ViewUtils.gone(binding.mapContainer)
            mapVisible = false
        }
    }

    /**
     * setRoot replaces the child router's backstack, so each call installs a new map controller.
     * That controller is then found again by its tag and set up with this as its ready listener.
     */
    private fun showMapController() {
        view?.apply {
            ViewUtils.show(binding.mapContainer)
            val mapRouter =
                getChildRouter(binding.mapContainer).setPopsLastView(false).apply {
                    setRoot(
                        RouterTransaction.with(BaseMapController(false))
                            .tag("LiveStreamMapController222")
                    )
                }

            val backstack = mapRouter.getControllerWithTag("LiveStreamMapController222")

            val controller = (backstack as BaseMapController).apply {
                setZoomControlHidden(true)
                setMapGestureListener(null)
                setMapReadyListener(this@PelveToFragment)
            }
            this@PelveToFragment.mapController = controller
            mapVisible = true

            // After 300 ms, passes true to the new map controller's setInBackground.
            Handler(Looper.getMainLooper()).postDelayed({
                this@PelveToFragment.mapController?.setInBackground(true)
            }, 300L)
        }
    }

    /**
     * Besides switching the icons, this is the only method shown here that writes isPlaying.
     */
    private fun updatePlayPauseIcons(isPlayed: Boolean) {
        if (isPlayed) {
            ViewUtils.visible(binding.pauseIcon)
            ViewUtils.show(binding.playIcon)
        } else {
            ViewUtils.show(binding.pauseIcon)
            ViewUtils.visible(binding.playIcon)
        }
        this@PelveToFragment.isPlaying = isPlayed
    }

    /**
     * Uses the first filtered file with this channel, and first throws if none matches. For
     * example, with startTime 1000 and 45500 ms, currSec is 45. The timeline and the location
     * request then both cover 1000 to 1045.
     */
    private fun seekFileAt(fileId: Int, currentTimeMs: Long) {
        view?.apply {
            ViewUtils.gone(binding.filePreviewProgressBar)
            this@PelveToFragment.filteredFiles.first { it.channel == fileId }.apply {
                this@PelveToFragment.startTimeSec = this.startTime
                val currSec = currentTimeMs / 1000
                this@PelveToFragment.durationSec = currSec
                presenter.loadLocations(
                    this@PelveToFragment.unit!!.id,
                    this.startTime,
                    this.startTime + currSec
                )
                binding.timelineView.setData(
                    VideoTimelineDomain(
                        this.startTime,
                        this.startTime,
                        this.startTime + currSec,
                        listOf(
                            TimelineSegmentDomain(
                                this.startTime,
                                this.startTime + currSec
                            )
                        )
                    ).apply {
                        this.timeZone = this@PelveToFragment.unit!!.timeZone
                    }
                )
            }
        }
    }

    /**
     * Passes the flag to the top controller of the map's child router, but only when that
     * controller is a BaseMvpView.
     */
    private fun propagateBackground(inBackground: Boolean) {
        view?.apply {
            val mapRouter = getChildRouter(binding.mapContainer)
            val backstack = mapRouter.backstack
            if (backstack.isNotEmpty()) {
                (backstack.last().controller as? BaseMvpView)?.setInBackground(inBackground)
            }
        }
    }

    /**
     * Argument and view state keys. The background flag and the stopped flag use inline strings
     * instead.
     */
    companion object {
        private const val KEY_UNIT = "key_unit"
        private const val KEY_TITLE_TIME = "KEY_TITLE_TIME"
        private const val KEY_FILES = "KEY_FILES"
        private const val KEY_FILTERED_FILES = "KEY_FILTERED_FILES"
        private const val KEY_PLAYING_VIEWS = "KEY_PLAYING_VIEWS"
    }
}
