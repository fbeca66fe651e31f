/*
 * Hosts the monitoring list's content settings as a Compose screen inside a Conductor controller.
 * On each view creation the view model is injected from the app component and told, from the args
 * bundle, which kind of list it edits. Its uiState flow feeds either the content screen or the
 * mode screen, and modeShown picks between them. Back first closes the mode screen, and leaving
 * through close() may notify the navigation state before the controller pops itself.
 */
package visibility

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import app.visibility.ContentVisibilityScreen
import app.visibility.ContentVisibilityViewModel
import app.visibility.VisibilityEvent
import app.visibility.VisibilityModeScreen
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.presentation.MainActivity
import theme.SurfaceCard
import utils.ViewUtils

/**
 * The monitoring list's content: which units (currentVisibilityType true, the units tab) or unit
 * groups it shows and how the list is made (the mode screen). Saving tells the lists (Hidden) and
 * closes.
 */
class VisibilityController(args: Bundle) : Controller(args) {

    /**
     * The flag is kept in the args bundle, so it survives the controller being recreated from
     * saved state; onCreateView reads it back each time.
     */
    constructor(currentVisibilityType: Boolean) : this(bundleOf(ARG_UNITS to currentVisibilityType))

    /**
     * Set by inject in onCreateView, so reading it before the first view is created throws because
     * it is lateinit.
     */
    lateinit var viewModel: ContentVisibilityViewModel

    /** The mode screen is shown over the list. */
    private var modeShown by mutableStateOf(false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val mainActivity = activity as MainActivity
        mainActivity.getAppComponent().inject(this)
        viewModel.isUnits = args.getBoolean(ARG_UNITS)
        return ComposeView(mainActivity).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, so it does not
            // outlive the controller's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                SurfaceCard {
                    val uiState by viewModel.uiState.collectAsState()
                    // modeShown is Compose state, so flipping it recomposes this branch; the mode
                    // screen's close callback and handleBack both set it back to false.
                    if (modeShown) {
                        VisibilityModeScreen(uiState, viewModel::handleUiEvent) { modeShown = false }
                    } else {
                        ContentVisibilityScreen(
                            uiState = uiState,
                            handleUiEvent = viewModel::handleUiEvent,
                            navigateBack = { close(mainActivity) },
                            onSelectModeClick = { modeShown = true },
                            onHideKeyBoard = { ViewUtils.hideKeyboard(mainActivity) },
                        )
                    }
                }
            }
        }
    }

    private fun close(mainActivity: MainActivity) {
        // Hidden is dispatched only when navigateBack is exactly true; null or false just hides
        // the keyboard and pops.
        if (viewModel.uiState.value.navigateBack == true) mainActivity.navigationState.dispatch(VisibilityEvent.Hidden)
        ViewUtils.hideKeyboard(mainActivity)
        router.popController(this)
    }

    override fun handleBack(): Boolean {
        // Returning false when the mode screen is not shown leaves the back press to the router;
        // true means the press was used to close that screen.
        if (!modeShown) return false
        modeShown = false
        return true
    }

    private companion object {
        const val ARG_UNITS = "units"
    }
}
