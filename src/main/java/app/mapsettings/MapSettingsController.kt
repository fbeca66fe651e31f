/*
 * Hosts the map settings Compose screen inside a dialog fragment that is placed on a router.
 * onCreateView first injects dependencies through the hosting MainActivity's component, which
 * fills mapSettingsViewModel, and only then builds the ComposeView that reads it. Closing the
 * screen notifies ViewUtils and pops this controller.
 */
package app.mapsettings

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.di.AppComponent
import base.BaseDialogFragment
import com.jalberix.bravaro.presentation.MainActivity
import theme.SurfaceCard
import utils.ViewUtils

/**
 * Controller hosting the map settings screen.
 */
class MapSettingsController(private val standaloneMode: Boolean = false) : BaseDialogFragment() {
    /**
     * Any Bundle passed in is ignored, and this path always uses non-standalone mode.
     */
    constructor(args: Bundle) : this(standaloneMode = false)

    /**
     * Resolved on each use; touching it before the controller is attached throws.
     */
    private val attachedActivity: Activity get() = run {
        activity ?: throw IllegalStateException("Controller is not attached to activity")
    }

    /**
     * The cast fails with ClassCastException if the host activity is not MainActivity.
     */
    private val activityComponent: AppComponent get() = run {
        (attachedActivity as MainActivity).appComponent
    }

    /**
     * Filled by activityComponent.inject; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mapSettingsViewModel: MapSettingsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {
        activityComponent.inject(this)

        return ComposeView(attachedActivity).apply {
            // The composition is disposed when the view detaches from its window or is released
            // from a pool.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                SurfaceCard {
                    // On close, the activity is told that settings closed before the controller is
                    // popped.
                    mapSettingsScreen(
                        onOpenMainActivity = {
                            ViewUtils.onSettingsClosed(context as MainActivity)
                            router.popCurrentController()
                        },
                        viewModel = mapSettingsViewModel,
                        standaloneMode = standaloneMode
                    )
                }
            }
        }
    }

    companion object
}
