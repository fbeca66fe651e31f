/*
 * Inflates its layout into itself and drives a DateMenuAdapter in a horizontal list. A tap flows
 * from the adapter's click listener to onAnyItemClicked, then to the selection listener with no
 * extras. Code selects through setBadge or selectItem, which marks the item in the adapter and
 * calls the same listener with its extras. Both listeners default to doing nothing until they are
 * set.
 */
package com.jalberix.bravaro.presentation.root

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.datemenu.DateMenuAdapter
import app.datemenu.DateMenuClickListener
import navigation.NavigationItem
import online.iotplatform.iotsolution.R

/**
 * The root screen's panel: the tab content (contentView) above the navigation bar (bottomView).
 * Selecting a tab, by tap or by code, reports its id to the selection listener.
 */
class NavigationMenuPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The Boolean the listener returns is not used anywhere in this panel.
     */
    private var onItemSelected: (Int, Any?) -> Boolean = { _, _ -> false }
    private var onAnyItemClicked: () -> Unit = {}

    private val recyclerView: RecyclerView
    private val adapter: DateMenuAdapter

    init {
        // With attachToRoot true, the layout's views go inside this panel, so findViewById below
        // finds the list.
        LayoutInflater.from(context).inflate(R.layout.navigation_menu_panel, this, true)
        recyclerView = findViewById(R.id.navigationRecyclerView)
        recyclerView.layoutManager = NavigationMenuLayoutManager(context)
        adapter = DateMenuAdapter(recyclerView, object : DateMenuClickListener {
            override fun onItemClick(position: Int, item: NavigationItem) {
                onAnyItemClicked()
                onItemSelected(item.id, null)
            }
        })
        recyclerView.adapter = adapter
    }

    fun setOnNavigationItemSelectedListener(listener: (tabId: Int, extras: Any?) -> Boolean) {
        onItemSelected = listener
    }

    fun setOnAnyItemClicked(listener: () -> Unit) {
        onAnyItemClicked = listener
    }

    /** Shows the items; the selected one is only marked, selectItem opens it. */
    fun setNavigationItems(items: List<NavigationItem>, selectedId: Int) {
        // The items are replaced before the mark is set, and the listener is not called.
        adapter.setDates(items)
        adapter.selectItem(selectedId)
    }

    /**
     * Selects and opens the tab with no extras.
     */
    fun selectItem(tabId: Int) = setBadge(tabId, null)

    /** Selects the tab and opens it with the extras. */
    fun setBadge(tabId: Int, extras: Any?) {
        adapter.selectItem(tabId)
        onItemSelected(tabId, extras)
    }

    /** Shows the badge dot on the tab. */
    fun showProgress(tabId: Int) = adapter.addChecked(tabId)

    /**
     * Passes the tab id to the adapter's removeChecked, the counterpart of showProgress.
     */
    fun hideProgress(tabId: Int) = adapter.removeChecked(tabId)
}
