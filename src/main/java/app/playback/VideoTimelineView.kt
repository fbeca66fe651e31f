/*
 * Defines what the video timeline screen can display: the timeline itself, its visibility, the
 * playing state and the server time.
 */
package app.playback

import appupdate.BaseMvpView
import com.jalberix.bravaro.domain.entities.ServerTime
import com.jalberix.bravaro.domain.entities.VideoTimelineDomain

interface VideoTimelineView : BaseMvpView {

    fun showTimeline(items: VideoTimelineDomain)

    fun hideTimeline()

    fun setTimelineVisible(visible: Boolean)

    fun setPlaying(playing: Boolean)

    fun showServerTime(serverTime: ServerTime)
}
