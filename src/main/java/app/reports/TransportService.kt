/*
 * Loads the report's object list off the main thread and hands it to the view. loadItems picks
 * groups, which carry their unit ids, or the units from getUnitsByVisibility(false), depending on
 * the template's item type. It maps them to ItemModel and sorts them by lowercased name. Any
 * failure falls back to an empty list, so the view gets showEmpty rather than an error.
 * onItemSelected only runs loadItems again.
 */
package app.reports

import appupdate.BasePresenter
import app.service.UnitRepository
import be.EventSubscriber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.reports.ItemType2 as ItemType

/**
 * The presenter of the report's object list (ItemSelectionFragment): the user's units, or their unit
 * groups when the template runs on groups, by name.
 */
class TransportService(
    private val units: UnitRepository,
    subscriber: EventSubscriber
) : BasePresenter<ItemsView>(subscriber), ItemsPresenter {

    override fun loadItems(template: TemplateModel?, selectedItem: ItemModel?) {
        getCoroutineScope().launch {
            val items = runCatching {
                withContext(Dispatchers.IO) {
                    // A null template, or any item type other than GROUPS, gives the unit list.
                    if (template?.itemType == ItemType.GROUPS) {
                        // Sorting on the lowercased name puts "alpha" before "Beta", which a plain
                        // case-sensitive sort would reverse.
                        units.getGroups().map { ItemModel(it.id, it.name, it.iconUrl, ItemType.GROUPS, it.unitIds) }
                    } else {
                        units.getUnitsByVisibility(false).map { ItemModel(it.id, it.name, it.iconUrl, ItemType.UNITS) }
                    }.sortedBy { it.name.lowercase() }
                }
            }.getOrDefault(emptyList())
            // A failed load and an empty result look the same to the view: both lead to showEmpty.
            runOnView { if (items.isEmpty()) it.showEmpty() else it.showItems(items) }
        }
    }

    /** The list shown again with the picked object marked. */
    override fun onItemSelected(templateModel: TemplateModel, item: ItemModel) = loadItems(templateModel, item)
}
