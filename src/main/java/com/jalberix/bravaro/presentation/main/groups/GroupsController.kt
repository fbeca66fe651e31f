/*
 * Shows the monitoring groups list and routes row and group-menu actions either to the presenter
 * or to full-screen controllers opened on MainActivity. The presenter loads the data, and
 * onGroupsLoaded pushes it into the adapter, toggles the empty hint, reports the search hint and
 * then runs the promo chain. The icon promo balloon comes first. The swipe promo starts only from
 * onGroupsLoaded when no icon promo is pending, or from the balloon's close button.
 * Swipe-to-delete is attached only while the presenter reports no web sync, and that same flag
 * also blocks the swipe promo.
 */
package com.jalberix.bravaro.presentation.main.groups

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.jalberix.bravaro.R
import com.jalberix.bravaro.presentation.BaseViewStateController
import com.jalberix.bravaro.presentation.FilterableController
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.SearchHintReadyListener
import com.jalberix.bravaro.presentation.commands.CommandsListController
import com.jalberix.bravaro.presentation.main.units.UnitController
import model.SortableItem as GroupModel
import model.UnitModel
import com.jalberix.bravaro.presentation.support.SwipeToDeleteCallback
import com.jalberix.bravaro.presentation.support.gone
import com.jalberix.bravaro.presentation.support.setVisible
import com.jalberix.bravaro.presentation.support.showNavigationApps
import com.jalberix.bravaro.presentation.support.visible
import com.jalberix.bravaro.presentation.support.promo.PromoForMonitoringListSwipe
import com.jalberix.bravaro.presentation.support.views.EmptyListHint
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonSizeSpec
import com.skydoves.balloon.overlay.BalloonOverlayEmpty
import com.skydoves.balloon.showAlignBottom
import java.util.Locale

class GroupsController : BaseViewStateController<GroupsContract.ContractView, GroupsContract.Presenter, GroupsState>(),
    GroupsContract.ContractView, FilterableController {

    /**
     * Receives the search hint again after every groups load.
     */
    var contrlollerReadyListener: SearchHintReadyListener? = null
    /**
     * Set by the presenter callback and cleared the first time showPromoForDriverNamesView
     * actually shows the balloon.
     */
    private var showPromoForIcons = false
    /**
     * One-shot request that is consumed only when the swipe promo really starts.
     */
    private var showPromoForMonitoringListSwipe = false

    /**
     * Stays true from showPromoForIcons until the balloon's close button is clicked. While it is
     * true, onGroupsLoaded does not start the swipe promo, and the close handler starts it
     * instead.
     */
    private var promoForEditIconsShown = false
    /**
     * Set when a row click opens UnitController, so further row clicks are ignored. It is reset
     * only by update while an activity is attached.
     */
    var clickProcessing = false

    /**
     * When false, showProgressBar ignores every call.
     */
    var showProgress = true
    /**
     * Holds the last value passed to isSyncWithWeb.
     */
    private var syncWithWeb = false

    /**
     * Created with the controller rather than the view, so it outlives view recreation.
     * onCreateView reattaches it to each new RecyclerView.
     */
    private val groupsAdapter: GroupsAdapter =
        GroupsAdapter(object : GroupsAdapter.OnClickListener {
            override fun onItemClick(item: UnitModel, viewId: Int) {
                when (viewId) {
                    R.id.itemNavigationApps -> {
                        // Both coordinates stay nullable when the unit has no position.
                        presenter.openNavigateApp(item.position?.latitude, item.position?.longitude)
                    }
                    R.id.itemShareLocation -> {
                        presenter.shareLocation(longArrayOf(item.id))
                    }
                    R.id.itemMakeReport -> {
                        presenter.navigateToReports(item.id, null)
                    }
                    R.id.itemEditUnit -> {
                        presenter.showUnitEditScreen(item)
                    }
                    // Locale.US keeps a dot as the decimal separator with seven digits, so
                    // 48.1234567 and 11.5 give "48.1234567, 11.5000000". Under
                    // java.util.Formatter, a null argument prints as null.
                    R.id.copyCoordinates -> {
                        presenter.copyCoordinates(
                            String.format(
                                Locale.US,
                                "%.7f, %.7f",
                                item.position?.latitude,
                                item.position?.longitude
                            )
                        )
                    }
                    R.id.itemSendCommand -> {
                        (activity as MainActivity).showFullScreen(
                            CommandsListController(longArrayOf(item.id))
                        )
                    }
                    else -> {
                        // This branch covers any view id not listed above, such as the row itself.
                        if (!clickProcessing) {
                            clickProcessing = true
                            (activity as MainActivity).showFullScreen(
                                UnitController(item.id, item.name, item)
                            )
                        }
                    }
                }
            }

            // This runs for a group-level menu. Commands and sharing act on all unit ids passed
            // in, while the report uses only the group id.
            override fun onMenuItemClick(item: MenuItem, unitsIds: List<Long>, groupId: Long?) {
                if (item.itemId == R.id.itemSendCommand) {
                    (activity as MainActivity).showFullScreen(
                        CommandsListController(unitsIds.toLongArray())
                    )
                }

                if (item.itemId == R.id.itemShareLocation) {
                    presenter.shareLocation(unitsIds.toLongArray())
                }

                if (item.itemId == R.id.itemMakeReport) {
                    presenter.navigateToReports(null, groupId)
                }
            }
        }).apply {
            setHasStableIds(true)
        }

    /**
     * Kotlin lazy caches its first result, even null. If this is first read while view is null,
     * the promo stays null for the controller's lifetime.
     */
    private val promoForMonitoringListSwipe: PromoForMonitoringListSwipe? by lazy {
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.let {
            PromoForMonitoringListSwipe(
                (activity as AppCompatActivity).lifecycleScope, it, com.jalberix.faq.R.id.layout
            )
        }
    }

    /**
     * Two supertypes supply isVisible, so the GroupsContract.ContractView version is named
     * explicitly.
     */
    override fun isVisible(show: Boolean) {
        super<GroupsContract.ContractView>.isVisible(show)
    }

    /**
     * Built once on first access and, like the promo above, caches null if no activity is attached
     * at that moment. The callback receives the adapter so swipes act on its items.
     */
    private val swipeHelper: ItemTouchHelper? by lazy {
        activity?.let {
            ItemTouchHelper(
                SwipeToDeleteCallback(
                    it, groupsAdapter,
                    R.color.background_neutral, R.drawable.ic_delete_from_list
                )
            )
        }
    }

    override fun createPresenter() = getComponent().groupsPresenter()

    override fun createViewState() = GroupsState()

    /**
     * Passes true only when the adapter holds no items, for example after the controller was
     * recreated.
     */
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        presenter.loadGroupsItems(groupsAdapter.itemCount == 0)
    }

    override fun onNewViewStateInstance() {
        presenter.loadGroupsItems()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        return inflater.inflate(R.layout.controller_groups, container, false).apply {
            findViewById<RecyclerView>(R.id.recyclerView).apply {
                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                itemAnimator = null
                layoutManager = LinearLayoutManager(context)
                adapter = groupsAdapter
                // View type 0 gets an unlimited pool, so its recycled rows are never discarded.
                recycledViewPool.setMaxRecycledViews(0, Int.MAX_VALUE)
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // Any change in scroll state closes the soft keyboard.
                        hideKeyboard()
                    }
                })
            }
        }
    }

    /**
     * Requires a view, because the empty hint lookup uses view!!.
     */
    override fun onGroupsLoaded(groupsItems: List<GroupModel>) {
        setVisible(groupsItems.isEmpty(), view!!.findViewById<EmptyListHint>(R.id.noGroupsHint))

        // The presenter is handed to the adapter before setData so that rows bound during setData
        // can use it.
        groupsAdapter.groupsPresenter = presenter
        groupsAdapter.setData(groupsItems)

        view?.findViewById<RecyclerView>(R.id.recyclerView)?.invalidate()

        // The argument is ignored, since getSearchHint always returns the same string.
        contrlollerReadyListener?.onSearchHintReady(getSearchHint(0))

        showPromoForDriverNamesView()

        if (!promoForEditIconsShown) {
            showPromoForMonitoringListSwipeView(groupsItems.size)
        }
    }

    /**
     * Showing the progress bar hides the empty hint. Hiding it does not bring the hint back; only
     * the next onGroupsLoaded does that.
     */
    override fun showProgressBar(show: Boolean) {
        if (showProgress) {
            setVisible(show, view!!.findViewById<FrameLayout>(R.id.progressBar))
            if (show) {
                view!!.findViewById<EmptyListHint>(R.id.noGroupsHint).gone()
            }
        }
    }

    override fun showNavigationApps(latitude: Double, longitude: Double) {
        (activity as? MainActivity)
            .showNavigationApps(latitude, longitude, 0)
    }

    /**
     * When the screen is active, it reloads and asks for the sync state, whose answer comes back
     * through isSyncWithWeb.
     */
    override fun update(isActive: Boolean) {
        if (activity != null) {
            clickProcessing = false
        }

        if (isActive) {
            presenter.loadGroupsItems(true)
            presenter.isSyncWithWeb()
        }
    }

    /**
     * Delegates to the adapter's Filter, which publishes its results asynchronously.
     */
    override fun filter(newText: String) {
        groupsAdapter.filter.filter(newText)
    }

    override fun getSearchHint(value: Int): String? {
        return activity?.getString(R.string.search_among_groups)
    }

    override fun setSearchHintReadyListener(readyListener: SearchHintReadyListener?) {
        contrlollerReadyListener = readyListener
    }

    override fun showPromoForIcons() {
        showPromoForIcons = true
        promoForEditIconsShown = true
    }

    /**
     * Activity and view are checked before the flag. A request that arrives while detached
     * therefore survives until a later load.
     */
    private fun showPromoForDriverNamesView() {
        val lActivity = activity ?: return
        val lView = view ?: return
        if (!showPromoForIcons) return
        showPromoForIcons = false
        val context: Context = lActivity
        val promoView = LayoutInflater.from(context).inflate(R.layout.layout_promo, null)
        val balloon = Balloon.Builder(context)
            .setLayout(promoView)
            .setWidthRatio(1f)
            .setMarginLeft(lActivity.resources.getDimension(R.dimen.margin_small).toInt())
            .setMarginRight(lActivity.resources.getDimension(R.dimen.margin_small).toInt())
            .setHeight(BalloonSizeSpec.WRAP)
            .setIsVisibleArrow(false)
            .setIsVisibleOverlay(true)
            .setOverlayColor(ContextCompat.getColor(context, R.color.overlay_default_dark))
            .setOverlayShape(BalloonOverlayEmpty)
            .setDismissWhenTouchOutside(false)
            .setDismissWhenOverlayClicked(false)
            .build()
        // Closing tells the presenter, dismisses the balloon, then tries the swipe promo with the
        // adapter's current item count before clearing the pending flag.
        promoView.findViewById<ImageView>(R.id.close).setOnClickListener {
            presenter.hidePromoForIcons()
            balloon.dismiss()
            showPromoForMonitoringListSwipeView(groupsAdapter.itemCount)
            promoForEditIconsShown = false
        }
        promoView.findViewById<TextView>(com.jalberix.faq.R.id.message).let {
            // A trailing newline is appended to the message text.
            it.text = getString(R.string.promo_icons_on_main) + "\n"
        }
        lView.findViewById<FrameLayout>(R.id.controller)
            .showAlignBottom(balloon)
    }

    /**
     * The scroll blocker is shown right away. It stays up until
     * showPromoForMonitoringListSwipeView either runs the promo or skips it.
     */
    override fun showPromoForMonitoringListSwipe() {
        showPromoForMonitoringListSwipe = true
        view?.findViewById<View>(R.id.scrollDisabler)?.visible()
    }

    private fun showPromoForMonitoringListSwipeView(itemsCount: Int) {
        val lView = view ?: return
        // More than three items are needed, so four rows qualify and three do not. Any failed
        // condition just removes the blocker and leaves the request pending.
        if (showPromoForMonitoringListSwipe && itemsCount > 3 && !syncWithWeb) {
            // The list stays blocked until the swipe promo finishes
            lView.findViewById<View>(R.id.scrollDisabler).visible()
            presenter.hidePromoForMonitoringListSwipe()
            showPromoForMonitoringListSwipe = false
            // The blocker is removed only in the completion callback of show.
            promoForMonitoringListSwipe?.show {
                lView.findViewById<View>(R.id.scrollDisabler).gone()
            }
        } else {
            lView.findViewById<View>(R.id.scrollDisabler).gone()
        }
    }

    /**
     * This returns before storing the flag if there is no view. Attaching to null detaches the
     * swipe helper, which disables swipe-to-delete during web sync.
     */
    override fun isSyncWithWeb(isSyncWithWeb: Boolean) {
        val view = view ?: return
        syncWithWeb = isSyncWithWeb
        if (isSyncWithWeb) {
            swipeHelper?.attachToRecyclerView(null)
        } else {
            swipeHelper?.attachToRecyclerView(view.findViewById(R.id.recyclerView))
        }
    }
}
