/*
 * Takes unit events one at a time: a unit id plus nullable type and data strings.
 */
package app.service

interface ClientEventSink {
    fun recordUnitEvent(unitId: Long, eventType: String?, eventData: String?)
}
