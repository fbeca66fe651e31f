/*
 * Resolves a position to addresses and delivers the outcome as a one-item flow run on the IO
 * dispatcher. fetchAddresses turns the resolver's answer into an Either: a non-empty list on the
 * right, Error.Empty for a null or empty list, and Error.Exception for any thrown exception.
 */
package app.interactor

import app.error.Error
import app.service.AddressResolver
import com.jalberix.bravaro.domain.entities.Address
import com.jalberix.bravaro.domain.entities.Position
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import util.result.Either
import util.result.UseCase
import util.result.left
import util.result.right

class GetAddresses(private val gisRepository: AddressResolver) : UseCase<List<Address>>() {

    private fun fetchAddresses(position: Position): Either<Error, List<Address>> =
        try {
            val addresses = gisRepository.getAddresses(position)
            if (addresses.isNullOrEmpty()) {
                Error.Empty.left()
            } else {
                addresses.right()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Error.Exception.left()
        }

    /**
     * The resolver is called only when the flow is collected, once per collection.
     */
    fun observeAddresses(position: Position): Flow<Either<Error, List<Address>>> =
        flow { emit(fetchAddresses(position)) }
            .flowOn(Dispatchers.IO)
}
