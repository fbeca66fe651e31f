/*
 * Shows sixteen camera slots as checkboxes and calls enableCamera or disableCamera on the given
 * VideoSettingsPresentation as boxes are clicked. The listener constructor stores that
 * presentation in the arguments bundle, so the Bundle constructor can rebuild the picker with it.
 * Each time the picker's view attaches, the presentation is passed to the target controller
 * through CameraSelectListener.
 */
package app.videosettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import base.BaseDialogFragment
import online.iotplatform.iotsolution.R
import ui.binding.ControllerCamerasVisibilityBinding
import ui.binding.ItemCameraSelectBinding

/**
 * T must be both a dialog fragment and a listener, so the controller that opens the picker is also
 * the one that is told what was picked.
 */
class CameraSelectFragment<T> : BaseDialogFragment where T : BaseDialogFragment,T : CameraSelectFragment.CameraSelectListener {

    private lateinit var binding: ControllerCamerasVisibilityBinding

    private var cameras:VideoSettingsPresentation = VideoSettingsPresentation(ArrayList())

    constructor(cameras: VideoSettingsPresentation,listener:T) : super() {
        this.cameras = cameras
        args.putParcelable("cameras",cameras)
        targetController = listener
    }

    constructor(args: Bundle) : super(args) {
        // A missing entry falls back to an empty camera list, so every checkbox then starts
        // unchecked.
        cameras = args.getParcelable<VideoSettingsPresentation>("cameras") ?: VideoSettingsPresentation(ArrayList())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        binding = ControllerCamerasVisibilityBinding.inflate(inflater,container,false)

        binding.toolbar.setNavigationOnClickListener { onNavigateUpClick(it) }

        // Set up RecyclerView

        (binding.camerasRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.camerasRecyclerView.itemAnimator = null
        binding.camerasRecyclerView.layoutManager = LinearLayoutManager(binding.root.context)
        binding.camerasRecyclerView.adapter = CameraAdapter()
        // The adapter has only the default view type 0, so this pool has no upper limit on the
        // rows it keeps.
        binding.camerasRecyclerView.recycledViewPool.setMaxRecycledViews(0, Int.MAX_VALUE)

       return binding.root
    }





    override fun onAttach(view: View) {
        super.onAttach(view)
        (targetController?.let {
            it as? CameraSelectListener
        })?.let {
            it.onCamerasSelected(cameras)
        }

    }


    inner class CameraAdapter : RecyclerView.Adapter<CameraAdapter.CameraViewHolder>() {

        inner class CameraViewHolder(private val itemBinding: ItemCameraSelectBinding) : RecyclerView.ViewHolder(itemBinding.root) {

            /**
             * Row p stands for camera id p + 1. Row 0 shows the cam string followed by 1 and
             * reflects camera 1, and an id missing from the list shows unchecked.
             */
            fun bind(position: Int) {
                // Set camera name
                itemBinding.label.text = itemBinding.root.context.getString(R.string.cam) + " " + (position + 1)

                // Set checkbox state
                itemBinding.checkBox.isChecked = (cameras.cameras.find { it.id == position + 1 }?.isAvailable) ?: false

                // Handle checkbox click
                itemBinding.checkBox.setOnClickListener {
                    var cameraItem: CameraSetting? = cameras.cameras.find { it.id == position + 1 }
                    // Only an available entry is disabled; a missing or unavailable id is enabled.
                    // For example, clicking row 2 while camera 3 is available calls
                    // disableCamera(3).
                    if (cameraItem?.isAvailable==true )
                        cameras.disableCamera(position+1)
                    else
                        cameras.enableCamera(position+1)
                }
            }
        }

        override fun onBindViewHolder(holder: CameraViewHolder, position: Int) {
            holder.bind(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CameraViewHolder {
            val itemBinding = ItemCameraSelectBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return CameraViewHolder(itemBinding)
        }

        /**
         * Always sixteen rows, whatever the size of the camera list.
         */
        override fun getItemCount(): Int = 16

    }

    private fun onNavigateUpClick(view: View) {
        activity!!.onBackPressed()
    }

    interface CameraSelectListener{
        fun onCamerasSelected(cameras: VideoSettingsPresentation)
    }

    companion object {
        const val DEFAULT_SPACING = 8
    }
}
