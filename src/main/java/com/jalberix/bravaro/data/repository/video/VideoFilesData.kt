package com.jalberix.bravaro.data.repository.video

/**
 * One recorded video file of a unit channel: its download URL and its tags.
 */
class VideoFilesData(val url: String, val tags: List<VideoFilesTagsData>)
