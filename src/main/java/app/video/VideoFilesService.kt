package app.video

import app.remote.http.ApiResult
import com.jalberix.bravaro.data.repository.video.VideoFilesData

/**
 * The video server's API: streams and recorded files of a unit. baseUrl is the tracking server the
 * video server reads the unit from; token authorises the call.
 */
interface VideoFilesService {

    /**
     * Time bounds are passed through as given; the result carries either the file list or a parsed
     * error.
     */
    fun loadVideoFiles(
        baseUrl: String,
        itemId: Long,
        timeFrom: Long,
        timeTo: Long,
        token: String
    ): ApiResult<List<VideoFilesData>>

    /**
     * Starts a stream of a channel at a time (null = live) and gives its playable link.
     */
    fun addVideoTag(time: Long?, baseUrl: String, itemId: Long, channel: Int, token: String): ApiResult<String>

    fun updateVideoTag(
        baseUrl: String,
        itemId: Long,
        type: String,
        channel: Int,
        eventTime: Double,
        startTime: Double,
        duration: Int,
        token: String
    ): ApiResult<Unit>

    fun deleteVideoTags(baseUrl: String, fileNames: List<String>, itemId: Long, token: String): ApiResult<Unit>
}
