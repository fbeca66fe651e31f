/*
 * Shows the list of unit groups and turns taps, menu choices and swipe or selection actions into
 * presenter calls or controller pushes on MainActivity. The presenter calls back through the
 * GroupsView methods: setLoading, hideLoading, showGroups, showError and showEmptyState. Those
 * callbacks set shared flags (isListLoaded, isShouldShowPromo, isPromoBaseCompleted,
 * isScrollLocked) that later decide whether the adapter marks the promo visible, whether the promo
 * balloon appears and whether the scroll disabler is shown. isNavigating is set when a unit's
 * controller is opened and cleared in onLoadComplete, so only one unit controller opens at a time.
 */
package groups

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.jalberix.bravaro.presentation.MainActivity
import app.command2.UnitIdsArgs
import com.skydoves.balloon.Balloon
import app.monitoring2.UnitController
import appupdate.Callback
import appupdate.ControllerEventsListener
import appupdate.ControllerEventsHost
import appupdate.BaseFragment2
import appupdate.Event2
import ui.binding.ControllerGroupsBinding
import online.iotplatform.iotsolution.R
import model.UnitModel
import model.SortableItem
import java.util.Locale
import monitoring.UnitActionListener
import promo.PromoHolder
import app.settings2.SettingsEvent
import common.SelectionCallbackHelper
import utils.gone
import utils.setVisible
import utils.show
import utils.showLocation
import appupdate.SearchableFragment
import com.skydoves.balloon.overlay.BalloonOverlayEmpty

class GroupsFragment :
    BaseFragment2<GroupsView, GroupsPresenter, GroupsViewState>(),
    GroupsView,
    SearchableFragment,
    ControllerEventsHost {

    /**
     * Gets three listeners: unit and selection callbacks, per-unit action callbacks, and this
     * fragment. Stable ids let RecyclerView match rows across submits by id instead of by
     * position.
     */
    private val adapter = GroupsAdapter(object : GroupsAdapter.ItemListener {
        override fun onUnitClick(unit: UnitModel, position: Int) = onItemClick(unit, position)

        override fun onMenuItemSelected(item: MenuItem, units: List<Long>, groupId: Long?) =
            onSelectionAction(item, units, groupId)

        // action is a menu or view id. Any id not listed here counts as a plain tap on the unit
        // and opens its controller.
        override fun onItemClick(item: UnitModel, action: Int) {
            when (action) {
                R.id.copyCoordinates -> {
                    // Locale.US keeps a dot as the decimal separator whatever the device locale,
                    // so 55.75 and 37.62 copy as "55.7500000, 37.6200000".
                    val coordinates = String.format(
                        Locale.US,
                        "%.7f, %.7f",
                        item.location?.latitude,
                        item.location?.longitude
                    )
                    presenter.copyToClipboard(coordinates)
                }
                R.id.itemBuildTrack -> {
                    presenter.buildTrack(item)
                }
                R.id.itemEditUnit -> {
                    presenter.editUnit(item)
                }
                R.id.itemMakeReport -> {
                    // A single-unit report passes the unit id and no group.
                    presenter.makeReport(item.id, null)
                }
                R.id.itemNavigationApps -> {
                    presenter.openNavigationApps(item.location?.latitude, item.location?.longitude)
                }
                R.id.itemSendCommand -> {
                    (activity!! as MainActivity).showController(
                        UnitIdsArgs(unitsIds = longArrayOf(item.id))
                    )
                }
                R.id.itemShareLocation -> {
                    presenter.shareLocation(longArrayOf(item.id))
                }

                else -> {
                    // A second tap that arrives before onLoadComplete clears the flag is ignored,
                    // so only one controller is pushed.
                    when {
                        isNavigating -> {
                            return
                        }
                    }
                    isNavigating = true
                    (activity!! as MainActivity).showController(
                        UnitController(item.id, item.name, item), true
                    )
                }
            }
        }

        // The three checks are independent ifs, so at most the one matching id acts. Command and
        // share use the selected unit ids, while the report uses only groupId.
        override fun onSelectionAction(
            item: MenuItem,
            unitsIds: List<Long>,
            groupId: Long?
        ) {
            if (item.itemId == R.id.itemSendCommand) {
                (activity!! as MainActivity).showController(
                    UnitIdsArgs(unitsIds = unitsIds.toLongArray())
                )
            }
            if (item.itemId == R.id.itemShareLocation) {
                presenter.shareLocation(unitsIds.toLongArray())
            }
            if (item.itemId == R.id.itemMakeReport) {
                presenter.makeReport(null, groupId)
            }
        }
    }, object : UnitActionListener {
        override fun onDeleteClick() {
            // Clearing isListLoaded makes the next showGroups set promoVisible to false until
            // hideLoading marks the list loaded again.
            isListLoaded = false
            presenter.deleteItems()
        }

        override fun onSettingsClick() {
            isListLoaded = false
            presenter.refreshGroups()
            presenter.openSettings()
        }

        override fun onHistoryClick() {
            isListLoaded = false
            presenter.refreshGroups()
        }
    }, this)
        .apply {
            setHasStableIds(true)
        }
    /**
     * The lazy block runs once. If there is no view on first access, null is cached and later
     * calls to doOnFinish are skipped.
     */
    private val promoHolder by lazy {
        view?.let {
            val recyclerView = binding.recyclerView
            PromoHolder(
                (activity as AppCompatActivity).lifecycleScope,
                recyclerView,
                R.id.layout
            )
        }
    }
    /**
     * Swipe handling is built from the adapter as its selectHelper. It is null when no activity
     * exists on first access, and that null is then kept.
     */
    private val swipeHelper by lazy {
        activity?.let {
            ItemTouchHelper(
                SelectionCallbackHelper(
                    activity = it,
                    selectHelper = adapter,
                    backgroundResource = R.color.background_neutral,
                    iconResource = R.drawable.ic_delete_from_list
                )
            )
        }
    }
    private val controllerListener = object : ControllerEventsListener {
        // Only settings events refresh the adapter. Other controller events are ignored.
        override fun onControllerEvent(controllerEvent: Event2) {
            if (controllerEvent is SettingsEvent) {
                adapter.refresh()
            }
        }
    }
    private lateinit var binding: ControllerGroupsBinding
    private var isSelection = false
    private var isScrollLocked = false
    private var isShouldShowPromo = false
    var isNavigating = false
    private var isListLoaded = false
    private var isUseProgress = true
    private var isPromoBaseCompleted = false
    private var layoutResultListener: Callback? = null

    override fun getControllerEventsListener(): ControllerEventsListener {
        return controllerListener
    }

    /**
     * setEditMode does nothing before the view exists.
     */
    override fun setEditMode(editMode: Boolean) {
        when {
            view == null -> {
                return
            }
        }
        isSelection = editMode
        when {
            isSelection -> {
                // While selecting, swipes are detached so a swipe cannot act on a row during
                // selection. Leaving edit mode re-attaches them.
                swipeHelper?.attachToRecyclerView(null)
            }

            else -> {
                swipeHelper?.attachToRecyclerView(binding.recyclerView)
            }
        }
    }

    override fun onLoadComplete(isContentChanged: Boolean) {
        when {
            activity != null -> {
                // Reached after navigation returns, which reopens unit taps.
                isNavigating = false
            }
        }
        when {
            isContentChanged -> {
                // When content changed, the list reloads as a first load and the presenter
                // refreshes.
                presenter.loadGroupsItems(isFirstLoading = true)
                presenter.onRefresh()
            }
        }
    }

    /** The monitoring tab passes on the navigator's activity change: a navigation has finished. */
    override fun onChildVisibilityChanged(visible: Boolean) = onLoadComplete(false)

    override fun setResultListener(m: Callback?) {
        layoutResultListener = m
    }

    override fun showEmptyState() {
        when {
            view == null -> {
                return
            }
        }
        // Locking here lets the next updateScrollEnabler with more than three groups take the
        // promo path.
        isScrollLocked = true
        binding.scrollDisabler.gone()
    }

    override fun reloadGroups() {
        presenter.loadGroupsItems()
    }

    override fun getNavigator(): GroupsNavigator {
        return navigationHolder().navigator
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = ControllerGroupsBinding.inflate(inflater, container, false)
        binding.apply {
            recyclerView.run {
                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                itemAnimator = null
                layoutManager = LinearLayoutManager(context)
                adapter = this@GroupsFragment.adapter
                // Removes the pool limit for view type 0, so no recycled row of that type is
                // discarded.
                recycledViewPool.setMaxRecycledViews(
                    /* viewType = */ 0,
                    /* max = */ Int.MAX_VALUE
                )
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        onListScrolled()
                    }
                })
            }
        }
        return binding.root
    }

    /** A scroll of the list hides the keyboard (the search's). */
    private fun onListScrolled() = scheduleHideKeyboard()

    /**
     * The presenter comes from the view state.
     */
    override fun createPresenter(): GroupsPresenter = viewState.groupsPresenter()

    override fun createViewState(): GroupsViewState {
        return GroupsViewState()
    }

    private fun showPromo() {
        val context = activity
        val view = view
        when {
            (context == null) || (view == null) || !isShouldShowPromo -> {
                return
            }
        }
        isShouldShowPromo = false
        val showPromo = {
            val inflater = LayoutInflater.from(context)
            val inflated = inflater.inflate(R.layout.layout_promo, null)
            val promo = with(Balloon.Builder(context)) {
                // The balloon spans the full width minus small side margins. Touches outside it
                // and on the overlay do not dismiss it, so only the close button does.
                setLayout(inflated!!)
                setWidthRatio(1.0f)
                setMarginLeft(context.resources.getDimension(R.dimen.margin_small).toInt())
                setMarginRight(context.resources.getDimension(R.dimen.margin_small).toInt())
                setHeight(Int.MIN_VALUE)
                setIsVisibleArrow(false)
                setIsVisibleOverlay(true)
                setOverlayColor(
                    ContextCompat.getColor(context, R.color.overlay_default_dark)
                )
                setOverlayShape(BalloonOverlayEmpty)
                setDismissWhenTouchOutside(false)
                setDismissWhenOverlayClicked(false)
                build()
            }
            inflated.findViewById<ImageView>(R.id.close).setOnClickListener {
                // Closing re-evaluates the scroll disabler for the current row count and clears
                // isPromoBaseCompleted, so later showGroups calls update it again.
                presenter.onPromoClosed()
                promo.dismiss()
                updateScrollEnabler(adapter.itemCount)
                isPromoBaseCompleted = false
            }
            inflated.findViewById<TextView>(R.id.message).text = "${context.getString(R.string.promo_icons_on_main) }\n"
            promo.showAlignBottom(binding.root)
        }
        showPromo()
    }

    private fun updateScrollEnabler(groupsCount: Int) {
        when {
            view == null -> {
                return
            }
        }

        when {
            // Example: after showEmptyState locks scrolling, 5 groups outside selection hide the
            // disabler, report the list promo as shown and unlock. 3 groups, or any call once
            // unlocked, just show the disabler.
            isScrollLocked && (groupsCount > 3) && !isSelection -> {
                binding.scrollDisabler.gone()
                presenter.onListPromoShown()
                isScrollLocked = false
                // The disabler comes back when the promo holder finishes. Nothing is scheduled if
                // the holder is null.
                promoHolder?.doOnFinish {
                    binding.scrollDisabler.show()
                }
            }
            else -> {
                binding.scrollDisabler.show()
            }
        }
    }

    override fun hideLoading() {
        // Marks the list loaded, so the next non-empty showGroups sets promoVisible.
        isListLoaded = true
    }

    override fun getSearchHint(maxLength: Int): String? {
        return activity?.getString(R.string.search_among_groups)
    }

    override fun onToggleListEmpty(isEmpty: Boolean) {
        // A reload counts as a first load only when the adapter has no rows.
        presenter.loadGroupsItems(isFirstLoading = adapter.itemCount == 0)
    }

    override fun showLocation(latitude: Double, longitude: Double) {
        showLocation(
            activity as? MainActivity,
            latitude,
            longitude,
            0
        )
    }

    override fun showError() {
        // Both flags act on the next showGroups: it shows the promo and skips updateScrollEnabler
        // until the promo is closed.
        isShouldShowPromo = true
        isPromoBaseCompleted = true
    }

    override fun setLoading(isLoading: Boolean) {
        when {
            // isUseProgress is never changed here, so the progress bar always follows isLoading.
            // The empty hint is hidden while loading.
            isUseProgress -> {
                setVisible(isLoading, binding.progressBar)
                when {
                    isLoading -> {
                        binding.noGroupsHint.gone()
                    }
                }
            }
        }
    }

    override fun showGroups(groupsItems: List<SortableItem>) {
        when {
            // With a filter active, an empty result does not show the no-groups hint.
            adapter.filterQuery.isNullOrEmpty() -> {
                setVisible(groupsItems.isEmpty(), binding.noGroupsHint)
            }
        }
        // The adapter gets the presenter before it receives the rows.
        adapter.groupsPresenter = presenter
        adapter.promoVisible = (
            groupsItems.isNotEmpty() &&
                isListLoaded
        )
        adapter.submit(groupsItems)
        binding.recyclerView.invalidate()
        // The search hint goes to the result listener after each show, when both exist.
        getSearchHint(0)?.let { layoutResultListener?.onResult(it) }
        showPromo()
        when {
            // Skipped while a promo opened via showError is still open, so the scroll disabler is
            // not touched during it.
            !isPromoBaseCompleted -> {
                updateScrollEnabler(groupsItems.size)
            }
        }
    }

    override fun filterGroups(query: String) {
        // The adapter filters its rows itself.
        adapter.filter.filter(query)
        when {
            // Only the first typed character reports a search start: "a" does, but "ab" does not.
            query.length == 1 -> {
                presenter.onSearchStarted()
            }
        }
    }

    /**
     * Changes the hint only on a transition: a visible hint hides when count is nonzero, and a
     * hidden one shows when count is 0.
     */
    fun updateEmptyHint(count: Int) {
        when {
            (binding.noGroupsHint.visibility == View.VISIBLE) -> {
                when {
                    (count != 0) -> {
                        binding.noGroupsHint.gone()
                    }
                }
            }
            else -> {
                when {
                    (count == 0) -> {
                        binding.noGroupsHint.show()
                    }
                }
            }
        }
    }
}
