/*
 * View contract that receives a unit to show and its stream settings, which may be null, together
 * with the unit's online flag.
 */
package app.videofiles

import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings
import model.UnitModel
import appupdate.BaseMvpView

interface StreamsSettingsView : BaseMvpView {
    fun showUnit(unit: UnitModel)

    fun showStreamsSettings(streamsSettings: UnitStreamsSettings?, isUnitOnline: Boolean)
}
