/*
 * Shows NavigationAppsSheet for a point, tagged with the sheet's class name.
 */
package common

import android.app.Activity
import app.navigation.NavigationAppsSheet
import com.jalberix.bravaro.presentation.MainActivity

/**
 * Opens the sheet of apps that can show or route to the given position (maps, navigators, Street
 * View), most used first; nothing happens without the app's activity.
 */
fun showOnMap(activity: Activity?, latitude: Double, longitude: Double, zoom: Int) {
    // A null activity or one that is not MainActivity returns silently, since the sheet needs
    // MainActivity's support fragment manager.
    val mainActivity = activity as? MainActivity ?: return
    NavigationAppsSheet.newInstance(latitude, longitude, zoom)
        .show(mainActivity.supportFragmentManager, NavigationAppsSheet::class.java.simpleName)
}
