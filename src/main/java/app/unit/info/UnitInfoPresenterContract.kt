/*
 * Declares the presenter calls that the unit info screen can make. The default methods are
 * aliases: loadUnit runs loadSections without forcing an update, and the three on… hooks forward
 * to trackInfoVisibility, checkTooltip and trackPromoInfo.
 */
package app.unit.info

import am.BasePresenter
import appupdate.UpdateActions

interface UnitInfoPresenterContract : BasePresenter<UnitInfoView>, UpdateActions {

    fun loadSections(id: Long, forceUpdate: Boolean = false)

    fun trackSectionCheck(name: String)

    fun refreshUnit()

    fun trackPromoInfo()

    /** Loads the unit's sections (no forced update). */
    fun loadUnit(id: Long) = loadSections(id)

    fun subscribeUnitUpdates(id: Long)

    fun setSectionVisibility(type: String, visibility: Boolean)

    fun checkTooltip()

    fun hideTooltipForever()

    fun trackInfoVisibility()

    fun onSettingsOpened() = trackInfoVisibility()

    fun onViewAttached() = checkTooltip()

    fun onTooltipShown() = trackPromoInfo()
}
