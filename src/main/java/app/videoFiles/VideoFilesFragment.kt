/*
 * Shows a unit's video files in a selection-mode list and lets the user delete the selected ones
 * after a confirmation dialog. The list, select-all box and delete button are built in
 * onCreateView, and onViewReady then hands the unit and its list to the presenter. The presenter
 * calls back into showVideoItems and showProgress. A delete passes the adapter's visible items to
 * the presenter, which sends only the selected ones and then shows the rest. Both callbacks return
 * early when no view exists, because the binding belongs to the view.
 */
package app.videoFiles

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import app.videofiles.VideoFilesAdapter
import appupdate.BaseFragment2
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import utils.hide
import utils.show
import common.ItemClickListener
import model.UnitModel
import model.VideoFile
import online.iotplatform.iotsolution.R
import ui.binding.ControllerVideoFilesDeleteBinding

class VideoFilesFragment(
    private val unit: UnitModel?,
    private val videoItems: List<VideoFile>?
) : BaseFragment2<VideoFilesView2, VideoFilesPresenterContract, VideoFilesState>(),
    VideoFilesView2 {

    init {
        // Stores the unit in the arguments bundle so the Bundle constructor below can rebuild the
        // fragment with it; the video list is not stored there.
        args.putParcelable("unit", unit)
    }

    constructor(args :Bundle) : this(
        args.getParcelable<Parcelable>("unit") as? UnitModel,
        null)

    private lateinit var binding: ControllerVideoFilesDeleteBinding
    private var adapter: VideoFilesAdapter?=null
    private var deleteDialog: AlertDialog? = null
    override fun createPresenter(): VideoFilesPresenterContract {
        return viewState.getVideoFilesPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        binding = ControllerVideoFilesDeleteBinding.inflate(inflater,container,false)
        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        binding.toolbar.title = unit?.name
        binding.deleteSelected.hide()
        binding.deleteSelected.setOnClickListener {
            showDeleteConfirmation()
        }

        // Marks every item of the list given at construction as checked or unchecked, then hands
        // that list back to the adapter to redraw; with no list nothing happens.
        binding.selectAll.setOnCheckedChangeListener { buttonView, isChecked ->
            videoItems?.let {
                for(item in it){
                    item.setSelected(isChecked)
                }
                adapter?.setItems(it)
            }
        }

        adapter = VideoFilesAdapter(binding.filesRecycler, object : ItemClickListener<VideoFile> {
            override fun onItemClick(videoFile: VideoFile, view: View, position: Int) {
            }

        }){
            // The adapter reports the selected count here: for 3 the count label shows "3" and the
            // delete button appears, for 0 the label and button are hidden.
            if(it>0){
                binding.selectedCount.visibility = View.VISIBLE
                binding.deleteSelected.show()
                binding.selectedCount.text = it.toString()
            }
            else{
                binding.selectedCount.visibility = View.GONE
                binding.selectedCount.text = it.toString()
                binding.deleteSelected.hide()
            }
        }.apply{
            selectionMode = true
        }

        val manager = LinearLayoutManager(binding.filesRecycler.context)
        binding.filesRecycler.layoutManager = manager
        binding.filesRecycler.adapter = adapter
        return binding.root
    }

    /**
     * The list the screen was opened with goes to the presenter once the view is attached, so it
     * is shown and a delete knows its unit.
     */
    override fun onViewReady(view: View) {
        super.onViewReady(view)
        reloadFiles()
    }

    override fun onSaveViewState(view: View, outState: Bundle) {

    }

    private fun showDeleteConfirmation() {
        val items = adapter?.visibleItems
        items?.let{
            // With no visible items no dialog is shown. With exactly one selected item the
            // singular question is used; any other count, zero included, gets the plural one.
            if(it.isEmpty())
                return
            val selectedCount = it.filter{ it.isSelected }.size
            val message = if(selectedCount==1)
                getStringOrEmpty(R.string.question_delete_video_file)
            else
                getStringOrEmpty(R.string.question_delete_video_files)
            // The dialog is kept so onDestroyView can dismiss it. The positive button hands over
            // the whole visible list, and the presenter picks the selected items from it.
            deleteDialog = MaterialAlertDialogBuilder(activity!!)
                .setMessage(message)
                .setNegativeButton(getStringOrEmpty(R.string.cancel)) { dialog, which ->

                }.setPositiveButton(getStringOrEmpty(R.string.delete)){dialog, which ->
                    presenter.deleteVideoFiles(it)
                }.show()
        }
    }

    override fun onDestroyView(view: View) {
        if (deleteDialog != null) deleteDialog!!.dismiss()
        super.onDestroyView(view)
    }

    override fun showVideoItems(videoItems: List<VideoFile>?) {
        if(view==null)
            return
        // A null list shows the no-data text but leaves the adapter's items as they were; an empty
        // list does the same and also clears the adapter.
        val hasData = !videoItems.isNullOrEmpty()
        binding.selectAll.visibility = if (hasData) View.VISIBLE else View.GONE
        binding.noDataTextView.visibility = if (hasData) View.GONE else View.VISIBLE
        binding.deleteSelected.visibility = if (hasData) View.VISIBLE else View.GONE
        if (videoItems != null) adapter?.setItems(videoItems)
    }

    override fun createViewState() = VideoFilesState()

    override fun showProgress(show: Boolean) {
        if(view==null)
            return
        binding.deleteFilesProgressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun reloadFiles() {
        unit?.let {
            presenter.loadVideoFiles(unit, videoItems)
        }
    }

    fun reloadFiles(force: Boolean) {
        unit?.let {
            presenter.loadVideoFiles(unit, videoItems)
        }
    }

}
