/*
 * Assembles a FeedbackInfo from the stored current user, the configured server URL, the build's
 * version name and a device description. The result is always right; no left (error) value is
 * produced here.
 */
package ge

import app.error.Error
import app.service.UserPreferences
import com.jalberix.bravaro.BuildConfig
import config.ClientInfo
import util.result.Either
import util.result.UseCase
import util.result.right
import utils.ViewUtils

/** The details sent along with a feedback text: the current user, server, app version and device. */
class GetFeedbackInfoUseCase(
    private val sessionRepository: UserPreferences
) : UseCase<FeedbackInfo>() {

    override suspend fun execute(): Either<Error, FeedbackInfo> {
        // Only the user's id and name go into the result.
        val user = sessionRepository.getCurrentUser()
        return right(
            FeedbackInfo(
                userId = user.id,
                userName = user.name,
                server = ClientInfo.getServerUrl(),
                appVersion = BuildConfig.VERSION_NAME,
                device = ViewUtils.deviceInfo()
            )
        )
    }
}
