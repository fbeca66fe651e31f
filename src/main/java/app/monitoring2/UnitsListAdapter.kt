/*
 * Shows units in a RecyclerView as Compose cards, with a promo header card on top when enabled,
 * and filters them by name. New lists enter through updateUnits, which either reruns the filter or
 * diffs them in; allUnits keeps the full set and visibleUnits what rows bind to, with the promo
 * unit first while showHeader is true. The filter works off the main thread and publishes on it,
 * redrawing all rows, updating the fragment's empty hint and scrolling up when the query changed.
 * Rows report clicks and open a menu; a swipe removes a unit and hands its id to the fragment's
 * presenter.
 */
package app.monitoring2

import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.di.StreamingComponent
import app.interactor.AnalyticsPostEvent
import app.interactor.UnitInitialization
import app.ui.messages.showUnitInfoMenu
import app.unitcard.InfoContent
import com.jalberix.bravaro.App
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import javax.inject.Inject
import model.UnitModel
import monitoring.UnitActionListener
import monitoring.UnitViewHolder
import common.ItemClickListener
import common.ItemSwipeListener
import theme.SurfaceCard
import unitinfo.UnitInfoContent
import unitinfo.UnitInfoViewModel
import access.UnitAccessFlags
import ui.binding.PromoCustomizableUnitCardBinding

/**
 * A RecyclerView adapter for rendering the list of filtered Units.
 */
class UnitsListAdapter(
    private val recyclerView: RecyclerView,
    private val onItemClickListener: ItemClickListener<UnitModel>,
    private val promoUnitCardListener: UnitActionListener,
    private val controller: UnitsFragment,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    Filterable, ItemSwipeListener {

    /**
     * Built lazily on first use, which is the inject call in init; it needs the recycler view's
     * context to reach the App.
     */
    val appComponent: StreamingComponent by lazy {
        App.from(recyclerView.context).mainComponent.getStreamingFactory().build()
    }

    /**
     * This and the three fields below are filled by appComponent.inject in init; being lateinit,
     * reading one before injection throws.
     */
    @Inject
    lateinit var analyticsPostEvent: AnalyticsPostEvent

    @Inject
    lateinit var unitInitialization: UnitInitialization

    /**
     * Rows do not use this instance: ComposeViewHolder declares its own unitCardViewModel from the
     * fragment's view state, which shadows this name inside the holder.
     */
    @Inject
    lateinit var unitCardViewModel: UnitInfoViewModel

    @Inject
    lateinit var unitListPresenter: UnitListPresenter

    /**
     * A change takes effect only on the next applyUnitsDiff or filter publish; the promo card's
     * own actions clear it and rediff.
     */
    var showHeader = false // Indicates whether the promo header card is shown

    private var allUnits: List<UnitModel> = emptyList() // Holds all units
    /**
     * When showHeader is true, index 0 is the promo unit and every real unit sits one position
     * later than in allUnits or the filtered list.
     */
    private var visibleUnits: List<UnitModel> = emptyList() // Holds currently visible units

    /**
     * Written on the filter's worker thread; while non-empty, updateUnits refilters instead of
     * diffing.
     */
    var filterQuery: CharSequence? = null
        private set
    fun getSearchQuery() = filterQuery
    /**
     * Set by performFiltering when the query changes and cleared by publishResults after it
     * scrolls to the first row.
     */
    private var pendingScrollToTop = false

    init {
        appComponent.inject(this)
    }

    /**
     * Clears all units.
     */
    fun clearUnits() {
        allUnits = emptyList()
        visibleUnits = emptyList()
        // With nothing left no diff is needed; the full redraw also removes the promo card, since
        // visibleUnits no longer holds it.
        notifyDataSetChanged()
    }

    /**
     * Method to update the adapter with a new list of units.
     */
    fun updateUnits(units: List<UnitModel>) {
        allUnits = units
        // With a query active the new list is refiltered asynchronously and shown by
        // publishResults, e.g. query "tr" over Truck and Van shows only Truck.
        if (!filterQuery.isNullOrEmpty()) {
            unitFilter.filter(filterQuery)
        } else {
            applyUnitsDiff(units)
        }
    }

    /**
     * With the header, the new content is the promo unit followed by newUnits; without it,
     * visibleUnits becomes allUnits.
     */
    private fun applyUnitsDiff(newUnits: List<UnitModel>) {
        if (showHeader) {
            val updatedList = mutableListOf<UnitModel>().apply {
                add(UnitModel.promoUnit())
                addAll(newUnits)
            }
            // DiffUtil needs an old list to compare, so an empty screen gets a full redraw
            // instead. The diff is computed before visibleUnits is swapped and dispatched after,
            // so the item count already matches the new list when the recycler applies the
            // updates.
            if (visibleUnits.isNotEmpty()) {
                val diffCallback = UnitDiffCallback(recyclerView.context, visibleUnits, updatedList)
                val diffResult = DiffUtil.calculateDiff(diffCallback)
                visibleUnits = updatedList
                diffResult.dispatchUpdatesTo(this)
            } else {
                visibleUnits = updatedList
                notifyDataSetChanged()
            }
        } else {
            if (visibleUnits.isNotEmpty()) {
                val diffCallback = UnitDiffCallback(recyclerView.context, visibleUnits, allUnits)
                val diffResult = DiffUtil.calculateDiff(diffCallback)
                visibleUnits = allUnits
                diffResult.dispatchUpdatesTo(this)
            } else {
                visibleUnits = allUnits
                notifyDataSetChanged()
            }
        }
    }

    override fun onItemSwiped(position: Int) {
        // The swiped row is the unit shown at that position (the promo card, if shown, and an
        // active filter query included); it is removed from allUnits by itself.
        var item = visibleUnits[position]
        allUnits = allUnits.toMutableList().apply { remove(item) }
        // Going through updateUnits reapplies any active filter, so the row also leaves the
        // filtered view.
        updateUnits(allUnits)
        // The swiped unit's id is then given to the fragment's presenter through setUnitSelected.
        controller.presenter.setUnitSelected(item.id)
    }

    override fun getItemCount() = visibleUnits.size

    override fun getItemId(position: Int): Long {
        return visibleUnits[position].id
    }

    override fun getFilter(): Filter {
        return unitFilter
    }

    // 42 is the view type of the promo header card
    override fun getItemViewType(position: Int): Int {
        // Only position 0 can be the promo card; every other row gets the default type, 0, and so
        // becomes a ComposeViewHolder.
        return if (showHeader && position == 0) 42 else super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The promo card's UnitViewHolder is not bound here and takes nothing from visibleUnits.
        if (holder is ComposeViewHolder) {
            val unit = visibleUnits[position]
            holder.bind(unit)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each of the promo card's three actions forwards to promoUnitCardListener, then clears
        // showHeader and rediffs allUnits, so the card at position 0 is removed through a diff.
        return if (viewType == 42) {
            val binding = PromoCustomizableUnitCardBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            UnitViewHolder(binding, object : UnitActionListener {
                override fun onDeleteClick() {
                    promoUnitCardListener.onDeleteClick()
                    showHeader = false
                    applyUnitsDiff(allUnits) // Remove the header and rebind the changes
                }

                override fun onSettingsClick() {
                    promoUnitCardListener.onSettingsClick()
                    showHeader = false
                    applyUnitsDiff(allUnits) // Remove the header and rebind the changes
                }

                override fun onHistoryClick() {
                    promoUnitCardListener.onHistoryClick()
                    showHeader = false
                    applyUnitsDiff(allUnits) // Remove the header and rebind the changes
                }
            })
        } else {
            ComposeViewHolder(ComposeView(parent.context))
        }
    }

    /**
     * Inner so it reaches the adapter's controller, click listener and injected objects; a holder
     * keeps its view model across every unit it is recycled for.
     */
    inner class ComposeViewHolder(
        val composeView: ComposeView
    ) : RecyclerView.ViewHolder(composeView) {

        /** Each row's own card view model, so that resetting it for a new unit drops no other row's state. */
        private val unitCardViewModel = controller.viewState.getUnitInfoViewModel()

        /**
         * Each bind replaces the Compose content and both click listeners, so a recycled view
         * keeps nothing of its previous unit; initializeUnit runs before the view model is reset.
         */
        fun bind(unit: UnitModel) {
            // The row's unitCardViewModel is reset and reloaded for each unit bound to it.
            unitInitialization.initializeUnit(unit.id)
            unitCardViewModel.reset()
            unitCardViewModel.loadUnit(unit.id, unit.customName)
            unitCardViewModel.loadStats(unit.id, unit.customName)

            composeView.setContent {
                SurfaceCard {
                    InfoContent(
                        viewModel = unitCardViewModel,
                        item = UnitInfoContent(unit),
                        onMenuClick = {
                            unitCardViewModel.trackEvent(
                                AnalyticsEvent("unit_menu_open", "type", "button_list")
                            )
                            showUnitMenu(composeView, unit)
                        },
                    )
                }
            }
            // A plain click reports item id 0 to onItemClickListener.
            composeView.setOnClickListener { view -> onUnitClicked(unit, view) }
            composeView.setOnLongClickListener { view -> onUnitLongClicked(unit, view) }
        }

        private fun onUnitClicked(unit: UnitModel, v: View) {
            onItemClickListener.onItemClick(unit, v, 0)
        }

        /**
         * Returning true consumes the long press, so no plain click follows; the event differs
         * from the menu button's only in its type value.
         */
        private fun onUnitLongClicked(unit: UnitModel, v: View): Boolean {
            unitCardViewModel.trackEvent(
                AnalyticsEvent("unit_menu_open", "type", "longtap_list")
            )
            showUnitMenu(composeView, unit)
            return true
        }

        private fun showUnitMenu(view: View, unit: UnitModel) {
            // Both the VIEW and EXEC_REPORTS bits must be set; a null access level counts as 0,
            // and a level carrying only VIEW also gives false.
            val allowedFlags = UnitAccessFlags.VIEW.value or UnitAccessFlags.EXEC_REPORTS.value
            // Arguments in order: has commands, report templates (hidden while the presenter has a
            // selection), has a custom name, then the access check; the chosen item goes to
            // onMenuItemClicked.
            showUnitInfoMenu(
                view,
                unit.hasCommands,
                unit.hasReportTemplates && !unitListPresenter.hasSelection(),
                unit.customName != null,
                ((unit.userAccessLevel ?: 0L) and allowedFlags.toLong()) == allowedFlags.toLong()
            ) { menuItem -> onMenuItemClicked(unit, view, menuItem) }
        }

        private fun onMenuItemClicked(
            unit: UnitModel,
            v: View,
            menuItem: MenuItem,
        ): Boolean {
            // Menu choices reuse the click listener, told apart from a plain click by the menu
            // item's id.
            onItemClickListener.onItemClick(unit, v, menuItem.itemId)
            return true
        }
    }

    /**
     * Case-insensitive substring match on unit.name over allUnits; a null or empty query returns
     * allUnits itself, not a copy.
     */
    private val unitFilter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // The previous query is compared before being replaced, so only a changed query
            // schedules the scroll; updateUnits refiltering with the same query keeps the
            // position.
            if (filterQuery != constraint) pendingScrollToTop = true
            filterQuery = constraint
            val filterResults = FilterResults()

            if (!constraint.isNullOrEmpty()) {
                val filteredList = mutableListOf<UnitModel>()
                for (unit in allUnits) {
                    // Both sides are lowercased, e.g. query "AB" matches "Cab 1".
                    if (unit.name.lowercase().contains(constraint.toString().lowercase())) {
                        filteredList.add(unit)
                    }
                }
                filterResults.values = filteredList
                filterResults.count = filteredList.size
            } else {
                filterResults.values = allUnits
                filterResults.count = allUnits.size
            }

            return filterResults
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // The promo unit is added here rather than in performFiltering, so showHeader is read
            // on the main thread and filter results never contain it.
            val updatedList = if (showHeader) {
                mutableListOf(UnitModel.promoUnit()).apply {
                    addAll(results.values as List<UnitModel>)
                }
            } else {
                results.values as List<UnitModel>
            }

            visibleUnits = updatedList
            // Filter results always get a full redraw, not a diff; the empty hint is given the
            // count including the promo card when shown.
            notifyDataSetChanged()
            controller.updateEmptyHint(visibleUnits.size)
            // Scrolling after the new list is set makes position 0 the new first row.
            if (pendingScrollToTop) {
                pendingScrollToTop = false
                recyclerView.scrollToPosition(0)
            }
        }
    }
}
