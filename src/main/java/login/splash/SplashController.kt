/*
 * Shows the splash screen as a Conductor controller. When its view is created, it injects
 * dependencies through the hosting activity, starts the view model with the stored hash, and
 * returns a Compose view showing the progress content.
 */
package login.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.presentation.MainActivity

class SplashController(private var authHash: String = "") : Controller() {
    val session get() = mainActivity.getAppComponent()
    lateinit var splashViewModel: SplashViewModel
    /**
     * Throws IllegalStateException if the controller is not attached to a MainActivity, so session
     * and onCreateView fail in that state.
     */
    private val mainActivity: MainActivity get() = run {
        activity as? MainActivity
            ?: throw IllegalStateException("Controller is not attached to activity")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        // splashViewModel is lateinit and must be set before the next line runs; reading it while
        // unset throws UninitializedPropertyAccessException.
        session.inject(this)
        splashViewModel.start(authHash)
        return ComposeView(
            mainActivity
        ).apply {
            // Ties disposal of the composition to the destruction of the view tree's lifecycle,
            // not to detaching from the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent(
                SplashComposables.progressContent
            )
        }
    }
}
