/*
 * Draws a round icon holder that shows a local drawable or a remote image, never both.
 */
package com.jalberix.bravaro.presentation.compose.component.icon

import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.Glide
import theme.AppTheme

/** A 40dp round icon: a drawable ([painter]) or an image loaded from [imageUrl], on a light circle. */
@Composable
fun AppImageWithCircleBackground(
    painter: Painter? = null,
    imageUrl: String? = null,
) {
    Box(
        modifier = Modifier.size(40.dp).background(AppTheme.colors.inputBackground, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // painter wins when both are given; with neither, only the empty circle is drawn.
        if (painter != null) {
            // 8dp of padding on each side leaves a 24dp image inside the 40dp circle, the same
            // size as the remote image.
            Image(painter = painter, contentDescription = null, modifier = Modifier.padding(8.dp))
        } else if (imageUrl != null) {
            // The remote image goes through a classic ImageView so Glide can load into it. factory
            // makes the view once, and update loads imageUrl into it.
            AndroidView(
                modifier = Modifier.size(24.dp),
                factory = { ImageView(it) },
                update = { Glide.with(it).load(imageUrl).into(it) },
            )
        }
    }
}
