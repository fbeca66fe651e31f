/*
 * Draws one group row with its icon, name, unit count and an arrow and title colour that follow
 * the expanded state, and it runs the row's overflow menu. Each bind copies the group's id, unit
 * ids and two flags into fields, and the menu built on a later tap reads them. Before the first
 * bind the unit list is empty, so the menu then offers no edit, history or delete entry.
 */
package groups

import utils.formatCount
import utils.getColorCompat
import databinding.GroupItemBinding
import expandable.ExpandableViewHolder
import model.SortableItem
import model.UnitModel
import online.iotplatform.iotsolution.R
import app.ui.messages.showUnitGroupMenu

/**
 * @Description: vh的view是一个group：显示图标，名称，设备数量
 */
class GroupViewHolder(

    private val itemBinding: GroupItemBinding,
    private val groupsPresenter: GroupsPresenter,
    private val onMenuItemClickListener: GroupsAdapter.ItemListener
) : ExpandableViewHolder<SortableItem, UnitModel>(itemBinding.root) {

    /**
     * Stays null until bind runs, and is handed to the listener as it is.
     */
    private var groupId: Long? = null
    private var canEdit: Boolean = false
    private var canDelete: Boolean = false
    /**
     * Holds only the unit ids, replaced on each bind; these ids are what the menu callback
     * receives.
     */
    private var units: List<Long> = ArrayList()

    init {
        itemBinding.moreButton.setOnClickListener {
            showPopupMenu()
        }
    }

    private fun showPopupMenu() {
        val view = itemBinding.moreButton
        val showEdit = canEdit && units.isNotEmpty()
        val showHistory = units.isNotEmpty()
        // Example: a group with 3 units, hasCommands true and hasReportTemplates false shows edit
        // and history but not delete; delete also needs the presenter to report it is not empty.
        val showDelete = canDelete && units.isNotEmpty() && !groupsPresenter.isEmpty()
        showUnitGroupMenu(view, showEdit, showHistory, showDelete) {
            onMenuItemClickListener.onMenuItemSelected(it, units, groupId)
            true
        }
    }



    /**
     * Expanded uses the expanded arrow and the primary colour for the title; collapsed restores
     * the collapsed arrow and the default text colour.
     */
    override fun setExpanded(isExpanded: Boolean, animate: Boolean) {

        val context = itemView.context
        if (isExpanded) {
            itemBinding.arrowIcon.setImageResource(R.drawable.arrow_expanded_color_primary)
            itemBinding.titleText.setTextColor(context.getColorCompat(R.color.colorPrimary))
        } else {
            itemBinding.arrowIcon.setImageResource(R.drawable.arrow_collapsed)
            itemBinding.titleText.setTextColor(context.getColorCompat(R.color.text_default))
        }
    }

    override fun bind(parent: SortableItem, position: Int) {
        this.units = parent.units.map { it.id }
        this.groupId = parent.id
        // The edit entry follows hasCommands and the delete entry follows hasReportTemplates, as
        // read here.
        this.canEdit = parent.hasCommands
        this.canDelete = parent.hasReportTemplates

        itemBinding.titleText.text = parent.name
        // The units_in_group string is filled with the group's unit count as formatCount renders
        // it.
        itemBinding.unitsCountText.text = String.format(containerView.context.getString(R.string.units_in_group), parent.units.size.formatCount())


        itemBinding.groupIcon.setIconUrl(parent.iconUrl)
        // 没有设备的分组始终保持收起状态
        if (units.isNotEmpty()) {
            // isExpanded comes from the base holder, so a group with units keeps whatever state
            // the adapter tracked for it.
            setExpanded(isExpanded)
        } else {
            setExpanded(false)
        }
    }
}
