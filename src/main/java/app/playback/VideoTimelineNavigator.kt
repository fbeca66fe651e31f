/*
 * Sets out the navigation steps of the video timeline screen: opening playback or a timeline,
 * showing date, time and channel pickers, closing, and showing a loading state. Each picker takes
 * the VideoTimelineFragment as its listener, which receives the choice the user makes.
 */
package app.playback

import app.videosettings.VideoSettingsPresentation
import com.jalberix.bravaro.domain.entities.VideoTimelineDomain
import model.UnitModel
import am.BasePresenter as Presenter
import java.util.Calendar

interface VideoTimelineNavigator : Presenter<VideoTimelineView> {

    fun showVideoPlayback(
        unitModel: UnitModel,
        channelMask: Long,
        serverTime: Long,
        timlineInterval: Int
    )

    fun showVideoTimeline(
        timelineDomain: VideoTimelineDomain,
        from: Long,
        channel: Int,
        name: String
    )

    /**
     * Both date bounds are nullable and are passed through as given.
     */
    fun showDateTimePicker(
        dateTime: Calendar,
        isPickersEnabled: Boolean,
        maxActiveDate: Long?,
        minActiveDate: Long?,
        listener: VideoTimelineFragment
    )

    fun showTimePicker(dateTime: Calendar, maxActiveDate: Long?, listener: VideoTimelineFragment)

    fun showChannelPicker(
        settings: VideoSettingsPresentation,
        currentChannel: Int,
        listener: VideoTimelineFragment
    )

    fun close()

    fun showLoading()

}
