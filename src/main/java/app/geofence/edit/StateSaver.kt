/*
 * Keeps no view state: restoring and saving do nothing, and restoreState returns this saver for
 * any non-null bundle or null without one.
 */
package app.geofence.edit

import android.os.Bundle
import em.StateSaver as ViewStateSaver

class StateSaver : ViewStateSaver<GeoFenceView> {

    override fun restoreView(view: GeoFenceView?, recreated: Boolean) {
    }

    override fun saveState(out: Bundle) {
    }

    override fun restoreState(bundle: Bundle?): ViewStateSaver<GeoFenceView>? {
        if (bundle == null) {
            return null
        }
        return this
    }

    companion object
}
