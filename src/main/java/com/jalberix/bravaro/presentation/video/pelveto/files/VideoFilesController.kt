/*
 * Lists a unit's recorded video files for a chosen calendar day, with tag filtering, and routes to
 * preview, deletion and tag choice. The unit travels in the controller's args, so the Bundle
 * constructor can rebuild it. After the views are built, the presenter pushes the days through
 * fillCalendar and the files through updateList. Tapping a day shows the progress bar and asks the
 * presenter for that date, and the bar stays until updateList or hideProgressBar runs. Choosing a
 * tag filters the files adapter and relabels the tag button after a short delay.
 */
package com.jalberix.bravaro.presentation.video.pelveto.files

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.google.android.material.button.MaterialButton
import com.jalberix.bravaro.R
import com.jalberix.bravaro.domain.entities.NotificationType
import com.jalberix.bravaro.presentation.BaseViewStateController
import com.jalberix.bravaro.presentation.main.units.history.Calendar
import com.jalberix.bravaro.presentation.main.units.history.FilesCalendarAdapter
import com.jalberix.bravaro.presentation.main.units.history.OnCalendarItemClickListener
import model.UnitModel
import com.jalberix.bravaro.presentation.model.VideoFilesItem
import com.jalberix.bravaro.presentation.notifications.utils.getNameForNotificationType
import com.jalberix.bravaro.presentation.support.OnItemClickListener
import com.jalberix.bravaro.presentation.support.gone
import com.jalberix.bravaro.presentation.support.visible
import com.jalberix.bravaro.presentation.support.views.ItemLayoutManager
import com.jalberix.bravaro.presentation.video.pelveto.files.VideoFilesContract.ContractView
import com.jalberix.bravaro.presentation.video.pelveto.files.VideoFilesContract.Presenter
import com.jalberix.bravaro.presentation.video.pelveto.files.delete.DeleteVideoFilesController
import com.jalberix.bravaro.presentation.video.pelveto.playback.save.PlaybackTagChooseController
import com.jalberix.bravaro.presentation.video.pelveto.playback.save.PlaybackTagChooseController.TagChosenListener
import kotlinx.android.synthetic.main.controller_video_files.view.*

class VideoFilesController : BaseViewStateController<ContractView, Presenter, VideoFilesState>,
    ContractView, TagChosenListener {

    // Stays null until a tag is chosen; it is passed back to the chooser and matched against
    // NotificationType.type to label the button.
    var selectedTag: String? = null

    // The click handlers read this with !!, so they expect a non-null unit, while the view-state
    // callbacks skip loading when it is null.
    private var unit: UnitModel? = null

    private var videoItemsAdapter: VideoItemsAdapter? = null
    private var calendarAdapter: FilesCalendarAdapter? = null
    private var dates: List<Calendar> = emptyList()

    constructor(unit: UnitModel?) : super() {
        this.unit = unit
        // Stored under "unit" so the Bundle constructor below can read it back.
        args.putParcelable("unit", unit)
    }

    // A missing value or one of another type becomes null through the safe cast.
    constructor(args: Bundle) : this(args.getParcelable<Parcelable>("unit") as? UnitModel)

    override fun isVisible(visible: Boolean) {
        super<ContractView>.isVisible(visible)
    }

    // Hands the adapter's shownItems to the delete screen; the adapter exists only after
    // onCreateView, and nothing happens without a parent router.
    fun onDeleteFilesClicked() {
        parentController?.router?.let {
            it.pushController(
                RouterTransaction.with(DeleteVideoFilesController(unit, videoItemsAdapter!!.shownItems))
                        .pushChangeHandler(FadeChangeHandler(false))
                        .popChangeHandler(FadeChangeHandler(true))
            )
        }
    }

    // Any progress shown for a day request ends here, before the new items reach the adapter.
    override fun updateList(items: List<VideoFilesItem>) {
        hideProgressBar()
        videoItemsAdapter?.update(items)
        setTagNameAndUnitCount()
    }

    override fun fillCalendar(dates: List<Calendar>) {
        this.dates = dates
        calendarAdapter?.setData(dates)
        // Selects the first day whenever the calendar data is replaced.
        calendarAdapter?.selectDay(0)
    }

    // Shows progress and asks the presenter to load this unit; with a null unit nothing loads.
    override fun onNewViewStateInstance() {
        unit?.let { unit ->
            view?.findViewById<FrameLayout>(R.id.progressBar)?.visible()
            presenter.onNewViewStateInstance(unit)
        }
    }

    // Nothing is stored in the view bundle, because the data is requested from the presenter again
    // when the view state is restored.
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
    }

    override fun onSaveViewState(view: View, outState: Bundle) {
    }

    // Takes the same path as a new instance, so a restored screen reloads its data from the
    // presenter.
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        unit?.let { unit ->
            view?.findViewById<FrameLayout>(R.id.progressBar)?.visible()
            presenter.onNewViewStateInstance(unit)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.controller_video_files, container, false)
        initCalendar(view.findViewById(R.id.calendarVideoFiles))
        val listener = object : OnItemClickListener<VideoFilesItem> {
            // Opens the preview for the tapped file of the current unit.
            override fun onItemClick(`object`: VideoFilesItem, view: View, position: Int) {
                presenter.navigateToVideoFilesPreview(unit!!, `object`)
            }
        }

        videoItemsAdapter = VideoItemsAdapter(view.filesRecycler, listener)
        view.filesRecycler.run {
            layoutManager = LinearLayoutManager(context)
            adapter = videoItemsAdapter
        }

        // Starts on the all-tags label until a tag is chosen.
        view.tagsButton.text = activity!!.getString(R.string.all_tags)

        view.tagsButton.setOnClickListener {
            parentController?.router?.let {
                // Passes this controller as the listener together with the current tag, so
                // tagChosen receives the result.
                it.pushController(
                    RouterTransaction.with(PlaybackTagChooseController(this, PlaybackTagChooseController.Mode.MODE_FILES, selectedTag))
                        .pushChangeHandler(FadeChangeHandler(false))
                        .popChangeHandler(FadeChangeHandler(true))
                )
            }
        }

        return view
    }

    override fun tagChosen(tag: String) {
        selectedTag = tag
        // The tag is stored before filtering so that the delayed relabel reads the new value.
        videoItemsAdapter?.filter?.filter(tag)
        setTagNameAndUnitCount()
    }

    private fun setTagNameAndUnitCount() {
        // Runs 300 ms later on the main looper and finds the button again, doing nothing if the
        // view has gone by then. A tag with no matching NotificationType, or a type with no name,
        // shows the all-tags label.
        Handler(Looper.getMainLooper()).postDelayed({
            view?.findViewById<MaterialButton>(R.id.tagsButton)?.let {
                val notificationType = NotificationType.values().firstOrNull { it.type == selectedTag }
                val text = if (notificationType != null) {
                    getNameForNotificationType(activity!!, notificationType) ?: activity!!.getString(R.string.all_tags)
                } else {
                    activity!!.getString(R.string.all_tags)
                }
                it.text = text
            }
        }, 300)
    }

    private fun initCalendar(calendarRecycler: RecyclerView) {
        val onItemClickListener = object : OnCalendarItemClickListener {
            override fun onItemClick(calendarDate: Calendar) {
                view?.findViewById<FrameLayout>(R.id.progressBar)?.visible()
                presenter.showVideoFilesList(unit!!, calendarDate)
            }
        }

        calendarAdapter = FilesCalendarAdapter(calendarRecycler, onItemClickListener)

        // The snap helper centres the nearest day after a fling or scroll.
        calendarRecycler.layoutManager = ItemLayoutManager(calendarRecycler.context)
        calendarRecycler.adapter = calendarAdapter
        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(calendarRecycler)
        calendarRecycler.onFlingListener = snapHelper
        calendarRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val adapter = parent.getChildViewHolder(view).adapterPosition
                // Only the first and last day receive an offset, so that each can be scrolled to
                // the centre.
                if (adapter == 0 || adapter == state.itemCount - 1) {
                    val calendarItemWidth = (resources!!.getDimension(R.dimen.calendar_element_width)).toInt()
                    val margin = (resources!!.getDimension(R.dimen.calendar_element_margin)).toInt()
                    // For example, a 1080 px wide list, a 200 px item and a 20 px margin give 540
                    // - 100 - 10 = 430 px.
                    val paddingH = calendarRecycler.width / 2 - calendarItemWidth / 2 - margin / 2
                    if (adapter == 0) {
                        outRect.right = paddingH
                    } else {
                        outRect.left = paddingH
                    }
                }
            }
        })
    }

    override fun createViewState(): VideoFilesState {
        return VideoFilesState()
    }

    // Ignored while there is no view.
    override fun update(isActive: Boolean) {
        if (view == null) {
            return
        }

        if (isActive) {
            videoItemsAdapter?.run {
                // When active, items whose isSelected is true are dropped from the list.
                val newList = items.filter { !it.isSelected }
                update(newList)
            }
        }
    }

    override fun createPresenter(): Presenter {
        // The presenter comes from the injected component.
        return component.videoFilesPresenter
    }

    override fun hideProgressBar() {
        // Does nothing while the view is absent.
        view?.findViewById<FrameLayout>(R.id.progressBar)?.gone()
    }
}
