/*
 * Orders sensors by ascending position, as getUnitState does when sorting.
 */
package app.unit.repository

import com.jalberix.bravaro.domain.entities.Sensor

class SensorPositionComparator : Comparator<Sensor> {
    override fun compare(a: Sensor, b: Sensor): Int = compareValues(a.position, b.position)
}
