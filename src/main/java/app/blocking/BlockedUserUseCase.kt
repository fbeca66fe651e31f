/*
 * Builds a BlockAlertInfo from UserPreferences. It formats the stored block timestamp, the current
 * server time and the map-center pair's first value in the server time zone. It takes the user
 * name and the pair's second value as the reason. Read errors are swallowed, so partial data still
 * returns, but a missing block timestamp or enabled clustering gives an error.
 */
package app.blocking

import app.error.Error
import java.text.SimpleDateFormat
import util.result.Either
import util.result.UseCase
import util.result.left
import util.result.right
import app.service.UserPreferences

class BlockedUserUseCase(private val sessionRepository: UserPreferences) : UseCase<BlockAlertInfo>() {

    override suspend fun execute(): Either<Error, BlockAlertInfo> {
        // Any field not reached before an exception keeps its default in the result: empty strings
        // for dates, unknown for name and reason.
        var blockDate = ""
        var alertDate = ""
        var serverTime = ""
        var userName = "unknown"
        var reason = "unknown"

        try {
            val resourceBlockDate =
                sessionRepository.getSelectedUnitIdValue() ?: return left(Error.ErrorKind)
            val location = sessionRepository.getMapCenter()
            val alertDateLong = sessionRepository.getCurrentUser().name
            userName = alertDateLong
            val currentServerTime = sessionRepository.getServerTime()
            val timeZone = sessionRepository.getServerTime().timeZone
            val formatter = SimpleDateFormat("d MMMM yyy, HH:mm:ss")
            formatter.timeZone = timeZone
            blockDate = formatter.format(resourceBlockDate).toString()
            serverTime = formatter.format(currentServerTime.timeInMs).toString()
            // The formatter treats the pair's first value as epoch milliseconds.
            alertDate = formatter.format(location.first).toString()
            reason = location.second
        } catch (exception: Exception) {
            // values read before the failure are kept, the rest stay at their defaults
        }
        // Checked after the try, so this error wins even when every field was read.
        // setMetric(true) runs only when this check passes.
        if (sessionRepository.isClusteringEnabled()) return left(Error.ErrorKind)
        sessionRepository.setMetric(true)
        return right(
            data = BlockAlertInfo(
                userName = userName,
                serverTime = serverTime,
                blockDate = blockDate,
                alertDate = alertDate,
                reason = reason
            )
        )
    }
}
