/*
 * Wraps the executor's template list in Right. If the call throws, execute(onResult) in UseCase
 * reports Error.Exception instead.
 */
package usecases

import app.error.Error
import app.service.ReportExecutor
import com.jalberix.bravaro.domain.entities.reports.Template
import util.result.Either
import util.result.UseCase

/** The report templates of the user's resources. */
class GetTemplatesUseCase(
    private val reportExecutor: ReportExecutor
) : UseCase<List<Template>>() {

    override suspend fun execute(): Either<Error, List<Template>> =
        Either.Right(reportExecutor.getReportTemplates())
}
