/*
 * Decides whether to show a block-date alert. It reads a stored timestamp and the server time from
 * UserPreferences. If that timestamp exists and more than a day has passed since the
 * getLastOpenedUnitId value, it returns whether the timestamp is already past, plus its date
 * formatted in the server time zone. Otherwise it returns an error.
 */
package app.blocking

import app.error.Error
import java.text.SimpleDateFormat
import util.result.Either
import util.result.UseCase
import util.result.left
import util.result.right
import app.service.UserPreferences

class AlertDateUseCase(private val sessionRepository: UserPreferences) : UseCase<Pair<Boolean, String>?>() {

    override suspend fun execute(): Either<Error, Pair<Boolean, String>?> {
        var alertBlockDateInfo: Pair<Boolean, String>
        val resourceBlockDate = sessionRepository.getSelectedUnitIdValue()
        val selectedResourceId = sessionRepository.getLastOpenedUnitId()
        val serverTime = sessionRepository.getServerTime().timeInMs
        // 86400000 ms is one day
        if (resourceBlockDate != null && serverTime - selectedResourceId > 86400000L) {
            val timeZone = sessionRepository.getServerTime().timeZone
            // Month names come from the default locale, and the result looks like day, full month
            // name, year.
            val formatter = SimpleDateFormat("d MMMM yyy")
            formatter.timeZone = timeZone
            // first is true when the block time precedes server time. For example, a block time of
            // 1000 and a server time of 2000 give true.
            alertBlockDateInfo = Pair(
                resourceBlockDate < serverTime,
                formatter.format(resourceBlockDate).toString()
            )
        } else {
            return left(Error.ErrorKind)
        }
        return right(alertBlockDateInfo)
    }
}
