/*
 * Shows the track tutorial in a Conductor controller that must sit in MainActivity, rendering
 * TrackTutorialScreen inside a ComposeView. onCreateView first injects dependencies through the
 * activity's app component and then wires the screen callbacks. Skip and start-work dispatch a
 * navigation event to the activity's navigation state and pop this controller, while next only
 * posts analytics. Back presses dispatch OnBack and pop the same way. Analytics events carry a
 * one-based step number taken from the pager index.
 */
package track.promo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.di.AppComponent
import app.interactor.AnalyticsPostEvent
import appupdate.BaseMvpView
import appupdate.Event2 as Event
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.presentation.MainActivity
import theme.SurfaceCard

class TrackTutorialController : Controller(), BaseMvpView {

    /**
     * Dispatched to the activity's navigation state when the user skips the tutorial.
     */
    data object OnSkipAllEvent : Event

    /**
     * Dispatched when the user finishes with the start work button.
     */
    data object OnStartWorkEvent : Event

    /**
     * Dispatched from handleBack before the controller pops itself.
     */
    data object OnBack : Event

    /**
     * Throws IllegalStateException when the controller has no activity or the activity is not a
     * MainActivity, so every use needs an attached controller.
     */
    private val mainActivity: MainActivity get() = run {
        (activity as? MainActivity)
            ?: throw IllegalStateException("Controller is not attached to activity")
    }

    val viewModel: AppComponent get() = mainActivity.appComponent

    /**
     * Set by the inject call in onCreateView; reading it before then throws.
     */
    lateinit var analyticsPostEvent: AnalyticsPostEvent


    /**
     * Returning true marks the back press as consumed, so the router does not apply its own back
     * handling.
     */
    override fun handleBack(): Boolean {
        mainActivity.navigationState.dispatch(OnBack)
        router.popController(this@TrackTutorialController)
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // Must run before the content is set, because the click callbacks read analyticsPostEvent.
        viewModel.inject(this)
        val view = ComposeView(mainActivity).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colorScheme.background),
                    contentAlignment = Alignment.Center
                ) {
                    SurfaceCard {
                        // The callbacks get a zero-based page index, so index 0 is reported as
                        // step "1".
                        TrackTutorialScreen(
                            onSkipAllClick = { pagerState ->
                                mainActivity.navigationState.dispatch(OnSkipAllEvent)
                                analyticsPostEvent.postEvent(
                                    AnalyticsEvent(
                                        "track_onboarding_skip",
                                        "onboarding_step",
                                        (pagerState + 1).toString()
                                    )
                                )
                                router.popController(this@TrackTutorialController)
                            },
                            onNextPassed = { pagerState ->
                                analyticsPostEvent.postEvent(
                                    AnalyticsEvent(
                                        "track_onboarding_next",
                                        "onboarding_step",
                                        (pagerState + 1).toString()
                                    )
                                )
                            },
                            onStartWorkClick = {
                                mainActivity.navigationState.dispatch(OnStartWorkEvent)
                                // Only reads the property, so an uninjected dependency still fails here
                                analyticsPostEvent
                                router.popController(this@TrackTutorialController)
                            }
                        )
                    }
                }
            }
        }
        // The ComposeView is the controller's whole view.
        return view
    }
}
