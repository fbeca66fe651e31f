/*
 * Keeps the selected tab index in a ViewModel so it outlives configuration changes; it starts at
 * 0.
 */
package app.notifications

class SelectedTabViewModel : androidx.lifecycle.ViewModel() {

    var selectedTab: Int = 0

}
