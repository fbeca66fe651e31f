/*
 * Fetches expiration info for a flag that withFlag supplies beforehand.
 */
package app.interactor

import app.error.Error
import app.service.ExpirationProvider
import com.jalberix.bravaro.domain.entities.ExpirationInfo
import util.result.Either
import util.result.UseCase
import util.result.left
import util.result.right

/** Reads expiration info for the given flag from the repository. */
class ExpirationInfoUseCase(
    private val expirationInfoRepository: ExpirationProvider
) : UseCase<ExpirationInfo>() {
    /**
     * Null until withFlag is called, and kept afterwards, so later runs reuse the last value.
     */
    private var flag: Boolean? = null

    fun withFlag(value: Boolean): ExpirationInfoUseCase {
        flag = value
        return this
    }

    /**
     * Without a flag, execute returns left(Error.NoData) instead of throwing; with one, it wraps
     * the repository result in right.
     */
    override suspend fun execute(): Either<Error, ExpirationInfo> = flag?.let {
        right(expirationInfoRepository.getExpirationInfo(it))
    } ?: run {
        left(Error.NoData)
    }
}
