package common

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/**
 * Offers the apps that can show a point (maps, navigation) for the given position, by a geo: link
 * with the zoom; nothing happens without an activity or when no app takes the link.
 * (app/navigation/NavigationAppsSheet is the fuller sheet of navigation apps; it is not in the build.)
 */
fun showOnMap(activity: Activity?, latitude: Double, longitude: Double, zoom: Int) {
    val context = activity ?: return
    val uri = Uri.parse("geo:$latitude,$longitude?z=$zoom&q=$latitude,$longitude")
    try {
        context.startActivity(Intent.createChooser(Intent(Intent.ACTION_VIEW, uri), null))
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}
