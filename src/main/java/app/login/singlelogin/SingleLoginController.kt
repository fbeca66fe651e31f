/*
 * Hosts the single-login screen in a dialog fragment through a ComposeView. onCreateView injects
 * dependencies via the host MainActivity's component, which fills singleLoginViewModel, and then
 * composes the screen with its UI events routed to that view model. The fragment must already be
 * attached to a MainActivity when this runs.
 */
package app.login.singlelogin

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
import app.di.AppComponent
import theme.SurfaceCard
import base.BaseDialogFragment
import com.jalberix.bravaro.presentation.MainActivity
import javax.inject.Inject

class SingleLoginController:BaseDialogFragment() {
    /**
     * Resolved on each use, which needs the fragment attached to a MainActivity; read before
     * attach, it throws.
     */
    val viewModel: AppComponent get() = run {
        mainActivity.appComponent
    }

    /**
     * Throws IllegalStateException when there is no host activity or the host is not a
     * MainActivity.
     */
    private val mainActivity: MainActivity get() = run {
        activity as? MainActivity ?: error("Controller is not attached to activity")
    }

    @Inject
    lateinit var singleLoginViewModel: SingleLoginViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?,
    ): View {
        // Has to come before setContent, because the bound reference to handleUiEvent reads the
        // lateinit singleLoginViewModel, which throws until injection fills it.
        viewModel.inject(this)

        val view = ComposeView(mainActivity)
        // Disposes the composition when the view tree's lifecycle owner is destroyed.
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        view.setContent {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colors.background)
            ) {
                SurfaceCard {
                    SingleLoginScreen(singleLoginViewModel::handleUiEvent)
                }
            }
        }
        return view
    }
}
