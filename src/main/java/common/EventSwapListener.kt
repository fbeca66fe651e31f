/*
 * Callback for a tap on a child row inside an expandable history row; the parent event is typed as
 * nullable.
 */
package common

import android.view.View

/**
 * Told which sub-row of an expandable event row was tapped (a trip's speedings in the unit
 * history): the parent event, the tapped child, its view, the parent row's position and the
 * child's position inside the row.
 */
interface EventSwapListener<T> {
    fun onSubItemClick(firstEvent: T?, secondEvent: T, viewItem: View, clickedPos: Int, rvPos: Int)
}
