/*
 * Declares the single read of account expiry data, keyed by session id.
 */
package app.datasource

import com.jalberix.bravaro.data.repository.expiration.ExpirationData

/**
 * Reads the account's expiry data for a session.
 */
interface ExpirationDataSource {
    fun getExpirationData(sid: String): ExpirationData
}
