/*
 * Enumerates event kinds, each with an integer code, and fromCode looks a kind up by that code.
 */
package app.trackmap

enum class EventType(val code: Int) {
    PARKING(0),
    TRIP(1),
    FUELING(2),
    THEFT(3),
    TOTAL(-1),
    TOTAL_IGNITION(8),
    PREVIOUS(-2),
    NEXT(-3),
    NO_DATA(-4),
    NOTIFICATION(4),
    SPEEDING(5),
    FUEL_CONSUMPTION(6),
    IGNITION(7),
    LOADING(-5),
    REGISTERED_EVENT(9),
    TOTAL_REGISTERED_EVENT(10),
    EVENT_DIVIDER(11);

    companion object {
        /**
         * Built once from all entries. The codes are distinct, so no entry is overwritten, and an
         * unknown code gives null.
         */
        private val byCode = values().associateBy { it.code }
        fun fromCode(code: Int): EventType? = byCode[code]
    }
}
