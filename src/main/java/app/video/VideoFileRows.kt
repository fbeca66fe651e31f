package app.video

import app.mapper.toVideoFileModel
import com.jalberix.bravaro.domain.entities.video.VideoFilesDomain
import model.VideoFile
import java.util.TimeZone

/**
 * Rows of a unit's video list: the files recorded for the same event (same event time and type, one
 * per camera channel) make one row; the newest event comes first. Files without a tag are skipped.
 */
fun List<VideoFilesDomain>.toVideoFiles(timeZone: TimeZone?): List<VideoFile> =
    filter { it.tags.isNotEmpty() }
        .map { it.toVideoFileModel() }
        .groupBy { it.eventTime to it.type }
        // The server lists a recording once per tag, so a file comes once per row.
        .map { (event, files) -> files.distinctBy { it.url }.let { VideoFile(event.first, event.second, it.first().playerName, timeZone, it) } }
        .sortedByDescending { it.utcTime }
