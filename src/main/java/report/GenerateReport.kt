/*
 * Reads the last report run and asks the repository for PDF bytes in the chosen orientation. The
 * bytes are stored under directory, and the file's path is returned as a right value.
 */
package report

import app.error.Error
import app.report.ReportRepository
import java.io.File
import util.result.Either
import util.result.UseCase
import util.result.right

/**
 * Writes the result of the last report run into a PDF file in directory (named after the
 * template, the object and the interval start) and gives the file's path, which the PDF viewer
 * opens. setOrientation chooses the page orientation first ("landscap" unless set).
 */
class GenerateReport(
    private val reports: ReportRepository,
    private val directory: File
) : UseCase<String>() {

    private var orientation: String = "landscap"

    /**
     * apply returns this use case, so the call can be chained before it runs.
     */
    fun setOrientation(orientation: String) = apply {
        this.orientation = orientation
    }

    override suspend fun execute(): Either<Error, String> {
        val result = reports.getLastReportResult()
        val bytes = reports.exportResult(orientation)
        // mkdirs creates any missing folders. A second export of the same run overwrites the
        // earlier file, since writeBytes replaces its content.
        directory.mkdirs()
        val file = File(directory, "report_${result.templateId}_${result.unitId}_${result.startTime}.pdf")
        file.writeBytes(bytes)
        return right(file.path)
    }
}
