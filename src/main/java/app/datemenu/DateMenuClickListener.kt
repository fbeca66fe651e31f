/*
 * Receives taps from DateMenuAdapter as a position plus the menu item.
 */
package app.datemenu

import navigation.NavigationItem as MenuItem

interface DateMenuClickListener {
    fun onItemClick(position: Int, item: MenuItem)
}
