/*
 * Shows the info section screen in a Conductor controller. onCreateView injects the view model
 * through the host activity's component, then returns a ComposeView that renders BralaViaScreen
 * inside a SurfaceCard. Its back action hides the keyboard and pops this controller.
 */
package bralavia

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.di.AppComponent
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.presentation.MainActivity
import theme.SurfaceCard
import javax.inject.Inject
import utils.hideKeyboard

class InfoSectionController : Controller() {

    @Inject
    lateinit var bralaViaViewModel: BralaViaViewModel

    /**
     * Read on each access, so it throws whenever the controller has no activity, either before
     * attach or after detach.
     */
    private val context: Activity get() = run {
        activity ?: throw IllegalStateException("Controller is not attached to activity")
    }

    /**
     * Throws ClassCastException if the host activity is not a MainActivity.
     */
    val settingsStore: AppComponent get() = run {
        (context as MainActivity).appComponent
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // Must run before setContent, because reading the lateinit bralaViaViewModel before
        // injection throws.
        settingsStore.inject(this)

        return ComposeView(context).apply {
            // Keeps the composition until the view tree's lifecycle owner is destroyed, not just
            // until the view leaves the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                SurfaceCard {
                    BralaViaScreen(
                        navigateBack = {
                            (this@apply.context as MainActivity).hideKeyboard()
                            router.popCurrentController()
                        },
                        bralaViaViewModel
                    )
                }
            }
        }
    }

    companion object
}
