package app.monitoring2

import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import indicators.getFmtMilage
import indicators.getStrAccTime
import indicators.getStrSensors
import indicators.getStrSpeedKph
import indicators.isBlocked
import indicators.isOutdated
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
        // Two outdated units are treated as unchanged
        if (oldUnit.isOutdated() && newUnit.isOutdated()) return true
        // Formatted values such as speed, mileage, acceleration time and sensors are compared as
        // text. A raw change that formats the same way does not trigger a rebind.
        return with (oldUnit) attrs@ {
            name == newUnit.name &&
                    iconUrl == newUnit.iconUrl &&
                    description == newUnit.description &&
                    status == newUnit.status &&
                    coordinates?.latitude == newUnit.coordinates?.latitude &&
                    coordinates?.longitude == newUnit.coordinates?.longitude &&
                    this@attrs.isBlocked() == newUnit.isBlocked() &&
                    this@attrs.getStrAccTime(context) == newUnit.getStrAccTime(context) &&
                    this@attrs.getFmtMilage() == newUnit.getFmtMilage() &&
                    this@attrs.getStrSpeedKph(context) == newUnit.getStrSpeedKph(context) &&
                    this@attrs.getStrSensors(context) == newUnit.getStrSensors(context) &&
                    extras?.items == newUnit.extras?.items
        }
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldUnit = oldUnitList[oldItemPosition]
        val newUnit = newUnitList[newItemPosition]
        // Identity is the id alone. The remaining fields decide only whether the content changed.
        return oldUnit.id == newUnit.id
    }
}
