/*
 * Draws one 70dp tappable list row: a caller-supplied image, a one-line title and, at the end,
 * either a checkbox or a tick icon for the checked state, with an optional divider below. The row
 * keeps no state of its own. The checked value comes from the caller, and a tap anywhere only
 * calls onClick, so the caller must change checked itself.
 */
package ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import online.iotplatform.iotsolution.R
import ui.component.AppCheckbox
import ui.component.AppDivider
import ui.component.AppSpacer
import theme.AppDefaults
import theme.AppTheme

@Composable
fun Item(image:@Composable ()->Unit,
         title:String,
         checked: Boolean,
         modifier: Modifier = Modifier,
         checkbox:Boolean = true,
         divider: Boolean = true,
         onClick:()->Unit) {
    // Because clickable sits on the outer Column, taps on the divider area also call onClick.
    Column(modifier= modifier
        .background(AppTheme.colors.background)
        .clickable(onClick = onClick)) {
        Row(modifier = Modifier
            .height(70.dp)
            .padding(start = AppDefaults.horizontalPadding(), end = AppDefaults.horizontalPadding()),
            horizontalArrangement = Arrangement.Start
            , verticalAlignment = Alignment.CenterVertically)
        {
            image()

            AppSpacer(width = AppDefaults.iconSpacing())

            // weight(1f) gives the title all the width the fixed-size parts leave, which keeps the
            // checkbox or tick at the end edge.
            Text(
                text = title, modifier = Modifier.weight(1f),
                color = AppTheme.colors.primaryText,
                fontSize = AppDefaults.titleFontSize(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            AppSpacer(width = AppDefaults.endSpacing())
            // No change callback is passed, so the checkbox only mirrors checked and toggling goes
            // through the row's onClick.
            if (checkbox)
                AppCheckbox(checked, onCheckedChange = null)
            else
                if(checked) {
                    Icon(
                        painter = painterResource(R.drawable.ic_done),
                        contentDescription = null,
                        tint = AppTheme.colors.accent.primary,
                    )
                }
        }
        if(divider)
            AppDivider()
    }
}
