/*
 * Turns the video server's file-list response into one VideoFilesData per channel, each holding
 * its url and its parsed tags. The body is parsed to JSON and checked by ErrorParser first; the
 * "files" object is walked only when no error is found. The private lambdas at the end are the
 * converters that read applies to each tag field.
 */
package app.video

import com.jalberix.bravaro.data.repository.video.VideoFilesData
import com.jalberix.bravaro.data.repository.video.VideoFilesTagsData
import com.google.gson.JsonElement
import app.remote.http.ApiResult
import app.remote.http.ErrorParser
import app.item.json.parseJson
import app.item.json.read
import app.item.json.readBoolean
import okhttp3.Response as HttpResponse

fun parseVideoFiles(response: HttpResponse): ApiResult<List<VideoFilesData>> {
    val json = response.body?.parseJson()
    // An error found here is returned as is, before any of the non-null assertions below run.
    val error = ErrorParser.parseError(json)
    if (error != null) {
        return ApiResult(error)
    }
    // If the body or "files" is missing, these !! assertions throw instead of producing an
    // ApiResult.
    val files = json!!.asJsonObject!!.read("files") { it.asJsonObject }!!
    val videoFiles = ArrayList<VideoFilesData>()
    // Keys of "files" are ignored and values that are not arrays are skipped; each array element
    // is a channel object with "url" and "tags".
    for ((_, value) in files.entrySet()) {
        if (value.isJsonArray) {
            for (channel in value.asJsonArray) {
                val tags = mutableListOf<VideoFilesTagsData>()
                val url = channel.asJsonObject["url"].asString
                for (tag in channel.asJsonObject["tags"].asJsonArray!!) {
                    val videoTag = VideoFilesTagsData()
                    val tagObject = tag.asJsonObject!!
                    videoTag.startTime = tagObject.read("start_time", LongValue)
                    videoTag.type = tagObject.read("type", StringValue)
                    // event_time is read as a Double and truncated toward zero, so 12.9 becomes
                    // 12.
                    videoTag.eventTime = tagObject.read("event_time", DoubleValue)?.toLong()
                    videoTag.duration = tagObject.read("duration", LongValue)
                    videoTag.manual = tagObject.read("manual", IntValue)
                    videoTag.channelNumber = tagObject.read("cha_n", IntValue)
                    videoTag.dur = tagObject.read("dur", LongValue)
                    videoTag.size = tagObject.read("size", LongValue)
                    videoTag.starred = tagObject.readBoolean("starred")
                    videoTag.name = tagObject.read("name", StringAmpValue)
                    tags.add(videoTag)
                }
                // one entry for each channel, with all of its tags
                videoFiles.add(VideoFilesData(url, tags))
            }
        }
    }
    return ApiResult(videoFiles)
}


private val LongValue : (JsonElement) -> Long = { elem -> elem.asLong }
private val StringValue : (JsonElement) -> String? = { it.asString }
private val DoubleValue : (JsonElement) -> Double = { it.asDouble }
private val IntValue : (JsonElement) -> Int = { it.asInt }
/**
 * Only the "&lt;" and "&gt;" entities are turned back into angle brackets; other entities stay as
 * they are.
 */
private val StringAmpValue : (JsonElement) -> String = {
    it.asString.replace("&lt;", "<")
        .replace("&gt;", ">")
}
