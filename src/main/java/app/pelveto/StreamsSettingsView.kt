package app.pelveto

import appupdate.BaseMvpView
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings

interface StreamsSettingsView : BaseMvpView {
    /**
     * Receives settings for the unit whose stream button was pressed; the implementation in this
     * file builds its dialog from its own unitId.
     */
    fun showStreamsSettings(unitId: Long, unitStreamsSettings: UnitStreamsSettings)

    /** Shows (true) or hides (false) the selection of the files tab. */
    override fun filterSelected(filterSelected: Boolean)

    /** Builds the unit's stream settings again from its cameras. */
    fun reloadFiles()

    fun onRefresh(isVisible: Boolean)
}
