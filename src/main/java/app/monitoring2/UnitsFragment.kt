/*
 * Shows the monitored units in a RecyclerView, driven by UnitListPresenter through the
 * UnitListView callbacks. onCreateView builds the binding, scroll helper and adapter, and routes
 * row clicks and action buttons to presenter calls. The presenter pushes lists through showUnits,
 * which updates the adapter, empty hint, search hint, saved view state and scroll blocker. The
 * flags filtering, scrollDisabled and pendingNewUnits are set by other callbacks
 * (setLoadingVisible, showProgress, hideProgress) and read when the next list arrives. Callbacks
 * that touch the view return early when there is no view.
 */
package app.monitoring2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.ui.messages.showConfirmDialog
import app.visibility.VisibilityEvent
import appupdate.BaseFragment2
import appupdate.Callback
import appupdate.ControllerEventsHost
import appupdate.ControllerEventsListener
import appupdate.Event2
import appupdate.SearchableFragment
import com.jalberix.bravaro.presentation.MainActivity
import app.command2.UnitIdsArgs
import common.ItemClickListener
import common.SelectionCallbackHelper
import utils.hide
import utils.setVisible
import utils.show
import common.showOnMap
import model.UnitModel
import monitoring.UnitActionListener
import online.iotplatform.iotsolution.R
import scroll.ScrollHelper
import app.settings2.SettingsEvent
import ui.binding.FragmentUnitsBinding
import java.util.Locale

/**
 * When trackingEnabled is true, createPresenter calls resetFirstLoad on the presenter.
 */
class UnitsFragment(private val trackingEnabled: Boolean = false) : BaseFragment2<UnitListView, UnitListPresenter, UnitsSaveState>(),
    UnitListView,
    SearchableFragment,
    ControllerEventsHost {

    private var resultCallback: Callback? = null

    /**
     * Set just before updateUnitName in the row click fallback, so further fallback clicks are
     * ignored until onSearchToggled clears it while attached to an activity.
     */
    var actionPending = false

    /**
     * Mirrors setLoadingVisible. While true, the scroll blocker is not shown and swipe handling is
     * detached.
     */
    private var filtering = false
    /**
     * Set by showProgress and consumed at most once, by the first showUnits that delivers more
     * than three units while not filtering.
     */
    private var scrollDisabled = false
    /**
     * Set by hideProgress and cleared by every action-button click. Together with a non-empty
     * list, it turns on the adapter header in showUnits.
     */
    private var pendingNewUnits = false
    private lateinit var binding: FragmentUnitsBinding
    /**
     * Never changed here, so setEmptyState always applies its visibility changes.
     */
    private var progressEnabled = true

    lateinit var unitsAdapter: UnitsListAdapter

    /**
     * Created for each new view in onCreateView, so it is bound to the current list view.
     */
    private var scrollHelper: ScrollHelper? = null
    /**
     * Built on first use for the current view's adapter (onCreateView clears it). Null while there
     * is no activity, and then swipe handling does not attach.
     */
    private var dividerDecoration: ItemTouchHelper? = null
        get() = field ?: activity?.let {
            ItemTouchHelper(
                SelectionCallbackHelper(
                    it,
                    unitsAdapter,
                    R.color.background_neutral,
                    R.drawable.ic_delete_from_list
                )
            )
        }.also { field = it }

    private val controllerListener = object : ControllerEventsListener {
        override fun onControllerEvent(controllerEvent: Event2) {
            // Only settings events and the Hidden visibility event clear the adapter; all other
            // events are ignored.
            if (controllerEvent is SettingsEvent || controllerEvent == VisibilityEvent.Hidden) unitsAdapter.clearUnits()
        }
    }

    override fun createViewState() = UnitsSaveState()

    /** A new list, with no units kept to show: they are loaded. */
    override fun onNewViewStateInstance() {
        presenter.loadUnits(true)
    }

    /**
     * The presenter is taken from the view state object rather than built here.
     */
    override fun createPresenter(): UnitListPresenter = viewState.getMonitoring2Presenter()
        .apply { if (trackingEnabled) resetFirstLoad() }

    fun onSearchCleared() {
        presenter.loadUnits()
        // A count of 0 gives the search hint with every '0' character stripped, so no number is
        // shown.
        resultCallback?.onResult(getSearchHint(0) ?: "")
    }

    fun onSearchQueryUpdated(running: Boolean) {
        // Passes true only when the adapter holds no rows.
        presenter.loadUnits(unitsAdapter.itemCount == 0)
        resultCallback?.onResult(getSearchHint(0) ?: "")
    }

    /**
     * Example: showProgress set scrollDisabled, and a 4-unit list arrives with no loading. The
     * blocker is shown, presenter.onStart runs, the flag is cleared, and the blocker hides once
     * the scroll helper reports the scroll finished. With 3 units, the blocker hides at once and
     * the flag stays set for a later list.
     */
    private fun updateScrollDisabler(itemCount: Int) {
        // binding refers to the last created view, so nothing is touched once the view is gone.
        if (view == null) return
        if (scrollDisabled && itemCount > 3 && !filtering) {
            binding.scrollDisabler.show()
            presenter.onStart()
            scrollDisabled = false
            scrollHelper?.onScrollFinished {
                binding.scrollDisabler.hide()
            }
        } else {
            binding.scrollDisabler.hide()
        }
    }

    override fun setResultListener(callback: Callback?) {
        resultCallback = callback
    }

    override fun setEmptyState(empty: Boolean) {
        if (progressEnabled) {
            // The progress bar is shown exactly when the list is empty. The empty hint is hidden
            // then, so the two never show together.
            setVisible(empty, binding.progressBar)
            if (empty) binding.noUnitsHint.hide()
        }
    }

    override fun getSearchHint(resultCount: Int): String? {
        return activity?.let {
            // Formats with the default locale. The result stays null when the fragment has no
            // activity.
            String.format(it.resources.getString(R.string.search_among_units), resultCount)
        }?.let { if (resultCount == 0) it.replace("0", "") else it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        binding = FragmentUnitsBinding.inflate(inflater, container, false)
        // Rebuilt with each view so it scrolls the current RecyclerView. It runs its work in the
        // activity's lifecycle scope.
        scrollHelper = ScrollHelper(
            (activity as AppCompatActivity).lifecycleScope,
            binding.unitsRecyclerView,
            R.id.unitRootView
        )
        // Cleared so the lazy getter builds a new swipe helper bound to the adapter created below.
        dividerDecoration = null
        unitsAdapter = UnitsListAdapter(
            binding.unitsRecyclerView,
            object : ItemClickListener<UnitModel> {
                override fun onItemClick(model: UnitModel, view: View, position: Int) {
                    // The position argument is matched against item ids. Each listed id maps to
                    // one presenter call, and any other value falls to the else branch.
                    when (position) {
                        R.id.itemMakeReport -> presenter.setSelectedUnits(listOf(model.id))
                        R.id.itemSendCommand -> (activity!! as MainActivity).navigateTo(
                            UnitIdsArgs(longArrayOf(model.id))
                        )
                        R.id.itemShareLocation -> presenter.deleteUnits(longArrayOf(model.id))
                        // Locale.US keeps a dot as the decimal separator, e.g. "52.5200066,
                        // 13.4049540". A null coordinate formats as "null".
                        R.id.copyCoordinates ->
                            presenter.obneNex(
                                String.format(
                                    Locale.US,
                                    "%.7f, %.7f",
                                    model.coordinates?.latitude,
                                    model.coordinates?.longitude
                                )
                            )
                        R.id.itemNavigationApps -> presenter.setLocation(model.coordinates?.latitude, model.coordinates?.longitude)
                        R.id.itemBuildTrack -> presenter.deselectUnit(model)
                        R.id.itemEditUnit -> presenter.selectUnit(model)
                        else -> {
                            if (actionPending) return
                            actionPending = true
                            presenter.updateUnitName(model.id, model.name, model)
                        }
                    }
                }
            },
            object : UnitActionListener {
                override fun onDeleteClick() {
                    // All three action buttons clear pendingNewUnits, so the next showUnits hides
                    // the header.
                    pendingNewUnits = false
                    presenter.clearSelection()
                }

                override fun onSettingsClick() {
                    pendingNewUnits = false
                    presenter.onDestroy()
                    presenter.onStop()
                }

                override fun onHistoryClick() {
                    pendingNewUnits = false
                    presenter.onDestroy()
                }
            },
            this
        ).apply { setHasStableIds(true) }
        binding.unitsRecyclerView.apply {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            itemAnimator = null
            layoutManager = LinearLayoutManager(binding.root.context)
            adapter = unitsAdapter
            setHasFixedSize(true)
            // Lets the pool keep any number of spare views of view type 0.
            recycledViewPool.setMaxRecycledViews(0, Integer.MAX_VALUE)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Every scroll state change, including returning to idle, schedules hiding the
                    // keyboard.
                    onListScrolled()
                }
            })
        }
        return binding.root
    }

    /** Scrolling the list puts the keyboard of the search away. */
    private fun onListScrolled() {
        scheduleHideKeyboard()
    }

    override fun setLoadingVisible(loading: Boolean) {
        if (view == null) return
        filtering = loading
        // Detaching while loading stops row swipes during a reload. Attaching when loading ends
        // uses the getter, which builds the helper if needed.
        if (filtering) dividerDecoration?.attachToRecyclerView(null)
        else dividerDecoration?.attachToRecyclerView(binding.unitsRecyclerView)
    }

    override fun showError() {
        // Shown only while attached. Confirming calls presenter.onResume; the other choice calls
        // onClearNewUnitsClicked.
        activity?.let { ctx ->
            showConfirmDialog(
                ctx,
                "Add new units?",
                { presenter.onResume() },
                { presenter.onClearNewUnitsClicked() }
            )
        }
    }

    override fun showLocation(latitude: Double, longitude: Double) {
        // The safe cast passes null when the activity is not a MainActivity.
        showOnMap(activity as? MainActivity, latitude, longitude, 0)
    }

    override fun showProgress() {
        if (view == null) return
        // The blocker is shown now. The flag decides whether the next showUnits keeps it until a
        // scroll finishes.
        scrollDisabled = true
        binding.scrollDisabler.show()
    }

    override fun hideProgress() {
        // Only records that new units are pending; the header appears on the next non-empty list.
        pendingNewUnits = true
    }

    override fun showUnits(units: List<UnitModel>) {
        with(binding) {
            // With no query, or an empty one, the hint follows whether the list is empty. With a
            // non-empty query, the hint is left as it was.
            unitsAdapter.getSearchQuery()?.let {
                if (it.isEmpty())
                    setVisible(units.isEmpty(), noUnitsHint)
            } ?: setVisible(units.isEmpty(), noUnitsHint)

            unitsAdapter.unitListPresenter = presenter
            unitsAdapter.showHeader = units.isNotEmpty() && pendingNewUnits
            unitsAdapter.updateUnits(units)
            unitsRecyclerView.invalidate()
            // Saves at most the first 15 units. For example, 40 units yields a copy of 15.
            // updateUnits may still drop them when they serialize too large.
            getViewStateHolder()?.updateUnits(ArrayList(units.subList(0, units.size.coerceAtMost(15))))

            resultCallback?.onResult(getSearchHint(units.size) ?: "")

            updateScrollDisabler(units.size)
        }
    }

    /**
     * Changes the hint only on a transition: a visible hint hides when count becomes non-zero, and
     * a hidden hint shows when count is 0.
     */
    fun updateEmptyHint(count: Int) {
        with(binding) {
            if (noUnitsHint.visibility == View.VISIBLE) {
                if (count != 0) noUnitsHint.hide()
            }
            else if (count == 0) noUnitsHint.show()
        }
    }

    override fun filterGroups(query: String) {
        unitsAdapter.filter.filter(query)
        // Refreshes only when the query has exactly one character, as on typing the first
        // character or deleting down to one.
        if (query.length == 1) {
            presenter.refreshUnits()
        }
    }

    /** The monitoring tab passes on the navigator's activity change. */
    override fun onChildVisibilityChanged(visible: Boolean) = onSearchToggled(visible)

    /**
     * Expanding resets the hint with no count, reloads with true and then calls presenter.onPause.
     * Collapsing only clears actionPending.
     */
    fun onSearchToggled(isExpanded: Boolean) {
        if (activity != null) {
            actionPending = false
        }
        if (isExpanded) {
            resultCallback?.onResult(getSearchHint(0) ?: "")
            presenter.loadUnits(true)
            presenter.onPause()
        }
    }

    override fun getControllerEventsListener(): ControllerEventsListener = controllerListener
}
