/*
 * Bundles a Navigator and a NavigationIntent into one value.
 */
package app.di2

import appupdate.NavigationIntent
import appupdate.Navigator

class NavigationArgs(val navigator: Navigator, val intent: NavigationIntent) {
}
