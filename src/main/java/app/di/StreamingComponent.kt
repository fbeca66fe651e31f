package app.di

import com.jalberix.bravaro.presentation.support.views.streaming.StreamingViewFullScreen
import com.jalberix.bravaro.presentation.video.pelveto.playback.PlaybackViewFullScreen

/**
 * Component for list holders, adapters and streaming views created outside the graph.
 * Its inject members for classes not in the build yet are in StreamingComponentTargets.kt.
 */
interface StreamingComponent {

    /**
     * The full-screen live and archive video views take their use case from here.
     */
    fun inject(view: StreamingViewFullScreen)
    fun inject(view: PlaybackViewFullScreen)

    /**
     * Has no configuration step; build can be called directly.
     */
    interface Factory {

        fun build(): StreamingComponent
    }
}
