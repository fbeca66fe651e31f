package app.playback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.databinding.ControllerPlaybackBinding
import model.UnitModel

/**
 * The Playback tab of a unit's video hub (app/pelveto/PelveToFragment): camera, interval and the
 * request of the recorded timeline (VideoTimelinePresenter's view). No version of the app holds this
 * screen's code; until it is written the tab shows its empty layout and loads nothing.
 */
class PlaybackController(args: Bundle) : Controller(args) {

    constructor(unit: UnitModel?) : this(Bundle().apply { putParcelable("unit", unit) })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
        ControllerPlaybackBinding.inflate(inflater, container, false).root

    /** Loads the timeline again when the hub leaves the Playback page. */
    fun retryLoad() {}
}
