/*
 * Reports a rooted device to analytics unless trigger notifications are enabled, then clears the
 * settings cache on every run.
 */
package app.interactor

import app.error.Error
import app.service.AnalyticsTracker
import app.service.UserSettings
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import util.result.Either
import util.result.UseCase
import util.result.right

class RootedDeviceTrackingUseCase(
    private val analyticsRepository: AnalyticsTracker,
    private val appSettingsRepository: UserSettings,
) : UseCase<Unit>() {
    /**
     * Must be set through withDeviceModel before execute reaches the branch that logs it; reading
     * it unset throws UninitializedPropertyAccessException.
     */
    private lateinit var deviceModel: String

    fun withDeviceModel(deviceModel: String): RootedDeviceTrackingUseCase {
        this.deviceModel = deviceModel
        return this
    }

    override suspend fun execute(): Either<Error, Unit> {
        // With trigger notifications enabled, no event is logged, but the cache is still cleared
        // below.
        if (!appSettingsRepository.isTriggerNotificationsEnabled()) {
            // Enabled notifications log two events (the model, then part "1"); disabled ones log
            // only part "0".
            if (appSettingsRepository.isNotificationsEnabled()) {
                analyticsRepository.logEvent(
                    AnalyticsEvent(
                        eventType = "rooted_device",
                        parameterName = "device_model",
                        parameterValue = deviceModel
                    )
                )
                analyticsRepository.logEvent(
                    AnalyticsEvent(
                        eventType = "rooted_device_part",
                        parameterName = "rooted_device_part",
                        parameterValue = "1"
                    )
                )
            } else {
                analyticsRepository.logEvent(
                    AnalyticsEvent(
                        eventType = "rooted_device_part",
                        parameterName = "rooted_device_part",
                        parameterValue = "0"
                    )
                )
            }
        }
        appSettingsRepository.clearCache()
        return right(Unit)
    }
}
