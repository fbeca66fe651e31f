/*
 * Callbacks for report events, each tagged with a Long session id. Track results arrive as three
 * nullable lists of nullable Longs, with an Int status and a nullable length string, and other
 * events arrive as a nullable string.
 */
package app.service

/**
 * Listener for report execution events.
 */
interface ReportListener {
    fun onTracksLoaded(
        sessionId: Long,
        trackIds: List<Long?>?,
        pointIds: List<Long?>?,
        positionCount: List<Long?>?,
        status: Int,
        totalLength: String?
    )

    fun onEventReceived(sessionId: Long, event: String?)
}
