/*
 * Holds the splash UI as stored composable lambdas that a host can pass to setContent. The
 * progress lambda fills the screen with the theme background and shows the splash screen lambda
 * inside SurfaceCard.
 */
package login.splash

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.material.MaterialTheme
import theme.SurfaceCard

object SplashComposables {
    val splashScreenContent: @Composable () -> Unit = {
        SplashScreen()
    }

    val progressContent: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colors.background)
        ) {
            SurfaceCard(
                content = splashScreenContent
            )
        }
    }
}
