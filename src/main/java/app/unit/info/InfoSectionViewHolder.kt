/*
 * Binds one InfoSection header row in a recycler list. bind sets the title and draws the row for
 * the current expanded state. It also posts a later step that applies any expand or collapse
 * request stored on the section and then clears it. updateExpandState redraws the arrow,
 * background and title colour, and it reports the change through the optional callback only when
 * notifyCallback is true.
 */
package app.unit.info

import app.recycler.BaseViewHolder
import utils.ViewUtils
import online.iotplatform.iotsolution.R
import ui.binding.UnitInfoItemBinding

class InfoSectionViewHolder(
    private val itemBinding: UnitInfoItemBinding,
    private val onExpandChanged: ((InfoSection, Boolean) -> Unit)?
) : BaseViewHolder<InfoSection, InfoSectionChild>(itemBinding.root) {

    private var item: InfoSection? = null

    override fun bind(parent: InfoSection, position: Int) {
        this.item = parent
        itemBinding.title.text = parent.title

        // Applies an expand/collapse request that was queued on the section before it was bound
        getView().post {
            // The holder can be bound to another section before the posted task runs, so this
            // identity check keeps an old request from acting on the new row.
            if (item !== parent) return@post
            val pending = parent.pendingExpand
            if (pending != null) {
                if (pending) expand(false) else collapse(false)
                // Clearing the request means it is applied once, not again on every later bind.
                parent.pendingExpand = null
            }
        }
        refreshExpandState(isExpanded())
    }

    override fun updateExpandState(expand: Boolean, notifyCallback: Boolean) {
        val context = itemView.context
        if (expand) {
            itemBinding.arrow.setImageResource(R.drawable.arrow_expanded_color_primary)
            itemBinding.rowBackground.setBackgroundColor(ViewUtils.getColor(context, R.color.background_row))
            itemBinding.title.setTextColor(ViewUtils.getColor(context, R.color.text_primary))
        } else {
            itemBinding.arrow.setImageResource(R.drawable.arrow_collapsed)
            itemBinding.rowBackground.setBackgroundColor(ViewUtils.getColor(context, R.color.background_row))
            itemBinding.title.setTextColor(ViewUtils.getColor(context, R.color.text_default))
        }
        // The callback gets the section bound most recently, and nothing is sent before the first
        // bind.
        if (notifyCallback) {
            item?.let { onExpandChanged?.invoke(it, expand) }
        }
    }
}
