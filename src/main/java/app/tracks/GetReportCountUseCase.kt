/*
 * Reloads tracks for one unit over a time range and returns an Int as a Flow of Either. The unit's
 * counters are reset first. Then the unit and, when requested, its report settings are read, and
 * all of it is handed to the repository's track loader.
 */
package app.tracks

import app.service.ReportExecutor
import app.service.TrackRepository
import app.service.UnitRepository
import com.jalberix.bravaro.domain.entities.reports.ReportsSettings
import kotlinx.coroutines.flow.Flow
import util.error.Error
import util.result.Either
import util.result.UseCase

class GetReportCountUseCase constructor(
    private val tracksRepository: TrackRepository,
    private val itemRepository: UnitRepository,
    private val reportsRepository: ReportExecutor
) : UseCase<Unit>() {
    fun fetchReportCount(
        itemId: Long,
        fromTime: Long,
        toTime: Long,
        startCount: Boolean,
        loadReportSettings: Boolean,
        loadEvents: Boolean,
        loadSensors: Boolean,
        loadParams: Boolean
    ): Flow<Either<Error, Int>> {
        return asFlow {
            itemRepository.resetUnitCounters(itemId)
            val unit = itemRepository.getUnit(itemId)
            var settings: ReportsSettings? = null
            if (loadReportSettings) {
                // report settings are not critical
                try {
                    settings = reportsRepository.getReportsSettings(itemId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // All load flags pass through unchanged. The Int from this last expression is the
            // block's result.
            tracksRepository.loadTracks(
                unit,
                fromTime,
                toTime,
                settings,
                startCount,
                loadEvents,
                loadSensors,
                loadParams
            )
        }
    }


}
