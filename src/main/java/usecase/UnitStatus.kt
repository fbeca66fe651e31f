/*
 * Classifies each unit twice. connectionOf reads only the connection flag. motionOf walks a fixed
 * order of checks over the last message time, the position and the state's ignition. The dashboard
 * use cases call these for every unit and key their maps by CONNECTION_STATES and MOTION_TYPES.
 */
package usecase

import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.UnitState

/**
 * The states the dashboard counts units by: two connection states, from the server's connection
 * flag of the unit ("netconn", 1 while the tracker is connected), and six motion types, from the
 * unit's last message, its last position and its current state. Each unit has one connection state
 * and one motion type; the dashboard shows them in this order, connection states first.
 */
enum class UnitStatus {
    ONLINE,
    OFFLINE,
    MOVING,
    STATIONARY,
    STATIONARY_IGNITION_ON,
    DATA_DETERMINED_BY_LBS,
    NO_CURRENT_DATA,
    NO_MESSAGES;

    companion object {
        /**
         * The order of these lists sets the key order of the dashboard maps.
         */
        val CONNECTION_STATES = listOf(ONLINE, OFFLINE)
        val MOTION_TYPES = listOf(MOVING, STATIONARY, STATIONARY_IGNITION_ON, DATA_DETERMINED_BY_LBS, NO_CURRENT_DATA, NO_MESSAGES)

        /** A last message this old (s) no longer tells the unit's state, as on the unit card. */
        private const val CURRENT_DATA_AGE = 7 * 24 * 60 * 60L

        /** Online only while the server says the tracker is connected; an unknown flag is offline. */
        fun connectionOf(unit: AppUnit): UnitStatus = if (unit.connectionStatus == 1) ONLINE else OFFLINE

        /**
         * No last message: no messages. A last message a week old or older: no current data. A
         * position fixed with no satellites came from the cell towers (LBS). Otherwise the unit
         * moves when its last position has speed, and stands with the ignition on or off.
         */
        fun motionOf(unit: AppUnit, state: UnitState?, nowSeconds: Long): UnitStatus {
            val lastMessage = unit.lastUpdate ?: return NO_MESSAGES
            val position = unit.position
            return when {
                // CURRENT_DATA_AGE is 604800 seconds, and a message exactly that old already
                // counts as no current data. This check comes first, so a stale unit is never
                // reported as moving or LBS.
                nowSeconds - lastMessage >= CURRENT_DATA_AGE -> NO_CURRENT_DATA
                // This is checked before speed, so a position with no satellites and speed 12 is
                // LBS, not MOVING.
                position != null && position.satellitesCount == 0 -> DATA_DETERMINED_BY_LBS
                position != null && position.speed > 0 -> MOVING
                state?.ignition == 1 -> STATIONARY_IGNITION_ON
                else -> STATIONARY
            }
        }
    }
}
