/*
 * Holds the state of a searchable, multi-select item list. UI events arrive through onUiEvent, and
 * each handler copies the current ItemListUiState with changed fields and assigns it back to the
 * StateFlow the screen observes. Subclasses fill the full list in loadItems, and this class
 * derives the filtered list and the selection from it. Ids from SetSelectedItemsIds are only
 * stored here; the loaders apply them while the selection is still empty, so they must arrive
 * before LoadItems.
 */
package app.itemlist

import androidx.lifecycle.ViewModel
import model.NotificationTarget
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

abstract class SelectionViewModel : ViewModel() {

  protected val state = MutableStateFlow(ItemListUiState())
  val stateFlow: StateFlow<ItemListUiState> = state.asStateFlow()
  /**
   * Preselected ids waiting for the next load; they don't change selectedItems on their own.
   */
  protected val selectedIds = mutableListOf<Long>()
  /**
   * The unfiltered list from the last load; applyFilter derives shownItems from it.
   */
  protected val items = MutableStateFlow(listOf<NotificationTarget>())

  private fun reset() {
    state.value = ItemListUiState()
    selectedIds.clear()
    items.value = emptyList()
  }

  private fun applyFilter(itemSearchText: String) {
    state.value = state.value.copy(itemSearchText = itemSearchText)
    // Filter items based on search text
    val newShownItems = if (itemSearchText.isNotEmpty())
      items.value.filter {
        it.name.lowercase().contains(itemSearchText.lowercase())
      }
    else
      items.value
    // Update UI state
    state.value = state.value.copy(shownItems = newShownItems)
  }

  private fun selectAll() {
    // Adds only what is currently shown to the existing set, so selections hidden by the filter
    // stay selected.
    val toBeSelected = state.value.shownItems
    val computedSelectedItems = state.value.selectedItems.toMutableSet()
    computedSelectedItems.addAll(toBeSelected)
    // Update UI state
    state.value = state.value.copy(
      selectedItems = computedSelectedItems,
      areAllItemsSelected = true,
    )
  }

  private fun setItemSelected(item: NotificationTarget, multipleSelection: Boolean) {
    val computedSelectedItems = state.value.selectedItems.toMutableSet()
    // Single selection replaces the whole set with this item; multiple selection adds to it.
    if (!multipleSelection) {
      computedSelectedItems.clear()
    }
    computedSelectedItems.add(item)
    // Update UI state
    state.value = state.value.copy(
      selectedItems = computedSelectedItems,
      areAllItemsSelected = computeAllSelected(items.value, computedSelectedItems),
    )
  }

  private fun setSelectedIds(selectedItemIds: List<Long>) {
    selectedIds.clear()
    selectedIds.addAll(selectedItemIds)
  }

  private fun deselectAll() {
    val toBeDeselected = state.value.shownItems
    val computedSelectedItems = state.value.selectedItems.toMutableSet()
    // Removes only the shown items, so selections hidden by the filter remain.
    computedSelectedItems.removeAll(toBeDeselected.toSet())
    // Update UI state
    state.value = state.value.copy(
      selectedItems = computedSelectedItems,
      areAllItemsSelected = false,
    )
  }

  private fun deselectItem(item: NotificationTarget) {
    val computedSelectedItems = state.value.selectedItems.toMutableSet()
    computedSelectedItems.remove(item)
    // Update UI state
    state.value = state.value.copy(
      selectedItems = computedSelectedItems,
      areAllItemsSelected = computeAllSelected(items.value, computedSelectedItems),
    )
  }

  protected fun computeAllSelected(
    allItems: List<NotificationTarget>,
    selectedItems: Set<NotificationTarget>
  ): Boolean? {
    val allItemsSize = allItems.size
    // Compares counts only: with 5 items, 0 selected gives false, 5 gives true and 2 gives null
    // for a partial selection.
    val areAllItemsSelected = if (selectedItems.isEmpty())
      false
    else if (selectedItems.size == allItemsSize)
      true
    else null
    return areAllItemsSelected
  }

  fun onUiEvent(uiEvent: ItemListUiEvent) {
    when (uiEvent) {
      is ItemListUiEvent.LoadItems -> loadItems(uiEvent.accessFlags)
      is ItemListUiEvent.EnterItemSearchText -> applyFilter(uiEvent.itemSearchText)
      ItemListUiEvent.Initialize -> state.value = state.value.copy(itemSearchText = "")
      is ItemListUiEvent.SelectItem -> setItemSelected(uiEvent.item, uiEvent.multipleSelection)
      is ItemListUiEvent.UnselectItem -> deselectItem(uiEvent.item)
      ItemListUiEvent.SelectAllItems -> selectAll()
      ItemListUiEvent.UnselectAllItems -> deselectAll()
      ItemListUiEvent.Dismiss -> reset()
      is ItemListUiEvent.SetSelectedItemsIds -> setSelectedIds(uiEvent.selectedItemIds)
    }
  }

  protected fun sortSelectedFirst(items: List<NotificationTarget>): List<NotificationTarget> {
    val selectedItems = state.value.selectedItems
    val list = mutableListOf<NotificationTarget>()
    // Both passes keep input order, so for sorted [A, B, C] with B selected the result is [B, A,
    // C].
    list.addAll(items.filter { selectedItems.contains(it) })
    list.addAll(items.filter { !selectedItems.contains(it) })
    return list
  }

  /**
   * Implementations set itemLoading, fill items and shownItems, and apply any stored selectedIds.
   */
  abstract fun loadItems(accessFlags: Long?)

}
