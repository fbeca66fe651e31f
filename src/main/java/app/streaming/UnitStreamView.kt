package app.streaming

import appupdate.BaseMvpView
import em.ViewState
import model.UnitModel

/** The full-screen live stream of one camera (UnitStreamFragment) with the unit on a small map. */
interface UnitStreamView : BaseMvpView {
    /** Places the small map over the stream and creates the map in it. */
    fun updateMapLayout()

    /** Shows the unit on the small map. */
    fun onUnitChanged(unitModel: UnitModel)
}

/** View state of the live stream: the screen keeps its own flags in its arguments, so there is none to restore. */
class UnitStreamComponent : ViewState<UnitStreamView>
