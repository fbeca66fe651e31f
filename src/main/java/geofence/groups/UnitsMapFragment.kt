/*
 * Shows units on a map and in a searchable list so the user can pick one for a geofence group. A
 * BaseMapController sits as the tagged root of a child Conductor router inside the map container.
 * This controller registers as that map's listener for values, clicks, idle, visibility and
 * refresh events. Picks from markers, clusters or the list all go to
 * GeoFenceGroupsPresenter.addGroup. The presenter sends units back through showGroups or
 * showFilteredGroups, which rebuild the markers and the `units` cache. That cache is how a chosen
 * id is resolved to its UnitModel.
 */
package geofence.groups

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.map.BaseMapController
import app.map.IdleListener
import app.map.InfoClickListener
import app.map.LocationClickListener
import app.map.RefreshListener
import app.map.UnitClusterFragment
import app.map.ValueListener
import app.map.VisibilityListener
import app.trackmap.MapCameraState
import app.trackmap.UnitMarker
import app.visibility.UnitItem
import appupdate.BaseFragment2
import appupdate.BaseMvpView
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import clustering.Cluster
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.bravaro.presentation.support.views.SearchView
import common.ItemClickListener
import model.UnitListItem
import model.UnitModel
import online.iotplatform.iotsolution.R
import ui.binding.UnitsMapBinding
import util.result.NaturalOrderComparator

class UnitsMapFragment : BaseFragment2<GeoFenceGroupsView, GeoFenceGroupsPresenter, UnitsMapViewState>(),
    GeoFenceGroupsView,
    ValueListener,
    LocationClickListener,
    InfoClickListener,
    UnitClusterFragment.UnitSelectionListener,
    IdleListener,
    VisibilityListener,
    RefreshListener {
    companion object {
        /**
         * Orders a cluster's list entries by name through NaturalOrderComparator, building a new
         * comparator instance for each comparison.
         */
        private val comparator = Comparator<UnitListItem> { lhs, rhs ->
            NaturalOrderComparator().compare(lhs.name, rhs.name)
        }
    }

    lateinit var mapController: BaseMapController
    private lateinit var unitsAdapter: UnitsAdapter
    private lateinit var childRouter: Router
    private lateinit var binding: UnitsMapBinding
    /**
     * Last camera state, recorded on idle or taken from the presenter's selected item. While it is
     * null, the first data load may fit the map to all markers.
     */
    private var zoomLevel: MapCameraState? = null
    /**
     * Latest markers built from the presenter's units, kept so onRefresh can fit the map to them
     * again.
     */
    private var unitItems: List<UnitMarker>? = null
    /**
     * Mirrors the last visibility callback; onRefresh resets the map position only when this is
     * true.
     */
    private var enableTouch = false
    /**
     * Stays true until markers have been fitted once. onChildVisibilityChanged(true) sets it back
     * to true.
     */
    private var initiaLayout = true
    /**
     * Cache of the last unit models. addGroup receives the match by id, or null if no model has
     * that id.
     */
    private val units = mutableListOf<UnitModel>()

    override fun onValue(`object`: Any?) {
        // Returns early because the branches below read binding and view.
        if(view == null) return
        val unitsMap = mapController
        when {
            // While the search field has focus, any map value only restores the map and clears the
            // search; nothing is opened.
            binding.searchView.hasFocus() -> {
                refreshMapLayout()
            }
            `object` is Cluster<*> -> {
                val clusterItems = `object`.items.filterIsInstance<UnitMarker>()
                val unitsList = mutableListOf<UnitListItem>()
                for (cluster in clusterItems) {
                    unitsList.add(UnitListItem(cluster.id, cluster.name, cluster.iconUrl))
                }
                // Shrink the map so that the cluster's unit list fits below it
                val unitHeight = resources!!.getDimension(R.dimen.default_list_item_height)
                // Worked example: view height 1000, min visible map 200 and row height 100 give
                // totalMapHeight 800 and visibleItems 8. With 3 units the padding is 800 - 500 =
                // 300. With 8 or more units the padding is the full 800.
                val totalMapHeight = view!!.height - resources!!.getDimension(R.dimen.min_visible_map_height).toInt()
                val visibleItems = totalMapHeight / unitHeight
                val padding = if (visibleItems > clusterItems.size) {
                    totalMapHeight - ((visibleItems - clusterItems.size) * unitHeight).toInt()
                } else {
                    totalMapHeight
                }
                unitsMap.setMapPadding(0, 0, 0, padding)

                // Needs the cluster to hold at least one UnitMarker, because the first one is
                // indexed directly.
                unitsMap.showUnitMarker(clusterItems[0], false)
                // Pushes onto this controller's own router, not the map's child router. This
                // instance is passed as the selection listener, so the chosen row arrives in
                // onUnitSelected.
                router.pushController(
                    RouterTransaction.with(UnitClusterFragment(unitsList.sortedWith(comparator).toTypedArray(), this))
                            .pushChangeHandler(FadeChangeHandler(false))
                            .popChangeHandler(FadeChangeHandler(true))
                )
            }
            `object` is UnitMarker -> {
                presenter.addGroup(`object`.id, `object`.name,  units.find { it.id == `object`.id })
            }
        }
    }

    /**
     * Padding reset and keyboard hiding run even without a view; only clearing the search needs
     * the binding, so that step alone is guarded.
     */
    private fun refreshMapLayout() {
        val mapController = mapController
        mapController.setMapPadding(0, 0, 0, 0)
        mapController.setMyLocationVisible(true)
        hideKeyboard()
        if(view == null) return
        binding.searchView.clearSearch()

    }

    /**
     * Only true asks the presenter for an update; false does nothing.
     */
    fun setActive(active: Boolean) {
        if (active) {
            presenter.onUpdateLater()
        }
    }

    override fun onLocationClick(latitude: Double, longitude: Double, zoom: Int) {
        refreshMapLayout()
    }

    /**
     * Restores the full map height that the cluster list had shrunk. A null id clears the padding
     * but adds nothing.
     */
    override fun onUnitSelected(unitId: Long?, unitName: String) {
        mapController.setMapPadding(0, 0, 0, 0)
        if (unitId != null) {
            presenter.addGroup(unitId, unitName, units.find { it.id == unitId })
        }
    }

    fun onCloseRequested() {
        onChildVisibilityChanged(true)
    }

    fun onFollowStateChanged(following: Boolean) {
        onChildVisibilityChanged(true)
    }

    /**
     * First forwards the change to the top controller of the map's child router, if it is a
     * BaseMvpView. Then, when visible, it re-arms the first-load fit, clears the search and tells
     * the presenter the view closed.
     */
    override fun onChildVisibilityChanged(visible: Boolean) {
        if(childRouter.backstack.isNotEmpty()) {
            val controller = childRouter.backstack.last().controller
            if (controller is BaseMvpView) {
                controller.onChildVisibilityChanged(visible)
            }
        }
        if(activity != null && visible) {
            initiaLayout = true
            if(view != null) binding.searchView.clearSearch()
            presenter.onViewClosed()
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        enableTouch = visible
        mapController.setZoomMinusVisible(visible)
    }


    override fun onIdle() {
        zoomLevel = mapController.getCameraPosition()
        presenter.openItem(zoomLevel)
        mapController.setZoomMinusVisible(true)
    }

    /**
     * Replaces the cache and builds markers, dropping units for which createUnitMarker returns
     * null. The markers go to clustering. The map fits to all markers only while initiaLayout is
     * set, the map is ready and no camera state is saved. The list adapter is not updated here.
     */
    override fun showGroups(units: List<UnitModel>) {
        this.units.clear()
        this.units.addAll(units)
        val unitList = mutableListOf<UnitMarker>()
        units.forEach { unit ->
            mapController.createUnitMarker(unit)?.let{ unitMarker ->
                unitList.add(unitMarker)
            }
        }
        unitItems  = unitList
        mapController.setClusterItems(unitItems!!)
        if(initiaLayout && mapController.isMapReady() && zoomLevel == null) {
            mapController.showUnitMarkers(unitItems!!)
            initiaLayout = false
        }
    }

    /**
     * Same steps as showGroups, but the markers go through showUnits and the list adapter also
     * receives the units.
     */
    override fun showFilteredGroups(units: List<UnitModel>) {
        this.units.clear()
        this.units.addAll(units)
        val unitList = mutableListOf<UnitMarker>()
        units.forEach { unit ->
            mapController.createUnitMarker(unit)?.let{ unitMarker ->
                unitList.add(unitMarker)
            }
        }
        unitItems  = unitList
        mapController.showUnits(unitItems!!)
        if(initiaLayout && mapController.isMapReady() && zoomLevel == null) {
            mapController.showUnitMarkers(unitItems!!)
            initiaLayout = false
        }
        submitUnits(units)
    }

    /**
     * Clears the saved camera before notifying the presenter, so openItem gets null. Then it
     * refits to the current markers when the map is ready and hides zoom-minus.
     */
    override fun onRefresh() {
        zoomLevel = null
        presenter.openItem(zoomLevel)
        if(enableTouch)
            mapController.resetMapPosition()
        unitItems?.let{
            val unitsMap = mapController
            if(unitsMap.isMapReady()) {
                mapController.showUnitMarkers(it)
            }
        }
        mapController.setZoomMinusVisible(false)
    }

    override fun showEmptyState() {
        mapController.refreshGeofenceState()
    }

    override fun createPresenter(): GeoFenceGroupsPresenter {
        return viewState.geoFenceGroupsPresenter()
    }

    override fun createViewState(): UnitsMapViewState {
        return UnitsMapViewState()
    }

    /**
     * Restores the full map and its controls. It moves the camera to the presenter's selected item
     * if one exists, and reloads either way.
     */
    override fun onInfoClick() {
        val mapController = mapController
        mapController.setMyLocationVisible(true)
        mapController.setMapPadding(0, 0, 0, 0)
        mapController.setTopControlsVisible(true)
        zoomLevel = presenter.getSelectedItem()
        if(zoomLevel != null) {
            mapController.moveCamera(zoomLevel!!)
            mapController.setZoomMinusVisible(true)
        }
        presenter.reload()
    }

    /**
     * A back press first clears a non-empty search and consumes the event; only an empty search
     * falls through to the default handling.
     */
    override fun handleBack(): Boolean {
        if(view != null && !binding.searchView.text.isNullOrEmpty()) {
            hideKeyboard()
            binding.searchView.clearSearch()
            return true
        }
        return super.handleBack()
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        setActive(true)
    }

    /**
     * On recreation, the existing "MAP" controller is fetched by tag instead of building a new
     * map. setPopsLastView(false) keeps that root from being popped. The listeners are set again
     * on every view creation.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = UnitsMapBinding.inflate(inflater, container, false)
        childRouter = (binding.mapContainer as ViewGroup).let {
            getChildRouter(it)
        }.setPopsLastView(false)
        if(!childRouter.hasRootController()) {
            mapController = BaseMapController(false)
            childRouter.setRoot(
                    RouterTransaction.with(
                        mapController
                    ).tag("MAP")
            )
        } else {
            mapController = childRouter.getControllerWithTag("MAP") as BaseMapController
        }
        childRouter.rebindIfNeeded()

        mapController.setUnitClusterListener(this)
        mapController.setMapClickListener(this)
        mapController.setMapReadyListener(this)
        mapController.setMapGestureListener(this)
        mapController.setUnitActionsListener(this)
        mapController.setFollowStateListener(this)
        // Typed queries filter the list adapter; the map markers are not filtered here.
        binding.searchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
            override fun onSearchQuery(query: String) {
                unitsAdapter.filter.filter(query)
            }
        })
        unitsAdapter = UnitsAdapter(object : ItemClickListener<UnitItem> {
            override fun onItemClick(item: UnitItem, v: View, position: Int) {
                presenter.addGroup(item.id, item.name,  units.find { it.id == item.id })
            }
        })
        with(binding.unitsRecycler) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(binding.root.context)
            adapter = unitsAdapter
            // Any scroll state change hides the keyboard.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    hideKeyboard()
                }
            })
        }
        return binding.root
    }

    override fun onDestroyView(view: View) {
        // Detaches the adapter from the RecyclerView before the view is torn down.
        binding.unitsRecycler.adapter = null
        super.onDestroyView(view)
    }

    /**
     * Replaces the list adapter's contents with the given models.
     */
    fun submitUnits(users: List<UnitModel>) {
        unitsAdapter.setUnits(users)
    }
}
