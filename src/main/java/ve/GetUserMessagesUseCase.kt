package ve

import app.error.Error
import com.jalberix.bravaro.domain.entities.UserMessage
import util.result.Either
import util.result.UseCase
import util.result.right

/** The user (CMS) messages, newest first. */
class GetUserMessagesUseCase(
    private val userMessageStore: UserMessageStore
) : UseCase<List<UserMessage>>() {

    private var refresh: Boolean = false

    /** refresh asks for the messages again rather than the ones already read out. */
    fun withParams(refresh: Boolean): GetUserMessagesUseCase {
        this.refresh = refresh
        return this
    }

    override suspend fun execute(): Either<Error, List<UserMessage>> =
        right(userMessageStore.getMessages().sortedByDescending { it.time ?: 0L })
}
