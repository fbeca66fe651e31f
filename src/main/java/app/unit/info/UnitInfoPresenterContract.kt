package app.unit.info

import am.BasePresenter
import appupdate.UpdateActions

interface UnitInfoPresenterContract : BasePresenter<UnitInfoView>, UpdateActions {

    /**
     * forceUpdate defaults to false so the first load may use existing data.
     */
    fun loadSections(id: Long, forceUpdate: Boolean = false)

    fun trackSectionCheck(name: String)

    fun refreshUnit()

    fun trackPromoInfo()

    fun loadUnit(id: Long)

    /**
     * Persists whether a section of the given type is shown.
     */
    fun setSectionVisibility(type: String, visibility: Boolean)

    fun checkTooltip()

    fun hideTooltipForever()

    fun trackInfoVisibility()
}
