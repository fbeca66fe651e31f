/*
 * Edits the video settings of one unit in a list and hands the result to the presenter when the
 * screen is destroyed. The init block keeps the unit id and settings in args so the Bundle
 * constructor can rebuild the controller, and each list edit updates both the settings field and
 * args. Tapping the set of cameras pushes CamerasVisibilityController with this controller as its
 * target. Its onDestroy then calls onCameraListChanged, which merges the camera list and refreshes
 * the adapter.
 */
package com.jalberix.bravaro.presentation.video.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.bravaro.R
import com.jalberix.bravaro.presentation.BaseViewStateController
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.views.TitleSubtitleView

class VideoSettingsController(private val unitId: Long,
                              private var settings: VideoSettingsPresentation)
    : BaseViewStateController<VideoSettingsContract.ContractView, VideoSettingsContract.Presenter, VideoSettingsState>(),
        VideoSettingsContract.ContractView, CamerasVisibilityController.CameraListListener {

    /**
     * Throws if the settings entry is missing from args; init then writes both values back
     * unchanged.
     */
    constructor(args: Bundle) : this(
            args.getLong(KEY_UNIT_ID),
            args.getParcelable<VideoSettingsPresentation>(KEY_VIDEO_SETTINGS)!!
    )

    override fun createPresenter(): VideoSettingsContract.Presenter = component.videoSettingsPresenter

    override fun createViewState(): VideoSettingsState = VideoSettingsState()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {

        val view = container._inflate(R.layout.controller_video_settings)

        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        videoSettingsListAdapter =
                VideoSettingsListAdapter(settings, object : VideoSettingsListAdapter.OnVideoSettingChangedListener {
                    override fun onVideoSettingChanged(settings: VideoSettingsPresentation) {
                        this@VideoSettingsController.settings = settings
                        // Keeps args in step with each edit so a rebuilt controller starts from
                        // the latest settings.
                        args.putParcelable(KEY_VIDEO_SETTINGS, settings)
                    }

                })
        view.findViewById<RecyclerView>(R.id.camerasRecyclerView).run {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            setItemAnimator(null)
            layoutManager = LinearLayoutManager(view.context)
            adapter = videoSettingsListAdapter
            recycledViewPool.setMaxRecycledViews(0, Int.MAX_VALUE)

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    hideKeyboard()
                }
            })
        }

        view.findViewById<TitleSubtitleView>(R.id.setOfCameras).setOnClickListener {
            router.run {
                // The settings object is passed directly, and FadeChangeHandler(false) leaves this
                // view in place under the pushed screen.
                pushController(RouterTransaction.with(CamerasVisibilityController(settings, this@VideoSettingsController))
                        .pushChangeHandler(FadeChangeHandler(false))
                        .popChangeHandler(FadeChangeHandler(true))
                )
            }
        }

        return view
    }

    override fun update(isActive: Boolean) {
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        videoSettingsListAdapter.nameLayerChanged(-1)
    }

    override fun onDestroy() {
        // Runs before super.onDestroy and needs an attached activity, since activity!! throws
        // otherwise.
        presenter.updateVideoSettings(unitId, VideoSettingsPresentation.toTripleList(settings, activity!!))
        super.onDestroy()
    }

    override fun onNewViewStateInstance() {}

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {}

    override fun onCameraListChanged(cameras: VideoSettingsPresentation) {
        // Only the camera list is copied; the rest of settings is left as it was.
        settings.cameras = cameras.cameras
        videoSettingsListAdapter.update(cameras)
    }

    override fun onRestored() {
    }

    /**
     * Set in onCreateView; onAttach and onCameraListChanged use it, so they must not run before
     * the view is created.
     */
    lateinit var videoSettingsListAdapter: VideoSettingsListAdapter

    init {
        // Runs for both constructors, after the primary constructor has set unitId and settings.
        args.putParcelable(KEY_VIDEO_SETTINGS, settings)
        args.putLong(KEY_UNIT_ID, unitId)
    }

    companion object {
        const val KEY_UNIT_ID = "unitId"
        const val KEY_VIDEO_SETTINGS = "videoSettingsModel"
        const val TAG = "VideoSettingsController"
    }
}
