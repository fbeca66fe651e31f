/*
 * Hosts the Compose navigation graph for unit card configuration inside a Conductor controller.
 * onCreateView injects dependencies from the activity's component, logs an analytics event when a
 * source is given, and builds a ComposeView around the graph. The graph's NavHostController is
 * kept in a field so that handleBack can pop inner screens before the router pops this controller.
 * Leaving the graph dispatches SettingsEvent, hides the keyboard and pops the controller.
 */
package app.unitcard.configuration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.interactor.AnalyticsPostEvent
import appupdate.Event2
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.presentation.MainActivity
import theme.SurfaceCard
import javax.inject.Inject
import unitcard.configuration.navigation.UnitCardConfigurationNavigationGraph
import utils.ViewUtils

/**
 * With a null source, no analytics event is posted.
 */
class UnitCardConfigurationController(private val cameFromSource: CameFromSource? = null) :
    Controller() {

    /**
     * Filled only by mapService.inject in onCreateView, so it can't be used before that call.
     */
    @Inject
    lateinit var analyticsPostEvent: AnalyticsPostEvent
    /**
     * Assigned during composition, so handleBack before the first composition would throw.
     */
    private lateinit var navController: NavHostController

    /**
     * Resolved on each use, so it throws if touched before the controller is attached to a
     * MainActivity.
     */
    private val mainActivity: MainActivity get() = run {
        activity as? MainActivity ?: throw IllegalStateException("Controller is not attached to activity")
    }

    /**
     * Goes through mainActivity, so it throws while the controller is detached.
     */
    val mapService get() = mainActivity.appComponent

    /**
     * Singleton event sent to the activity's navigation state when the graph is left.
     */
    object SettingsEvent : Event2

    private fun dispatchNavigateBack() {
        mainActivity.navigationState.dispatch(SettingsEvent)
    }

    private fun trackCardSettingsEvent(param: String) {
        analyticsPostEvent.postEvent(
            AnalyticsEvent(
                "card_settings", "card_settings_param", param
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        // Must come before the analytics call below, which uses the injected field.
        mapService.inject(this)
        cameFromSource?.let { trackCardSettingsEvent(it.value) }
        val rootView = ComposeView(mainActivity)
        // Disposes the composition when the view tree's lifecycle is destroyed.
        rootView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        rootView.setContent {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colors.background),
                contentAlignment = Alignment.TopStart
            ) {
                SurfaceCard {
                    // rememberNavController returns the same instance across recompositions, so
                    // the field always points at the graph's live controller.
                    navController = rememberNavController()
                    // Leaving the graph notifies the activity first, then hides the keyboard, then
                    // removes this controller from its router.
                    UnitCardConfigurationNavigationGraph(
                        navController = navController,
                        onNavigateBack = {
                            dispatchNavigateBack()
                            ViewUtils.hideKeyboard(activity)
                            router.popCurrentController()
                        }
                    )
                }
            }
        }
        return rootView
    }

    override fun handleBack(): Boolean {
        // Any destination other than the section list, or no destination at all, pops one inner
        // screen and consumes back; on the list it returns false, so the router handles back
        // itself.
        return if (navController.currentDestination?.route != "screen_configuration_section_list") {
            navController.popBackStack()
            true
        } else {
            false
        }
    }
}
