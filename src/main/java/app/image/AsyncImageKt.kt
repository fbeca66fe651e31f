/*
 * Acts as a public composable entry point that passes every argument unchanged to
 * loadImageInternal.
 */
package app.image

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import components.ImageComponent
import kotlinx.coroutines.flow.Flow

/**
 * Загружает изображение для [model] и отображает его состояние через [content].
 */
@Composable
fun <T> loadImage(
    model: T,
    imageLoader: suspend () -> Flow<ImageState>,
    modifier: Modifier,
    imageOptions: ImageLoadOptions,
    component: ImageComponent,
    content: @Composable BoxScope.(ImageState) -> Unit
) {
    // Each value is bound by parameter name, so the order of arguments here does not have to match
    // the order of loadImageInternal's parameters.
    loadImageInternal(
        model = model,
        imageLoader = imageLoader,
        modifier = modifier,
        imageOptions = imageOptions,
        component = component,
        content = content
    )
}
