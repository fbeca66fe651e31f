/*
 * Shows a unit's video files as a list under a snapping calendar strip, with a button that filters
 * the list by tag. The unit arrives through a constructor and is kept in args, and every load goes
 * to the presenter, which answers through showFiles, showCalendarDates and hideProgress. Picking a
 * date or reloading shows the progress bar before the presenter is called, and showFiles hides it.
 * Choosing a tag filters the adapter at once but renames the tag button only after a delay, and
 * callbacks that touch binding first check that the view still exists.
 */
package app.videofiles

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.bravaro.domain.entities.NotificationType
import com.jalberix.bravaro.presentation.support.views.ItemLayoutManager
import model.UnitModel
import model.VideoFile
import app.videoFiles.VideoFilesFragment as PelveToFilesFragment
import common.ItemClickListener
import utils.ViewUtils
import online.iotplatform.iotsolution.R
import com.jalberix.bravaro.presentation.video.pelveto.playback.save.PlaybackTagChooseController as SelectionScreen
import com.jalberix.bravaro.presentation.video.pelveto.playback.save.PlaybackTagChooseController.TagChosenListener as SelectionListener
import app.oblalio.CalendarAdapter
import app.oblalio.CalendarDate
import app.oblalio.CalendarDateListener
import ui.binding.ControllerVideoFilesBinding
import app.notifications2.getNotificationName
import appupdate.BaseFragment2

class VideoFilesFragment : BaseFragment2<FilesView, FilesPresenter, FilesState>, FilesView, SelectionListener {
    private lateinit var binding: ControllerVideoFilesBinding
    private var unit: UnitModel? = null
    private var calendarDates = listOf<CalendarDate>()
    private var calendarAdapter: CalendarAdapter? = null
    private var filesAdapter: VideoFilesAdapter? = null
    private var tagFilter: String? = null

    /**
     * On recreation the unit is read back from args under "unit"; any value that is not a
     * UnitModel becomes null.
     */
    constructor(args: Bundle) : this(args.getParcelable<Parcelable>("unit") as? UnitModel)

    constructor(unit: UnitModel?) : super() {
        this.unit = unit
        // Storing the unit in args lets the Bundle constructor rebuild the same screen later.
        args.putParcelable("unit", unit)
    }

    private fun setupCalendar(calendarRecycler: RecyclerView) {
        val onCalendarLongClickListener = object : CalendarDateListener {
            override fun onDateSelected(calendarDate: CalendarDate) {
                // The listener can outlive the view, so a tap that arrives after the view is gone
                // is dropped. unit!! throws if the screen was built without a unit.
                if (view == null) {
                    return
                }
                ViewUtils.show(binding.progressBar)
                presenter.selectCalendarDate(unit!!, calendarDate)
            }
        }
        calendarAdapter = CalendarAdapter(calendarRecycler, onCalendarLongClickListener)
        val context = calendarRecycler.context
        val lm = ItemLayoutManager(context)
        calendarRecycler.layoutManager = lm
        calendarRecycler.adapter = calendarAdapter
        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(calendarRecycler)
        calendarRecycler.onFlingListener = snapHelper
        // Pads the first and last dates so that they can be snapped to the center
        calendarRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                val viewHolder = parent.getChildViewHolder(view)
                val position = viewHolder.adapterPosition
                // Only the first and last items get offsets. In a one-item list only the position
                // 0 branch runs.
                if (position != 0 && position != state.itemCount - 1) {
                    return
                }
                val elementWidth =
                        resources!!.getDimension(R.dimen.calendar_element_width).toInt()
                val calendarElementMargin =
                        resources!!.getDimension(R.dimen.calendar_element_margin).toInt()
                // Integer math: with a 1080 px recycler, 200 px elements and a 20 px margin,
                // spaceWidth is 540 - 100 - 10 = 430.
                val spaceWidth = calendarRecycler.width / 2 - elementWidth / 2 -
                        calendarElementMargin / 2
                // The first item gets its gap on the right and the last item gets it on the left.
                if (position == 0) {
                    outRect.right = spaceWidth
                } else {
                    outRect.left = spaceWidth
                }
            }
        })
    }

    private fun onTagClick(view: View) {
        // Without a parent controller there is no router to push to, so the tap does nothing.
        val router = parentController?.router ?: return
        // Opens the tag chooser in files mode with a fade in both directions. It passes this
        // fragment as the listener and hands over the current tagFilter.
        val commandBuilder = RouterTransaction
                .with(SelectionScreen(this, SelectionScreen.Mode.MODE_FILES, tagFilter))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        router.pushController(commandBuilder)
    }

    private fun scheduleTagUpdate() {
        // The handler is bound to the main looper, so the title change runs 300 ms later on the UI
        // thread.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ this.updateTagTitle() }, 300)
    }

    private fun updateTagTitle() {
        if (view == null) {
            return
        }
        // Matches tagFilter against each NotificationType's type. A null or unknown tag matches
        // nothing, and so does a type with no name; in those cases the button reads all_tags.
        val notificationType = NotificationType.values().firstOrNull { it.type == tagFilter }
        val name: String?
        name = if (notificationType != null) {
            getNotificationName(activity!!, notificationType) ?:
                    activity!!.getString(R.string.all_tags)
        }
        else {
            activity!!.getString(R.string.all_tags)
        }
        binding.tagsButton.text = name
    }

    override fun filterSelected(isRemove: Boolean) {
        if (view == null) {
            return
        }
        if (isRemove) {
            filesAdapter?.let {
                // On removal, every file in allItems not marked as selected is kept and replaces
                // the list. When isRemove is false, nothing changes.
                val newFiles = it.allItems.filter { f -> !f.isSelected() }
                it.setItems(newFiles)
            }
        }
    }

    override fun tagChosen(tag: String) {
        tagFilter = tag
        // Android's Filter.filter works asynchronously, so the button title is updated through the
        // delayed post rather than right away.
        filesAdapter?.filter?.filter(tag)
        scheduleTagUpdate()
    }

    override fun reloadFiles() {
        // Copying the property to a local lets the null check smart-cast it.
        val unit = unit
        if (unit != null) {
            if (view != null) {
                ViewUtils.show(binding.progressBar)
            }
            // The load is requested even when there is no view; only the progress bar needs one.
            presenter.loadFiles(unit)
        }
    }

    override fun showFiles(items: List<VideoFile>) {
        hideProgress()
        filesAdapter?.setItems(items)
        scheduleTagUpdate()
    }

    override fun showCalendarDates(dates: List<CalendarDate>) {
        // Keeps the dates in calendarDates and resets the adapter's offset to 0 for each new list.
        calendarDates = dates
        calendarAdapter?.setDates(dates)
        calendarAdapter?.setOffset(0)
    }

    /** The first view of the tab lists the unit's files. */
    override fun onNewViewStateInstance() {
        reloadFiles()
    }

    override fun createViewState(): FilesState {
        return FilesState()
    }

    override fun createPresenter(): FilesPresenter {
        return viewState.getFilesPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?,
    ): View {
        // attachToRoot is false because Conductor adds the returned root to the container itself.
        binding = ControllerVideoFilesBinding.inflate(inflater, container, false)
        setupCalendar(binding.calendarVideoFiles)
        filesAdapter = VideoFilesAdapter(binding.filesRecycler, onItemClick = object : ItemClickListener<VideoFile> {
            override fun onItemClick(item: VideoFile, view: View, position: Int) {
                // Each tap forwards the tapped file together with the screen's unit; unit!! throws
                // if no unit was given.
                presenter.onFileClick(unit!!, item)
            }
        })
        binding.filesRecycler.layoutManager = LinearLayoutManager(binding.filesRecycler.context)
        binding.filesRecycler.adapter = filesAdapter
        // The button starts with the all-tags label until updateTagTitle replaces it.
        binding.tagsButton.text = activity!!.getString(R.string.all_tags)
        binding.tagsButton.setOnClickListener { this.onTagClick(it) }
        return binding.root
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {

    }

    fun openFilesScreen() {
        val router = parentController?.router ?: return
        // Hands over only the items left visible after the tag filter. filesAdapter!! needs
        // onCreateView to have run first.
        val files = filesAdapter!!.visibleItems
        val commandBuilder = RouterTransaction
                .with(PelveToFilesFragment(unit, files))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        router.pushController(commandBuilder)
    }

    override fun onSaveViewState(view: View, outState: Bundle) {

    }

    override fun onRefresh(success: Boolean) {
        // Reloads whether or not the refresh succeeded.
        reloadFiles()
    }

    override fun hideProgress() {
        // Also reached from showFiles, which can arrive after the view has been destroyed.
        if (view == null) {
            return
        }
        ViewUtils.hide(binding.progressBar)
    }
}
