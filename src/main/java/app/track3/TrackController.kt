/*
 * Hosts the track setup flow as a Conductor controller whose view is a ComposeView running a
 * navigation graph. onCreateView injects fields from the activity's component, obtains
 * TrackSetupViewModel through a factory backed by that same component, and forwards a UnitModel
 * source as SetUnit. Callbacks from the graph push the date/time picker onto this router or the
 * track player onto the parent's router. Picker changes return as Event2 through a listener that
 * is registered only between onAttach and onDetach, and become ChangeFrom or ChangeTo events.
 */
package app.track3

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
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.datemenu.DateMenuView
import app.di.AppComponent
import app.interactor.AnalyticsPostEvent
import app.interactor.TrackScreenView
import app.reports.DateTimePickerDialog
import theme.AppTheme
import app.trackevents.IntervalSelectionProperties
import app.trackevents.TrackPlayerParameters
import app.trackevents.toUnitUiModel
import track.navigation.TrackNavigationGraph
import app.trackplayer.TrackPlayerController
import model.UnitModel
import appupdate.BaseMvpView
import appupdate.Event2
import appupdate.EventListener
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.bravaro.domain.entities.TrackCardConfigurationDomain
import com.jalberix.bravaro.presentation.MainActivity
import javax.inject.Inject

class TrackController(private val source: Any? = null) :
    Controller(), BaseMvpView, DateTimePickerDialog.DateTimeListener {

    /**
     * Ignores modelClass and always returns the component's TrackSetupViewModel cast to T, so
     * requesting any other ViewModel type through this factory fails only where the result is
     * used.
     */
    @Suppress("UNCHECKED_CAST")
    class TrackViewModelFactory(private val controller: TrackController) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>) =
            controller.trackComponent.getTrackSetupViewModel() as T
    }

    /**
     * Both resolve through activity on each use, so touching trackComponent before the controller
     * has an activity throws IllegalStateException.
     */
    val trackComponent: AppComponent get() = mainActivity.appComponent
    private val mainActivity: MainActivity get() = requireMainActivity()

    /**
     * Assigned inside composition, so it stays null until setContent first runs; Close and
     * date/time events sent before then are silently dropped.
     */
    private var viewModel: TrackSetupViewModel? = null

    /**
     * Assigned during composition; handleBack before the first composition throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var navController: NavHostController
    private var isRedirecting = false

    override fun onProgressChanged(inProgress: Boolean) {
        super<BaseMvpView>.onProgressChanged(inProgress)
    }

    @Inject
    lateinit var analyticsEvents: AnalyticsPostEvent

    @Inject
    lateinit var analyticsTrackScreen: TrackScreenView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        isRedirecting = false

        // Runs before the view is returned, so the injected analytics fields are ready when
        // onAttach calls onPathTracksShown.
        trackComponent.inject(this)
        return ComposeView(mainActivity).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                // Re-runs on every recomposition, but the store owner keeps one instance, so the
                // factory is called only when none exists yet.
                viewModel = viewModel<TrackSetupViewModel>(
                    factory = TrackViewModelFactory(this@TrackController)
                )

                // Sits in the composable body, so SetUnit is sent again on each recomposition of
                // this content, not only once.
                if (source is UnitModel) {
                    viewModel?.onUiEvent(TrackEvent.SetUnit(source.toUnitUiModel()))
                }

                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            color = MaterialTheme.colors.background
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    AppTheme {

                        // rememberNavController returns the same controller across recompositions,
                        // so reassigning the field keeps handleBack on the live graph.
                        navController = rememberNavController()
                        TrackNavigationGraph(navController = navController,
                            onToggleBottomNavigationBarVisibility = { visible ->
                                updatePlayerVisibility(visible)
                            },
                            openDateTimePicker = { routeItem ->
                                ensureIntervalScreen(routeItem)
                            },
                            openTrackPlayer = { trackPlayerParameters, trackCardConfigurationDomain ->
                                navigateToTrackCard(
                                    trackPlayerParameters,
                                    trackCardConfigurationDomain
                                )
                            })


                    }
                }
            }
        }
    }

    override fun onDateTimeSelected(isFrom: Boolean, timeMillis: Long) {

    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Close reaches the view model before the composition is disposed explicitly below, in
        // addition to the lifecycle-based strategy.
        viewModel?.onUiEvent(TrackEvent.Close)
        (view as? ComposeView)?.disposeComposition()
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        (activity as? MainActivity)?.navigationState?.removeListener(controllerEventListener)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        (activity as? MainActivity)?.navigationState?.addListener(controllerEventListener)
        // Logs the screen name on every attach, including reattaches after a pushed controller is
        // popped.
        onPathTracksShown(true)
    }

    override fun handleBack(): Boolean {
        val route = navController.currentDestination?.route
        // Pops inside the graph unless at the setup route; returning true in every case means back
        // never removes this controller from its router.
        if (route != "screen_track_setup") navController.popBackStack()
        return true
    }

    /**
     * The flag is passed as the parent's refreshing state only when the parent is a DateMenuView;
     * otherwise nothing happens.
     */
    private fun updatePlayerVisibility(visible: Boolean) {
        parentController?.let {
            (it as? DateMenuView)?.setRefreshing(visible)
        }
    }

    private fun ensureIntervalScreen(routeItem: IntervalSelectionProperties) {
        // Scans the whole backstack, so a repeated tap while a picker is already open pushes no
        // second dialog.
        val intervalInList = router.backstack.any {
            it.controller is DateTimePickerDialog<*>
        }

        if (!intervalInList) {
            // FadeChangeHandler(false) on push keeps this view in place beneath the dialog.
            router.pushController(
                RouterTransaction.with(
                    DateTimePickerDialog(
                        dateTime = routeItem.dateAndTime,
                        isFrom = routeItem.isFrom,
                        minTime = routeItem.minTimeInMs,
                        maxTime = routeItem.maxTimeInMs,
                        listener = this
                    )
                )
                    .pushChangeHandler(FadeChangeHandler(false))
                    .popChangeHandler(FadeChangeHandler(true))
            )
        }
    }

    private fun navigateToTrackCard(
        trackPlayerParameters: TrackPlayerParameters,
        trackCardConfigurationDomain: TrackCardConfigurationDomain,
    ) {
        // The flag is set and cleared within one synchronous call, so it only blocks a re-entrant
        // call made during pushController itself.
        if (!isRedirecting) {
            isRedirecting = true
            // The player goes on the parent's router; without a parent controller nothing is
            // pushed.
            parentController?.router
                ?.pushController(
                    RouterTransaction
                        .with(TrackPlayerController(trackPlayerParameters, trackCardConfigurationDomain))
                        .popChangeHandler(FadeChangeHandler(true))
                        .pushChangeHandler(FadeChangeHandler(false))
                )
            isRedirecting = false
        }
    }

    /**
     * Backs mainActivity, so every access to trackComponent goes through this check.
     */
    private fun requireMainActivity() =
        activity as? MainActivity ?: throw IllegalStateException("Controller is not attached to activity")

    private val controllerEventListener = object : EventListener {
        override fun onEvent(controllerEvent: Event2) {
            when (controllerEvent) {
                is DateTimePickerDialog.OnDateTimeChangedEvent -> {
                    // isFrom selects the bound, e.g. isFrom = true with dateTime 1000 gives
                    // ChangeFrom(1000), false gives ChangeTo(1000).
                    val event = when (controllerEvent.isFrom) {
                        true -> TrackEvent.ChangeFrom(controllerEvent.dateTime)
                        false -> TrackEvent.ChangeTo(controllerEvent.dateTime)
                    }
                    viewModel?.onUiEvent(event)
                }
            }
        }
    }

    override fun onPathTracksShown(show: Boolean) {
        when (show) {
            // The use case's result is ignored through the empty callback.
            true -> analyticsTrackScreen.setScreenName("path_tracks").execute { }
            false -> Unit
        }
    }

    companion object
}
