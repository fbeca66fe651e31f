package app.userMessage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.compose.rememberNavController
import app.userMessage2.navGraph
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.presentation.MainActivity
import theme.SurfaceCard
import utils.ViewUtils

class UserMessageController : Controller() {
    /**
     * Resolved on each use; throws if the host activity is not the main activity, so
     * nothing here may run before the controller is attached.
     */
    private val mainActivity: MainActivity get() = run {
        (activity as? MainActivity) ?: throw IllegalStateException(
            "Controller is not attached to activity",
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(mainActivity).apply {
            // Sets when the composition is disposed; changing it changes how long the content
            // outlives the view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                Box(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .background(MaterialTheme.colors.background),
                ) {
                    SurfaceCard {
                        val navController = rememberNavController()
                        // The callback runs when the graph wants to leave: the keyboard is hidden
                        // before calling router.popCurrentController() so it does not linger over the next screen.
                        navGraph(navController) {
                            ViewUtils.hideKeyboard(activity)
                            router.popCurrentController()
                        }
                    }
                }
            }
        }
}
