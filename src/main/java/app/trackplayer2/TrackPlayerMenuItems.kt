/*
 * Holds ready-made composable contents for a track player menu. Each of the three item lambdas
 * draws a full-width, vertically centred row of icon, spacer and label, using theme colours and
 * sizes. Their RowScope receiver means a caller must invoke them inside a Row scope. menuContent
 * builds a TrackPlayerMenu with fixed arguments and empty callbacks, so it renders the menu
 * without reacting to any choice.
 */
package app.trackplayer2

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import ui.component.AppSpacer
import online.iotplatform.iotsolution.R
import theme.AppDefaults
import theme.AppTheme

object TrackPlayerMenuItems {

   val tutorialItem: @Composable RowScope.() -> Unit = {
      Row(
         modifier = Modifier.fillMaxWidth(),
         verticalAlignment = Alignment.CenterVertically
      ) {
         // A null contentDescription makes accessibility services skip the icon, so the text label
         // beside it carries the item's meaning.
         Icon(
            painter = painterResource(id = R.drawable.ic_tutorial),
            contentDescription = null,
            tint = AppTheme.colors.icon,
         )

         // Keeps a fixed theme gap between icon and label so all items line up the same way.
         AppSpacer(size = AppDefaults.spacing);

         Text(
            text = stringResource(id = R.string.tutorial),
            color = AppTheme.colors.onSurface,
            fontSize = AppDefaults.textSize
         )
      }
   }

   val legendItem : @Composable RowScope.() -> Unit = {
      Row(
         modifier = Modifier.fillMaxWidth(),
         verticalAlignment = Alignment.CenterVertically
      ) {
         Icon(
            painter = painterResource(id = R.drawable.ic_legend),
            contentDescription = null,
            tint = AppTheme.colors.icon,
         )

         AppSpacer(size = AppDefaults.spacing);

         Text(
            text = stringResource(id = R.string.legend),
            color = AppTheme.colors.onSurface,
            fontSize = AppDefaults.textSize,

            )
      }
   }

   /**
    * Uses the same layout as the tutorial and legend items; only the icon and string resources
    * differ.
    */
   val buildReportItem : @Composable RowScope.() -> Unit = {
      Row(
         modifier = Modifier.fillMaxWidth(),
         verticalAlignment = Alignment.CenterVertically

      ) {
         Icon(
            painter = painterResource(id = R.drawable.ic_execute_report),
            contentDescription = null,
            tint = AppTheme.colors.icon,
         )

         AppSpacer(size = AppDefaults.spacing);

         Text(
            text = stringResource(id = R.string.build_report),
            color = AppTheme.colors.onSurface,
            fontSize = AppDefaults.textSize
         )
      }
   }

   /**
    * Every callback is an empty lambda, so collapsing, tutorial, legend, report and all-events
    * actions do nothing when triggered from this content.
    */
   val menuContent : @Composable () -> Unit = {
      TrackPlayerMenu(
         5,
         false,
         onCollapse = { },
         onTutorial = { },
         onLegend = { },
         onExecuteReport = { },
         onAllEvents = { },)
   }
}
