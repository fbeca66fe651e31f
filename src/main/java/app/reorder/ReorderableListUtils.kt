/*
 * Extensions for lazy-list reordering: item end offsets, visible-item lookup by list index, and
 * in-place element moves.
 */
package app.reorder

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState

public fun LazyListItemInfo.getEndOffset(): Int =
    offset + size

public fun LazyListState.findItemAt(position: Int): LazyListItemInfo? {
    // Converts a list index to a position among the visible items. For example, index 12 with the
    // first visible item at 10 gives position 2, and an index outside the visible range gives
    // null.
    return layoutInfo.visibleItemsInfo.getOrNull(index = position - layoutInfo.visibleItemsInfo.first().index)
}

public fun <T> MutableList<T>.moveItem(
    fromIndex: Int,
    toIndex: Int
) {
    if (fromIndex == toIndex) return
    removeAt(index = fromIndex)?.let { item ->
        add(
            index = toIndex,
            element = item
        )
    }
}
