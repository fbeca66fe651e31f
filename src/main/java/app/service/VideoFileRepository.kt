/*
 * Gets a URL for, lists, deletes and downloads a unit's video files. Every call takes a nullable
 * stream id string.
 */
package app.service

import com.jalberix.bravaro.domain.entities.video.VideoFilesDomain

interface VideoFileRepository {
    /**
     * unitId is nullable only here, and the returned URL may be null.
     */
    fun getVideoFileUrl(unitId: Long?, from: Long, duration: Int, streamId: String?): String?

    fun getVideoFiles(unitId: Long, startTime: Long, endTime: Long, streamId: String?): List<VideoFilesDomain?>?

    fun deleteVideoFiles(fileNames: List<String>, unitId: Long, streamId: String?)

    /**
     * Returns nothing; takes a nullable file name, a channel, coordinates and a duration.
     */
    fun downloadVideoFile(
        unitId: Long,
        fileName: String?,
        channel: Int,
        latitude: Double,
        longitude: Double,
        duration: Int,
        streamId: String?
    )


}
