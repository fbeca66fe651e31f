/*
 * Converts video file domain records into VideoFileModel, taking every field except the URL from
 * the first tag; an empty tag list or a null required field throws.
 */
package app.mapper

import com.jalberix.bravaro.domain.entities.video.VideoFilesDomain
import model.VideoFileModel

fun Collection<VideoFilesDomain>.toVideoFileModels(): List<VideoFileModel> =
    map { it.toVideoFileModel() }

fun VideoFilesDomain.toVideoFileModel() = VideoFileModel(
    url = url.orEmpty(),
    eventTime = tags.first().eventTime!!,
    type = tags.first().type!!,
    channel = tags.first().channel!!,
    duration = tags.first().duration!!,
    playerName = tags.first().name,
    startTime = tags.first().startTime!!,
)
