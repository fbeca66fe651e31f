/*
 * Supplies an ExpirationInfo, with one Boolean option chosen by the caller.
 */
package app.service

import com.jalberix.bravaro.domain.entities.ExpirationInfo

interface ExpirationProvider {
    fun getExpirationInfo(includeDetails: Boolean): ExpirationInfo
}
