/*
 * Shows geofence zones, each paired with its units, as a vertical list and sends taps back to the
 * presenter. The zone list comes from the first constructor or from the "geoFences" entry of the
 * saved view state. refreshZones and setInBackground hand that list to the presenter, and the
 * presenter answers through showZones, which replaces the adapter's rows. The adapter and binding
 * are created in onCreateView. Before that, showZones does nothing, and setNoUnitsVisible throws
 * because binding is lateinit.
 */
package app.geofence2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import model.GeoFence2
import model.UnitModel
import utils.ViewUtils
import appupdate.BaseFragment2
import online.iotplatform.iotsolution.R
import ui.binding.GeoFenceListBinding
import ui.binding.GeofenceItemBinding

class GeoFenceListFragment :
    BaseFragment2<GeoFenceListView, GeoFenceListPresenter, SpeedNotificationViewModel>,
    GeoFenceListView {
    companion object

    /**
     * Each pair is a zone and the units assigned to it. It stays empty when the Bundle constructor
     * is used and no saved list is restored.
     */
    private var zones: List<Pair<GeoFence2, List<UnitModel>>> = emptyList()

    private lateinit var binding: GeoFenceListBinding

    constructor(items: List<Pair<GeoFence2, List<UnitModel>>>) : super() {
        zones = items
    }

    // Used on restore; the zones are read back from the saved view state.
    constructor(args: Bundle) : super()

    private var adapter: ZoneAdapter? = null

    /**
     * The presenter is taken from the view model rather than built here.
     */
    override fun createPresenter() = viewState.geoFenceListPresenter()

    override fun createViewState() = SpeedNotificationViewModel()

    override fun setLoading(visible: Boolean) {
        presenter.setLoading(visible)
    }

    override fun refreshZones() {
        presenter.setZones(zones)
    }

    /**
     * isReady is ignored, so this behaves exactly like refreshZones.
     */
    override fun setInBackground(isReady: Boolean) {
        presenter.setZones(zones)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        bundle: Bundle?
    ): View {
        binding = GeoFenceListBinding.inflate(inflater, container, false)
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)
        // A new adapter starts empty on every view creation, so rows appear only after the
        // presenter calls showZones again.
        adapter = ZoneAdapter()

        // A vertical, non-reversed layout puts the first zone at the top.
        binding.recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = adapter
        return binding.root
    }

    private fun onNavigationClick(view: View) {
        activity?.onBackPressed()
    }

    /**
     * The null-safe call makes this a no-op until onCreateView has built the adapter.
     */
    override fun showZones(zones: List<Pair<GeoFence2, List<UnitModel>>>) {
        adapter?.setItems(zones)
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        // Overwrites the constructor list with the saved one, if any; the cast is unchecked, so a wrong
        // saved type fails only when an element is read.
        (savedViewState.getSerializable("geoFences") as? List<Pair<GeoFence2, List<UnitModel>>>)?.let { zones = it }
    }

    override fun setNoUnitsVisible(visible: Boolean) {
        ViewUtils.setVisible(
            visible,
            binding.noUnitsTextView,
        )
    }

    inner class ZoneAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * This is the adapter's own copy, so later changes to the caller's list do not reach the
         * rows until setItems is called again.
         */
        private val items: MutableList<Pair<GeoFence2, List<UnitModel>>> = ArrayList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZoneViewHolder {
            val itemBinding = GeofenceItemBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false,
            )
            return ZoneViewHolder(itemBinding)
        }

        /**
         * The whole list is replaced and all rows are redrawn; there is no per-item diff.
         */
        fun setItems(items: List<Pair<GeoFence2, List<UnitModel>>>) {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Only ZoneViewHolder is ever created, so the cast succeeds; any other holder type
            // would simply stay unbound.
            val itemHolder = holder as? ZoneViewHolder
            itemHolder?.bind(items[position])
        }

        inner class ZoneViewHolder(private val binding: GeofenceItemBinding) : RecyclerView.ViewHolder(binding.root) {
            /**
             * Set in bind before the row is shown, so a click always reports the zone last bound
             * to this recycled holder.
             */
            lateinit var item: Pair<GeoFence2, List<UnitModel>>

            init {
                binding.root.setOnClickListener(View.OnClickListener(::onItemClick))
            }

            private fun onItemClick(view: View) {
                presenter.onZoneClicked(item)
            }

            fun bind(item: Pair<GeoFence2, List<UnitModel>>) {
                this.item = item
                // A zone with an icon uses setIcon, sized to the default list image dimension,
                // with iconResId passed alongside.
                if (item.first.icon != null) {
                    binding.unitIconImageView.setIcon(
                        item.first.icon,
                        item.first.iconResId,
                        ViewUtils.getDimenPx(binding.root.context, R.dimen.default_list_item_image_size),
                    )
                } else {
                    // Clearing any pending Glide load stops an earlier request from a recycled row
                    // from replacing the local drawable set next.
                    Glide.with(binding.unitIconImageView).clear(binding.unitIconImageView)
                    binding.unitIconImageView.setImageDrawable(binding.root.context.getDrawable(item.first.iconResId))
                }

                binding.titleTextView.text = item.first.name

                // Shows how many units the zone has, for example 3 for a list of three units,
                // formatted by ViewUtils.
                binding.unitsCountTextView.text = ViewUtils.toDisplayString(item.second.size)
            }
        }
    }
}
