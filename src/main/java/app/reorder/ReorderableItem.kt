/*
 * Draws one row of a reorderable list, with the item's label on the left, a drag-handle icon on
 * the right and a divider under the row. The row height and paddings come from the app's defaults,
 * and the colours come from its theme.
 */
package app.reorder

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import ui.component.AppDivider as ListDivider
import online.iotplatform.iotsolution.R
import theme.AppDefaults
import theme.AppTextStyles
import theme.AppTheme

@Composable
public fun ReorderableItem(
    reorderable: LabelProvider,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        Row(
            modifier = Modifier.height(AppDefaults.itemHeight()),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the label all the width the icon leaves, so a long label is
            // squeezed rather than pushing the handle out of the row.
            Text(
                text = reorderable.getLabel(LocalContext.current),
                style = AppTextStyles.itemLabel(),
                color = AppTheme.getColorScheme().primaryText,
                textAlign = TextAlign.Start,
                modifier = Modifier
                    .padding(start = AppDefaults.horizontalPadding())
                    .weight(1f)
            )

            // The handle drawable is fixed; the provider's getIconResId is not read here.
            Icon(
                painter = painterResource(R.drawable.ic_drag_handle_24px),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = AppDefaults.horizontalPadding()),
                tint = AppTheme.getColorScheme().iconTint
            )
        }
        // The divider sits inside the Column, so each item carries its own separator below its
        // row.
        ListDivider()
    }
}
