/*
 * Plain mutable holder with a no-argument constructor. Every property starts as null, so a key
 * missing from the reply simply leaves its property null.
 */
package com.jalberix.bravaro.data.repository.video

/**
 * One tag of a recorded video file as the video server lists it (`/v1/files`): times in seconds,
 * the channel (`cha_n`), the file's length (`dur`) and size, and its name. Fields stay null when
 * the reply leaves them out.
 */
class VideoFilesTagsData {
    var startTime: Long? = null
    var type: String? = null
    var eventTime: Long? = null
    /**
     * The tag's own length. The file's length is in dur.
     */
    var duration: Long? = null
    var manual: Int? = null
    var channelNumber: Int? = null
    var dur: Long? = null
    var size: Long? = null
    var starred: Boolean? = null
    var name: String? = null
}
