package app.streaming

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.databinding.ControllerLiveStreamBinding
import model.UnitModel

/**
 * The Live tab of a unit's video hub (app/pelveto/PelveToFragment): the unit's camera streams and its
 * map. No version of the app holds this screen's code; until it is written the tab shows its empty
 * layout and starts no stream, so there is none to stop.
 */
class LiveStreamController(args: Bundle) : Controller(args) {

    constructor(unitId: Long, unitName: String?, unit: UnitModel?) : this(Bundle().apply {
        putLong("UnitId", unitId)
        putString("UnitName", unitName)
        putParcelable("unit", unit)
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
        ControllerLiveStreamBinding.inflate(inflater, container, false).root

    /** Stops the tab's streams when the hub leaves the Live page. */
    fun stopStream() {}
}
