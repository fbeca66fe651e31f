package app.video

import app.remote.http.ApiResult
import com.jalberix.bravaro.data.repository.video.VideoFilesData

interface VideoFilesService {

    /**
     * Time bounds and the tag filter are passed through as given; the result carries either the
     * file list or a parsed error.
     */
    fun loadVideoFiles(
        sid: String,
        itemId: Long,
        dateFrom: Long,
        dateTo: Long,
        eventsTag: String,
    ): ApiResult<List<VideoFilesData>>

    /**
     * The item id may be null here, unlike in the other calls.
     */
    fun addVideoTag(
        itemId: Long?,
        sid: String,
        startTime: Long,
        flags: Int,
        tagName: String,
    ): ApiResult<String>

    fun updateVideoTag(
        sid: String,
        itemId: Long,
        name: String,
        flags: Int,
        startTime: Double,
        tagTime: Double,
        channelNumber: Int,
        url: String,
    ): ApiResult<Unit>

    fun deleteVideoTags(
        sid: String,
        ids: List<String>,
        channelNumber: Long,
        url: String,
    ): ApiResult<Unit>
}
