package app.video

import app.remote.http.ApiResult
import app.remote.http.ServerException
import app.service.VideoFileRepository
import com.jalberix.bravaro.data.repository.video.VideoFilesData
import com.jalberix.bravaro.domain.entities.video.VideoFilesDomain
import com.jalberix.bravaro.domain.entities.video.VideoFilesTagsDomain
import config.ClientInfo

/**
 * Recorded video files of a unit, kept on the video server. The video server reads the unit from the
 * tracking server the app is set to (ClientInfo.serverUrl); the last argument of each call is the
 * token that authorises it. An error reply is thrown as a ServerException, so a use case run ends in
 * an error result.
 */
class VideoFileDataRepository(
    private val remote: VideoFilesService
) : VideoFileRepository {

    /** Starts a stream of the unit's camera channel at a time and gives its playable link. */
    override fun getVideoFileUrl(unitId: Long?, from: Long, channel: Int, token: String?): String? =
        remote.addVideoTag(from, ClientInfo.serverUrl, unitId!!, channel, token.orEmpty()).orThrow()

    /**
     * A null value from the service gives null rather than an empty list. Otherwise every file is
     * converted one to one.
     */
    override fun getVideoFiles(unitId: Long, startTime: Long, endTime: Long, token: String?): List<VideoFilesDomain?>? =
        remote.loadVideoFiles(ClientInfo.serverUrl, unitId, startTime, endTime, token.orEmpty())
            .orThrow()
            ?.map { it.toDomain() }

    /**
     * Returns nothing; success means orThrow threw no exception.
     */
    override fun deleteVideoFiles(fileNames: List<String>, unitId: Long, token: String?) {
        remote.deleteVideoTags(ClientInfo.serverUrl, fileNames, unitId, token.orEmpty()).orThrow()
    }

    /**
     * Saves a tag (its type) on the channel's recording: the cut range's start and end in seconds (as the playback
     * screen passes them) and its length; the clip is tagged from its start.
     */
    override fun downloadVideoFile(
        unitId: Long,
        fileName: String?,
        channel: Int,
        startTime: Double,
        @Suppress("UNUSED_PARAMETER") endTime: Double,
        duration: Int,
        token: String?
    ) {
        remote.updateVideoTag(
            ClientInfo.serverUrl, unitId, fileName.orEmpty(), channel, startTime, startTime, duration, token.orEmpty()
        ).orThrow()
    }

    /**
     * The error is checked first, so a reply carrying both an error and a value still throws. With
     * no error, the value is returned even when it is null.
     */
    private fun <T> ApiResult<T>.orThrow(): T? {
        error?.let { throw ServerException(it.code, it.message) }
        return value
    }

    /**
     * Tag fields are copied across unchanged, except channelNumber, which becomes channel.
     */
    private fun VideoFilesData.toDomain() = VideoFilesDomain(
        url,
        tags.map {
            VideoFilesTagsDomain(
                startTime = it.startTime,
                type = it.type,
                eventTime = it.eventTime,
                duration = it.duration,
                manual = it.manual,
                channel = it.channelNumber,
                dur = it.dur,
                size = it.size,
                starred = it.starred,
                name = it.name,
            )
        }
    )
}
