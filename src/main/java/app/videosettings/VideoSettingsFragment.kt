/*
 * Lists one unit's available cameras for renaming and flag editing, and saves them through the
 * presenter each time the screen attaches. The settings object is shared with the list adapter.
 * Edits come back through OnSettingChangedListener and are written into the arguments bundle. The
 * camera picker opened by the set-of-cameras button reports its choice through onCamerasSelected.
 * Before saving, the settings are converted with toSettingsTriples and passed to saveSettings
 * along with the unit id.
 */
package app.videosettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import appupdate.BaseFragment2
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import app.videosettings.VideoSettingsPresentation.Companion.toSettingsTriples
import ui.binding.ControllerVideoSettingsBinding

class VideoSettingsFragment(unitId: Long, settings: VideoSettingsPresentation): BaseFragment2<VideoSettingsView,VideoSettingsPresenter,VideoSettingsState>(),VideoSettingsView, CameraSelectFragment.CameraSelectListener{

    private var settings: VideoSettingsPresentation = settings

    private val unitId: Long = unitId

    lateinit var videoSettingsListAdapter: VideoSettingsListAdapter

    /**
     * This runs for both constructors, so unit id and settings always sit under the keys the
     * Bundle constructor reads back.
     */
    init {
        args.putParcelable("videoSettingsModel",settings)
        args.putLong("unitId",unitId)
    }

    /**
     * Throws if the bundle has no settings entry; a missing unit id reads as 0.
     */
    constructor(args: Bundle) : this(args.getLong("unitId"),args.getParcelable<VideoSettingsPresentation>("videoSettingsModel")!!) {

    }


    private lateinit var binding: ControllerVideoSettingsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        binding = ControllerVideoSettingsBinding.inflate(inflater, container, false)

        binding.toolbar.setNavigationOnClickListener { onBackClick(it) }

        videoSettingsListAdapter = VideoSettingsListAdapter(settings, object : VideoSettingsListAdapter.OnSettingChangedListener {

            override fun onSettingChanged(settings:  VideoSettingsPresentation) {
                // Save the changed settings


               this@VideoSettingsFragment.settings = settings
                // Keeping the bundle current means a controller rebuilt from it starts from the
                // edited settings instead of the original ones.
                this@VideoSettingsFragment.args.putParcelable("videoSettingsModel",settings)
            }
        })


        (binding.camerasRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.camerasRecyclerView.itemAnimator = null
        binding.camerasRecyclerView.layoutManager = LinearLayoutManager(binding.root.context)
        binding.camerasRecyclerView.adapter = videoSettingsListAdapter
        binding.camerasRecyclerView.recycledViewPool.setMaxRecycledViews(0, Int.MAX_VALUE)


        // Add RecyclerView scroll listener
        binding.camerasRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Fires on every change of scroll state, not just when scrolling starts.
                onListScrolled()
            }
        })

        binding.setOfCameras.setOnClickListener { onSaveClick(it) }
        return binding.root
    }






    override fun onAttach(view: View) {
        // Saves before the base attach runs, on the first attach as well as later ones. activity!!
        // throws if there is no activity at that point.
        presenter.saveSettings(unitId, activity!!.let { settings.toSettingsTriples(it) })
        super.onAttach(view)
    }

    /**
     * The presenter is taken from the view state rather than built here.
     */
    override fun createPresenter(): VideoSettingsPresenter = viewState.getVideoSettingsPresenter()

    override fun createViewState(): VideoSettingsState = VideoSettingsState()

    override fun onProgressChanged(running: Boolean) {
        // Handle progress changes if necessary
    }

    fun onSavingChanged(saving: Boolean) {
        // Handle saving state changes if necessary
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // Leaves any row still in edit mode; with no row selected, nothing is refreshed.
        videoSettingsListAdapter.setSelectedPosition(-1)

    }

    fun onSettingsSaved() {
        // Handle settings saved event if necessary
    }

    override fun onSettingsChanged() {
        // Handle settings changed event if necessary
    }


    override fun onCamerasSelected(cameras: VideoSettingsPresentation) {
        // Copies the picked list into the shared settings, then has the adapter rebind every row,
        // so cameras made unavailable in the picker collapse out of the list.
        settings.cameras=cameras.cameras
        (videoSettingsListAdapter as VideoSettingsListAdapter).updateSettings(cameras)
    }

    /** Scrolling the list puts the keyboard of a name being edited away. */
    private fun onListScrolled() {
        scheduleHideKeyboard()
    }

    private fun onBackClick(view: View) {
        this.activity?.let {
            it.onBackPressed()
        }
    }

   private fun onSaveClick(view: View) {

        // The picker takes this screen's place, so it attaches again when the picker closes and
        // onAttach saves the cameras chosen there.
        router.pushController(
            RouterTransaction.with(CameraSelectFragment(settings, this@VideoSettingsFragment))
                .pushChangeHandler(FadeChangeHandler())
                .popChangeHandler(
                    FadeChangeHandler(
                        true
                    )
                )
        )

    }



    companion object {
        const val SPACING = 8
    }
}
