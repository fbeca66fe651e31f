package util

import com.jalberix.bravaro.presentation.MainActivity
import common.showOnMap

/** The unit screen's "navigate with" sheet: the apps that show or route to the position (common.showOnMap). */
fun showNavigationChooser(activity: MainActivity?, latitude: Double, longitude: Double, zoom: Int) =
    showOnMap(activity, latitude, longitude, zoom)
