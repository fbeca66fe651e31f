/*
 * Holds the immutable state that ItemListScreen draws. The screen treats a null
 * areAllItemsSelected like false.
 */
package app.itemlist

import model.NotificationTarget

data class ItemListUiState(
    val itemLoading: Boolean = false,
    val shownItems: List<NotificationTarget> = emptyList(),
    val itemSearchText: String = "",
    val areAllItemsSelected: Boolean? = false,
    val selectedItems: Set<NotificationTarget> = setOf()
)
