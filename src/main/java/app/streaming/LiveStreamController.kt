package app.streaming

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.videosettings.CameraSetting
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.databinding.ControllerLiveStreamBinding
import com.jalberix.bravaro.databinding.ViewStreamVideoBinding
import com.jalberix.bravaro.presentation.MainActivity
import model.UnitModel
import online.iotplatform.iotsolution.R
import utils.ViewUtils

/**
 * The Live tab of a unit's video hub (app/pelveto/PelveToFragment): one row per camera the unit has
 * switched on; a row opens that camera's live stream full screen (UnitStreamFragment), which asks the
 * video server for the stream. The streams play only there, so the tab itself holds none to stop.
 */
class LiveStreamController(args: Bundle) : Controller(args), UnitStreamFragment.PlaybackListener {

    constructor(unitId: Long, unitName: String?, unit: UnitModel?) : this(Bundle().apply {
        putLong("UnitId", unitId)
        putString("UnitName", unitName)
        putParcelable("unit", unit)
    })

    private val unit: UnitModel? get() = args.getParcelable("unit")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val binding = ControllerLiveStreamBinding.inflate(inflater, container, false)
        ViewUtils.hide(binding.mapContainer)
        val cameras = unit?.videoSettings?.cameras.orEmpty().filter { it.isAvailable }
        binding.streamsRecycler.layoutManager = LinearLayoutManager(binding.root.context)
        binding.streamsRecycler.adapter = CamerasAdapter(cameras)
        return binding.root
    }

    private fun cameraName(camera: CameraSetting): String =
        camera.name.ifBlank { "${resources!!.getString(R.string.cam)} ${camera.id}" }

    private fun openStream(camera: CameraSetting) {
        (activity as MainActivity).getAppComponent().getFileService().openLiveStream(
            null, args.getLong("UnitId"), camera.id, cameraName(camera), true, this
        )
    }

    /** Stops the tab's streams when the hub leaves the Live page: the tab plays none itself. */
    fun stopStream() {}

    override fun onStreamClosed(isStopped: Boolean, channelId: Int) {}

    private inner class CamerasAdapter(private val cameras: List<CameraSetting>) :
        RecyclerView.Adapter<CamerasAdapter.Holder>() {

        inner class Holder(val binding: ViewStreamVideoBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ViewStreamVideoBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = cameras.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val camera = cameras[position]
            holder.binding.camNameTextView.text = cameraName(camera)
            ViewUtils.hide(holder.binding.progressBar, holder.binding.videoView)
            holder.binding.playButton.setOnClickListener { openStream(camera) }
        }
    }
}
