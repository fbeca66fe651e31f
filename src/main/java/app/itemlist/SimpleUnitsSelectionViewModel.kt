/*
 * Loads units through GetItemOrNull, passing the access flags to setItemId, and maps each one to a
 * NotificationTarget for the shared selection list. On error the callback only clears the loading
 * flag. On success it sorts by name, applies stored ids and publishes the list with selected items
 * first.
 */
package app.itemlist

import app.interactor.GetItemOrNull
import model.NotificationTarget
import com.jalberix.bravaro.domain.entities.SimpleUnit
import util.result.NaturalOrderComparator

class SimpleUnitsSelectionViewModel(
  private val loadUnits: GetItemOrNull
) : SelectionViewModel() {

  override fun loadItems(accessFlags: Long?) {
    // Update UI state
    state.value = state.value.copy(itemLoading = true)
    loadUnits
      .setItemId(accessFlags)
      .execute {
        it.fold(
          { error ->
            // Update UI state
            state.value = state.value.copy(itemLoading = false)
            error
          },
          { units: List<SimpleUnit> ->
            val newAvailableItems = units.map {
              NotificationTarget(
                it.id,
                it.name,
                it.iconUrl,
                false,
                emptyList(),
                it.trackSpeed,
              )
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
