/*
 * Lists the display calls the presenter can make: the unit alone, its hardware text, the tooltip,
 * or the unit together with its info sections.
 */
package app.unit.info

import model.UnitModel
import appupdate.BaseMvpView
import com.jalberix.bravaro.domain.entities.InfoSectionItem

interface UnitInfoView : BaseMvpView {

    fun showUnit(unit: UnitModel)

    fun showHardware(hardware: String)

    fun showTooltip()

    fun showUnitInfo(unit: UnitModel, sections: List<InfoSectionItem>)
}
