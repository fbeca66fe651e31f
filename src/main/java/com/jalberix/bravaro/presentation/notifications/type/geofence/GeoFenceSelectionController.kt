/*
 * Lets the user set geofence control parameters on a Compose screen and, on confirm, hands the
 * result as JSON back to the notification screen that opened it. The constructor values are copied
 * into args in init. onCreateView injects the view model, resets it, and seeds it from the stored
 * JSON. It then renders GeoFenceSelectionScreen from the view model's uiState. On confirm, the
 * view model serializes its state, and an event chosen by the stored target class name is posted
 * through the activity's controllerEventManager.
 */
package com.jalberix.bravaro.presentation.notifications.type.geofence

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.di.component.ActivityComponent
import com.jalberix.bravaro.presentation.ControllerEvent
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.compose.ui.BravaroTheme
import com.jalberix.bravaro.presentation.notifications.NotificationController
import com.jalberix.bravaro.presentation.notifications.editing.NotificationEditController
import com.jalberix.bravaro.presentation.support.hideSoftKeyboard
import javax.inject.Inject

/**
 * Both values may be null. When targetControllerClass is null, confirming posts no event.
 */
class GeoFenceSelectionController(
    private var geoFenceControlParametersJson: String? = null,
    private val targetControllerClass: String? = null
) : Controller() {

    companion object {
        const val TAG = "GeoFenceSelectionController"
        /**
         * The constructor arguments are kept in args, which Conductor restores into a controller
         * it re-creates after the process was killed.
         */
        private const val ARG_GEOFENCE_CONTROL_PARAMETERS = "geofence_control_parameters"
        private const val ARG_TARGET_CONTROLLER_CLASS = "target_controller_class"
    }

    /**
     * Null values are written too, so args holds an entry for both keys, even when it is null.
     */
    init {
        args.putString(ARG_GEOFENCE_CONTROL_PARAMETERS, geoFenceControlParametersJson)
        args.putString(ARG_TARGET_CONTROLLER_CLASS, targetControllerClass)
    }

    /**
     * Set only by component.inject(this) in onCreateView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModel: GeoFenceSelectionViewModel

    /**
     * Casts the host activity to MainActivity, so any other host makes this throw
     * ClassCastException.
     */
    val component: ActivityComponent get() = run {
        (context as MainActivity).component
    }

    /**
     * Resolved on each use; touching it before the controller is attached throws instead
     * of returning null.
     */
    private val context: Activity get() = run {
        activity
            ?: throw IllegalStateException("Controller is not attached to activity")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // Injection must come first, because the next lines already use viewModel.
        component.inject(this)
        // The screen starts from a cleared state before any parameters from args are applied.
        viewModel.clearUiState()

        // With no stored JSON, the view model keeps the cleared state.
        args.getString(ARG_GEOFENCE_CONTROL_PARAMETERS)?.let {
            viewModel.setGeoFenceControlParameters(it)
        }

        return ComposeView(context).also { ui ->
            ui.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            ui.setContent {
                BravaroTheme {
                    // collectAsState recomposes the screen each time uiState emits a new value.
                    val state by viewModel.uiState.collectAsState()

                    GeoFenceSelectionScreen(
                        uiState = state,
                        onUiEvent = viewModel::handleUiEvent,
                        onConfirm = {
                            (ui.context as MainActivity).hideSoftKeyboard()
                            val json = viewModel.buildGeoFenceControlParametersJson()
                            (activity as? MainActivity)?.let {
                                // Send the result to the controller that opened this screen
                                val event: ControllerEvent? = when (args.getString(ARG_TARGET_CONTROLLER_CLASS)) {
                                    // Targets are matched by qualified class name. For example,
                                    // NotificationEditController's name yields its own event
                                    // carrying json. Any other or null value gives null, and
                                    // nothing is posted.
                                    NotificationController::class.qualifiedName ->
                                        NotificationController.OnGeoFenceControlParametersChanged(json)
                                    NotificationEditController::class.qualifiedName ->
                                        NotificationEditController.OnGeoFenceControlParametersChanged(json)
                                    else -> null
                                }
                                // If the controller has no MainActivity at confirm time, the outer
                                // as? cast skips posting entirely.
                                event?.let { e -> it.controllerEventManager.post(e) }
                            }
                        },
                        onDismissKeyboard = {
                            (ui.context as MainActivity).hideSoftKeyboard()
                        }
                    )
                }
            }
        }
    }
}
