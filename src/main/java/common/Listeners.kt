/*
 * Callbacks through which a list's adapter or swipe helper reports taps and swipes to its screen.
 */
package common

import android.view.View

/** Told which item of a list was tapped, with its view and position. */
interface ItemClickListener<T> {
    fun onItemClick(item: T, view: View, position: Int)
}

/** A list that removes (or asks to remove) the row the user swiped away. */
interface ItemSwipeListener {
    fun onItemSwiped(position: Int)
}
