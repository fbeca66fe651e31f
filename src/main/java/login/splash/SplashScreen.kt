/*
 * Draws the splash logo centred on the theme's splash background, with a moving light band over
 * it. The logo reports its measured pixel height, converted to dp with the current density. That
 * height sizes an overlay box whose background is an animated diagonal gradient sweeping from left
 * to right.
 */
package login.splash

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import online.iotplatform.iotsolution.R
import theme.AppTheme

@Composable
fun SplashScreen() {
    val density = LocalDensity.current
    // Height of the logo, used to size the shimmer overlay
    var imageHeight by remember { mutableStateOf(0.dp) }
    Box(modifier = Modifier.fillMaxSize().background(AppTheme.colors.splashBackground), contentAlignment = Alignment.Center) {
        Image(
            painter = painterResource(R.drawable.splash_logo),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentSize()
                .padding(start = 48.dp, end = 48.dp)
                .onGloballyPositioned {
                    // Runs after layout. Writing the state triggers a recomposition that resizes
                    // the overlay to match the logo.
                    imageHeight = with(density) { it.size.height.toDp() }
                }
        )
        // Box draws this overlay on top of the logo. At 0.dp, before the first layout, it shows
        // nothing.
        Box(modifier = Modifier.fillMaxWidth().height(imageHeight).shimmerEffect())
    }
}

private fun Modifier.shimmerEffect(): Modifier = composed {
    // Starts at IntSize.Zero, so the animation runs from 0 to 0 until the overlay's size has been
    // measured.
    var size by remember { mutableStateOf(IntSize.Zero) }

    val transition = rememberInfiniteTransition(label = "")
    // Moves across four widths every 2000 ms and restarts. With a 300 px width, it goes from -600
    // to 600, so the band, one width wide, starts and ends fully outside the 0–300 box.
    val startOffsetX by transition.animateFloat(
        initialValue = -2f * size.width,
        targetValue = 2f * size.width,
        animationSpec = infiniteRepeatable(
            animation = tween(2000)
        ),
        label = ""
    )

    val shimmerBrush = Brush.linearGradient(
        colors = listOf(
            Color.Transparent,
            Color.White.copy(alpha = 0.3f),
            Color.Transparent,
        ),
        start = Offset(startOffsetX, 0f),
        end = Offset(startOffsetX + size.width, size.height.toFloat())
    )

    this
        .background(brush = shimmerBrush)
        .onGloballyPositioned {
            // The measured size feeds back into the brush and the animation bounds on the next
            // recomposition.
            size = it.size
        }
}
