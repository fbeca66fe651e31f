/*
 * Shows the units that match a search query and reports a tap as a UnitItem target. setUnits
 * stores the full list and reruns the filter with the last published query. Matching happens in
 * performFiltering; publishResults stores the query and the matches and redraws. Rows show the
 * unit's name and icon, with a default car drawable as the image fallback.
 */
package geofence.groups

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.visibility.UnitItem
import common.ItemClickListener
import model.NotificationTarget
import model.UnitModel
import online.iotplatform.iotsolution.R
import ui.binding.ItemUnitBinding
import utils.ViewUtils

/**
 * The map tab's search list: the units whose name holds the query (ignoring case); an empty
 * query lists none, so the map stays clear while nothing is searched.
 */
class UnitsAdapter(private val onItemClickListener: ItemClickListener<UnitItem>) :
    RecyclerView.Adapter<UnitsAdapter.UnitViewHolder>(), Filterable {

    /**
     * The full list; shown holds the matches the rows display and query the last query published.
     */
    private var units: List<UnitModel> = emptyList()
    private var query: String = ""
    private var shown: List<UnitModel> = emptyList()

    /** New units keep the current query. */
    fun setUnits(units: List<UnitModel>) {
        this.units = units
        // Android's Filter works asynchronously, so shown changes only once publishResults runs.
        filter.filter(query)
    }

    private val unitsFilter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // Null becomes empty and surrounding spaces are dropped.
            val text = constraint?.toString()?.trim().orEmpty()
            // Example: the query "bus" matches "City Bus 1", while an empty or all-space query
            // matches nothing.
            val matches = if (text.isEmpty()) emptyList() else units.filter { it.name.contains(text, ignoreCase = true) }
            return FilterResults().apply {
                values = matches
                count = matches.size
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Kept untrimmed for setUnits to reuse; trimming happens again each time it is
            // filtered.
            query = constraint?.toString().orEmpty()
            // A missing or wrongly typed result shows no rows.
            shown = results?.values as? List<UnitModel> ?: emptyList()
            notifyDataSetChanged()
        }
    }

    override fun getFilter(): Filter = unitsFilter

    override fun getItemCount(): Int = shown.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnitViewHolder =
        UnitViewHolder(ItemUnitBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: UnitViewHolder, position: Int) {
        holder.bind(shown[position])
    }

    inner class UnitViewHolder(private val binding: ItemUnitBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(unit: UnitModel) {
            val context = binding.root.context
            binding.name.text = unit.name
            binding.icon.setImage(unit.iconUrl, R.drawable.ic_car_default, ViewUtils.getDimenPx(context, R.dimen.default_list_item_image_size))
            // bindingAdapterPosition is read when the click happens, so it gives the row's current
            // position.
            binding.root.setOnClickListener { view ->
                onItemClickListener.onItemClick(UnitItem(NotificationTarget(unit.id, unit.name, unit.iconUrl)), view, bindingAdapterPosition)
            }
        }
    }
}
