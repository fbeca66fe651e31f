/*
 * Feeds an expandable list in which groups are parents and their units are children, with an
 * optional promo card above them and name filtering. submitList stores the full list. With no
 * query it shows that list at once; with a query it hands the work to the filter, whose
 * publishResults shows the matches and passes their count to the fragment's empty hint.
 * submitWithPromo puts a placeholder row first while promoVisible is set, and view type 42 turns
 * that row into the promo card. groupsPresenter must be assigned before rows are created or
 * removed.
 */
package groups

import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import common.ItemSwipeListener
import databinding.GroupItemBinding
import ui.binding.PromoCustomizableUnitCardBinding
import expandable.ExpandableAdapter
import java.util.Locale
import model.SortableItem
import model.UnitModel
import monitoring.UnitActionListener
import monitoring.UnitViewHolder

/**
 * @Description: 分组在该页面显示为一个视图，点击群组后，其下的设备以item方式显示
 */
class GroupsAdapter(private val onClickListener: ItemListener, private val promoUnitCardListener: UnitActionListener, private val groupsController: GroupsFragment) :
    ExpandableAdapter<SortableItem, UnitModel>(), Filterable, ItemSwipeListener{

    /**
     * It is read when holders are created and when a row is removed, so touching it before
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var groupsPresenter: GroupsPresenter

    /**
     * Set on each filter run and kept, so that later calls to submitList apply the same query
     * again.
     */
    var filterQuery: CharSequence? = null
        private set
    /**
     * The unfiltered list from the last submitList; filtering, row removal and closing the promo
     * all start from it.
     */
    private var allItems: List<SortableItem> = emptyList()
    private var filteredItems: List<SortableItem> = emptyList()

    var promoVisible = false

    /**
     * Under the Android Filter contract, performFiltering runs on a worker thread and
     * publishResults then runs on the main thread.
     */
    private val filter = object : Filter() {
        override fun performFiltering(sequence: CharSequence?): FilterResults {
            filterQuery = sequence
            val results = FilterResults()
            // A null or empty query matches every group.
            if (sequence.isNullOrEmpty()) {
                results.values = allItems
                results.count = allItems.size
            } else {
                val list = ArrayList<SortableItem>()
                for (item in allItems) {
                    // Case-insensitive substring match in the default locale: the query "tr" keeps
                    // "Trucks" and "Petrol trucks" but drops "Cars".
                    if (item.name.lowercase(Locale.getDefault()).contains(
                            sequence.toString().lowercase(Locale.getDefault())
                        )
                    ) {
                        list.add(item)
                    }
                }
                results.values = list
                results.count = list.size
            }
            return results
        }

        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            // Anything that is not a non-empty list of SortableItem becomes an empty list, so an
            // empty match count reaches the empty hint as 0.
            filteredItems = if (filterResults.values is List<*> &&
                (filterResults.values as List<*>).isNotEmpty() &&
                (filterResults.values as List<*>)[0] is SortableItem
            ) {
                filterResults.values as List<SortableItem>
            } else {
                emptyList()
            }

            // The hint gets the number of groups that match, so the placeholder promo row is never
            // counted.
            submitWithPromo(filteredItems)
            groupsController.updateEmptyHint(filteredItems.size)
        }
    }

    /**
     * Only this method adds the placeholder row; filteredItems and allItems never contain it.
     */
    private fun submitWithPromo(list: List<SortableItem>, animate: Boolean = true){
        if(promoVisible){
            // 推广卡片放在列表首位
            val mutableList = mutableListOf(SortableItem(id = PROMO_ID, name = ""))
            // The real groups follow the placeholder, so while the promo shows each adapter
            // position is one more than the group's index.
            mutableList.addAll(list)
            super.submitList(mutableList, animate)
        } else{
            super.submitList(list, animate)
        }
    }

    /**
     * Position 0 is the promo card only while promoVisible is set; every other position keeps the
     * base class's type.
     */
    override fun getItemViewType(position: Int): Int {
        // 42：推广卡片的视图类型
        if(promoVisible && position == 0){
            return 42
        }
        return super.getItemViewType(position)
    }

    /**
     * With an active query the filter runs asynchronously, so the new rows appear only once
     * publishResults runs.
     */
    override fun submitList(items: List<SortableItem>, animate: Boolean) {
        allItems = items
        if (filterQuery.isNullOrEmpty()) {
            filteredItems = items
            submitWithPromo(items, animate)
        } else {
            filter.filter(filterQuery)
        }
    }

    /** The list as given, shown without waiting for an animation's end. */
    fun submit(items: List<SortableItem>) = submitList(items, true)

    /** The rows are drawn again (a setting changed how they look). */
    fun refresh() = notifyDataSetChanged()

    override fun removeItemAt(position: Int) {
        // Only a group row is removed: a swiped unit row is drawn back in its place.
        if (!getItems()[position].isParent()) return notifyItemChanged(position)
        // For a group row this is the group's id; the group is removed from the full list by that
        // id and the list is submitted again, which reapplies any active query, before the
        // presenter deletes the group.
        val id = getItemId(position)
        val mutableList = allItems.toMutableList()
        val item = mutableList.find { it.id == id }
        mutableList.remove(item)
        submitList(mutableList)
        groupsPresenter.deleteGroup(id)
    }

    /**
     * Unit rows are drawn by a ComposeView inside ItemViewHolder, which receives the same
     * presenter and listener.
     */
    override fun createComposeHolder(childViewGroup: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            ComposeView(childViewGroup.context),
            groupsPresenter,
            onClickListener
        )
    }

    override fun createGroupHolder(parentViewGroup: ViewGroup, viewType: Int): GroupViewHolder {
        return GroupViewHolder(
            GroupItemBinding.inflate(
                LayoutInflater.from(parentViewGroup.context),
                parentViewGroup,
                false
            ),
            groupsPresenter,
            onClickListener
        )
    }

    /**
     * A parent row gives its group's id and a child row gives its unit's id; a child row whose
     * childItem is null throws here.
     */
    override fun getItemId(position: Int): Long {
        return  if(getItems()[position].isParent()){
            return getItems()[position].parentItem().id
        } else{
            getItems()[position].childItem()!!.id
        }
    }

    /**
     * The base adapter builds the child rows from these units.
     */
    override fun childrenOf(parent: SortableItem): List<UnitModel> = parent.units

    override fun parentIdOf(parent: SortableItem): Long = parent.id

    override fun getFilter(): Filter {
        return filter
    }

    /**
     * Type 2 makes a group row, 42 makes the promo card, and any other type goes to the base
     * adapter.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // 分组
            2 -> {
                GroupViewHolder(
                    GroupItemBinding.inflate(
                        LayoutInflater.from(viewGroup.context),
                        viewGroup,
                        false
                    ),
                    groupsPresenter,
                    onClickListener
                )
            }
            // 推广卡片
            42 -> {
                UnitViewHolder(
                    PromoCustomizableUnitCardBinding.inflate(
                        LayoutInflater.from(viewGroup.context),
                        viewGroup,
                        false
                    ), object : UnitActionListener{
                        // Each promo action calls the outer listener, then clears promoVisible and
                        // submits the full list again, which drops the placeholder row and
                        // reapplies any active query.
                        override fun onDeleteClick() {
                            promoUnitCardListener.onDeleteClick()
                            promoVisible = false
                            submitList(allItems, true)
                        }

                        override fun onSettingsClick() {
                            promoUnitCardListener.onSettingsClick()
                            promoVisible = false
                            submitList(allItems, true)
                        }

                        override fun onHistoryClick() {
                            promoUnitCardListener.onHistoryClick()
                            promoVisible = false
                            submitList(allItems, true)
                        }
                    }
                )
            }
            else -> {
                super.onCreateViewHolder(viewGroup, viewType)
            }
        }
    }


    companion object {
        /** The id of the placeholder parent that stands for the promo card at the top. */
        private const val PROMO_ID = -1L
    }

    /**
     * GroupViewHolder calls onMenuItemSelected with the chosen item, the group's unit ids and its
     * id.
     */
    interface ItemListener{
        fun onUnitClick(unit: UnitModel, position: Int)
        fun onMenuItemSelected(item: MenuItem, units: List<Long>, groupId: Long?)
        /** GroupsFragment's name for onUnitClick: the unit's tap or menu action. */
        fun onItemClick(item: UnitModel, action: Int)
        /** GroupsFragment's name for onMenuItemSelected: a group menu's action. */
        fun onSelectionAction(item: MenuItem, unitsIds: List<Long>, groupId: Long?)
    }
}
