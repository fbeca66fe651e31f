/*
 * Draws one tappable settings row with a title stacked over a smaller subtitle on the left and a
 * chevron icon on the right, then a full-width divider below it. A tap anywhere on the row calls
 * onClick with true. No other value is ever passed, so the Boolean carries no state.
 */
package ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import online.iotplatform.iotsolution.R
import theme.AppDefaults
import theme.AppTextStyles
import theme.AppTheme

/**
 * A settings row where a [title] is added on top of a [subtitle].
 * Based on [AppTheme.colors].background.
 *
 * @param [title] The primary name of this row.
 * @param [subtitle] A subtitle below [title].
 * @param [onClick] The lambda that gets executed when this is clicked.
 */
@Composable
fun TitleSubtitleItem(
        title: String,
        subtitle: String,
        onClick: (Boolean) -> Unit
) {
    // SpaceBetween pushes the text column to the start and the chevron to the end. The row height
    // is fixed by AppDefaults.itemPadding, so the row does not grow with longer text.
    Row(modifier = Modifier
            .background(AppTheme.colors.background)
            .fillMaxWidth()
            .height(AppDefaults.itemPadding)
            .clickable { onClick(true) },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
    ) {
        // The horizontal padding uses itemPaddingEnd on both sides, so the text is inset from the
        // start edge by the same amount the chevron is inset from the end.
        Column(
                modifier = Modifier
                        .background(AppTheme.colors.background)
                        .padding(vertical = AppDefaults.itemPaddingVertical, horizontal = AppDefaults.itemPaddingEnd),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
        ) {
            Text(
                    text = title,
                    style = AppTextStyles.body,
                    textAlign = TextAlign.Start,
                    color = AppTheme.colors.textPrimary
            )

            // Caption style and the secondary colour make the subtitle read as less prominent than
            // the title above it.
            Text(
                    text = subtitle,
                    style = AppTextStyles.caption,
                    textAlign = TextAlign.Start,
                    color = AppTheme.colors.textSecondary
            )
        }

        Row(modifier =
            Modifier.padding(end = AppDefaults.itemPaddingEnd),
                verticalAlignment = Alignment.CenterVertically
        ) {
            // A null contentDescription marks the chevron as decorative for accessibility
            // services. Taps are handled by the enclosing row's clickable.
            Image(painter = painterResource(id = R.drawable.ic_baseline_chevron_right_24dp),
                    contentDescription = null)
        }
    }

    // The divider is drawn after every row without condition, using AppDefaults.dividerHeight for
    // its thickness.
    Spacer(modifier =
        Modifier
                .fillMaxWidth()
                .height(AppDefaults.dividerHeight)
                .background(AppTheme.colors.divider)
    )
}
