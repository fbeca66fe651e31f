/*
 * Lists the units of one geofence, with a search filter, a counter, a loader and an empty-state
 * text, all driven by its presenter. The geofence and units come either from the first constructor
 * or, for the Bundle constructor, from onRestoreViewState. Both paths end in
 * presenter.onNewViewInstance, and the presenter then calls back into showList, showTitle,
 * showUnitsCount and the other view methods. The inner Adapter binds each row and sends plain taps
 * and popup-menu picks through one OnItemClickListener, using the position argument to carry the
 * menu item id.
 */
package com.jalberix.bravaro.presentation.dashboard.geofences.units

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.bravaro.R
import com.jalberix.bravaro.presentation.BaseViewStateController
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.commands.CommandsListController
import com.jalberix.bravaro.presentation.model.GeoFenceWithVisibleState
import com.jalberix.bravaro.presentation.model.UnitModel
import com.jalberix.bravaro.presentation.support.Bindable
import com.jalberix.bravaro.presentation.support.FilterableRecyclerAdapter
import com.jalberix.bravaro.presentation.support.OnItemClickListener
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.dpToPx
import com.jalberix.bravaro.presentation.support.invisible
import com.jalberix.bravaro.presentation.support.setVisible
import com.jalberix.bravaro.presentation.support.showNavigationApps
import com.jalberix.bravaro.presentation.support.toStringWithLocale
import com.jalberix.bravaro.presentation.support.visible
import com.jalberix.bravaro.presentation.support.common.showUnitInfoActions
import com.jalberix.bravaro.presentation.support.views.IconImageView
import com.jalberix.bravaro.presentation.support.views.SearchView
import java.util.Locale

class GeoFencesUnitsController : BaseViewStateController<GeoFencesUnitsContract.ContractView, GeoFencesUnitsContract.Presenter, GeoFencesUnitsState>,
        GeoFencesUnitsContract.ContractView {

    /**
     * Created in onCreateView, so until then showList only stores the units and the null-safe call
     * skips the adapter.
     */
    var unitsAdapter: Adapter? = null
    var address: GeoFenceWithVisibleState? = null
    var units: List<UnitModel>? = null
    /**
     * Set by the first plain tap that opens unit info, so further taps are ignored until update
     * runs with an activity attached.
     */
    var clickProcessing = false

    companion object {
        const val KEY_GEO_FENCE = "geoFence"
        const val KEY_UNITS = "units"
    }

    constructor(geoFence: GeoFenceWithVisibleState, units: List<UnitModel>) {
        this.address = geoFence
        this.units = units
    }

    // State is filled in later by onRestoreViewState
    constructor(args: Bundle) {

    }

    override fun isVisible(visible: Boolean) {
        super.isVisible(visible)
    }

    override fun onNewViewStateInstance() {
        // Relies on address being non-null, which the first constructor sets before this first
        // instance starts.
        presenter.onNewViewInstance(address!!, units)
    }

    override fun onSaveViewState(view: View, outState: Bundle) {
        super.onSaveViewState(view, outState)
        // A null units list is written as a null array and read back as null by the ?.map in
        // onRestoreViewState.
        outState.putParcelableArray(KEY_UNITS, units?.toTypedArray())
        outState.putParcelable(KEY_GEO_FENCE, address)
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        // Each parcelable is cast back to UnitModel, so an element of any other type throws
        // ClassCastException.
        units = savedViewState.getParcelableArray(KEY_UNITS)?.map { it as UnitModel }
        address = savedViewState.getParcelable(KEY_GEO_FENCE) as GeoFenceWithVisibleState?
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        // A restored instance takes the same presenter entry point as a new one, so the list is
        // loaded again from address and units.
        presenter.onNewViewInstance(address!!, units)
    }

    override fun createPresenter(): GeoFencesUnitsContract.Presenter {
        return component.geoFencesUnitsPresenter()
    }

    override fun showList(units: List<UnitModel>) {
        this.units = units
        // An empty result clears the adapter's previous rows; the empty state is shown through
        // showNoData.
        unitsAdapter?.data = units
    }

    override fun showTitle() {
        // Falls back to the fixed "Units" title when there is no geofence.
        view?.findViewById<Toolbar>(R.id.toolbar)?.title = address?.name ?: "Units"
    }

    override fun showNoData(show: Boolean) {
        // The view!! throws if the presenter calls this while no view is attached.
        setVisible(show, view!!.findViewById(R.id.noUnitsTextView))
    }

    override fun showNavigationApps(latitude: Double, longitude: Double) {
        (activity as? MainActivity).showNavigationApps(latitude, longitude, 0)
    }

    override fun showUnitsCount(count: Int) {
        view?.findViewById<TextView>(R.id.counterTextView)?.let {
            it.visible()
            it.text = count.toStringWithLocale()
        }
    }

    override fun hideUnitsCount() {
        view?.findViewById<TextView>(R.id.counterTextView)?.let {
            it.invisible()
        }
    }

    override fun update(isActive: Boolean) {
        super.update(isActive)
        presenter.onControllerUpdate(isActive, address!!)
        // Clears the tap guard only while an activity is attached, so a new tap on a row can open
        // unit info again.
        if (activity != null) clickProcessing = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val root = inflater.inflate(R.layout.controller_dashboard_units, container, false)

        val toolbar = root.findViewById(R.id.toolbar) as Toolbar
        toolbar.setNavigationOnClickListener { _ ->
            activity?.onBackPressed()
        }

        root.findViewById<SearchView>(R.id.unitsSearchView).setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {

            override fun onQueryTextChanged(query: String) {
                // Each change of the query text refilters the adapter rows, and nothing happens
                // before the adapter exists.
                unitsAdapter?.filter?.filter(query)
            }
        })
        unitsAdapter = Adapter(object : OnItemClickListener<UnitModel> {
            override fun onItemClick(item: UnitModel, v: View, position: Int) {
                // The position argument holds 0 for a plain row tap and the menu item id for a
                // menu pick. A tap therefore reaches the else branch unless a menu id equals 0.
                when (position) {
                    R.id.itemEditUnit -> presenter.showUnitEditScreen(item)
                    R.id.itemSendCommand -> (activity as MainActivity).showFullScreen(CommandsListController(longArrayOf(item.id)))
                    R.id.itemShareLocation -> presenter.shareLocation(longArrayOf(item.id))
                    R.id.itemNavigationApps -> presenter.openNavigateApp(item.position?.latitude, item.position?.longitude)
                    R.id.itemMakeReport -> presenter.navigateToReports(listOf(item.id, null))
                    // Locale.US keeps the dot as the decimal separator, so a latitude of 52.1
                    // becomes "52.1000000" whatever the device locale is.
                    R.id.copyCoordinates -> presenter.copyCoordinates(String.format(Locale.US, "%.7f, %.7f", item.position?.latitude, item.position?.longitude))
                    else -> {
                        // Drops repeated taps until update resets the flag, so a fast double tap
                        // opens unit info only once.
                        if (clickProcessing) {
                            return
                        }
                        clickProcessing = true

                        presenter.goToUnitInfo(item.id, item.name, item)
                    }
                }
            }
        })

        root.findViewById<RecyclerView>(R.id.recyclerView).apply {
            // The list uses a vertical linear layout and the adapter that was built above.
            layoutManager = LinearLayoutManager(activity)
            adapter = unitsAdapter
        }

        return root
    }

    override fun toggleLoader(show: Boolean) {
        setVisible(show, view!!.findViewById(R.id.progressBar))
    }

    override fun createViewState(): GeoFencesUnitsState {
        return GeoFencesUnitsState()
    }

    inner class Adapter(onItemClickListener: OnItemClickListener<UnitModel>, ) :
            FilterableRecyclerAdapter<Adapter.ViewHolder, UnitModel>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(parent._inflate(R.layout.item_dashboard_unit))
        }

        /**
         * Kept as a property so the inner ViewHolder's click and menu handlers can reach the
         * listener.
         */
        private val onItemClickListener = onItemClickListener

        inner class ViewHolder(private val v: View) : RecyclerView.ViewHolder(v), Bindable<UnitModel> {

            lateinit var item: UnitModel

            init {
                v.setOnClickListener {
                    // Passes 0 as the position so the controller's when treats this as a plain tap
                    // and not a menu pick.
                    onItemClickListener.onItemClick(item, it, 0)
                }
                v.setOnLongClickListener {
                    presenter.menuClickAnalytic("longtap_status")
                    this.showMenu()
                    // Returning true consumes the long press, so the plain click listener does not
                    // fire as well.
                    true
                }

                v.findViewById<ImageButton>(R.id.moreButton).setOnClickListener {
                    presenter.menuClickAnalytic("button_status")
                    this.showMenu()
                }
            }

            private fun showMenu() {
                val showSendCommand = item.hasCommands
                // The report entry is offered only when the unit has report templates and the
                // presenter reports that no report is running.
                val showReport = item.hasReportTemplates && !this@GeoFencesUnitsController.presenter.isReportExecuting()
                // Navigation is offered only for units with a known position, which keeps latitude
                // and longitude available for openNavigateApp.
                val showNavigationApps = item.position != null

                v.showUnitInfoActions(showSendCommand, showReport, showNavigationApps) { menuItem: MenuItem ->
                    onItemClickListener.onItemClick(item, v, menuItem.itemId)
                    true
                }
            }

            override fun bind(item: UnitModel, position: Int) {
                // The item is stored for the click handlers, and because it is lateinit, a click
                // before the first bind throws.
                this.item = item

                v.findViewById<TextView>(R.id.titleTextView).text = item.name

                val iconImageView = v.findViewById<IconImageView>(R.id.unitIconImageView)
                // The default car drawable stands in when no icon loads, and 24f dp is turned into
                // pixels for the icon size.
                iconImageView.setUrlWithDefaultDrawable(item.iconUrl, R.drawable.ic_car_default, dpToPx(24f))
            }
        }
    }
}
