/*
 * Shows a dashboard screen with two lists: up to three geofences with their unit counts in a
 * vertical list, and unit-state cards in a two-column grid. Both adapters are created in
 * onCreateView and filled with placeholder rows, so skeleton stubs stay visible until the
 * presenter calls showZones or showStates with real data. Loading starts in onViewCreated through
 * setLoading(true). A fresh view-state instance makes setupRecyclerViews run and asks the
 * presenter to refresh. Row clicks and the show-all button pass the bound pairs back to the
 * presenter, and the error methods only reveal error views, which showZones hides again for zones.
 */
package app.dashboard

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import appupdate.BaseFragment2 as BaseFragment
import ui.binding.FragmentStatusBinding
import ui.binding.GeofenceItemBinding
import ui.binding.ItemStateBinding
import model.GeoFence2 as GeoFence
import model.UnitModel
import online.iotplatform.iotsolution.R
import usecase.UnitStatus as UnitState
import utils.countText
import utils.dimenPixelSize
import utils.dpToPx as dp
import utils.hide
import utils.show

class UnitStatusFragment : BaseFragment<DashboardView, DashboardActions, DashboardStateSaver>(), DashboardView {

    /**
     * Set in onCreateView; the methods that touch it return early when the fragment has no view.
     */
    private lateinit var binding: FragmentStatusBinding
    /**
     * Nullable because both adapters are only created in onCreateView; callers use safe calls
     * until then.
     */
    private var zoneAdapter: GeofenceAdapter? = null
    private var stateAdapter: StateAdapter? = null
    /**
     * A single decoration instance is shared, so it can be removed before it is added again and
     * the spacing never doubles.
     */
    private val itemDecoration =
        GridSpacingItemDecoration(
            FIX_SPAN,
            spacing = dp(BIG_SPACE),
            includeBorder = false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        binding = FragmentStatusBinding.inflate(inflater, container, false)
        setupZoneAdapter()
        setupStateAdapter()
        binding.geofencesRecyclerView.let { rv ->
            rv.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            rv.adapter = zoneAdapter
            ViewCompat.setNestedScrollingEnabled(rv, false)
        }
        binding.statesRecyclerView.let { rv ->
            rv.layoutManager = GridLayoutManager(activity, FIX_SPAN)
            rv.adapter = stateAdapter
            ViewCompat.setNestedScrollingEnabled(rv, false)
            // Both onCreateView and setupRecyclerViews add this decoration. Removing it first
            // keeps exactly one copy on the grid however many times setup runs.
            rv.removeItemDecoration(itemDecoration)
            rv.addItemDecoration(itemDecoration)
        }
        return binding.root
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // Passing true makes setLoading call presenter.loadData, so data is requested every time
        // the view is created.
        setLoading(true)
    }

    override fun createViewState(): DashboardStateSaver = DashboardStateSaver()

    /**
     * The presenter comes from the view-state object rather than being built here.
     */
    override fun createPresenter(): DashboardActions = viewState.getDashboardPresenter()

    /**
     * Runs when there is no saved view state to restore. It reapplies the layout managers and
     * adapters, then asks the presenter to refresh.
     */
    override fun onNewViewStateInstance() {
        setupRecyclerViews()
        presenter.refresh()
    }

    /**
     * Only true triggers a load; false does nothing here.
     */
    override fun setLoading(loading: Boolean) {
        if (loading) {
            presenter.loadData()
        }
    }

    override fun setEnabledState(enabled: Boolean) {
        presenter.onEnabledChanged(enabled)
    }

    /**
     * Left empty, so refresh progress is not shown by this fragment.
     */
    override fun setRefreshing(refreshing: Boolean) {}

    /**
     * Has no view guard because it only touches the adapter, which is null before onCreateView.
     */
    override fun showStates(states: List<Pair<UnitState, List<UnitModel>>>) {
        stateAdapter?.setStates(states)
    }

    override fun refreshData() {
        presenter.refresh()
    }

    override fun showZones(zones: List<Pair<GeoFence, List<UnitModel>>>) {
        if (view == null) return
        // The listener receives the full list, while the adapter keeps only the first
        // POPULAR_GEOFENCES_LIMIT. For example, with 5 zones 3 rows show, but the button passes
        // all 5.
        binding.showAllGeofencesButton.setOnClickListener { presenter.openZones(zones) }
        binding.zonesErrorView.hide()
        zoneAdapter?.setItems(zones)
    }

    override fun showZoneError() {
        if (view == null) return
        binding.zonesErrorView.show()
    }

    override fun showStateError() {
        if (view == null) return
        binding.statesErrorView.show()
    }

    private fun setupRecyclerViews() {
        // Needs the binding from onCreateView, so it is skipped when no view exists.
        if (view == null) return

        binding.geofencesRecyclerView.let { rv ->
            rv.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            rv.adapter = zoneAdapter
            ViewCompat.setNestedScrollingEnabled(rv, false)
        }
        binding.statesRecyclerView.let { rv ->
            rv.layoutManager = GridLayoutManager(activity, FIX_SPAN)
            rv.adapter = stateAdapter
            ViewCompat.setNestedScrollingEnabled(rv, false)
            rv.removeItemDecoration(itemDecoration)
            rv.addItemDecoration(itemDecoration)
        }
    }

    private fun setupZoneAdapter() {
        // These are six skeleton rows sharing one empty placeholder with no units, so
        // bind leaves the stubs visible. setItems keeps only 3 of them.
        zoneAdapter = GeofenceAdapter().apply {
            val placeholder = GeoFence(0, 0, "")
            setItems(listOf(placeholder to mutableListOf(),
                placeholder to mutableListOf(),
                placeholder to mutableListOf(),
                placeholder to mutableListOf(),
                placeholder to mutableListOf(),
                placeholder to mutableListOf()))
        }
    }


    /**
     * Eight null-state placeholders give four skeleton rows in the two-column grid.
     * StateViewHolder.bind returns early for a null state, so the card stubs stay visible.
     */
    private fun setupStateAdapter() {
        stateAdapter = StateAdapter().apply {
            setStates(listOf(null to listOf(),
                null to listOf(),
                null to listOf(),
                null to listOf(),
                null to listOf(),
                null to listOf(),
                null to listOf(),
                null to listOf()))
        }
    }

    inner class GeofenceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Holds at most POPULAR_GEOFENCES_LIMIT pairs, each a geofence with the units inside it.
         */
        private var zones: MutableList<Pair<GeoFence, List<UnitModel>>> = mutableListOf()

        @SuppressLint("NotifyDataSetChanged")
        fun setItems(items: List<Pair<GeoFence, List<UnitModel>>>) {
            this.zones.clear()
            // take trims longer lists to 3 and keeps shorter ones whole, so 2 zones give 2 rows.
            this.zones.addAll(items.take(POPULAR_GEOFENCES_LIMIT))
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GeofenceViewHolder {
            return GeofenceViewHolder(binding = GeofenceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun getItemCount(): Int {
            return zones.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is GeofenceViewHolder) {
                // Reads the zone list of the enclosing adapter, the same list bind later compares
                // against for the last row.
                holder.bind(zones[position])
            }
        }

        inner class GeofenceViewHolder(private val binding: GeofenceItemBinding) : RecyclerView.ViewHolder(binding.root) {

            private lateinit var item: Pair<GeoFence, List<UnitModel>>

            @SuppressLint("SetTextI18n")
            fun bind(item: Pair<GeoFence, List<UnitModel>>) {
                // Resets the row to its skeleton look first, because recycled holders may still
                // show a previous zone's text and icon.
                binding.titleStub.show()
                binding.unitsInGeofenceCountStub.show()
                binding.unitIconImageView.background = binding.root.context.getDrawable(R.drawable.gray_circle)
                binding.moreButton.hide()
                // Placeholder zones have id 0, so they get no click listener.
                if (item.first.id != 0L) {
                    binding.root.setOnClickListener { presenter.openZone(item) }
                }
                // A pair with no units stops here and keeps the skeleton look. This also applies
                // to a real zone that has no units.
                if (item.second.isEmpty()) return
                setItem(item)
                // With an icon, the icon is loaded at the default list item image size; without
                // one, the drawable from iconResId is shown.
                item.first.icon?.let { icon ->
                    binding.unitIconImageView.loadIcon(icon, item.first.iconResId, dimenPixelSize(binding.root.context, R.dimen.default_list_item_image_size))
                } ?: run {
                    binding.unitIconImageView.setImageDrawable(binding.root.context.getDrawable(item.first.iconResId))
                }
                binding.titleTextView.text = item.first.name
                binding.unitsCountTextView.text = countText(item.second.size)
                // Hides the stubs only after the real title and count are set, so the row switches
                // from skeleton to content in one bind.
                binding.titleStub.hide()
                binding.unitsInGeofenceCountStub.hide()
                binding.unitIconImageView.background = binding.root.context.getDrawable(R.drawable.unit_icon_circle_background)
                binding.moreButton.show()
                // The row equal to the last zone gets no divider, so the list ends without a
                // trailing separator.
                if (item == zones.last()) binding.geofenceDivider.hide() else binding.geofenceDivider.show()
            }

            fun setItem(item: Pair<GeoFence, List<UnitModel>>) {
                this.item = item
            }
        }
    }

    inner class StateAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var states: MutableList<Pair<UnitState?, List<UnitModel>>> = mutableListOf()

        @SuppressLint("NotifyDataSetChanged")
        fun setStates(items: List<Pair<UnitState?, List<UnitModel>>>) {
            this.states.clear()
            // Unlike the zone adapter, all states are kept with no limit.
            this.states.addAll(items)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StateViewHolder {
            return StateViewHolder(binding = ItemStateBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun getItemCount(): Int {
            return states.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is StateViewHolder) {
                holder.bind(states[position])
            }
        }

        inner class StateViewHolder(private val binding: ItemStateBinding) : RecyclerView.ViewHolder(binding.root) {

            private lateinit var item: Pair<UnitState?, List<UnitModel>>

            @SuppressLint("SetTextI18n")
            fun bind(item: Pair<UnitState?, List<UnitModel>>) {
                // Placeholder cards have a null state and keep their stubs.
                if (item.first == null) return
                // Only STATIONARY_IGNITION_ON shows the key icons, so they are hidden first on
                // recycled holders.
                binding.keyIcon.hide()
                binding.keyIconWhiteCircle.hide()
                setItem(item)
                // These defaults are what STATIONARY_IGNITION_ON uses, since that branch sets only
                // the title: the stationary icon and the critical text color.
                var stateTitle = ""
                var iconRes = R.drawable.ic_stationary
                var colorRes = R.color.text_critical
                when (item.first) {
                    UnitState.ONLINE -> {
                        stateTitle = binding.root.context.getString(R.string.online)
                        iconRes = R.drawable.ic_online
                        colorRes = R.color.text_success
                    }
                    UnitState.OFFLINE -> {
                        stateTitle = binding.root.context.getString(R.string.offline)
                        iconRes = R.drawable.ic_offline
                        colorRes = R.color.text_secondary
                    }
                    UnitState.STATIONARY -> {
                        stateTitle = binding.root.context.getString(R.string.dashboard_stationary)
                        iconRes = R.drawable.ic_stationary
                        colorRes = R.color.text_critical
                    }
                    UnitState.STATIONARY_IGNITION_ON -> {
                        stateTitle = binding.root.context.getString(R.string.dashboard_stationary_ignition_on)
                        binding.keyIcon.show()
                        binding.keyIconWhiteCircle.show()
                    }
                    UnitState.NO_MESSAGES -> {
                        stateTitle = binding.root.context.getString(R.string.dashboard_no_messages)
                        iconRes = R.drawable.ic_no_message
                        colorRes = R.color.text_secondary
                    }
                    UnitState.NO_CURRENT_DATA -> {
                        stateTitle = binding.root.context.getString(R.string.dashboard_no_actual_state)
                        iconRes = R.drawable.ic_no_actual
                        colorRes = R.color.text_secondary
                    }
                    UnitState.MOVING -> {
                        stateTitle = binding.root.context.getString(R.string.dashboard_moving)
                        iconRes = R.drawable.ic_moving
                        colorRes = R.color.text_success
                    }
                    UnitState.DATA_DETERMINED_BY_LBS -> {
                        stateTitle = binding.root.context.getString(R.string.dashboard_lbs_detected_data)
                        iconRes = R.drawable.ic_lbs
                        colorRes = R.color.text_warning
                    }
                    else -> {
                        stateTitle = ""
                        iconRes = 0
                        colorRes = 0
                    }
                }

                // Splits the title into words to choose where a line break goes on the card.
                val textSplit = stateTitle.split(" ")
                var textInOneLine = ""
                textSplit.take(2).forEach { textInOneLine += " $it" }
                // Two words break between them, so "Abc Def" becomes "Abc\nDef". With more words
                // and a second word longer than 2 characters, the break comes after the second
                // word, so "Abc Def Ghi" becomes "Abc Def\nGhi". "Abc on Ghi" has a 2-character
                // second word and stays on one line.
                val textWithDrop = if (textSplit.size == 2) {
                    "${textSplit[0]}\n${textSplit[1]}"
                } else if (textSplit.size > 2 && textSplit[1].length > 2) {
                    "${textSplit[0]} ${textSplit[1]}\n${textSplit.drop(2).joinToString(" ")}"
                } else {
                    stateTitle
                }
                binding.stateTitleTextView.text = textWithDrop
                binding.stateTitleTextView.setTextColor(ContextCompat.getColor(binding.root.context, colorRes))
                // The title stub is hidden only once the real title and color are set.
                binding.cardTitleStub.hide()
                binding.unitsCountTextView.text = countText(item.second.size)
                binding.unitsCountStub.hide()

                binding.stateIconImageView.setImageDrawable(ContextCompat.getDrawable(binding.root.context, iconRes))
                // The click passes the whole pair, so the presenter gets both the state and its
                // units.
                binding.root.setOnClickListener { presenter.openUnitsByState(item) }
            }

            fun setItem(item: Pair<UnitState?, List<UnitModel>>) {
                this.item = item
            }
        }
    }

    companion object {

        /**
         * Column count of the state grid, also passed to the spacing decoration.
         */
        private const val FIX_SPAN = 2
        /**
         * Maximum geofence rows shown; the show-all button still passes every zone.
         */
        private const val POPULAR_GEOFENCES_LIMIT = 3
        /**
         * Grid spacing in dp, converted to pixels by dp when the decoration is built.
         */
        private const val BIG_SPACE = 12f
    }


}
