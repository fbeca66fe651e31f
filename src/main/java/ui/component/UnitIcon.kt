package ui.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.glideimage.GlideImageView

/** A unit's icon loaded from its URL; with [showBackground] it sits in the bordered circle. */
@Composable
fun UnitIcon(iconUrl: String, showBackground: Boolean = false, modifier: Modifier = Modifier, enabled: Boolean = true) =
    GlideImageView(iconUrl = iconUrl, enabled = enabled, modifier = modifier, bordered = showBackground)
