/*
 * A Conductor controller that hosts the settings navigation graph in a ComposeView built on the
 * main activity. The callbacks passed to the graph route its outcomes back: the badge event, tab
 * bar visibility through the parent controller, the startup screen after logout or when no
 * accounts are left, and the activity's error bar. The composition ends either through the view
 * tree lifecycle strategy or explicitly in onDestroyView.
 */
package app.settings2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.compose.rememberNavController
import app.datemenu.DateMenuView
import be.EventType
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.App
import com.jalberix.bravaro.presentation.MainActivity
import settings.navigation.SettingsNavigationGraph
import theme.SurfaceCard

/**
 * The settings tab of the root screen: the settings screens (settings/navigation/
 * SettingsNavigationGraph) in the tab's content area.
 */
class SettingsFragment : Controller() {

    /**
     * Throws when the controller is not attached, so it is read only while attached: in
     * onCreateView and in the callbacks the screens trigger.
     */
    private val mainActivity: MainActivity
        get() = (activity as? MainActivity) ?: throw IllegalStateException("Controller is not attached to activity")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
        ComposeView(mainActivity).apply {
            // Sized by its content (the screens fill the tab): with a fixed size, Compose lays out
            // changed content only when the view is next drawn, so a screen that swaps its content
            // (loading, then the list) stayed unmeasured at 0x0 until a draw that may never come.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The composition lives until the view tree's lifecycle is destroyed, not merely until
            // the view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                Box(modifier = Modifier.background(MaterialTheme.colors.background)) {
                    SurfaceCard {
                        // A new view gives a new composition and so a new nav controller. Logout
                        // and running out of accounts both open the startup screen with the same
                        // false argument.
                        SettingsNavigationGraph(
                            navController = rememberNavController(),
                            // The root screen takes the expiry badge off its settings tab on this event.
                            onHideSettingsBadge = {
                                App.from(mainActivity).mainComponent.getCoreDependencies().getEventObservable()
                                    .post(EventType.HIDE_ACCOUNT_EXPIRATION_BADGE)
                            },
                            // The root screen's tab bar shows on the settings list only, as in the tracks tab.
                            onToggleBottomNavigationBarVisibility = { visible -> (parentController as? DateMenuView)?.setRefreshing(visible) },
                            onLogoutSuccess = { mainActivity.getAppComponent().getAppNavigator().openStartup(false) },
                            onNoAccounts = { mainActivity.getAppComponent().getAppNavigator().openStartup(false) },
                            onShowError = { textRes -> mainActivity.showError(mainActivity.getString(textRes)) },
                            onHideError = { mainActivity.hideError() },
                        )
                    }
                }
            }
        }

    /**
     * Releases the composition here even when the lifecycle strategy has not fired yet.
     */
    override fun onDestroyView(view: View) {
        (view as? ComposeView)?.disposeComposition()
        super.onDestroyView(view)
    }
}
