/*
 * Implemented by the app's Navigator; the groups presenter reaches it through its view's
 * getNavigator, and navigationHolder casts the controller's activity to MainActivity, throwing if
 * it is absent or of another type.
 */
package groups

import app.unitcard.configuration.CameFromSource
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.presentation.MainActivity
import model.UnitModel

/** The screens the groups page opens; the app's Navigator (appupdate.Navigator) serves them. */
interface GroupsNavigator {
    /** The tracks tab, for the unit. */
    fun openUnitDetails(unit: UnitModel)
    /**
     * The groups page calls it from editGroup with the unit unchanged.
     */
    fun openUnitEdit(unit: UnitModel)
    /** The reports tab, for the units. */
    fun openRootWithItems(itemIds: List<Long>)
    /** The location sharing screen for the units. */
    fun requestUnits(unitsIds: LongArray)
    /** The unit card configuration. */
    fun openAnalytics(analytics: CameFromSource)
}

/** The activity the screen is shown in, which holds the app's Navigator. */
fun Controller.navigationHolder(): MainActivity = activity as MainActivity
