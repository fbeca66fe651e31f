/*
 * The view side that either lists ItemModel entries or shows an empty state.
 */
package app.reports

import am.MvpView

interface ItemsView : MvpView {

  fun showItems(items: List<ItemModel>)

  fun showEmpty()
}
