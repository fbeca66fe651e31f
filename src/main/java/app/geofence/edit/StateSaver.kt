package app.geofence.edit

import android.os.Bundle
import state.ViewStateSaver

class StateSaver : ViewStateSaver<GeoFenceView> {

    override fun applyTo(view: GeoFenceView?, newInstance: Boolean) {
    }

    override fun save(out: Bundle) {
    }

    override fun restore(bundle: Bundle?): ViewStateSaver<GeoFenceView>? {
        if (bundle == null) {
            return null
        }
        return this
    }

    companion object
}
