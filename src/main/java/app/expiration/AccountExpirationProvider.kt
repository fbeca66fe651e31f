/*
 * Works out one ExpirationInfo per call from three sources: the server's counters, read with the
 * stored session key, and the last update time kept in UserSettings. Nothing is cached, so each
 * call asks the data source again.
 */
package app.expiration

import app.datasource.ExpirationDataSource
import app.service.ExpirationProvider
import app.service.UserSettings
import com.jalberix.bravaro.domain.entities.ExpirationInfo
import prefs.PreferenceStore

/**
 * The account's expiry as the root and settings screens show it. The server gives the days left
 * and the number of days before expiry from which the user is warned (core/get_account_data); in
 * that period the menu gets a badge, and the popup shows at most once a day: the time it was last
 * dismissed is UserSettings' last update time (UpdateLastSyncTime).
 */
class AccountExpirationProvider(
    private val expirationDataSource: ExpirationDataSource,
    private val preferenceStore: PreferenceStore,
    private val appSettings: UserSettings
) : ExpirationProvider {

    /** includeDetails asks whether the popup is due as well as the badge. */
    override fun getExpirationInfo(includeDetails: Boolean): ExpirationInfo {
        // The session key is read on every call, so a new login is used by the next call.
        val data = expirationDataSource.getExpirationData(preferenceStore.getSessionKey())
        // A negative counter is shown as 0, e.g. -3 gives 0.
        val daysLeft = maxOf(data.daysCounter, 0)
        // Uses the raw counter, so an account already expired (e.g. -3 <= 7) is still in the
        // warning period.
        val inWarningPeriod = data.daysCounter <= data.minDaysCounter
        // Due once at least a full day has passed since the last update time, e.g. 25 hours ago is
        // due and 23 hours ago is not.
        val popupDue = System.currentTimeMillis() - appSettings.getLastUpdateTime() >= DAY_MS
        return ExpirationInfo(
            daysLeft = daysLeft,
            shouldShowAlert = inWarningPeriod,
            shouldShowPopupAlert = includeDetails && inWarningPeriod && popupDue
        )
    }

    private companion object {
        /**
         * 86,400,000 ms. The 1000L makes the product a Long.
         */
        const val DAY_MS = 24 * 60 * 60 * 1000L
    }
}
