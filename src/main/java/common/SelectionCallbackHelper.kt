/*
 * An ItemTouchHelper callback that lets rows be swiped sideways but not dragged. It reports the
 * swiped position to an ItemSwipeListener and paints a colored strip with an icon beneath the
 * moving row. Both drawables are resolved once from the activity when the helper is built.
 */
package common

import android.app.Activity
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swipe-to-delete for a list: a row swiped left or right is handed to [selectHelper]; while it
 * moves, the uncovered space shows [backgroundResource] with [iconResource] at the side it left.
 */
class SelectionCallbackHelper(
    private val activity: Activity,
    private val selectHelper: ItemSwipeListener,
    @ColorRes private val backgroundResource: Int,
    @DrawableRes private val iconResource: Int,
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    private val background = ColorDrawable(ContextCompat.getColor(activity, backgroundResource))
    private val icon = ContextCompat.getDrawable(activity, iconResource)

    /**
     * There are no drag directions, so a move is never accepted.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        selectHelper.onItemSwiped(viewHolder.bindingAdapterPosition)
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                             dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        val item = viewHolder.itemView
        // At rest nothing is painted. Otherwise the strip runs from the edge the row left, dX
        // pixels inward: a right swipe of 100 px fills the leftmost 100 px.
        if (dX != 0f) {
            if (dX > 0) background.setBounds(item.left, item.top, item.left + dX.toInt(), item.bottom)
            else background.setBounds(item.right + dX.toInt(), item.top, item.right, item.bottom)
            background.draw(c)
            icon?.let {
                // Centers the icon vertically and uses the same gap from the side. A 72 px row
                // with a 24 px icon gives a 24 px margin, so a right swipe puts the icon 24 to 48
                // px from the left edge.
                val margin = (item.height - it.intrinsicHeight) / 2
                val top = item.top + margin
                if (dX > 0) it.setBounds(item.left + margin, top, item.left + margin + it.intrinsicWidth, top + it.intrinsicHeight)
                else it.setBounds(item.right - margin - it.intrinsicWidth, top, item.right - margin, top + it.intrinsicHeight)
                it.draw(c)
            }
        }
        // The base call shifts the row by dX over what was just painted, leaving only the
        // uncovered strip visible.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
