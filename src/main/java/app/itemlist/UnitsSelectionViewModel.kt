/*
 * Loads units through LoadUnitsForCommands, passing the access flags to setAccessLevelFilter, and
 * maps each one to a NotificationTarget for the shared selection list. On error only the loading
 * flag is cleared. On success the targets are sorted by name, stored ids become the selection when
 * none exists, and the list is published with selected items first.
 */
package app.itemlist

import app.interactor.LoadUnitsForCommands
import model.NotificationTarget
import com.jalberix.bravaro.domain.entities.AppUnit
import util.result.NaturalOrderComparator

class UnitsSelectionViewModel(
  private val loadUnits: LoadUnitsForCommands
) : SelectionViewModel() {

  override fun loadItems(accessFlags: Long?) {
    // Update UI state
    state.value = state.value.copy(itemLoading = true)
    // The loading flag set just above stays on until one of the fold branches clears it.
    loadUnits
      .setAccessLevelFilter(accessFlags)
      .execute {
        it.fold(
          { error ->
            // Update UI state
            state.value = state.value.copy(itemLoading = false)
            error
          },
          { units: List<AppUnit> ->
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
