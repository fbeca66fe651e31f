package ve

import app.error.Error
import util.result.Either
import util.result.UseCase
import util.result.left
import util.result.right

/** Marks one user (CMS) message read. */
class SetMessageReadUseCase(
    private val userMessageStore: UserMessageStore
) : UseCase<Unit>() {

    private var messageId: Int? = null

    fun withParams(messageId: Int): SetMessageReadUseCase {
        this.messageId = messageId
        return this
    }

    /** Fails with Error.NoData before withParams, and Error.Empty when no message has the id. */
    override suspend fun execute(): Either<Error, Unit> {
        val id = messageId ?: return left(Error.NoData)
        return if (userMessageStore.markRead(id)) right(Unit) else left(Error.Empty)
    }
}
