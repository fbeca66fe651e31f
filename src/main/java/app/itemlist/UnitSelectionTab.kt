/*
 * Pairs a tab label with the composable content shown for that tab.
 */
package app.itemlist

import androidx.compose.runtime.Composable

data class UnitSelectionTab(
  val text: String,
  val screen: @Composable () -> Unit,
)
