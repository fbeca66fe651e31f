/*
 * Reports whether the legacy settings migration is still pending, wrapping the repository's flag
 * in a Right with no Left branch.
 */
package app.migration2

import app.error.Error
import app.repository.MigrationRepo2
import util.result.Either
import util.result.UseCase
import util.result.right

class MigrationStatusUseCase(
    private val migrationRepo: MigrationRepo2
) : UseCase<Boolean>() {

    override suspend fun execute(): Either<Error, Boolean> {
        return migrationRepo.isMigrationNeeded().right()
    }
}
