/*
 * Shows the Live page of a unit's video hub. onCreateView reads the unit's saved stream settings
 * once, mounts the map in a child router or hides its container, and lists the filtered cameras
 * through CamerasAdapter. Binding a row records it in rows under its camera id, and stopStream and
 * onStreamClosed reach rows only through that map. Opening a camera full screen stops its row and
 * passes this controller as the listener, so the close callback can restart the row.
 */
package app.streaming

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.Toast
import app.map.BaseMapController
import app.map.InfoClickListener
import app.videosettings.CameraSetting
import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings
import com.jalberix.bravaro.presentation.support.views.streaming.StreamingView
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.databinding.ControllerLiveStreamBinding
import com.jalberix.bravaro.presentation.MainActivity
import model.UnitModel
import online.iotplatform.iotsolution.R
import utils.ViewUtils

/**
 * The Live tab of a unit's video hub (app/pelveto/PelveToFragment): the unit's map (when the saved
 * stream settings show it) and one row per camera the unit has switched on and the saved settings
 * keep visible. A row's play button plays the camera's live stream in the row (StreamingView); a tap
 * on the video opens it full screen (UnitStreamFragment), and the row plays on when that closes
 * without a stop.
 */
class LiveStreamController(args: Bundle) : Controller(args), UnitStreamFragment.PlaybackListener {

    /**
     * Packs the arguments into the Bundle the primary constructor takes, because Conductor
     * restores a controller through that Bundle constructor.
     */
    constructor(unitId: Long, unitName: String?, unit: UnitModel?) : this(Bundle().apply {
        putLong("UnitId", unitId)
        putString("UnitName", unitName)
        putParcelable("unit", unit)
    })

    /**
     * Read from the arguments on every access; when no unit was passed, the map gets no marker and
     * the camera list is empty.
     */
    private val unit: UnitModel? get() = args.getParcelable("unit")
    private val unitId: Long get() = args.getLong("UnitId")
    /**
     * Maps a camera id to the row bound for it; it fills as rows bind and clears with the view, so
     * a camera whose row never bound gets no stop or restart.
     */
    private val rows = LinkedHashMap<Int, StreamingView>()
    /**
     * The unit's saved stream settings, loaded in onCreateView; null means none are saved, and
     * then the map, every available camera and the full-screen map are all shown.
     */
    private var settings: UnitStreamsSettings? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val binding = ControllerLiveStreamBinding.inflate(inflater, container, false)
        settings = (activity as MainActivity).getAppComponent().getStreamsSettings().getSettings(unitId)
        if (settings?.isMainMapVisible != false) {
            val map = BaseMapController(false)
            // once its engine is ready, the map shows the hub's unit, as the full-screen stream's map does
            map.setMapReadyListener(object : InfoClickListener {
                override fun onInfoClick() {
                    // With no unit passed there is nothing to mark, so the map stays as it is.
                    val marker = unit?.let { map.createUnitMarker(it, true) } ?: return
                    marker.selected = true
                    map.showSingleUnit(marker)
                    map.showUnitMarker(marker, true)
                }
            })
            // The map is this child router's only controller; setPopsLastView(false) keeps Back
            // from popping it and leaving the container empty.
            getChildRouter(binding.mapContainer).setPopsLastView(false)
                .setRoot(RouterTransaction.with(map).tag("LiveStreamMapController"))
        } else {
            ViewUtils.hide(binding.mapContainer)
        }
        // A camera is listed when the unit reports it available and the saved settings either have
        // no entry for it or do not mark it hidden.
        val cameras = unit?.videoSettings?.cameras.orEmpty().filter { camera ->
            camera.isAvailable && settings?.camerasList?.firstOrNull { it.id == camera.id }?.isVisible != false
        }
        binding.streamsRecycler.layoutManager = LinearLayoutManager(binding.root.context)
        binding.streamsRecycler.adapter = CamerasAdapter(cameras)
        return binding.root
    }

    override fun onDestroyView(view: View) {
        stopStream()
        rows.clear()
        super.onDestroyView(view)
    }

    /**
     * A blank camera name falls back to the cam string followed by the id, so camera 3 reads as
     * that string and then 3.
     */
    private fun cameraName(camera: CameraSetting): String =
        camera.name.ifBlank { "${resources!!.getString(R.string.cam)} ${camera.id}" }

    private fun play(row: StreamingView, channelId: Int) {
        // Stream errors become a short toast, which is skipped once the controller has no
        // activity.
        row.play(unitId, channelId) { error -> activity?.let { Toast.makeText(it, error, Toast.LENGTH_SHORT).show() } }
    }

    /** The camera full screen, with the link the row plays; the row stops meanwhile. */
    private fun openStream(row: StreamingView, camera: CameraSetting) {
        val link = row.streamLink
        row.stopStream()
        // With no saved entry for the camera, the full screen shows its map.
        val showMap = settings?.camerasList?.firstOrNull { it.id == camera.id }?.isMapVisibleOnFullScreen ?: true
        (activity as MainActivity).getAppComponent().getAppNavigator().openLiveStream(
            link, unitId, camera.id, cameraName(camera), showMap, this
        )
    }

    /** Stops the streams of the rows (the hub left the Live page). */
    fun stopStream() {
        rows.values.forEach { it.stopStream() }
    }

    /** The full screen closed: a stream that was not stopped there plays on in its row. */
    override fun onStreamClosed(isStopped: Boolean, channelId: Int) {
        // A stop made in the full screen keeps the row stopped, and a camera with no bound row is
        // not restarted.
        if (!isStopped) rows[channelId]?.let { play(it, channelId) }
    }

    private inner class CamerasAdapter(private val cameras: List<CameraSetting>) :
        RecyclerView.Adapter<CamerasAdapter.Holder>() {

        inner class Holder(val row: StreamingView) : RecyclerView.ViewHolder(row)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(StreamingView(parent.context))

        override fun getItemCount() = cameras.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val camera = cameras[position]
            val row = holder.row
            // Registers the row under its camera id for stopStream and onStreamClosed.
            rows[camera.id] = row
            row.binding.camNameTextView.text = cameraName(camera)
            row.binding.playButton.setOnClickListener { play(row, camera.id) }
            row.binding.videoView.setOnClickListener { openStream(row, camera) }
        }
    }
}
