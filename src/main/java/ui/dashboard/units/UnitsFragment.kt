/*
 * Shows a filterable list of units for one dashboard status, with a title for that status, a unit
 * count and an action menu for each unit. The presenter loads units for the status and sends them
 * back through showUnits, showNoUnits and setTitleCount. The inner adapter and view holder route
 * row taps and menu picks into presenter calls through a single click listener. The status and the
 * last unit list are kept in fields and carried through saved view state, so reloads after a
 * restore reuse them.
 */
package ui.dashboard.units

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import access.UnitAccessFlags
import app.command2.UnitIdsArgs
import app.ui.messages.showUnitInfoMenu
import appupdate.BaseFragment2 as BaseFragment
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.support.views.SearchView
import utils.EventBindable
import common.BaseRecyclerAdapter as FilterableAdapter
import common.ItemClickListener
import common.showOnMap as openLocation
import common.containBrackets
import utils.dpToPx as dp
import utils.hide
import utils.show
import utils.showIf
import usecase.UnitStatus as UnitState
import java.util.Locale
import model.UnitModel
import online.iotplatform.iotsolution.R
import ui.binding.DashboardUnitBinding
import ui.binding.FragmentUnitsBinding

class UnitsFragment : BaseFragment<UnitsView, UnitsActions, UnitsFragmentPresenter>,
    UnitsView {

    companion object {
        private const val KEY_UNITS = "units"
        private const val KEY_MOTION_TYPE = "motion_type"
    }

    /**
     * Null selects the generic units title; onRefresh, reloadUnits and setInBackground unwrap it,
     * so it must be set before they run.
     */
    private var unitStatus: UnitState? = null

    /**
     * Holds the last list given at construction or shown, is passed back to loadUnits on each
     * reload, and is saved with the view state.
     */
    private var units: List<UnitModel>? = null
    var adapter: UnitsAdapter? = null
        private set

    /**
     * Set when a row opens a unit and cleared in setInBackground, so until then only the first tap
     * opens a unit.
     */
    var isActionInProgress: Boolean = false

    private lateinit var binding: FragmentUnitsBinding

    constructor(unitStatus: UnitState?, units: List<UnitModel>?) : super() {
        this.unitStatus = unitStatus
        this.units = units
    }

    /**
     * Leaves status and units null; they are filled in only if onRestoreViewState later finds
     * saved values.
     */
    constructor(args: Bundle) : super()

    override fun updateTitle() {
        // binding is created in onCreateView, so without a view it may not be initialized yet.
        if (view == null) return

        // Any status not listed, including null, falls back to the plain units tab title.
        val title = when (unitStatus) {
            UnitState.STATIONARY -> activity?.getString(R.string.dashboard_stationary)
            UnitState.MOVING -> activity?.getString(R.string.dashboard_moving)
            UnitState.STATIONARY_IGNITION_ON -> activity?.getString(R.string.dashboard_stationary_ignition_on)
            UnitState.DATA_DETERMINED_BY_LBS -> activity?.getString(R.string.dashboard_lbs_detected_data)
            UnitState.NO_CURRENT_DATA -> activity?.getString(R.string.dashboard_no_actual_state)
            UnitState.NO_MESSAGES -> activity?.getString(R.string.dashboard_no_messages)
            UnitState.OFFLINE -> activity?.getString(R.string.offline)
            UnitState.ONLINE -> activity?.getString(R.string.online)
            else -> activity?.getString(R.string.tab_units)
        }

        binding.toolbar.title = title
    }

    override fun createViewState() = UnitsFragmentPresenter()

    override fun createPresenter() = viewState.getDashboardUnitsPresenter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentUnitsBinding.inflate(inflater, container, false)
        // The layout is shared with the monitoring list, which shows its own list instead.
        show(binding.toolbar, binding.searchScrollingUnits, binding.rvScrollingUnits)
        hide(binding.unitsRecyclerView, binding.progressBar, binding.noUnitsHint)
        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }

        // The third argument carries the chosen menu item id, not an adapter position; a plain row
        // tap passes 0, which matches no resource id and so reaches the else branch that opens the
        // unit.
        adapter = UnitsAdapter(object : ItemClickListener<UnitModel> {
            override fun onItemClick(item: UnitModel, view: View, position: Int) {
                when (position) {
                    R.id.itemEditUnit -> {
                        presenter.editUnit(item)
                    }
                    R.id.itemMakeReport -> {
                        presenter.makeReport(listOf(item.id, null))
                    }
                    R.id.itemBuildTrack -> {
                        presenter.buildTrack(item)
                    }
                    R.id.itemSendCommand -> {
                        (activity!! as MainActivity).openScreen(UnitIdsArgs(longArrayOf(item.id)))
                    }
                    R.id.itemShareLocation -> {
                        val units = longArrayOf(item.id)
                        presenter.shareLocation(units)
                    }
                    R.id.itemNavigationApps -> {
                        presenter.openNavigationApps(item.position?.latitude, item.position?.longitude)
                    }
                    R.id.copyCoordinates -> {
                        // Locale.US keeps a dot as the decimal mark, so 55.75 and 37.62 become
                        // "55.7500000, 37.6200000" whatever the device language.
                        val coordinate = String.format(Locale.US, "%.7f, %.7f", item.position?.latitude, item.position?.longitude)
                        presenter.copyCoordinates(coordinate)
                    }
                    else -> {
                        // prevent multiple action taps from double tapping
                        if (isActionInProgress) return
                        isActionInProgress = true

                        presenter.openUnit(item.id, item.name, item)
                    }
                }
            }
        })
        binding.rvScrollingUnits.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        binding.rvScrollingUnits.adapter = adapter

        binding.searchScrollingUnits.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
            override fun onSearchQuery(query: String) {
                // Only the adapter's displayed rows are filtered; the units field is not narrowed
                // by the query.
                adapter?.filter?.filter(query)
            }
        })

        return binding.root
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        // A missing array gives null units rather than an empty list.
        units = savedViewState.getParcelableArray(KEY_UNITS)?.map { it as UnitModel }
        // The cast is to a nullable UnitState, so a null status stored by onSaveViewState is
        // restored as null.
        unitStatus = savedViewState.getSerializable(KEY_MOTION_TYPE) as UnitState?
    }

    override fun onSaveViewState(view: View, outState: Bundle) {
        super.onSaveViewState(view, outState)
        // A null list is saved as a null array, which onRestoreViewState reads back as null.
        outState.putParcelableArray(KEY_UNITS, units?.toTypedArray())
        outState.putSerializable(KEY_MOTION_TYPE, unitStatus)
    }

    override fun onRefresh(reset: Boolean) {
        // Reloads with the current status and the last known list.
        presenter.loadUnits(unitStatus!!, units)
    }

    override fun setInBackground(inBackground: Boolean) {
        super<BaseFragment>.setInBackground(inBackground)
        presenter.updateBackgroundState(inBackground, unitStatus!!)
        if (activity != null) {
            // Clearing the flag lets a row open a unit again after a background change, but only
            // while the fragment is attached to an activity.
            isActionInProgress = false
        }
    }

    override fun showUnits(units: List<UnitModel>) {
        this.units = units
        // An empty result clears the adapter's previous rows, and the stored list is replaced
        // as well.
        if (units.isEmpty()) {
            adapter?.updateItems(units)
            return
        }

        adapter?.updateItems(units)
    }

    override fun showNoUnits(show: Boolean) {
        // Toggles noUnitsTextView, which is a different view from the noUnitsHint hidden in
        // onCreateView.
        showIf(show, binding.noUnitsTextView)
    }

    override fun reloadUnits() {
        presenter.loadUnits(unitStatus!!, units)
    }

    override fun setTitleCount(count: Int) {
        // Same guard as updateTitle, since the count view belongs to binding.
        if (view == null) return
        val countTextView = binding.countTextView
        countTextView.show()
        countTextView.text = count.containBrackets()
    }

    override fun showLocation(latitude: Double, longitude: Double) {
        openLocation(activity as MainActivity, latitude, longitude, 0)
    }


    inner class UnitsAdapter(
        private val onItemClickListener: ItemClickListener<UnitModel>
    ) : FilterableAdapter<UnitsAdapter.UnitViewHolder, UnitModel>() {

        /**
         * Forwards the count the base adapter reports, so a count of 0 shows the no-units text and
         * any other count hides it.
         */
        override fun getItemCount(count: Int) {
            onItemCountChanged(count)
        }

        fun onItemCountChanged(count: Int) {
            showNoUnits(count == 0)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnitViewHolder {
            val binding = DashboardUnitBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return UnitViewHolder(binding)
        }


        inner class UnitViewHolder(private val binding: DashboardUnitBinding) :
            RecyclerView.ViewHolder(binding.root), EventBindable<UnitModel> {

            /**
             * Set in bind. The listeners are attached once in init and read this field at click
             * time, so a recycled holder acts on the unit it currently shows; a click before any
             * bind would throw.
             */
            lateinit var item: UnitModel

            init {
                binding.root.setOnClickListener { onItemClickListener.onItemClick(item, it, 0) }
                // Returning true marks the long press as handled, so no plain click follows it.
                binding.root.setOnLongClickListener {
                    presenter.logEvent("longtap_status")
                    showActionMenu()
                    true
                }
                binding.moreButton.setOnClickListener {
                    presenter.logEvent("button_status")
                    showActionMenu()
                }
            }

            override fun bind(item: UnitModel, position: Int) {
                this.item = item
                binding.titleTextView.text = item.name
                binding.unitIconImageView.loadImage(item.iconUrl, R.drawable.ic_car_default, dp(24f))
            }

            private fun showActionMenu() {
                // both view and report execution rights are required
                val ids = UnitAccessFlags.VIEW.value or UnitAccessFlags.EXEC_REPORTS.value
                showUnitInfoMenu(
                    binding.root,
                    item.hasCommands,
                    item.hasReportTemplates && !presenter.isReportsRestricted(),
                    item.position != null,
                    (item.userAccessLevel ?: 0L) and ids == ids
                ) {
                    // The picked menu item id goes into the position slot, where the listener's
                    // when matches it against the R.id actions; returning true consumes the pick.
                    onItemClickListener.onItemClick(item, binding.root, it.itemId)
                    true
                }
            }
        }
    }
}
