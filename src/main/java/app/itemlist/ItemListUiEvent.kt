/*
 * Lists the actions the item list can send. Objects carry no data, and the data classes carry
 * search text, access flags, an item or a list of item ids.
 */
package app.itemlist

import model.NotificationTarget

sealed interface ItemListUiEvent {
    object Initialize : ItemListUiEvent
    object Dismiss : ItemListUiEvent
    data class EnterItemSearchText(val itemSearchText: String) : ItemListUiEvent
    data class LoadItems(val accessFlags: Long? = null) : ItemListUiEvent
    object SelectAllItems : ItemListUiEvent
    data class SelectItem(
        val item: NotificationTarget,
        val multipleSelection: Boolean = true,
    ) : ItemListUiEvent

    data class SetSelectedItemsIds(val selectedItemIds: List<Long>) : ItemListUiEvent
    object UnselectAllItems : ItemListUiEvent
    data class UnselectItem(val item: NotificationTarget) : ItemListUiEvent
}
