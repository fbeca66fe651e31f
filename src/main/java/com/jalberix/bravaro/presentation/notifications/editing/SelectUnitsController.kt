/*
 * Lets the user pick units or groups from a loaded list and hands the picks to another screen. The
 * chips switch between the two lists: each change asks the presenter to load that list, and the
 * results come back through onItemsLoaded or onFailure. The adapter shows those items, narrowed by
 * the search box, and records each checked item into selectedItems. selectedItems is mirrored into
 * args after every change, so a controller rebuilt from the bundle gets the same picks back. The
 * done button posts an OnItemsSelected event chosen by targetControllerClass and carrying only the
 * active list.
 */
package com.jalberix.bravaro.presentation.notifications.editing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.bravaro.R
import com.jalberix.bravaro.presentation.BaseViewStateController
import com.jalberix.bravaro.presentation.ControllerEvent
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.geofences.geofencenotification.GeoFenceNotificationController
import com.jalberix.bravaro.presentation.model.ItemModel
import com.jalberix.bravaro.presentation.notifications.NotificationController
import com.jalberix.bravaro.presentation.support.RecyclerSelector
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.setVisible
import com.jalberix.bravaro.presentation.support.visible
import com.jalberix.bravaro.presentation.support.views.CheckableConstraintLayout
import com.jalberix.bravaro.presentation.support.views.IconImageView
import com.jalberix.bravaro.presentation.support.views.OnCheckableClickListener
import com.jalberix.bravaro.presentation.support.views.SearchView
import com.jalberix.bravaro.toInt

/**
 * The controller is its own contract view, so the presenter's callbacks land directly on the
 * methods below.
 */
class SelectUnitsController : BaseViewStateController<SelectUnitsContract.ContractView,
    SelectUnitsContract.Presenter, SelectUnitsState>, SelectUnitsContract.ContractView {

    // Key 0 holds the selected groups, key 1 the selected units.
    private var selectedItems: MutableMap<Int, ArrayList<ItemModel>> = mutableMapOf(
        Pair(0, arrayListOf()),
        Pair(1, arrayListOf()))
    /**
     * Chooses which selectedItems list is active: true means key 1 (units), false means key 0
     * (groups). It is only changed through setUnits so args stays in step.
     */
    private var isUnits = true
    /**
     * Id of the last chip the listener acted on. -1 matches neither chip id (0 or 1), so the first
     * selection always triggers a load.
     */
    private var selectedTab = -1L

    /**
     * Created once per controller rather than per view, so loaded data and the filter outlive view
     * recreation and are reattached in onCreateView.
     */
    private val itemsAdapter = ItemsAdapter()

    /**
     * Qualified class name of the screen that receives the result; null or an unmatched name means
     * done posts nothing.
     */
    private var targetControllerClass: String? = null

    /**
     * Restores what the other constructor and later checkbox changes wrote into args; a missing
     * list adds nothing.
     */
    constructor(args: Bundle) : super(args) {
        selectedItems[0]?.addAll(args.getParcelableArrayList<ItemModel>("selectedGroupItem") ?: listOf())
        selectedItems[1]?.addAll(args.getParcelableArrayList<ItemModel>("selectedUnitItem") ?: listOf())
        setUnits(args.getBoolean("isUnits"))
        targetControllerClass = args.getString(ARG_TARGET_CONTROLLER_CLASS)
    }

    /**
     * Only the list matching isUnit is seeded, but both lists are written to args so the bundle
     * constructor can rebuild either tab.
     */
    constructor(
        isUnit: Boolean,
        selectedItems: List<ItemModel>?,
        targetControllerClass: String? = null
    ) {
        // For example, isUnit = false with two groups puts both under key 0 and leaves key 1
        // empty.
        selectedItems?.let { this.selectedItems[if (isUnit) 1 else 0]?.addAll(it) }
        setUnits(isUnit)
        args.putParcelableArrayList("selectedUnitItem", this.selectedItems[1])
        args.putParcelableArrayList("selectedGroupItem", this.selectedItems[0])
        this.targetControllerClass = targetControllerClass
        args.putString(ARG_TARGET_CONTROLLER_CLASS, targetControllerClass)
    }

    override fun createViewState(): SelectUnitsState {
        return SelectUnitsState()
    }

    /**
     * Only shows the spinner and marks the chip; loadItems is called solely from the chip listener
     * in onCreateView.
     */
    override fun onNewViewStateInstance() {
        showProgressBar(true)
        selectChip(isUnits)
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        // Forgetting the last tab lets the chip listener treat the restored chip as new and load
        // again instead of skipping it as unchanged.
        selectedTab = -1L
        showProgressBar(true)
        selectChip(isUnits)
    }

    override fun onFailure() {
        view?.apply {
            noObjectsTextView?.visible()
        }
        showProgressBar(false)
    }

    /**
     * setData drops any active search filter; the empty-state text is shown only when the loaded
     * list has no items.
     */
    override fun onItemsLoaded(items: List<ItemModel>) {
        itemsAdapter.setData(items)
        view?.apply {
            noObjectsTextView?.let { setVisible(items.isEmpty(), it) }
        }
        showProgressBar(false)
    }

    override fun createPresenter(): SelectUnitsContract.Presenter {
        return component.selectUnitsPresenter
    }

    /**
     * The Int form of the flag is the chip to select, matching the ids given in onCreateView (1
     * units, 0 groups).
     */
    private fun selectChip(selectUnits: Boolean) {
        view?.chips?.selectItem(selectUnits.toInt())
    }

    /**
     * Written to args so the bundle constructor restores the same tab.
     */
    private fun setUnits(value: Boolean) {
        isUnits = value
        args.putBoolean("isUnits", value)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        return inflater.inflate(R.layout.controller_notification_select_units, container, false)
            .run {
                // These ids are what onItemSelected receives; 1L is treated as units and anything
                // else as groups.
                chips.addItem(1L, activity!!.getString(R.string.tab_units))
                chips.addItem(0L, activity!!.getString(R.string.tab_groups))
                chips.setOnItemSelectedListener(object : RecyclerSelector.OnItemSelectedListener {
                    override fun onItemSelected(itemId: Long) {
                        // Re-selecting the current chip does nothing. A real change loads the
                        // other list and clears the search so the old query does not narrow the
                        // new list.
                        if (selectedTab != itemId) {
                            presenter.loadItems(itemId == 1L)
                            setUnits(itemId == 1L)
                            selectedTab = itemId
                            this@run.searchView.clear()
                            hideKeyboard()
                        }
                    }
                })

                toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
                recyclerView.apply {
                    setHasFixedSize(true)
                    layoutManager = LinearLayoutManager(this@run.context)
                    adapter = itemsAdapter

                    // Any scroll state change, including the start of a drag, hides the keyboard.
                    addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                            super.onScrollStateChanged(recyclerView, newState)
                            hideKeyboard()
                        }
                    })
                }
                searchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
                    override fun onQueryTextChanged(query: String) {
                        // Filtering goes through the adapter's Filter; the result replaces
                        // shownItems, not items.
                        itemsAdapter.filter.filter(query)
                    }
                })
                // Sends only the active tab's selection. When the activity is not a MainActivity
                // or the target name matches none of the three classes, nothing is posted.
                doneImageButton.setOnClickListener {
                    hideKeyboard()
                    selectedItems[if (isUnits) 1 else 0]?.let {
                        (activity as? MainActivity)?.let { mainActivity ->
                            val controllerEvent: ControllerEvent? = when (targetControllerClass) {
                                NotificationController::class.qualifiedName ->
                                    NotificationController
                                    .OnItemsSelected(it)
                                NotificationEditController::class.qualifiedName ->
                                    NotificationEditController.OnItemsSelected(it)
                                GeoFenceNotificationController::class.qualifiedName ->
                                    GeoFenceNotificationController.OnItemsSelected(it)
                                else -> null
                            }
                            controllerEvent?.let { event ->
                                mainActivity.controllerEventManager.post(event)
                            }
                        }
                    }
                }

                // At view creation done is shown only if the active list already has picks; later
                // changes are handled in onItemChecked.
                setVisible(
                    selectedItems[if (isUnits) 1 else 0]!!.isNotEmpty(),
                    doneImageButton
                )
                this
            }
    }

    /**
     * Spinner and list are shown alternately; this needs an attached view because of view!!.
     */
    fun showProgressBar(show: Boolean) {
        setVisible(show, view!!.progressBar)
        setVisible(!show, view!!.recyclerView)
    }

    /**
     * Each of these properties calls findViewById on every access; the last three are looked up on
     * item views, not the controller's root.
     */
    private val View.recyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)

    private val View.chips get() = findViewById<RecyclerSelector>(R.id.chips)

    private val View.searchView get() = findViewById<SearchView>(R.id.searchView)

    private val View.toolbar get() = findViewById<Toolbar>(R.id.toolbar)

    private val View.doneImageButton get() = findViewById<ImageButton>(R.id.doneImageButton)

    private val View.noObjectsTextView get() = findViewById<TextView>(R.id.noObjectsTextView)

    private val View.progressBar get() = findViewById<ProgressBar>(R.id.progressBar)

    private val View.checkableLayout get() = findViewById<CheckableConstraintLayout>(R.id.checkableLayout)

    private val View.unitIconImageView get() = findViewById<IconImageView>(R.id.unitIconImageView)

    private val View.unitNameTextView get() = findViewById<TextView>(R.id.unitNameTextView)

    /**
     * items holds the full loaded list and shownItems the subset currently displayed; all adapter
     * positions index shownItems.
     */
    inner class ItemsAdapter : RecyclerView.Adapter<ItemsAdapter.ViewHolder>(), Filterable {

        val items = mutableListOf<ItemModel>()
        var shownItems: List<ItemModel> = emptyList()

        private val itemCheckedListener = OnItemCheckedListener()

        inner class OnItemCheckedListener {
            fun onItemChecked(position: Int, isChecked: Boolean) {
                // Indexing shownItems keeps the position right while a search filter is active.
                val item = shownItems[position]

                if (isChecked)
                    // remove takes out the first element equal to item, so the picks keep no
                    // duplicates only if the same item is not added twice.
                    selectedItems[if (isUnits) 1 else 0]!!.add(item)
                else
                    selectedItems[if (isUnits) 1 else 0]!!.remove(item)

                // Both lists are rewritten after every change so args always holds the current
                // picks for recreation.
                args.putParcelableArrayList("selectedUnitItem", selectedItems[1])
                args.putParcelableArrayList("selectedGroupItem", selectedItems[0])

                // Done stays visible only while the active list has at least one pick.
                setVisible(
                    selectedItems[if (isUnits) 1 else 0]!!.isNotEmpty(),
                    this@SelectUnitsController.view!!.doneImageButton
                )
            }
        }

        private val resultFilter = object : Filter() {
            // Filter runs this on a worker thread. A null or empty query returns the full list;
            // otherwise names are matched case-insensitively by substring, so "tr" keeps "Truck 1"
            // and "Tractor" but not "Van".
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val filterResults = FilterResults()
                if (charSequence.isNullOrEmpty()) {
                    filterResults.values = items
                    filterResults.count = items.size
                } else {
                    val filtered = arrayListOf<ItemModel>()
                    items.forEach {
                        if (it.name.toLowerCase().contains(charSequence.toString().toLowerCase()))
                            filtered += it
                    }
                    filterResults.values = filtered
                    filterResults.count = filtered.size
                }
                return filterResults
            }

            @Suppress("UNCHECKED_CAST")
            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // Runs on the main thread; the whole list is redrawn rather than diffed.
                shownItems = filterResults.values as List<ItemModel>
                notifyDataSetChanged()
            }
        }

        override fun getFilter(): Filter {
            return resultFilter
        }

        // items gets a copy, but shownItems keeps the caller's list itself until the next filter
        // replaces it.
        fun setData(items: List<ItemModel>) {
            this.items.clear()
            this.items.addAll(items)

            shownItems = items
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(parent._inflate(R.layout.item_content_visibility))
        }

        override fun getItemCount(): Int {
            return shownItems.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(shownItems[position])
        }

        // The click listener is attached once in init; bind only refreshes content and check state
        // for the recycled row.
        inner class ViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {

            lateinit var item: ItemModel

            init {
                v.checkableLayout.setOnCheckableClickListener(
                    CheckableClickListener()
                )
            }

            fun bind(item: ItemModel) {
                this.item = item

                // The check state is read from the active list on each bind, so rows show correct
                // state after scrolling, filtering or a tab switch.
                v.checkableLayout.setChecked(
                    selectedItems[if (isUnits) 1 else 0]!!.contains(item)
                )
                v.unitIconImageView.setIconUrl(item.iconUrl)
                v.unitNameTextView.text = item.name
            }

            private inner class CheckableClickListener : OnCheckableClickListener {
                override fun onCheckableClick(checkable: Checkable, isChecked: Boolean) {
                    // adapterPosition is read at click time, so it reflects the row's current
                    // place in shownItems rather than where it was when it was bound.
                    itemCheckedListener.onItemChecked(adapterPosition, isChecked)
                }
            }
        }
    }

    companion object {
        /**
         * Bundle key under which the target class name is kept between the two constructors.
         */
        private const val ARG_TARGET_CONTROLLER_CLASS = "target_controller_class"
    }
}
