/*
 * Declares what the view asks of its presenter: saving, rebuilding and showing a unit's stream
 * settings, and opening its video settings.
 */
package app.pelveto

import am.BasePresenter as MvpPresenter
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings
import model.UnitModel

interface PelveToPresenter : MvpPresenter<StreamsSettingsView> {
    fun saveStreamsSettings(unitId: Long, unitStreamsSettings: UnitStreamsSettings)

    fun refreshSettings(unitModel: UnitModel)

    fun requestStreamsSettings(unitModel: UnitModel)

    fun openUnitDetails(unitModel: UnitModel)
}
