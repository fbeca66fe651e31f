/*
 * Shows the units of one geofence in a searchable list, with a count, an empty-state label and
 * per-unit actions. The fragment holds the geofence and the latest unit list, hands them to
 * UnitsPresenter for loading, and gets results back through UnitsView callbacks such as showUnits
 * and showCount. The nested adapter binds rows, opens a popup menu on long tap or the more button,
 * and routes every tap or menu choice through one click listener whose actionId picks the
 * presenter call. Both fields survive recreation through the saved view state bundle.
 */
package app.units

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import appupdate.BaseFragment2
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.support.views.SearchView
import app.command2.UnitIdsArgs
import app.ui.messages.showUnitInfoMenu
import model.GeoFence2
import model.UnitModel
import utils.EventBindable
import common.BaseRecyclerAdapter as FilterableAdapter
import common.showOnMap
import common.ItemClickListener
import utils.ViewUtils
import online.iotplatform.iotsolution.R
import access.UnitAccessFlags
import ui.binding.DashboardUnitBinding
import ui.binding.UnitsBinding
import java.util.Locale

class UnitsFragment :
	BaseFragment2<UnitsView, UnitsPresenter, UnitsViewModel>, UnitsView {

	private lateinit var binding: UnitsBinding

	/**
	 * Created in onCreateView and null before that, so search queries and showUnits do nothing
	 * until the view exists.
	 */
	var unitsAdapter: UnitsAdapter? = null

	/**
	 * Guards the default tap action so only one command dialog opens at a time; it is cleared
	 * again in onVisibilityChanged while attached to an activity.
	 */
	var isActionInProgress: Boolean = false

	private var geoFence: GeoFence2? = null
	private var units: List<UnitModel>? = null

	constructor(geoFence: GeoFence2, units: List<UnitModel>) {
		this.geoFence = geoFence
		this.units = units
	}

	/**
	 * Leaves geoFence and units null until onRestoreViewState fills them; the presenter calls that
	 * use geoFence!! throw if they run first.
	 */
	constructor(args: Bundle)


	override fun createPresenter() = viewState.geoFenceUnitsPresenter()

	override fun createViewState() = UnitsViewModel()



	override fun onVisibilityChanged(value: Boolean) {
		super<UnitsView>.onVisibilityChanged(value)

		// Tells the presenter whether this geofence is active each time visibility changes.
		presenter.setGeoFenceEnabled(value, geoFence!!)

		if (activity != null) {
			isActionInProgress = false
		}
	}

	override fun refreshGeoFenceUnits() {
		presenter.updateGeoFenceUnits(geoFence!!, units)
	}


	override fun showCount(count: Int) {
		// binding is assigned only in onCreateView, so calls arriving without a view are skipped.
		val view = view ?: return

		ViewUtils.showView(binding.countTextView)
		binding.countTextView.text = ViewUtils.formatCount(count)

	}

	override fun showUnits(units: List<UnitModel>) {
		this.units = units
		// An empty list clears the adapter's previous items too.
		unitsAdapter?.setItems(units)
	}


	override fun onRefresh(refreshing: Boolean) {
		presenter.updateGeoFenceUnits(geoFence!!, units)
	}


	override fun updateTitle() {
		val view = view ?: return

		binding.toolbar.title = geoFence?.name ?: "Units"
	}


	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup,
		savedInstanceState: Bundle?
	): View {
		binding = UnitsBinding.inflate(inflater, container, false)

		binding.toolbar.apply {
			setNavigationOnClickListener {
				// Navigation arrow click handler
				activity?.onBackPressed()
			}
		}

		binding.searchView.setOnSearchQueryListener(
			object : SearchView.OnSearchQueryListener {
				override fun onSearchQuery(query: String) {
					unitsAdapter?.filter?.filter(query)
				}
			})

		unitsAdapter = UnitsAdapter(object : ItemClickListener<UnitModel> {
			override fun onItemClick(item: UnitModel, view: View, actionId: Int) {
				// A plain row tap sends actionId 0, which no menu id matches, so it reaches the
				// else branch.
				when (actionId) {
					R.id.copyCoordinates -> {
						val latitude = item.location?.latitude
						val longitude = item.location?.longitude
						// Locale.US keeps a dot as decimal separator, so 52.5 and 13.4 become
						// "52.5000000, 13.4000000".
						val coordinates = String.format(Locale.US, "%.7f, %.7f", latitude, longitude)
						presenter.copyCoordinates(coordinates)
					}
					R.id.itemBuildTrack -> {
						presenter.buildTrack(item)
					}
					R.id.itemEditUnit -> {
						presenter.editUnit(item)
					}
					R.id.itemMakeReport -> {
						presenter.makeReport(listOf(item.id, null))
					}
					R.id.itemNavigationApps -> {
						presenter.openNavigation(item.location?.latitude, item.location?.longitude)
					}
					R.id.itemSendCommand -> {
						(activity!! as MainActivity).showController(UnitIdsArgs(longArrayOf(item.id)))
					}
					R.id.itemShareLocation -> {
						presenter.shareLocation(longArrayOf(item.id))
					}
					else -> {
						if (!isActionInProgress) {
							isActionInProgress = true
							presenter.openCommandDialog(item.id, item.name, item)
						}
					}
				}
			}
		})

		binding.recyclerView.apply {
			val layoutManager = LinearLayoutManager(activity)
			setLayoutManager(layoutManager)

			adapter = unitsAdapter
		}


		return binding.root
	}


	override fun onRestoreViewState(view: View, savedViewState: Bundle) {
		super.onRestoreViewState(view, savedViewState)
		// Reads back the keys written in onSaveViewState; each Parcelable is cast to UnitModel,
		// and a missing key leaves units null.
		units = savedViewState.getParcelableArray("units")?.map { it as UnitModel }
		geoFence = savedViewState.getParcelable<GeoFence2>("geoFence")
	}

	override fun centerMap(latitude: Double, longitude: Double) {
		val activity = activity as? MainActivity
		showOnMap(activity, latitude, longitude, 0)
	}

	override fun onSaveViewState(view: View, outState: Bundle) {
		super.onSaveViewState(view, outState)
		outState.putParcelableArray("units", units?.toTypedArray())
		outState.putParcelable("geoFence", geoFence)
	}

	override fun showEmptyState(value: Boolean) {
		ViewUtils.setVisibility(value, binding.noUnitsTextView)
	}


	inner class UnitsAdapter(private val onItemClickListener: ItemClickListener<UnitModel>) :
		FilterableAdapter<UnitsAdapter.UnitViewHolder, UnitModel>() {

		/**
		 * Each count the base adapter reports here toggles the empty-state label, so zero items
		 * shows the no-units text.
		 */
		override fun getItemCount(itemCount: Int) {
			updateEmptyState(itemCount)
		}

		fun updateEmptyState(items: Int) {
			val hasItems = items != 0
			this@UnitsFragment.showEmptyState(!hasItems)
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnitViewHolder {
			val view = DashboardUnitBinding.inflate(LayoutInflater.from(parent.context), parent, false)
			return UnitViewHolder(view)
		}

		inner class UnitViewHolder(private val binding: DashboardUnitBinding) :
			RecyclerView.ViewHolder(binding.root), EventBindable<UnitModel> {

			/**
			 * Set in bind; a click handled before the first bind would hit an uninitialized item.
			 */
			lateinit var item: UnitModel

			init {
				binding.root.setOnClickListener { view ->
					onItemClickListener.onItemClick(item, view, 0)
				}

				binding.root.setOnLongClickListener {
					presenter.trackEvent("longtap_status")
					showPopupMenu()
					true //callback consumed - say to system that we consumed event
				}

				binding.moreButton.setOnClickListener {
					presenter.trackEvent("button_status")
					showPopupMenu()
				}
			}


			override fun bind(item: UnitModel, position: Int) {
				this.item = item

				binding.apply {
					titleTextView.text = item.name

					unitIconImageView.loadImage(item.iconUrl, R.drawable.ic_car_default, ViewUtils.dpToPx(24F))
				}
			}

			private fun showPopupMenu() {
				// Both bits must be present: a level holding only VIEW gives VIEW after the and,
				// which differs from the combined mask, so the last flag is false; a null level
				// counts as no bits set.
				val accessFlags = UnitAccessFlags.VIEW.value or UnitAccessFlags.EXEC_REPORTS.value
				binding.apply {
					showUnitInfoMenu(
						root,
						item.hasCommands,
						item.hasReportTemplates && !presenter.isRestricted(),
						item.location != null,
						(item.userAccessLevel ?: 0L) and accessFlags == accessFlags
					) { menuItem ->
						onItemClickListener.onItemClick(item, root, menuItem.itemId)
						true
					}
				}
			}

		}
	}


	companion object


}
