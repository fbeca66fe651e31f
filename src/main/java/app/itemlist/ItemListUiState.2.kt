package app.itemlist

import app.target.NotificationTarget

/**
 * Null in areAllItemsSelected means a partial selection, as opposed to none or all.
 */
data class ItemListUiState(
  val itemLoading: Boolean = false,
  val shownItems: List<NotificationTarget> = listOf(),
  val itemSearchText: String = "",
  val areAllItemsSelected: Boolean? = null,
  val selectedItems: Set<NotificationTarget> = setOf(),
)
