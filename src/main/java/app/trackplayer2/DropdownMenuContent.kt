/*
 * Builds the dropdown's items in a fixed order: tutorial, legend, report (only while the feature
 * flag allows it) and all events. Each click goes through a small action object that runs the
 * item's own callback first and onCollapse second, so the menu closes after every choice. The
 * action objects are remembered, keyed on their callback pair, and survive recompositions until
 * one of those callbacks changes.
 */
package app.trackplayer2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import config.FeatureFlags as FeatureToggles

internal class DropdownMenuContent(
    private val onCollapse: () -> Unit,
    private val onTutorial: () -> Unit,
    private val onLegend: () -> Unit,
    private val onExecuteReport: () -> Unit,
    private val onAllEvents: () -> Unit,
    private val allEventsCount: Int
) {

    @Composable
    private fun getMenuItems() = TrackPlayerMenuItems

    @Composable
    fun drawMenu(scope: ColumnScope) {
        // Keyed on both lambdas, so passing a new tutorial or collapse callback builds a new
        // handler instead of keeping one that calls the old lambdas.
        val tutorialHandler = remember(onTutorial, onCollapse) {
            CollapseAndTutorialAction(onTutorial, onCollapse)
        }
        DropdownMenuItem(
            onClick = { tutorialHandler.runCallbacks() },
            contentPadding = menuPadding,
            content = getMenuItems().tutorialItem
        )
        val legendHandler = remember(onLegend, onCollapse) {
            LegendAction(onLegend, onCollapse)
        }
        DropdownMenuItem(
            onClick = { legendHandler.runCallbacks() },
            contentPadding = menuPadding,
            content = getMenuItems().legendItem
        )
        // The report item is only offered when the feature is enabled.
        if (FeatureToggles.isReportExecutionEnabled()) {
            // Because this remember sits inside the flag check, the handler is dropped while the
            // flag is off and is created again if it turns back on.
            val buildReportHandler = remember(onExecuteReport, onCollapse) {
                ExecuteReportAction(onExecuteReport, onCollapse)
            }
            DropdownMenuItem(

                onClick = { buildReportHandler.runCallbacks() },
                contentPadding = menuPadding,
                content = getMenuItems().buildReportItem
            )
        }
        val allEventsHandler = remember(onAllEvents, onCollapse) {
            AllEventsAction(onAllEvents, onCollapse)
        }
        DropdownMenuItem(
            onClick = { allEventsHandler.runCallbacks() },
            contentPadding = menuPadding,
            content = { AllEventsMenuItem(allEventsCount).drawItem(this) }
        )
    }

}
