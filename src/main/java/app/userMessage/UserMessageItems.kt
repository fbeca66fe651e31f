/*
 * Draws the user-message list row and the reading view with Compose. UserMessageItem puts a fixed
 * dot slot beside a column of title, time and text. The read state controls the dot and the
 * title's weight, and withReader lifts the two-line cap. UserMessageContent stacks title, date and
 * message in a scrolling column and makes only the message selectable.
 */
package app.userMessage

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import theme.AppDefaults
import theme.AppTextStyles
import theme.AppTheme
import ui.component.AppDivider

/**
 * One message in the list: an unread message has a dot and a bold title; the text is cut to two
 * lines unless [withReader] shows it whole.
 */
@Composable
fun UserMessageItem(
    title: String,
    time: String,
    message: String,
    withReader: Boolean,
    isRead: Boolean,
    onClick: () -> Unit,
) {
    // clickable sits on the outer column, so the whole row is the tap target, including its
    // padding and divider.
    Column(modifier = Modifier.fillMaxWidth().background(AppTheme.colors.itemBackground).clickable(onClick = onClick)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = AppDefaults.horizontalPadding, vertical = 12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The 8 dp slot is reserved even for read messages, so read and unread titles start at
            // the same x. The 6 dp top padding lowers the dot from the row's top edge.
            Box(modifier = Modifier.padding(top = 6.dp, end = 8.dp).size(8.dp)) {
                if (!isRead) Box(modifier = Modifier.size(8.dp).background(AppTheme.colors.primary, CircleShape))
            }
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) lets the title take the width the time leaves and end in an
                    // ellipsis, so a long title never pushes the time out.
                    Text(
                        text = title,
                        modifier = Modifier.weight(1f),
                        color = AppTheme.colors.textPrimary,
                        style = AppTextStyles.body,
                        fontWeight = if (isRead) FontWeight.Normal else FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Text(text = time, modifier = Modifier.padding(start = 8.dp), color = AppTheme.colors.textSecondary, style = AppTextStyles.caption)
                }
                // With withReader the cap is Int.MAX_VALUE, which in effect shows every line.
                // Otherwise, text past the second line ends in an ellipsis.
                Text(
                    text = message,
                    color = AppTheme.colors.textSecondary,
                    style = AppTextStyles.caption,
                    maxLines = if (withReader) Int.MAX_VALUE else 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // The divider is inside the clickable column, so it shares the row's background and tap
        // area.
        AppDivider()
    }
}

/** A message opened to read: its title, date and the whole (selectable) text. */
@Composable
fun UserMessageContent(title: String, dateTime: String, message: String) {
    // verticalScroll comes before padding, so the padding scrolls with the text instead of staying
    // fixed at the edges.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(AppDefaults.horizontalPadding),
    ) {
        Text(text = title, color = AppTheme.colors.textPrimary, style = AppTextStyles.title)
        Text(text = dateTime, modifier = Modifier.padding(top = 4.dp, bottom = 12.dp), color = AppTheme.colors.textSecondary, style = AppTextStyles.caption)
        // Only the message is wrapped, so a long press selects message text but never the title or
        // date.
        SelectionContainer {
            Text(text = message, color = AppTheme.colors.textPrimary, style = AppTextStyles.body)
        }
    }
}
