/*
 * Screen that lists video units with a search box, a progress bar and an empty-list text, and
 * hands loading and navigation to its presenter. Loaded units go from the presenter to showUnits,
 * which fills the adapter, updates the search hint and stores up to 15 units in the view state.
 * Search queries only filter the adapter and do not reload. Row clicks are held back by
 * clickInProgress until the screen becomes visible or hidden again.
 */
package app.obnenex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import appupdate.BaseFragment2
import appupdate.Callback
import appupdate.UnitsSearchListener
import com.jalberix.bravaro.presentation.support.views.SearchView
import common.ItemClickListener
import utils.hide
import utils.setVisible
import utils.show
import ui.binding.ControllerVideoBinding
import model.UnitModel
import online.iotplatform.iotsolution.R

class ObneNexFragment :
    BaseFragment2<ObneNexView, ObneNexPresenter, ObneNexViewState>(), ObneNexView,
    UnitsSearchListener {

    private lateinit var binding: ControllerVideoBinding

    lateinit var videoUnitsListAdapter: ObneNexAdapter

    /**
     * Set by the first handled click. It is cleared only in onVisibilityChanged while an activity
     * is attached, so further clicks are ignored until then.
     */
    var clickInProgress = false
    /**
     * Assigned only here, so showProgress is never skipped in this class.
     */
    private var progressEnabled = true
    private var titleListener: Callback? = null

    /**
     * On show, it pushes the zero-count hint and reloads without the progress bar, so a list
     * already on screen is not covered.
     */
    override fun onVisibilityChanged(show: Boolean) {
        if (activity != null) clickInProgress = false
        if (show) {
            titleListener?.onResult(getSearchHint(0).orEmpty())
            presenter.loadUnits(false)
        }
    }

    override fun setTitleListener(callback: Callback?) {
        titleListener = callback
    }

    override fun onResume() {
        // Uses the default showProgress = true.
        presenter.loadUnits()
        titleListener?.onResult(getSearchHint(0).orEmpty())
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // Registers the resume and connectivity reloads before onUpdateLater records the screen
        // view.
        presenter.subscribeToEvents()
        presenter.onUpdateLater()
    }

    /**
     * Obtained through the view state rather than built here.
     */
    override fun createPresenter(): ObneNexPresenter =
        viewState.getObneNexPresenter()

    override fun createViewState(): ObneNexViewState = ObneNexViewState()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        val binding = ControllerVideoBinding.inflate(inflater, container, false)
        this.binding = binding

        videoUnitsListAdapter = ObneNexAdapter(object : ItemClickListener<UnitModel> {
            override fun onItemClick(item: UnitModel, v: View, position: Int) {
                // The adapter always passes 0, so every row click passes this check.
                if (position == 0) {
                    if (clickInProgress) return
                    // Set before navigating, so a quick second tap does not open the setup screen
                    // twice.
                    clickInProgress = true
                    presenter.onUnitClick(item)
                }
            }
        })

        // A count of 0 shows the empty text, and any other count hides it.
        videoUnitsListAdapter.selectionListener = {
            if (it != 0) {
                binding.noUnitsTextView.hide()
            } else {
                binding.noUnitsTextView.show()
            }
        }

        with(binding.unitsRecyclerView) {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            // Change animations are turned off and then the animator is removed entirely, so list
            // updates are not animated.
            itemAnimator = null
            layoutManager = LinearLayoutManager(binding.root.context)
            adapter = videoUnitsListAdapter
            // No limit for view type 0, the only type this adapter creates, so recycled rows are
            // never discarded from the pool.
            recycledViewPool.setMaxRecycledViews(0, Int.MAX_VALUE)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Runs on every scroll state change, including the return to idle.
                    scheduleHideKeyboard()
                }
            })
        }

        binding.searchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
            override fun onSearchQuery(query: String) {
                videoUnitsListAdapter.filter.filter(query)
            }
        })

        return binding.root
    }

    override fun onUnitsFilterChanged(isActive: Boolean) {
        // Shows progress only while the list is empty, so refreshing a filled list stays silent.
        presenter.loadUnits(showProgress = videoUnitsListAdapter.itemCount == 0)
        titleListener?.onResult(getSearchHint(0).orEmpty())
    }

    override fun onSearchQueryChanged(query: String) {
        videoUnitsListAdapter.filter.filter(query)
    }

    override fun showUnits(units: List<UnitModel>) {
        // Sets the empty text from this list's size, while the selection listener may change it
        // again when the adapter reports a count.
        binding.noUnitsTextView.visibility = if(units.isEmpty()){
            View.VISIBLE
        } else {
            View.GONE
        }
        videoUnitsListAdapter.setItems(units)
        binding.searchView.setHint(getSearchHint(units.size) ?: "")
        binding.unitsRecyclerView.invalidate()
        // Keeps at most the first 15 units: 40 units store subList(0, 15), and 10 units store all
        // 10. The units are copied into a new ArrayList, so a sublist view is not held.
        getViewStateHolder()?.setUnits(ArrayList<UnitModel>(units.subList(0, if (units.size <= 15) units.size else 15)))
        titleListener?.onResult(getSearchHint(units.size).orEmpty())
    }

    override fun showProgress(show: Boolean) {
        if (!progressEnabled) return
        setVisible(show, binding.progressBar)
        // Hides the empty text while loading, so it is not shown under the spinner.
        if (show) {
            binding.noUnitsTextView.hide()
        }
    }

    /**
     * Returns null without an activity. With a count of 0, every "0" character is removed from the
     * formatted text.
     */
    override fun getSearchHint(unitsCount: Int): String? {
        return activity?.resources?.let {
            String.format(it.getString(R.string.search_among_units), unitsCount)
        }?.let {
            if (unitsCount == 0) {
                it.replace("0", "")
            } else {
                it
            }
        }
    }
}
