/*
 * Hosts a tabbed monitoring screen: a TabLayout picks between a units page (position 0) and a
 * groups page (position 1), each shown as the root of a child Conductor router inside the content
 * container. A shared search view sends queries to whichever child page is searchable, and that
 * page sends back the hint the search view shows. Each tab's child back stack is saved into
 * tabStates when the user leaves it and restored on return, and that map is also kept in instance
 * state. The presenter picks the starting tab by calling selectTab after attach, and the
 * switchingTab and tabEnabled flags let those programmatic selections reach the tab listener
 * without rebuilding content.
 */
package monitoring

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import app.monitoring2.UnitsFragment
import appupdate.BaseFragment2
import appupdate.BaseMvpView
import appupdate.Callback
import appupdate.SearchableFragment
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.tabs.TabLayout
import com.jalberix.bravaro.presentation.support.views.SearchView
import groups.GroupsFragment
import ui.binding.ControllerMainContentBinding
import utils.ViewUtils

class MonitoringController() : BaseFragment2<MonitoringView, MonitoringPresenter, MonitoringTabState>(), MonitoringView {

    private lateinit var binding: ControllerMainContentBinding
    private lateinit var childRouter: Router
    /**
     * When false, the next onTabSelected records the position but skips restoreTab and turns this
     * flag back on; selectTab clears it around its own selections.
     */
    private var tabEnabled = true
    /**
     * True only until the first selectTab that finds a view, so only that call takes the initial
     * build path.
     */
    private var searchEnabled = true
    /**
     * Set at view creation and during selectTab; while it is set and tabEnabled is true, the tab
     * listener ignores selections.
     */
    private var switchingTab = false

    /**
     * Saved child router bundles keyed by tab position, filled by saveChildState and kept in
     * instance state under STATE2.
     */
    private var tabStates = SparseArray<Bundle>()
    /**
     * Stays -1 until selectTab builds the first page or restoreTab runs; snapshots taken before
     * then are filed under key -1.
     */
    private var currentTab = -1

    private inner class TabSelectedListener : TabLayout.OnTabSelectedListener {

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }

        /**
         * A user tap (switchingTab false) hides the keyboard, clears the search, persists the
         * position, swaps the content through restoreTab and records the tab in the view state.
         * Example: on tab 0 the user taps tab 1, which gives saveTab(1), restoreTab(1), setTab(1).
         */
        override fun onTabSelected(tab: TabLayout.Tab?) {
            // Drops selections made while switching with tabEnabled still on, such as a tap
            // between onCreateView and the first selectTab.
            if (switchingTab && tabEnabled) {
                tabEnabled = true
                return
            }
            if (tab == null) {
                return
            }
            ViewUtils.hideKeyboard(activity)
            binding.searchView.reset()
            presenter.saveTab(tab.position)

            // selectTab turns tabEnabled off before it selects, so its selections skip restoreTab
            // and only turn the flag back on here.
            if (tabEnabled) {
                restoreTab(tab.position)
            } else {
                tabEnabled = true
            }
            getViewStateHolder()?.setTab(tab.position)
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
        }
    }

    companion object {
        const val MAX_TABS = 8
    }

    /**
     * Builds the page for position 0 (units, passing reset) or 1 (groups) and makes it the child
     * router's root; any other position leaves the router as it is. The page's result callback
     * keeps the search hint up to date.
     */
    private fun createTabContent(tab: Int, reset: Boolean = false) {
        var fragment: BaseFragment2<*, *, *>? = null
        var searchHost: SearchableFragment? = null
        when (tab) {
            0 -> {
                val unitsFragment = UnitsFragment(reset)
                fragment = unitsFragment
                searchHost = unitsFragment
            }
            1 -> {
                GroupsFragment().also {
                    fragment = it
                    searchHost = it
                }
            }
        }
        fragment?.let {
            childRouter.setRoot(RouterTransaction.with(it))
            // The hint callback may fire after the view is gone, hence the view check before
            // touching the binding.
            searchHost?.setResultListener(object : Callback {

                override fun onResult(array: String) {
                    if (view == null) {
                        return
                    }
                    binding.searchView.setHint(array)
                }
            })
        }
    }

    /**
     * Clears the child back stack with popsLastView set for the duration, then clears the flag
     * again so later pushes behave normally. As RootController.popChildBackstack does, the root is
     * popped only when there is one: a tab picked before the first page was built has none.
     */
    private fun resetChildRouter() {
        childRouter.setPopsLastView(true)
        childRouter.popToRoot()
        if (childRouter.backstack.isNotEmpty()) {
            childRouter.popCurrentController()
        }
        childRouter.setPopsLastView(false)
    }

    /**
     * Passes true to setPanelVisible only while the first tab is selected (position 0 gives true,
     * 1 gives false).
     */
    private fun updateSearchVisibility() {
        ViewUtils.hideKeyboard(activity)
        binding.searchView.reset()
        presenter.setPanelVisible(binding.tabLayout.selectedTabPosition == 0)
    }

    private fun onMenuClick(view: View) {
        showMenu(view)
    }

    /**
     * Each call stores a fresh bundle, replacing any earlier snapshot for that tab.
     */
    private fun saveChildState(tab: Int) {
        val bundle = Bundle()
        childRouter.saveInstanceState(bundle)
        tabStates.put(tab, bundle)
    }

    private fun showMenu(view: View) {
        val popupMenu = PopupMenu(view.context, view, Gravity.END)
        popupMenu.menuInflater
            .inflate(online.iotplatform.iotsolution.R.menu.menu_monitoring, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener { item -> onMenuItemSelected(item) }
        // setForceShowIcon exists only from API 29, so older devices show the menu without icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popupMenu.setForceShowIcon(true)
        }
        popupMenu.show()
    }

    /**
     * Returns false for any unknown id so the click counts as not handled.
     */
    private fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            online.iotplatform.iotsolution.R.id.selectItems -> updateSearchVisibility()
            online.iotplatform.iotsolution.R.id.configureUnitCard -> presenter.openMonitoringMenu()
            else -> return false
        }
        return true
    }

    private fun getSavedState(tab: Int): Bundle? {
        return tabStates.get(tab)
    }

    /**
     * Only the visible case acts; the presenter implementation records the screen name for
     * analytics.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            presenter.onUpdateLater()
            Log.i("MainContentController", "MainContentController.isVisible: ")
        }
    }

    override fun onChildVisibilityChanged(visible: Boolean) {
        // Forwards the visibility change to the top screen of the child router
        if ((childRouter.backstack.isNotEmpty())) {
            if (childRouter.backstack.last().controller is BaseMvpView) {
                val lastScreen: BaseMvpView =
                    childRouter.backstack.last().controller as BaseMvpView
                lastScreen.onChildVisibilityChanged(visible)
            }
        }
    }

    override fun onReload() {
        presenter.loadMonitoringUnits()
    }

    /**
     * Every attach counts as the screen becoming visible and, through focusChanged, reloads the
     * stored tab, which ends in selectTab.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        onVisibilityChanged(true)
        // Shown in the root's tab: the remembered tab is selected (nothing forwards window focus).
        focusChanged(true)
    }

    /**
     * Moves only the indicator and does not call select(), so no content is swapped here;
     * MonitoringTabState calls it when restoring the view.
     */
    override fun scrollToTab(tab: Int) {
        binding.tabLayout.setScrollPosition(tab, 0f, true)
    }

    override fun createPresenter(): MonitoringPresenter = viewState.getMonitoringPresenterImpl()

    override fun createViewState(): MonitoringTabState =
        MonitoringTabState()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        binding = ControllerMainContentBinding.inflate(inflater, container, false)
        childRouter = getChildRouter(binding.contentContainer)

        binding.tabLayout.addOnTabSelectedListener(TabSelectedListener())

        binding.showMonitoringMenu.setOnClickListener { view: View ->
            onMenuClick(view)
        }
        binding.searchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {

            // Queries go only to the top child and only when it is a SearchableFragment; with an
            // empty back stack they are dropped.
            override fun onSearchQuery(query: String) {
                if ((childRouter.backstack.isNotEmpty())) {
                    val lastScreen = childRouter.backstack.last().controller
                    if ((lastScreen is SearchableFragment)) {
                        lastScreen.filterGroups(query)
                    }
                }
            }
        })
        // Stays on until selectTab runs, so tab events in between are ignored while tabEnabled is
        // true.
        switchingTab = true
        return binding.root
    }

    override fun focusChanged(hasFocus: Boolean) {
        // hasFocus is not checked: any focus change reloads the stored tab.
        presenter.loadMonitoringUnits()
    }

    fun isSwitchingTab(): Boolean {
        return switchingTab
    }

    fun isTabEnabled(): Boolean {
        return tabEnabled
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // A missing entry leaves an empty map, so the first selectTab builds fresh content.
        tabStates = savedInstanceState.getSparseParcelableArray<Bundle>("STATE2") ?: SparseArray()
    }

    override fun onSaveInstanceState(state: Bundle) {
        // The active tab is saved first so the stored map holds its current stack and not an older
        // one.
        saveChildState(currentTab)
        state.putSparseParcelableArray("STATE2", tabStates)
        super.onSaveInstanceState(state)
    }

    /**
     * The outgoing tab is saved, the router is emptied, then the incoming tab's bundle is
     * restored; if that gives no screens, new content is built with reset set. Example: the first
     * switch from 0 to 1 stores 0's stack, finds nothing for 1, logs switch_worklist_view and
     * builds the groups page; switching back restores 0's bundle and rebinds it.
     */
    fun restoreTab(tab: Int) {
        if (view == null) {
            return
        }
        saveChildState(currentTab)
        currentTab = tab
        // Emptied so the restored bundle or new root does not stack on top of the previous tab's
        // screens.
        resetChildRouter()
        val state = getSavedState(tab)
        // A stored bundle is applied first; if the router still has no screens, fresh content is
        // built.
        if (state != null) {
            childRouter.restoreInstanceState(state)
        }
        if (childRouter.backstack.isNotEmpty()) {
            childRouter.rebindIfNeeded()
            val lastScreen = childRouter.backstack.last().controller
            if ((lastScreen is SearchableFragment)) {
                val searchView = lastScreen
                // The hint is read at index 0, and a null hint becomes an empty string.
                binding.searchView.setHint(searchView.getSearchHint(0) ?: "")
                searchView.setResultListener(object : Callback {

                    override fun onResult(array: String) {
                        binding.searchView.setHint(array)
                    }
                })
            }
        } else {
            presenter.logEvent("switch_worklist_view")
            createTabContent(tab, true)
        }
    }

    /**
     * The first call that finds a view builds the content, or rebinds it after an instance state
     * restore, then selects the tab with restoreTab suppressed. Later calls for a different tab
     * move the selection, and the listener saves the position without calling restoreTab. A call
     * for the current tab only clears the flags.
     */
    override fun selectTab(tab: Int) {
        if (view == null) {
            return
        }
        switchingTab = true
        // The first selection builds the tab content or rebinds the restored child router
        if (searchEnabled) {
            val controller: Controller?
            if (tabStates.size() == 0) {
                currentTab = tab
                createTabContent(tab)
            } else {
                childRouter.rebindIfNeeded()
                if (childRouter.backstack.isNotEmpty()) {
                    controller = childRouter.backstack.last().controller
                    if ((controller is SearchableFragment)) {
                        val searchView = controller as SearchableFragment
                        binding.searchView.setHint(searchView.getSearchHint(0) ?: "")
                        searchView.setResultListener(object : Callback {

                            override fun onResult(array: String) {
                                binding.searchView.setHint(array)
                            }
                        })
                    }
                }
            }
            // tabEnabled off makes the listener skip restoreTab because the content is already in
            // place; searchEnabled off ends the first-call path.
            tabEnabled = false
            searchEnabled = false
            binding.searchView.reset()
            // getTabAt gives null for a position outside the strip, so nothing is selected; an
            // already selected tab goes to onTabReselected, which does nothing, so the flags below
            // are reset either way.
            binding.tabLayout.getTabAt(tab)?.select()
            switchingTab = false
            tabEnabled = true
        } else if (tab != currentTab) {
            tabEnabled = false
            binding.searchView.reset()
            binding.tabLayout.getTabAt(tab)?.select()
            tabEnabled = true
            switchingTab = false
        } else {
            switchingTab = false
            tabEnabled = true
        }
    }
}
