package unitcard

import androidx.compose.ui.graphics.Color

/** A text for the unit card together with the colour it is drawn in. */
data class ColoredText(val text: String, val color: Color)
