/*
 * Loads groups through LoadItems and converts each one with toGroupEntity into a
 * NotificationTarget; the access flags are not used here. On error only the loading flag is
 * cleared. On success the targets are sorted by name, stored ids become the selection if none
 * exists yet, and the list is published with selected items first.
 */
package app.itemlist

import app.interactor.LoadItems
import app.mapper.toGroupEntity
import model.NotificationTarget
import com.jalberix.bravaro.domain.entities.Group
import util.result.NaturalOrderComparator

class UnitGroupsSelectionViewModel(
  private val loadUnitGroups: LoadItems
) : SelectionViewModel() {

  override fun loadItems(accessFlags: Long?) {
    // Update UI state
    state.value = state.value.copy(itemLoading = true)
    loadUnitGroups.execute {
      it.fold(
        { error ->
          // Update UI state
          state.value = state.value.copy(itemLoading = false)
          error
        },
        { unitGroups: List<Group> ->
          val newAvailableItems = unitGroups.map {
            NotificationTarget(toGroupEntity(it))
          }.sortedWith { o1, o2 ->
            NaturalOrderComparator().compare(o1.name, o2.name)
          }

          // Initialize selected items from passed ids args
          if (state.value.selectedItems.isEmpty() && selectedIds.isNotEmpty()) {
            val fromModelSelected = newAvailableItems
              .filter { target -> target.id in selectedIds }
              .toSet()
            state.value = state.value.copy(
              selectedItems = fromModelSelected.toSet(),
              areAllItemsSelected = computeAllSelected(newAvailableItems, fromModelSelected),
            )
          }

          // Update UI state
          items.value = sortSelectedFirst(newAvailableItems)
          state.value = state.value.copy(
            itemLoading = false,
            shownItems = items.value,
          )

          items
        }
      )
    }
  }

}
