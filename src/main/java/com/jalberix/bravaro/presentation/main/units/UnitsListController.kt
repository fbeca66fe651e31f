/*
 * Shows the units list screen: a RecyclerView of units whose row actions are forwarded to the
 * presenter, plus a search hint and two one-time promo balloons. Data flows from
 * presenter.loadUnits into onUnitsLoaded, which feeds the adapter, keeps a trimmed copy in the
 * view state, reports the hint to the listener and then tries the promos. Presenter callbacks such
 * as showPromoForEditIcons and showPromoForMonitoringListSwipe only set flags, and onUnitsLoaded
 * acts on them later. onCreateView must run before onViewStateInstanceRestored or onUnitsLoaded,
 * because both read the lateinit unitsAdapter.
 */
package com.jalberix.bravaro.presentation.main.units

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import model.UnitModel
import com.jalberix.bravaro.presentation.support.OnItemClickListener
import com.jalberix.bravaro.presentation.support.SwipeToDeleteCallback
import com.jalberix.bravaro.presentation.support.common.showYesNoDialog
import com.jalberix.bravaro.presentation.support.gone
import com.jalberix.bravaro.presentation.support.promo.PromoForMonitoringListSwipe
import com.jalberix.bravaro.presentation.support.showNavigationApps
import com.jalberix.bravaro.presentation.support.views.PromoView
import com.jalberix.bravaro.presentation.support.visible
import com.jalberix.bravaro.presentation.support.setVisible
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonSizeSpec
import com.skydoves.balloon.overlay.BalloonOverlayEmpty
import com.skydoves.balloon.showAlignBottom
import kotlinx.android.synthetic.main.controller_units.view.*
import java.util.Locale

class UnitsListController : BaseViewStateController<UnitsListContract.ContractView,
                                                    UnitsListContract.Presenter,
                                                    UnitsListState>(), UnitsListContract.ContractView, FilterableController{
    /**
     * Uses the ContractView implementation of isVisible explicitly through super<>.
     */
    override fun isVisible(isVisible: Boolean) {
        super<UnitsListContract.ContractView>.isVisible(isVisible)
    }

    /**
     * Built but not shown by showPromoForEditIcons; showPromoForEditIconsView anchors it under the
     * controller view.
     */
    var promoForUnit: Balloon? = null
    var promoForScreen: Balloon? = null
    lateinit var unitsAdapter: UnitsListAdapter
    /**
     * Set when a row opens unit info so further taps are ignored until update clears it.
     */
    var clickProcessing = false
    var controllerReadyListener: SearchHintReadyListener? = null
    /**
     * When false, showProgressBar leaves the progress bar and empty hint untouched.
     */
    var showProgress = true
    /**
     * True from showPromoForEditIcons until that balloon's button is pressed; while true,
     * onUnitsLoaded skips the swipe promo.
     */
    private var promoForEditIconsShown = false
    /**
     * Pending request to show the edit-icons balloon on the next onUnitsLoaded.
     */
    private var showPromoForEditIcons = false
    private var showPromoForMonitoringListSwipe = false
    /**
     * Last value from isSyncWithWeb; while true the swipe promo is not shown and swipe-to-delete
     * is detached.
     */
    private var syncWithWeb = false

    /**
     * Computed once on first access, so it keeps the recycler view present at that moment, or null
     * if there was no view.
     */
    private val promoForMonitoringListSwipe by lazy {
        view?.unitsRecyclerView?.let {
            PromoForMonitoringListSwipe(
                (activity as AppCompatActivity).lifecycleScope,
                it, online.iotplatform.iotsolution.R.id.unitRootView
            )
        }
    }

    override fun createPresenter() = getComponent().unitsListPresenter()

    override fun createViewState() = UnitsListState()

    override fun onNewViewStateInstance() {
        presenter.loadUnits()
        controllerReadyListener?.onSearchHintReady(getSearchHint(0))
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        // Passes true only when the adapter holds no items after the restore.
        presenter.loadUnits(unitsAdapter.itemCount == 0)
        controllerReadyListener?.onSearchHintReady(getSearchHint(0))
    }

    override fun update(isActive: Boolean) {
        activity?.let {
            // The flag is cleared only while an activity is attached.
            clickProcessing = false
        }
        if (isActive) {
            controllerReadyListener?.onSearchHintReady(getSearchHint(0))
            presenter.loadUnits(true)
            presenter.isSyncWithWeb()
        }
    }

    override fun onUnitsLoaded(units: List<UnitModel>) {
        setVisible(units.isEmpty(), view!!.noUnitsHint)
        unitsAdapter.unitListPresenter = presenter
        unitsAdapter.update(units)
        view?.unitsRecyclerView?.invalidate()
        viewState?.units =
                ArrayList(units.subList(0, if (units.size <= NUM_UNITS_LEFT) units.size else NUM_UNITS_LEFT))
        controllerReadyListener?.onSearchHintReady(getSearchHint(units.size))
        showPromoForEditIconsView()
        // The swipe promo waits while the edit-icons promo is still up; that balloon's button
        // starts the swipe promo itself.
        if (!promoForEditIconsShown)
            showPromoForMonitoringListSwipeView(units.size)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.controller_units, container, false)

        // Clearing the helper makes the swipeHelper getter build a new one bound to the adapter
        // created below.
        swipeHelper = null
        unitsAdapter = UnitsListAdapter(
            activity as MainActivity,
            view.unitsRecyclerView,
            object : OnItemClickListener<UnitModel> {
                override fun onItemClick(item: UnitModel, v: View, position: Int) {
                    // The int argument is matched against resource ids for the row actions; any
                    // other value opens the unit's info screen.
                    when (position) {
                        R.id.copyCoordinates -> {
                            presenter.copyCoordinates(
                                "%.7f, %.7f"
                                    .format(Locale.US, item.position?.latitude, item.position?.longitude))
                        }
                        R.id.itemNavigationApps -> {
                            presenter.openNavigateApp(item.position?.latitude, item.position?.longitude)
                        }
                        R.id.itemSendCommand -> {
                            (activity!! as MainActivity).showFullScreen(
                                CommandsListController(longArrayOf(item.id))
                            )
                        }
                        R.id.itemEditUnit -> {
                            presenter.showUnitEditScreen(item)
                        }
                        R.id.itemMakeReport -> {
                            presenter.navigateToReports(listOf(item.id, null))
                        }
                        R.id.itemShareLocation -> {
                            presenter.shareLocation(longArrayOf(item.id))
                        }
                        else -> {
                            // Ignores repeat taps until update resets clickProcessing, so the info
                            // screen is started once.
                            if (clickProcessing)
                                return
                            clickProcessing = true
                            presenter.goToUnitInfo(item.id, item.name, item)
                        }
                    }
                }
            },
            this@UnitsListController
        ).apply { setHasStableIds(true) }
        view.unitsRecyclerView.apply {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            itemAnimator = null
            layoutManager = LinearLayoutManager(view.context)
            adapter = unitsAdapter
            setHasFixedSize(true)
            // Removes the limit on pooled views of view type 0, so scrolled-off rows of that type
            // are kept for reuse.
            recycledViewPool.setMaxRecycledViews(0, Integer.MAX_VALUE)

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Any change of scroll state, including going idle, hides the keyboard.
                    hideKeyboard()
                }
            })
        }
        return view
    }

    override fun showProgressBar(show: Boolean) {
        if (showProgress) {
            // Runs only while showProgress is true; showing the bar also hides the empty-list
            // hint.
            setVisible(show, view!!.progressBar)
            if (show) {
                view!!.noUnitsHint.gone()
            }
        }
    }

    override fun filter(query: String) {
        unitsAdapter.filter.filter(query)
    }

    override fun getSearchHint(unitsSize: Int): String? {
        var hint: String? = null
        if (activity != null)
            // Returns null when no activity is attached; otherwise the string resource is
            // formatted with unitsSize.
            hint = "${activity!!.resources.getString(R.string.search_among_units)}".format(unitsSize)
        // Drop the zero count from the hint when the list is empty
        if (hint!= null && unitsSize == 0)
            // Removes every '0' character in the hint, not just the count, and only when unitsSize
            // is 0; a count of 10 is left as is.
            hint = hint.replace("0", "")

        return hint
    }

    override fun setSearchHintReadyListener(searchHintReadyListener: SearchHintReadyListener?) {
        this.controllerReadyListener = searchHintReadyListener
    }

    override fun showPromoForEditIcons() {
        // Without an activity nothing changes, so no flag is set and no balloon is built.
        activity ?: return
        showPromoForEditIcons = true
        promoForEditIconsShown = true
        // The scroll disabler stays visible until the promo is shown from onUnitsLoaded, or until
        // the swipe promo ends.
        view?.scrollDisabler?.visible()
        promoForScreen = Balloon.Builder(activity!!)
                .setLayout_2(PromoView(
                        getString(R.string.promo_icons_on_main) + "\n",
                        activity!!, btnAction = {
                    promoForScreen?.dismiss()
                    showPromoForMonitoringListSwipeView(unitsAdapter.itemCount)
                    promoForEditIconsShown = false
                }))
                .setWidthRatio_2(1.0f)
                .setMarginLeft_2(activity!!.resources.getDimension(R.dimen.margin_small).toInt())
                .setMarginRight_2(activity!!.resources.getDimension(R.dimen.margin_small).toInt())
                .setHeight_2(BalloonSizeSpec.WRAP)
                .setIsVisibleArrow(false)
                .setIsVisibleOverlay(true)
                .setOverlayColor_2(ContextCompat.getColor(activity!!, R.color.overlay_default_dark))
                .setOverlayShape_2(BalloonOverlayEmpty)
                .setDismissWhenTouchOutside_2(false)
                .setDismissWhenOverlayClicked_2(false)
                .build()
    }

    /**
     * Stays null while no activity is attached; once built it is cached until onCreateView clears
     * it.
     */
    private var swipeHelper: ItemTouchHelper? = null
        // The helper is built on first use for the current view's adapter (onCreateView clears
        // it); while there is no activity, it stays null.
        get() = field ?: (if (activity != null)
            ItemTouchHelper(SwipeToDeleteCallback(activity!!, unitsAdapter, R.color.background_neutral, R.drawable.ic_delete_from_list))
        else null).also { field = it }

    private fun showPromoForEditIconsView() {
        val view = view ?: return
        if (showPromoForEditIcons) {
            // Shows the balloon built earlier by showPromoForEditIcons, then tells the presenter
            // the promo was shown so it is not asked for again.
            promoForScreen?.let { view.controller.showAlignBottom(it) }
            presenter.hidePromoForIcons()
            showPromoForEditIcons = false
            view.scrollDisabler.gone()
        }
    }

    override fun showPromoForMonitoringListSwipe() {
        showPromoForMonitoringListSwipe = true
        view?.scrollDisabler?.visible()
    }

    private fun showPromoForMonitoringListSwipeView(itemCount: Int) {
        val view = view ?: return
        // Needs a pending request, more than three items and no web sync; with 3 items the
        // disabler is hidden and the request stays pending.
        if (showPromoForMonitoringListSwipe && itemCount > 3 && !syncWithWeb) {
            view.scrollDisabler.visible()
            presenter.hidePromoForMonitoringListSwipe()
            showPromoForMonitoringListSwipe = false
            // The disabler is hidden only in the show callback; if the lazy promo is null it stays
            // visible.
            promoForMonitoringListSwipe?.show {
                view.scrollDisabler.gone()
            }
        } else view.scrollDisabler.gone()
    }

    override fun isSyncWithWeb(syncWithWeb: Boolean) {
        // Ignored, and syncWithWeb left unchanged, when there is no view.
        val view = view ?: return
        this.syncWithWeb = syncWithWeb
        if (syncWithWeb) {
            // While syncing with the web, swipe-to-delete is detached; otherwise the helper is
            // attached to the current list.
            swipeHelper?.attachToRecyclerView(null)
        } else {
            swipeHelper?.attachToRecyclerView(view.unitsRecyclerView)
        }
    }

    override fun newUnitsAvailable() {
        activity?.let {
            // A yes answer adds the new units through the presenter; cancel clears them instead.
            // Nothing is asked when no activity is attached.
            it.showYesNoDialog(addQuestion = "Add new units?", onYesCallback = {
                presenter.addNewUnits()
            }, onCancelCallback = {
                presenter.clearNewUnits()
            })
        }
    }

    override fun showNavigationApps(latitude: Double, longitude: Double) {
        val activity = this.activity
        (activity as? MainActivity).showNavigationApps(latitude, longitude, 0)
    }

    /**
     * NUM_UNITS_LEFT caps the units copied into the view state in onUnitsLoaded.
     */
    companion object {
        // Number of units kept in the view state
        private const val NUM_UNITS_LEFT = 15
    }

}
