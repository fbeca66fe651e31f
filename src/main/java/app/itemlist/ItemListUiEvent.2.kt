package app.itemlist

import app.target.NotificationTarget

/**
 * One event per user or host action; SelectionViewModel.onUiEvent routes each one.
 */
sealed interface ItemListUiEvent {

  data object Initialize : ItemListUiEvent
  /**
   * Ids only seed the selection when the next load runs with an empty selection.
   */
  data class SetSelectedItemsIds(val selectedItemIds: List<Long>) : ItemListUiEvent
  /**
   * Each subclass reads this value in its own way when loading.
   */
  data class LoadItems(val accessFlags: Long?) : ItemListUiEvent
  data class EnterItemSearchText(val itemSearchText: String) : ItemListUiEvent
  data class SelectItem(
    val item: NotificationTarget,
    val multipleSelection: Boolean
  ) : ItemListUiEvent

  data class UnselectItem(val item: NotificationTarget) : ItemListUiEvent
  data object SelectAllItems : ItemListUiEvent
  data object UnselectAllItems : ItemListUiEvent
  data object Dismiss : ItemListUiEvent

}
