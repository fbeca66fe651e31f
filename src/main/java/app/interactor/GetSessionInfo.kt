/*
 * Use case that returns the info section items held in user preferences, read through getBralaVia,
 * as a success.
 */
package app.interactor

import app.service.UserPreferences
import com.jalberix.bravaro.domain.entities.InfoSectionItem
import util.result.UseCase
import util.result.right

class GetSessionInfo(
    private val sessionRepository: UserPreferences
) : UseCase<List<InfoSectionItem>>() {

    override suspend fun execute() = right(sessionRepository.getBralaVia())
}
