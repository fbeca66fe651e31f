/*
 * Compares the old and new unit lists for RecyclerView's DiffUtil. Rows are matched by id. A
 * matched row counts as unchanged only when its name, icon, address, connection status, both
 * position coordinates, state and attached drivers are all equal.
 */
package app.monitoring2

import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import model.UnitModel

class UnitDiffCallback(
    private val context: Context,
    private val oldUnitList: List<UnitModel>,
    private val newUnitList: List<UnitModel>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldUnitList.size

    override fun getNewListSize() = newUnitList.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldUnit = oldUnitList[oldItemPosition]
        val newUnit = newUnitList[newItemPosition]
        // The card's own data and its state are compared; equal content keeps the row as it is.
        return with (oldUnit) attrs@ {
            name == newUnit.name &&
                    iconUrl == newUnit.iconUrl &&
                    address == newUnit.address &&
                    connectionStatus == newUnit.connectionStatus &&
                    position?.latitude == newUnit.position?.latitude &&
                    position?.longitude == newUnit.position?.longitude &&
                    state == newUnit.state &&
                    attachedDrivers == newUnit.attachedDrivers
        }
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldUnit = oldUnitList[oldItemPosition]
        val newUnit = newUnitList[newItemPosition]
        // Identity is the id alone, so a unit whose other fields change is reported as changed,
        // not as removed and inserted.
        return oldUnit.id == newUnit.id
    }
}
