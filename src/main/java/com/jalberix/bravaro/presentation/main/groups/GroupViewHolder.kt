/*
 * Draws one group header row in the expandable groups list and opens that group's actions menu.
 * bind copies the group's unit ids, id and capability flags into fields. The more button's click
 * handler reads those fields later to decide which menu entries are enabled and to forward the ids
 * to the adapter's listener. The arrow icon and title colour follow the expansion state, and a
 * group with no units is always drawn collapsed.
 */
package com.jalberix.bravaro.presentation.main.groups

import android.view.View
import com.jalberix.bravaro.R
import model.SortableItem as GroupModel
import model.UnitModel
import com.jalberix.bravaro.presentation.support.getColor
import com.jalberix.bravaro.presentation.support.toStringWithLocale
import com.jalberix.bravaro.presentation.support.common.showUnitGroupActions
import com.jalberix.bravaro.presentation.support.grouprecyclerview.ParentViewHolder
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_group.view.*

class GroupViewHolder(
        override val containerView: View,
        private val groupsPresenter: GroupsContract.Presenter,
        private val onMenuItemClickListener: GroupsAdapter.OnClickListener
) :
    ParentViewHolder<GroupModel, UnitModel>(containerView), LayoutContainer {

    // The listener is attached once, when the holder is created. It reads the fields at click
    // time, so it always uses the data from the latest bind.
    init {
        containerView.moreButton.setOnClickListener {
            onActionsButtonClick()
        }
    }

    private var showCommands = false
    private var showCreateReport = false
    var groupIds: List<Long> = mutableListOf()
    var groupId: Long? = null

    override fun bind(parent: GroupModel, position: Int) {
        groupIds = parent.unitIds
        groupId = parent.id
        showCommands = parent.hasCommands
        showCreateReport = parent.hasReportTemplates

        containerView.dateTextView.text = parent.name
        containerView.unitsAmountTextView.text = String.format(containerView.context.getString(R.string.units_in_group), parent.unitIds.size.toStringWithLocale())
        containerView.unitIconImageView.setIconUrl(parent.iconUrl)

        // A group with no units is drawn collapsed even if the base holder reports it as expanded.
        if (groupIds.isNotEmpty()) {
            onExpansionToggled(isExpanded)
        } else {
            onExpansionToggled(false)
        }
    }

    // Only the visuals change here: the primary colour and expanded arrow when open, the default
    // text colour and collapsed arrow when closed.
    override fun onExpansionToggled(isExpanded: Boolean, isFromUserTap: Boolean) {
        val context = itemView.context

        if (isExpanded) {
            containerView.arrowImageView.setImageResource(R.drawable.arrow_expanded_color_primary)
            containerView.dateTextView.setTextColor(getColor(context, R.color.colorPrimary))

        } else {
            containerView.arrowImageView.setImageResource(R.drawable.arrow_collapsed)
            containerView.dateTextView.setTextColor(getColor(context, R.color.text_default))
        }
    }

    private fun onActionsButtonClick() {
        // Commands need the commands flag and at least one unit. The second entry needs only
        // units. A report needs templates, units and no report already running in the presenter.
        // The handler passes every clicked item to the listener and returns true.
        containerView.moreButton.showUnitGroupActions(showCommands && groupIds.isNotEmpty(), groupIds.isNotEmpty(),
                showCreateReport && groupIds.isNotEmpty() && !groupsPresenter.isReportExecuting()) {
            onMenuItemClickListener.onMenuItemClick(it, groupIds, groupId)
            true
        }
    }
}
