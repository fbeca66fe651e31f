package app.reports

import am.BasePresenter

/**
 * Presenter that reacts when the user picks an item for a template.
 */
interface ItemsPresenter : BasePresenter<ItemsView> {

  fun onItemSelected(templateModel: TemplateModel, item: ItemModel)

}
