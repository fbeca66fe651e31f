/*
 * Turns a report settings load result into an interval for the waiting caller. Failure resumes
 * with the 30-minute default, and success resumes with maxMessagesInterval or that same default.
 */
package app.trackplayer

internal class ReportIntervalResourceHandler(
    private val cont: kotlin.coroutines.Continuation<Int>
) : (util.result.Either<app.errors.Error, com.jalberix.bravaro.domain.entities.reports.ReportsSettings>) -> Unit {
    override fun invoke(resourse: util.result.Either<app.errors.Error, com.jalberix.bravaro.domain.entities.reports.ReportsSettings>) {
        resourse.fold(
            DefaultIntervalHandler(cont),
            ReportIntervalHandler(cont)
        )
    }
}
