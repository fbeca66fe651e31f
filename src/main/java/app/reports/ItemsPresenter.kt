package app.reports

import am.BasePresenter

/**
 * Presenter that reacts when the user picks an item for a template.
 */
interface ItemsPresenter : BasePresenter<ItemsView> {

  fun onItemSelected(templateModel: TemplateModel, item: ItemModel)

  /** Shows the objects the template runs on (units or unit groups), with the selected one marked. */
  fun loadItems(template: TemplateModel?, selectedItem: ItemModel?)

}
