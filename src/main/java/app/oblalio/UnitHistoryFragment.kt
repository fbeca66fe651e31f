/*
 * Shows a unit's event history as a vertical list alongside a horizontal strip of calendar days,
 * and keeps the two in step. Picking a day, reaching either end of the list, or changing the unit
 * asks the presenter for data. Results come back through showEventGroups, showEvents, appendEvents
 * or showLoading, which rebuild the shared events list and clear the loading flags. isLocked,
 * always changed through setLocked, blocks new selections and page loads while a request or
 * selection is in flight. Tapping an event centres its row, passes the event to the target
 * controller as a HistoryListener, and stores a scroll that onGlobalLayout replays after the next
 * layout.
 */
package app.oblalio

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import common.EventSwapListener
import common.ItemClickListener
import utils.dpToPx
import utils.gone
import utils.setVisible
import utils.show
import app.monitoring2.HistoryScrollCallbacks
import app.trackmap.EventType
import appupdate.BaseFragment2
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.domain.entities.Point
import com.jalberix.bravaro.domain.entities.UnitEvent
import com.jalberix.bravaro.presentation.support.views.ItemLayoutManager
import com.jalberix.bravaro.presentation.support.views.PushToUpdateRecyclerView
import com.jalberix.bravaro.databinding.ControllerUnitHistoryBinding as FragmentUnitHistoryBinding

/**
 * T must be both a Controller and a HistoryListener, so the listener given to the first
 * constructor can be stored as targetController and later cast back to HistoryListener.
 */
class UnitHistoryFragment<T> :
        BaseFragment2<EventsView, UnitUpdateView, UnitHistoryState>, HistoryScrollCallbacks,
        ViewTreeObserver.OnGlobalLayoutListener, EventsView
        where T : Controller, T : UnitHistoryFragment.HistoryListener {

    // Callbacks that the target controller receives when an event row or a speeding sub-item is
    // chosen.
    interface HistoryListener {
        fun onEventSelected(unitIdEvent: UnitEvent)
        /**
         * The second argument is the other event passed with the speeding sub-item and may be
         * null.
         */
        fun onSpeedingEventSelected(speedingEvent: UnitEvent, event: UnitEvent?)
    }

    companion object {
        /**
         * Both constructors write or read the unit under these keys, so a fragment rebuilt from
         * its Bundle gets the same unit back.
         */
        const val KEY_UNIT_ID = "UnitId"
        const val KEY_UNIT_NAME = "UnitName"
    }

    override fun createViewState(): UnitHistoryState = UnitHistoryState()
    // unitId and unitName are also written into args by the first constructor and by changeUnit,
    // so they stay in step with the Bundle.
    private var unitId: Long = 0
    private var unitName: String? = ""
    // Day offset picked in the calendar: 0 is the current day, and paging up requests lower
    // numbers. It chooses which day a bottom-of-list load requests.
    private var selectedDay: Int = 0
    // Offset of the oldest day requested by paging up. It drops by one per request and is restored
    // by onEventsLoadFailed when that request fails.
    private var pendingDay: Int = 0
    // Day offset the calendar highlights. It is derived from the rows visible at the top of the
    // list.
    private var currentOffset: Int = 0
    // The two flags are set by the paging listener before a request and tell appendEvents which
    // end the incoming batch belongs to.
    private var isLoadingPrevious: Boolean = false
    private var isLoadingNext: Boolean = false
    private var isLocked: Boolean = false

    // A scroll for onGlobalLayout to replay. A non-null scrollTargetOffset selects the sub-item
    // form; null selects the centred form.
    private var hasPendingScroll: Boolean = false
    private var scrollTargetPosition: Int? = null
    private var scrollTargetOffset: Int? = null

    // One-shot listener. Once the list has laid out after a programmatic scroll, it moves the
    // calendar to the offsetFromNow of the first visible row, then removes itself, so each scroll
    // helper adds it again.
    private val layoutChangeListener =
            object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                ) {
                    val layoutManager = binding.eventsRecyclerView.layoutManager as LinearLayoutManager
                    val position = layoutManager.findFirstVisibleItemPosition()
                    // Only positions 1 to events.size - 1 are read. This skips -1 (nothing
                    // visible), the first row, and positions left over from a list that has since
                    // shrunk.
                    if (position > 0 && position < events.size) {
                        val firstVisibleItem = events[position]
                        val offset = firstVisibleItem.offsetFromNow
                        if (offset != null) {
                            calendarAdapter?.setOffset(offset.toInt())
                            currentOffset = offset.toInt()
                        }
                    }
                    binding.eventsRecyclerView.removeOnLayoutChangeListener(this)
                }
            }

    private lateinit var binding: FragmentUnitHistoryBinding
    private var dates = listOf<CalendarDate>()
    // Single list behind the adapter. It is passed to setEvents after each change, and click and
    // scroll callbacks index it by adapter position.
    private var events = mutableListOf<UnitEvent>()
    private var calendarAdapter: CalendarAdapter? = null
    private lateinit var eventsListAdapter: UnitEventAdapter
    private var calendarRecyclerView: RecyclerView? = null

    // Stores the unit in args as well as the fields, so the Bundle constructor can rebuild the
    // fragment with the same unit.
    constructor(unitId: Long, name: String?, listener: T) : super() {
        this.unitId = unitId
        this.unitName = name
        args.putLong(KEY_UNIT_ID, unitId)
        args.putString(KEY_UNIT_NAME, name)
        targetController = listener
    }

    constructor(args: Bundle) : super(args) {
        unitId = args.getLong(KEY_UNIT_ID)
        unitName = args.getString(KEY_UNIT_NAME)
    }

    // Inserts at index 0 a copy of the first event retyped as EVENT_DIVIDER, which keeps that
    // event's currentDay. Nothing is added for an empty list, or when the first event's day and
    // start time both resolve to 0 (null counts as 0).
    private fun addDayDivider(eventsToAdd: MutableList<UnitEvent>) {
        if (eventsToAdd.isNotEmpty()) {
            val firstEvent = eventsToAdd.first()
            val currentDayMs = firstEvent.currentDay ?: 0L
            val currentTimeMs = firstEvent.from?.timeMs ?: 0L
            if (currentDayMs != 0L || currentTimeMs != 0L) {
                val dayDivider = firstEvent.copy(type = EventType.EVENT_DIVIDER.code)
                eventsToAdd.add(0, dayDivider)
            }
        }
    }

    // Builds the calendar adapter and its date listener, then sets up the strip's layout, snapping
    // and edge padding.
    private fun setupCalendar(calendar: RecyclerView) {
        calendarAdapter =
                CalendarAdapter(
                        calendar,
                        object : CalendarDateListener {
                            override fun onDateSelected(calendarDate: CalendarDate) {
                                // Picking a day while another load or selection is running is
                                // ignored.
                                if (isLocked) {
                                    return
                                }
                                // The lock is cleared when showEvents, appendEvents or
                                // onEventsLoadFailed handles the result.
                                setLocked(true)
                                presenter.updateUnitMeasure(unitId, calendarDate.offset)
                                // All three offsets reset to the picked day. Paging up then starts
                                // from the day before it, and paging down asks for the day after
                                // it.
                                currentOffset = calendarDate.offset
                                selectedDay = calendarDate.offset
                                pendingDay = calendarDate.offset
                                // The old days are cleared from both the list and the adapter, so
                                // only the top progress bar shows while the picked day loads.
                                events.clear()
                                eventsListAdapter.setEvents(events)
                                setVisible(true, binding.progressbarTop)
                                presenter.logEvent("path_unit_select_date")
                            }
                        }
                )

        with(calendar) {
            layoutManager = ItemLayoutManager(context)
            adapter = calendarAdapter
            // PagerSnapHelper makes a fling stop with one date snapped into place.
            this.onFlingListener = PagerSnapHelper().also { it.attachToRecyclerView(this) }
            addItemDecoration(
                    object : RecyclerView.ItemDecoration() {
                        override fun getItemOffsets(
                                outRect: Rect,
                                view: View,
                                parent: RecyclerView,
                                state: RecyclerView.State
                        ) {
                            val position =
                                    parent.getChildViewHolder(view).layoutPosition

                            // Only the first and last dates get padding: the first on its right,
                            // the last on its left. For a 1080 px strip, 120 px elements and 16 px
                            // margins, the padding is 540 - 60 - 8 = 472 px.
                            if (position == 0 || position == state.itemCount - 1) {
                                val elementWidth =
                                        resources!!
                                                .getDimension(online.iotplatform.iotsolution.R.dimen.calendar_element_width)
                                                .toInt()
                                val elementMargin =
                                        resources!!.getDimension(online.iotplatform.iotsolution.R.dimen.calendar_element_margin).toInt()

                                val halfScreenWidth = calendar.width / 2 -
                                        elementWidth / 2 - elementMargin / 2
                                if (position == 0) {
                                    outRect.right = halfScreenWidth
                                } else outRect.left = halfScreenWidth
                            }
                        }
                    }
            )
        }
    }

    private fun setupEventsList(recyclerView: PushToUpdateRecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        eventsListAdapter = UnitEventAdapter(recyclerView)
        recyclerView.adapter = eventsListAdapter

        // A pool size of 0 means PARKING, FUELING and THEFT holders are never kept for reuse, so
        // those rows are always newly created.
        recyclerView.recycledViewPool.setMaxRecycledViews(EventType.PARKING.code, 0)
        recyclerView.recycledViewPool.setMaxRecycledViews(EventType.FUELING.code, 0)
        recyclerView.recycledViewPool.setMaxRecycledViews(EventType.THEFT.code, 0)
        recyclerView.addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    // Day of the last divider that moved the calendar, so the same divider does
                    // not move it again while it stays at the top.
                    private var currentDate: Long? = null

                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)

                        // When scrolling stops, the calendar snaps to the exact offsetFromNow of
                        // the first visible row. This corrects any drift left by the step counting
                        // in onScrolled.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // ====================== Scrolling ended ======================
                            val layoutManager =
                                    recyclerView.layoutManager as LinearLayoutManager
                            val position = layoutManager.findFirstVisibleItemPosition()
                            if (position < 0) return
                            val firstVisibleItem = events[position]
                            firstVisibleItem.offsetFromNow?.let {
                                calendarAdapter?.setOffset(it.toInt())
                                currentOffset = it.toInt()
                            }
                        }
                    }

                    override fun onScrolled(recyclerV: RecyclerView, dx: Int, dy: Int) {
                        var newOffset: Int
                        val layoutManager = recyclerV.layoutManager as LinearLayoutManager
                        val position = layoutManager.findFirstVisibleItemPosition()
                        if (position < 0) return
                        val firstVisibleItem = events[position]
                        val isEventDivider = firstVisibleItem.type == EventType.EVENT_DIVIDER.code
                        // Each time a divider for a new day reaches the top, currentOffset moves
                        // one step: down when dy < 0, up otherwise. For example, -2 with dy = -15
                        // becomes -3.
                        if (isEventDivider && currentDate != firstVisibleItem.currentDay) {
                            if (dy < 0) {
                                newOffset = currentOffset - 1
                                currentOffset = newOffset
                            } else if (dy > 0) {
                                newOffset = currentOffset + 1
                                currentOffset = newOffset
                            } else {
                                newOffset = currentOffset + 1
                                currentOffset = newOffset
                            }
                            calendarAdapter?.setOffset(currentOffset)
                            currentDate = firstVisibleItem.currentDay
                        }
                    }
                }
        )

        recyclerView.setOnRvScrollListener(
                object : PushToUpdateRecyclerView.OnRvScrollListener() {
                    // Set by onScrollDown and onScrollUp. Its last value decides which end of the
                    // list may start a load.
                    private var isScrollingDown = false
                    override fun onScrolled(recyclerView: PushToUpdateRecyclerView) {
                        // Only one page load runs at a time, and none while a day picked in the
                        // calendar loads (locked). The flags are cleared in addEvents, showEvents
                        // (next only) and onEventsLoadFailed.
                        if (isLoadingNext || isLoadingPrevious || isLocked) return
                        // The list can't scroll further up and the last direction reported was
                        // down. It asks for the day before pendingDay: for example, pendingDay 0
                        // becomes -1 and -1 is requested.
                        if (!recyclerView.canScrollVertically(-1) && isScrollingDown) {
                            updateProgressBars(true, false)
                            pendingDay = pendingDay - 1
                            presenter.updateUnitMeasure(unitId, pendingDay)
                            isLoadingPrevious = true
                        }

                        // At the bottom, it requests selectedDay + 1, for example -3 leads to a
                        // request for -2. When selectedDay is 0, it requests day 0 again, and
                        // appendEvents then replaces the current day's tail.
                        if (!recyclerView.canScrollVertically(1) && !isScrollingDown) {
                            updateProgressBars(false, true)
                            if (selectedDay == 0) {
                                presenter.updateUnitMeasure(unitId, selectedDay)
                            } else presenter.updateUnitMeasure(unitId, selectedDay + 1)

                            isLoadingNext = true
                        }
                    }

                    override fun onScrollUp() {
                        isScrollingDown = false
                    }

                    override fun onScrollDown() {
                        isScrollingDown = true
                    }
                }
        )

        // Registers onGlobalLayout, which replays pending scrolls. onDestroyView removes it.
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(this)

        eventsListAdapter.itemClickListener = (
                object : ItemClickListener<UnitEvent> {

                    // Positions outside events, rows without a start latitude, rows at 0,0, and
                    // taps while locked are ignored. Otherwise it locks, stores a centred pending
                    // scroll, passes the event on through showEventDetails (which unlocks),
                    // selects the row and centres it.
                    override fun onItemClick(event: UnitEvent, view: View, position: Int) {
                        if (position < 0 || position >= events.size) {
                            return
                        }
                        val unitIdEvent = events[position]
                        unitIdEvent.from?.latitude ?: return
                        if (isLocked) return
                        if (unitIdEvent.from?.latitude == 0.0 &&
                                        unitIdEvent.from?.longitude == 0.0
                        ) {
                            return
                        }
                        // The target is stored as well as scrolled to now, so onGlobalLayout
                        // centres the row again after the next layout pass changes the list's
                        // size.
                        setLocked(true)
                        setScrollTargetPosition(position)
                        setScrollTargetOffset(null)
                        setPendingScroll(true)
                        if (unitIdEvent.currentDay != null &&
                                        unitIdEvent.distanceWithMetrics != null &&
                                        unitIdEvent.from != null
                        ) {
                            val totalIgnitionDurationMs =
                                    unitIdEvent.from!!.timeMs
                            showEventDetails(events[position])
                        } else {
                            showEventDetails(events[position])
                        }
                        eventsListAdapter.selectItem(position)
                        recyclerView.scrollToPositionCentered(position)
                        presenter.logEvent("path_unit_select_event")
                    }
                }
        )

        eventsListAdapter.itemLongClickListener = (
                object : EventSwapListener<UnitEvent> {
                    // rvPos is used both as the index passed to selectItem and as the row
                    // multiplier for the scroll offset, both now and in the stored pending scroll.
                    override fun onSubItemClick(
                            firstEvent: UnitEvent?,
                            secondEvent: UnitEvent,
                            viewItem: View,
                            clickedPos: Int,
                            rvPos: Int
                    ) {
                        if (isLocked) {
                            return
                        }

                        setLocked(true)
                        setScrollTargetOffset(rvPos)
                        setScrollTargetPosition(clickedPos)
                        setPendingScroll(true)
                        notifySpeedingEvent(firstEvent, secondEvent)
                        eventsListAdapter.selectItem(clickedPos, rvPos)
                        recyclerView.scrollToPositionWithOffset(clickedPos, rvPos)
                    }

                }
        )
    }

    // Places the row so that its sub-item at offsetMultiplier is centred. offsetMultiplier must
    // not be null, because the !! throws. Example: 1000 px list, 144 px item, multiplier 1 gives
    // 288 - 428 = -140, passed as 140. The row top sits 140 px down and the sub-item 428 px down,
    // which centres a 144 px item.
    private fun RecyclerView.scrollToPositionWithOffset(position: Int, offsetMultiplier: Int?) {
        // Calculate the pixel offset to center the item vertically
        val itemHeight = 48f.dpToPx() // Item height in pixels
        val recyclerViewHeight = this.height
        val offset =
                (offsetMultiplier!! + 1) * itemHeight -
                        (recyclerViewHeight / 2 - itemHeight / 2)
        val layoutManager = layoutManager as LinearLayoutManager
        layoutManager.scrollToPositionWithOffset(position, -offset)
        addOnLayoutChangeListener(layoutChangeListener)
    }

    // The row's top goes half an item above the middle, so a 48 dp row is centred. Example: a 1000
    // px list with 144 px items gives 500 - 72 = 428 px.
    private fun RecyclerView.scrollToPositionCentered(position: Int) {
        // Calculate the pixel offset to center the item vertically
        val itemHeight = 48f.dpToPx() // Item height in pixels
        val recyclerViewHeight = this.height
        val offset = recyclerViewHeight / 2 - itemHeight / 2
        (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, offset)
        // This listener is added to change offset for calendar
        addOnLayoutChangeListener(layoutChangeListener)
    }

    // Single place that changes the lock, so the flag and the calendar adapter's lock never
    // disagree.
    private fun setLocked(locked: Boolean) {
        isLocked = locked
        calendarAdapter?.setLocked(locked)
    }

    // Does nothing without a view. Showing the bottom bar also moves the list to its last adapter
    // item.
    private fun updateProgressBars(isTop: Boolean, isBottom: Boolean) {
        if (view == null) {
            return
        }
        setVisible(isBottom, binding.progressbarBottom)
        setVisible(isTop, binding.progressbarTop)
        if (isBottom) {
            binding.eventsRecyclerView.scrollToPosition(eventsListAdapter.itemCount - 1)
        }
    }

    // Only true unlocks. false leaves the lock as it is.
    fun onLoadingFinished(isFinished: Boolean) {
        if (activity == null) return
        if (isFinished) {
            setLocked(false)
        }
    }

    fun resetEventSelection() {
        eventsListAdapter.resetSelection()
    }

    // The unit screen clears the event selection when the info sheet expands again and when the
    // user goes back to the first page.
    override fun onInfoExpanded() = resetEventSelection()

    override fun onTabSelected() = resetEventSelection()

    override fun setUnit(id: Long, name: String?) = changeUnit(id, name ?: "")

    // The presenter reports a failed load (history or calendar) through showLoading.
    override fun showLoading() = onEventsLoadFailed()

    // Undoes a failed paging step: if pendingDay went from 0 to -1 for a previous page, it goes
    // back to 0, so the next try requests -1 again. Both flags and the lock are cleared.
    fun onEventsLoadFailed() {
        if (view == null) return
        updateProgressBars(false, false)
        if (isLoadingPrevious) {
            pendingDay++
        }
        isLoadingNext = false
        isLoadingPrevious = false
        setLocked(false)
        binding.progressBar.gone()
    }

    // Rewrites args so a rebuilt fragment uses the new unit. After showing the top bar it calls
    // selectUnit, then the same removeUnit call that onViewReady and reloadHistory make.
    fun changeUnit(unitId: Long, unitName: String) {
        args.putLong(KEY_UNIT_ID, unitId)
        args.putString(KEY_UNIT_NAME, unitName)
        this@UnitHistoryFragment.unitId = unitId
        this@UnitHistoryFragment.unitName = unitName
        updateProgressBars(true, false)
        presenter.selectUnit(unitId)
        presenter.removeUnit(unitId)
    }

    override fun createPresenter(): UnitUpdateView = viewState.getUnitHistoryPresenter()

    // setLocked(false) runs after setupCalendar, so the new calendar adapter also gets the
    // unlocked state. setupEventsList registers the global layout listener that onDestroyView
    // removes.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding =
                FragmentUnitHistoryBinding.inflate(inflater, container, false).apply {
                    calendarRecyclerView = this.calendar
                    setupCalendar(this.calendar)
                    setupEventsList(this.eventsRecyclerView)
                    setLocked(false)
                }
        return binding.root
    }

    override fun onDestroyView(view: View) {
        binding.eventsRecyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        super.onDestroyView(view)
    }

    fun refreshEventItems() {
        eventsListAdapter.notifyDataSetChanged()
    }

    // Initial request for the unit's history once the view is ready, with the top bar showing.
    override fun onViewReady(view: View) {
        super.onViewReady(view)
        updateProgressBars(true, false)
        presenter.removeUnit(unitId)
    }

    fun reloadHistory() {
        updateProgressBars(true, false)
        presenter.removeUnit(unitId)
    }

    // Replaces the calendar's dates and moves the highlight back to offset 0.
    override fun showEventGroups(dates: List<CalendarDate>) {
        this@UnitHistoryFragment.dates = dates
        calendarAdapter?.setDates(dates)
        calendarAdapter?.setOffset(0)
    }

    // Replaces the whole list and resets the paging state to the current day. An empty result
    // becomes a single type -1 row, so events[0] below always exists.
    override fun showEvents(events: List<UnitEvent>) {
        calendarAdapter?.setOffset(0)
        presenter.setEventFilter(0)
        this.events.clear()
        if (events.isEmpty()) {
            this.events.add(
                    UnitEvent(
                            type = -1
                    )
            )
        } else {
            this.events.addAll(events)
        }
        var totalIgnitionDurationMs = this.events[0].from?.timeMs ?: 0
        // When the first row has a start point and a distance, its from and to become the start of
        // the first TRIP and the end of the last TRIP in the list. Example: trips A→B and B→C give
        // A→C. If there are no trips, both become null.
        if (this.events[0].from != null &&
                        this.events[0].distanceWithMetrics != null
        ) {
            var lastTripTo: Point? = null
            var firstTripFrom: Point? = null
            this.events.forEach { event ->
                if (EventType.fromCode(event.type) == EventType.TRIP) {
                    if (firstTripFrom == null) firstTripFrom = event.from
                    lastTripTo = event.to
                }
            }

            this@UnitHistoryFragment.events[0].from = firstTripFrom
            this@UnitHistoryFragment.events[0].to = lastTripTo
        }
        eventsListAdapter.setEvents(this@UnitHistoryFragment.events)
        updateProgressBars(false, false)
        isLoadingNext = false
        currentOffset = 0
        selectedDay = 0
        pendingDay = 0
        // calendarRecyclerView is set in onCreateView, so this requires the view to exist.
        calendarRecyclerView!!.show()
        binding.topDivider.show()
        setLocked(false)
    }

    // Merges a page into the list. An empty list takes the batch as is. A next page for day 0
    // replaces the tail. A previous page is prepended behind a divider. Any other batch is
    // appended behind its own divider.
    override fun appendEvents(events: List<UnitEvent>) {
        var startTotalIndex: Int? = null
        var totalIgnitionDurationMs = 0L
        var newEvent: MutableList<UnitEvent>
        val size = this@UnitHistoryFragment.events.size
        if (this@UnitHistoryFragment.events.isEmpty()) {
            this@UnitHistoryFragment.events.addAll(0, events)
            (binding.eventsRecyclerView.layoutManager as LinearLayoutManager)
                    .scrollToPositionWithOffset(0, 30)
        } else if (isLoadingNext && selectedDay == 0) {
            // Searches from the end for the last TOTAL, TOTAL_IGNITION or TOTAL_REGISTERED_EVENT
            // row. Example: 10 rows with the last total at index 7 means takeLast(3) drops rows 7
            // to 9 before the batch is appended. With no total row, the index stays 0 and every
            // row is dropped.
            for (i in this@UnitHistoryFragment.events.indices.reversed()) {
                if (EventType.fromCode(this@UnitHistoryFragment.events[i].type) == EventType.TOTAL ||
                                EventType.fromCode(this@UnitHistoryFragment.events[i].type) ==
                                        EventType.TOTAL_IGNITION ||
                                EventType.fromCode(this@UnitHistoryFragment.events[i].type) ==
                                        EventType.TOTAL_REGISTERED_EVENT
                ) {
                    startTotalIndex = i
                    break
                } else startTotalIndex = 0
            }
            val startTotalIndexValue = startTotalIndex ?: 0
            val eventsToRemove =
                    this@UnitHistoryFragment.events.takeLast(
                            this@UnitHistoryFragment.events.size - startTotalIndexValue
                    )
            this@UnitHistoryFragment.events.removeAll(eventsToRemove)
            this@UnitHistoryFragment.events.addAll(events)
        } else {
            // The calendar moves back one day. A divider goes in front of the old first row,
            // marking where the loaded days begin. The view then scrolls to the last new row 70 dp
            // from the top, near the previous reading place.
            if (isLoadingPrevious) {
                currentOffset -= 1
                calendarAdapter?.setOffset(currentOffset)
                addDayDivider(this@UnitHistoryFragment.events)
                this@UnitHistoryFragment.events.addAll(0, events)
                (binding.eventsRecyclerView.layoutManager as LinearLayoutManager)
                        .scrollToPositionWithOffset(
                                events.size - 1,
                                70f.dpToPx()
                        )
            } else {
                // The divider goes in front of the new batch, and the view scrolls to the row that
                // was last before the append.
                newEvent = events.toMutableList()
                addDayDivider(newEvent)
                this@UnitHistoryFragment.events.addAll(newEvent)
                (binding.eventsRecyclerView.layoutManager as LinearLayoutManager)
                        .scrollToPositionWithOffset(size - 1, 70f.dpToPx())
            }
        }
        // After a bottom load for a past day, selectedDay moves forward one day, for example -2
        // becomes -1, so the next bottom load asks for the following day. It never goes above 0.
        if (isLoadingNext) {
            if (selectedDay < 0) {
                selectedDay += 1
            }
        }
        // Works like showEvents, but the trip scan covers only the incoming batch (the parameter
        // hides the property), and only non-null endpoints overwrite the first row.
        totalIgnitionDurationMs = this@UnitHistoryFragment.events[0].from?.timeMs ?: 0
        if (this@UnitHistoryFragment.events[0].from != null &&
                        this@UnitHistoryFragment.events[0].distanceWithMetrics != null
        ) {
            var firstTripFrom: Point? = null
            var lastTripTo: Point? = null
            events.forEach { event ->
                if (EventType.fromCode(event.type) == EventType.TRIP) {
                    if (firstTripFrom == null) firstTripFrom = event.from
                    lastTripTo = event.to
                }
            }
            if (firstTripFrom != null) {
                this@UnitHistoryFragment.events[0].from = firstTripFrom
            }
            if (lastTripTo != null) this@UnitHistoryFragment.events[0].to = lastTripTo
        }
        eventsListAdapter.setEvents(this@UnitHistoryFragment.events)
        isLoadingPrevious = false
        isLoadingNext = false
        updateProgressBars(false, false)
        setLocked(false)
    }

    // A TRIP or TOTAL with an empty track shows an error toast instead of being passed on. Every
    // other event type is passed on. The as? cast quietly skips a target controller that isn't a
    // HistoryListener. Always unlocks, but hides the progress bar only when a view exists.
    fun showEventDetails(event: UnitEvent) {
        if (event.type == EventType.TRIP.code ||
                        event.type == EventType.TOTAL.code
        ) {
            if (event.track.isEmpty()) {
                showToast(resources!!.getString(online.iotplatform.iotsolution.R.string.error_drawing_event))
            } else {
                val historyListener = this.targetController as? HistoryListener
                historyListener?.onEventSelected(event)
            }
        } else {
            val historyListener = this.targetController as? HistoryListener
            historyListener?.onEventSelected(event)
        }
        if (event.type == EventType.TRIP.code) {
            presenter.logEvent("history_tracks_trip")
        }
        if (event.type == EventType.TOTAL.code) {
            presenter.logEvent("history_tracks")
        }
        setLocked(false)
        if (view == null) return
        binding.progressBar.gone()
    }

    // Only SPEEDING events are passed on. An empty track shows the toast, but the event is still
    // passed on. Always unlocks.
    fun notifySpeedingEvent(event: UnitEvent?, speedingEvent: UnitEvent) {
        if (speedingEvent.type == EventType.SPEEDING.code) {
            if (speedingEvent.track.isEmpty()) {
                showToast(resources!!.getString(online.iotplatform.iotsolution.R.string.error_drawing_event))
            }
            if (speedingEvent.type == EventType.SPEEDING.code) {
                val historyListener = this.targetController as? HistoryListener
                historyListener?.onSpeedingEventSelected(speedingEvent, event)
            }
        }
        setLocked(false)
    }

    // Replays the stored scroll once per setPendingScroll(true). Only the flag is cleared; the
    // target is kept. With an offset it uses the sub-item scroll, otherwise the centred scroll.
    // Either one adds layoutChangeListener again, so the calendar follows.
    override fun onGlobalLayout() {
        if (view == null) return
        val pointToScroll = this.scrollTargetPosition

        val recycler = binding.eventsRecyclerView

        if (pointToScroll != null && hasPendingScroll) {
            if (this.scrollTargetOffset != null) {
                recycler.scrollToPositionWithOffset(
                        pointToScroll,
                        this.scrollTargetOffset
                )
            } else recycler.scrollToPositionCentered(pointToScroll)
            hasPendingScroll = false
        }
    }

    // The click handlers set the position and offset together before calling
    // setPendingScroll(true), so onGlobalLayout reads a matching pair.
    fun setScrollTargetPosition(position: Int?) {
        this.scrollTargetPosition = position
    }

    fun setScrollTargetOffset(scrollTargetOffset: Int?) {
        this.scrollTargetOffset = scrollTargetOffset
    }

    fun setPendingScroll(value: Boolean) {
        this.hasPendingScroll = value
    }
}
