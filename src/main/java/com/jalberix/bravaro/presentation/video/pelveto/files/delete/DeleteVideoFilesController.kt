/*
 * Lists a unit's video files in delete mode so the user can select entries and confirm their
 * deletion. Whenever a view state is created or restored, the presenter is started with the unit
 * and the optional starting file list. It sends lists back through updateList, which switches the
 * empty-state views and passes the data to the adapter. The adapter's selection callback shows the
 * selected count and enables the delete button only while at least one entry is selected. Pressing
 * delete opens a confirmation dialog, whose positive button passes the adapter's shown list to
 * presenter.deleteFiles.
 */
package com.jalberix.bravaro.presentation.video.pelveto.files.delete

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jalberix.bravaro.R
import com.jalberix.bravaro.presentation.BaseViewStateController
import model.UnitModel
import com.jalberix.bravaro.presentation.model.VideoFilesItem
import com.jalberix.bravaro.presentation.support.OnItemClickListener
import com.jalberix.bravaro.presentation.util.disable
import com.jalberix.bravaro.presentation.util.enable
import com.jalberix.bravaro.presentation.video.pelveto.files.VideoItemsAdapter

class DeleteVideoFilesController(
    private var unit: UnitModel?,
    private var files: List<VideoFilesItem>?,
) : BaseViewStateController<DeleteVideoFilesContract.ContractView, DeleteVideoFilesContract.Presenter, DeleteVideoFilesState>(),
    DeleteVideoFilesContract.ContractView {

    /**
     * Rebuilds the controller from its arguments: only the unit is read back, so files starts as
     * null.
     */
    @Suppress("UNUSED")
    constructor(args: Bundle) : this(
        unit = args.getParcelable<Parcelable>("unit") as? UnitModel,
        files = null
    )

    /**
     * Stores the unit in args so the Bundle constructor can read it back.
     */
    init {
        args.putParcelable("unit", unit)
    }

    private var videoItemsAdapter: VideoItemsAdapter? = null
    private var videoFileDeletionDialog: AlertDialog? = null

    /**
     * Views are changed only while a view exists, but a non-null list still reaches the adapter; a
     * null or empty list shows the no-data text and hides select-all and delete.
     */
    override fun updateList(items: List<VideoFilesItem>?) {
        view?.let { root ->
            val showItems = items.isNullOrEmpty().not()

            root.findViewById<CheckBox>(R.id.selectAll).isVisible = showItems
            root.findViewById<TextView>(R.id.noDataTextView).isVisible = showItems.not()
            root.findViewById<ImageView>(R.id.deleteSelected).isVisible = showItems
        }

        items?.let { videoItemsAdapter?.update(it) }
    }

    override fun onNewViewStateInstance() {
        // Nothing is requested from the presenter while unit is null.
        unit?.let { presenter.onNewViewStateInstance(it, files) }
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
    }

    override fun onSaveViewState(view: View, outState: Bundle) {
    }

    /**
     * Asks the presenter for data exactly as for a new instance, whether or not the instance was
     * retained.
     */
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        unit?.let { presenter.onNewViewStateInstance(it, files) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val root = inflater.inflate(R.layout.controller_video_files_delete, container, false)

        // The toolbar's back arrow uses the activity's normal back handling.
        root.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { activity?.onBackPressed() }
        root.findViewById<Toolbar>(R.id.toolbar).title = unit?.name

        // Starts disabled; the adapter's onItemsSelected callback enables it once an entry is
        // selected.
        root.findViewById<ImageView>(R.id.deleteSelected).disable()
        root.findViewById<ImageView>(R.id.deleteSelected).setOnClickListener { deleteVideoFiles() }

        // Works on the files list given to the constructor, not on the adapter's data, so it does
        // nothing while files is null.
        root.findViewById<CheckBox>(R.id.selectAll).setOnCheckedChangeListener { _, isChecked ->
            files?.forEach { it.isSelected = isChecked }
            files?.let { videoItemsAdapter?.update(it) }
        }

        root.findViewById<RecyclerView>(R.id.filesRecycler).also { rv ->
            videoItemsAdapter = VideoItemsAdapter(
                recyclerView = rv,
                onItemClickListener = object : OnItemClickListener<VideoFilesItem> {
                    // No extra action is taken on a row click; in delete mode the adapter toggles
                    // selection itself.
                    override fun onItemClick(item: VideoFilesItem, view: View, position: Int) {
                    }
                },
                onItemsSelected = { selectedItems ->
                    root.findViewById<TextView>(R.id.selectedCount).also {
                        // A count of zero hides the badge.
                        it.isVisible = selectedItems > 0
                        it.text = "$selectedItems"
                    }
                    if (selectedItems > 0) {
                        root.findViewById<ImageView>(R.id.deleteSelected).enable()
                    } else {
                        root.findViewById<ImageView>(R.id.deleteSelected).disable()
                    }
                })
            // Set before the adapter is attached, so the first bind already shows the checkboxes.
            videoItemsAdapter?.isDeleteMode = true
            rv.layoutManager = LinearLayoutManager(rv.context)
            rv.adapter = videoItemsAdapter
        }
        return root
    }

    override fun onDestroyView(view: View) {
        // Closes an open confirmation dialog so it does not outlive this view.
        videoFileDeletionDialog?.dismiss()
        super.onDestroyView(view)
    }

    override fun showProgress(show: Boolean) {
        view?.findViewById<FrameLayout>(R.id.deleteFilesProgressBar)?.isVisible = show
    }

    override fun createViewState(): DeleteVideoFilesState = DeleteVideoFilesState()

    override fun createPresenter(): DeleteVideoFilesContract.Presenter {
        // The cast expects the component to supply a presenter of this contract type.
        return getComponent().deleteVideoFilesPresenter as DeleteVideoFilesContract.Presenter
    }

    private fun deleteVideoFiles() {
        // let on a nullable receiver also runs when there is no adapter, and then passes null as
        // items.
        videoItemsAdapter?.shownItems.let { items ->
            val selectedCount = items?.count { it.isSelected } ?: -1
            if (!items.isNullOrEmpty()) {
                // Exactly one selected entry picks the singular question; zero or several pick the
                // plural one.
                val message = if (selectedCount == 1) {
                    getString(R.string.question_delete_video_file)
                } else {
                    getString(R.string.question_delete_video_files)
                }
                // Kept in a field so onDestroyView can dismiss it; Cancel only closes the dialog.
                videoFileDeletionDialog = MaterialAlertDialogBuilder(activity as Context)
                    .setMessage(message)
                    .setNegativeButton(getString(R.string.cancel)) { _, _ ->}
                    .setPositiveButton(getString(R.string.delete)) { _, _ ->
                        presenter.deleteFiles(items)
                    }
                    .show()
            }
        }
    }
}
