package ve

import app.error.Error
import app.service.UserMessageRepository
import app.service.UserPreferences
import com.jalberix.bravaro.domain.entities.UserMessage
import util.result.Either
import util.result.UseCase
import util.result.left
import util.result.right

/** The user (CMS) messages of the logged-in user, newest first. */
class GetUserMessagesUseCase(
    private val userMessageRepository: UserMessageRepository,
    private val userPreferences: UserPreferences,
) : UseCase<List<UserMessage>>() {

    private var refresh: Boolean = false

    /** refresh asks the server for the messages again rather than the ones already read out. */
    fun withParams(refresh: Boolean): GetUserMessagesUseCase {
        this.refresh = refresh
        return this
    }

    override suspend fun execute(): Either<Error, List<UserMessage>> {
        val user = userPreferences.getCurrentUser()
        val messages = userMessageRepository.getUserMessages(refresh, user.id, user.name) ?: return left(Error.NoData)
        return right(messages.filterNotNull().sortedByDescending { it.time ?: 0L })
    }
}
