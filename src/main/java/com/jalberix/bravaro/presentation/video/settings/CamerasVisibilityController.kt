/*
 * Shows a fixed list of camera rows, each with a checkbox for whether that camera is available,
 * and changes the shared cameras object when one is tapped. The settings come either with a
 * listener controller or from the args Bundle when the screen is rebuilt. When the controller is
 * destroyed it hands the edited settings to its target controller through CameraListListener.
 */
package com.jalberix.bravaro.presentation.video.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.R
import com.jalberix.bravaro.presentation.support._inflate

/**
 * T must be both a Controller, so it can be the targetController, and a CameraListListener, so
 * onDestroy can pass it the result.
 */
class CamerasVisibilityController<T> : Controller
        where T : Controller, T : CamerasVisibilityController.CameraListListener {

    companion object {
        const val KEY_CAMERAS = "cameras"
    }

    private var cameras: VideoSettingsPresentation = VideoSettingsPresentation(ArrayList())

    // Used when the screen is rebuilt from args; a missing entry falls back to an empty camera
    // list.
    constructor(args: Bundle) : super(args) {
        cameras = args.getParcelable<VideoSettingsPresentation>(KEY_CAMERAS) ?: VideoSettingsPresentation(ArrayList())
    }

    constructor(cameras: VideoSettingsPresentation, listener: T) : super() {
        this.cameras = cameras
        // Stored in args so the Bundle constructor can restore the same settings later.
        args.putParcelable(KEY_CAMERAS, cameras)
        // The listener is kept only as the target controller, which onDestroy casts back to
        // CameraListListener.
        targetController = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = container._inflate(R.layout.controller_cameras_visibility)
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity!!.onBackPressed()
        }
        view.findViewById<RecyclerView>(R.id.camerasRecyclerView).run {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            setItemAnimator(null)
            layoutManager = LinearLayoutManager(view.context)
            adapter = CamerasListAdapter()
            // View type 0 is the only type this adapter uses, so no holder of it is dropped from
            // the pool.
            recycledViewPool.setMaxRecycledViews(0, Int.MAX_VALUE)
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        (targetController as CameraListListener).onCameraListChanged(cameras)
    }

    inner class CamerasListAdapter
        : RecyclerView.Adapter<CamerasListAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(parent._inflate(R.layout.item_camera_visibility))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(position)
        }

        override fun getItemCount(): Int {
            // Always 16 rows, whatever the size of the camera list; the row at position p stands
            // for camera id p + 1.
            return 16
        }

        inner class ViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {
            /**
             * For example, position 3 shows the cam label with 4 and is checked only if a camera
             * with id 4 exists and is available; a missing id shows unchecked.
             */
            fun bind(position: Int) {
                v.findViewById<TextView>(R.id.unitNameTextView).text =
                        "${v.context.getString(R.string.cam)} ${position + 1}"
                v.findViewById<CheckBox>(R.id.checkBox).isChecked =
                        cameras.cameras.firstOrNull { it.id == position + 1 }?.isAvailable ?: false
                v.findViewById<CheckBox>(R.id.checkBox).setOnClickListener {
                    // Cameras missing from the list count as unavailable and get enabled
                    if (cameras.cameras.firstOrNull { it.id == position + 1 }?.isAvailable == true) cameras.disable(position + 1)
                    else cameras.enable(position + 1)
                }
            }
        }
    }

    interface CameraListListener {
        fun onCameraListChanged(cameras: VideoSettingsPresentation)
    }
}
