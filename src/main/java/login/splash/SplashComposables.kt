package login.splash

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import i0.g1_2
import theme.SurfaceCard

object SplashComposables {
    val splashScreenContent: @Composable () -> Unit = {
        SplashScreen()
    }

    /**
     * Full-size backdrop that hosts the splash card; shown by the controller while the view model
     * starts.
     */
    val progressContent: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(g1_2.a.a(currentComposer, g1_2.b).c())
        ) {
            // Reuses the same lambda instance as the plain splash content, so both entries render
            // one screen.
            SurfaceCard(
                content = splashScreenContent
            )
        }
    }
}
