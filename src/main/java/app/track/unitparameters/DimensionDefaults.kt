/*
 * Holds one fixed 35 dp size, exposed read-only through getSize.
 */
package app.track.unitparameters

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object DimensionDefaults {

    private val size: Dp = 35.dp

    fun getSize() = size

}
