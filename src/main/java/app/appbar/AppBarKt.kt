/*
 * Draws the app's top bar from a set of screen-facing parameters, many of which are alternative
 * names for the same setting. The public AppBar folds each group of alternatives into one value
 * and hands the result to the private AppBarContent, which does the drawing. AppBarContent stacks
 * a Material TopAppBar above optional extra content in a Column. The bar holds a one-line title
 * with an optional count badge, an optional navigation button, an optional close button and the
 * caller's actions. Colours and sizes come from the theme values.
 */
package app.appbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import theme.AppTheme
import theme.badgeTextSize
import theme.iconActiveColor
import theme.iconInactiveColor
import theme.smallSpacing
import ui.component.AppSpacer

/**
 * The app's top bar. Besides its own parameters it takes the names the screens use for the same
 * things: [text] for the title, [icon] for the navigation icon, the back callbacks ([onBack],
 * [onBackClick], [onNavigateBack], [onNavigateUp], [navigateBack], [backArrowClick],
 * [onLeftButtonClick], [onNavigationIconClick]), [isActionEnabled]/[onCloseClick] for the close
 * action, [showSave]/[saveIcon]/[waSpecSaveClick] for a save action, [count] for the badge,
 * [bottomContent] for the content under the bar and [actionBarText] for extra actions.
 */
@Composable
fun AppBar(
    title: String = "",
    showAction: Boolean = false,
    actionEnabled: Boolean = false,
    navigationIcon: ImageVector = Icons.Filled.ArrowBack,
    editedSellectedIssues: Int = 0,
    elevation: Dp = AppBarDefaults.TopAppBarElevation,
    onActionClick: (() -> Unit)? = null,
    onNavigationClick: (() -> Unit)? = null,
    extraContent: (@Composable () -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
    text: String? = null,
    icon: ImageVector? = null,
    onBack: (() -> Unit)? = null,
    onBackClick: (() -> Unit)? = null,
    onNavigateBack: (() -> Unit)? = null,
    onNavigateUp: (() -> Unit)? = null,
    navigateBack: (() -> Unit)? = null,
    backArrowClick: (() -> Unit)? = null,
    onLeftButtonClick: (() -> Unit)? = null,
    onNavigationIconClick: (() -> Unit)? = null,
    showBack: Boolean = true,
    isBackVisible: Boolean = showBack,
    isActionEnabled: Boolean? = null,
    onCloseClick: (() -> Unit)? = null,
    showSave: Boolean = false,
    saveIcon: ImageVector = Icons.Filled.Check,
    waSpecSaveClick: (() -> Unit)? = null,
    count: Int? = null,
    bottomContent: (@Composable () -> Unit)? = null,
    actionBarText: (@Composable RowScope.() -> Unit)? = null,
) {
    // The first non-null callback in this order is used. If all are null, back is null, and a
    // visible navigation button then does nothing when clicked.
    val back = onNavigationClick ?: onBack ?: onBackClick ?: onNavigateBack ?: onNavigateUp ?: navigateBack ?:
        backArrowClick ?: onLeftButtonClick ?: onNavigationIconClick
    // Which name wins differs per setting: text, isActionEnabled, icon and count override their
    // counterparts, while onActionClick and extraContent override onCloseClick and bottomContent.
    // Giving onCloseClick alone turns the close action on. Navigation shows only when both
    // showBack and isBackVisible are true; isBackVisible defaults to showBack, so passing showBack
    // = false alone hides it.
    AppBarContent(
        title = text ?: title,
        showAction = showAction || onCloseClick != null,
        actionEnabled = isActionEnabled ?: actionEnabled,
        navigationIcon = icon ?: navigationIcon,
        editedSellectedIssues = count ?: editedSellectedIssues,
        elevation = elevation,
        onActionClick = onActionClick ?: onCloseClick,
        onNavigationClick = back,
        showNavigation = showBack && isBackVisible,
        extraContent = extraContent ?: bottomContent,
        actions = {
            if (showSave) {
                // If waSpecSaveClick is null, the save button still shows but does nothing. In the
                // action row, buttons follow the close button in this order: save, then
                // actionBarText, then actions.
                IconButton(onClick = { waSpecSaveClick?.invoke() }) { Icon(imageVector = saveIcon, contentDescription = "") }
            }
            actionBarText?.invoke(this)
            actions.invoke(this)
        },
    )
}

/**
 * Takes already-resolved values. The Column places extraContent directly beneath the bar, outside
 * the bar's background and elevation.
 */
@Composable
private fun AppBarContent(
    title: String,
    showAction: Boolean = false,
    actionEnabled: Boolean = false,
    navigationIcon: ImageVector = Icons.Filled.ArrowBack,
    editedSellectedIssues: Int = 0,
    elevation: Dp = AppBarDefaults.TopAppBarElevation,
    onActionClick: (() -> Unit)? = null,
    onNavigationClick: (() -> Unit)? = null,
    showNavigation: Boolean = true,
    extraContent: (@Composable () -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
) {
    Column {
        TopAppBar(
            title = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Held to one line and cut with an ellipsis rather than wrapping.
                    Text(
                        text = title,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )

                    // Counter badge shown next to the title
                    if (editedSellectedIssues > 0) {
                        // The badge appears only for a count above zero, so zero or a negative
                        // count hides it.
                        AppSpacer(width = smallSpacing)
                        // A minimum width of 30dp keeps short numbers from shrinking the badge.
                        // The 50dp corner radius rounds the ends fully for any badge up to 100dp
                        // high.
                        Box(
                            modifier = Modifier
                                .widthIn(min = 30.dp)
                                .background(AppTheme.colors.badgeBackground, RoundedCornerShape(50.dp)),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = editedSellectedIssues.toString(),
                                modifier = Modifier.padding(2.dp),
                                fontSize = badgeTextSize,
                                maxLines = 1,
                            )
                        }
                    }
                }
            },
            navigationIcon = if (showNavigation) {
                {
                    // When navigation is hidden, null is passed instead of a lambda, so TopAppBar
                    // leaves out the navigation slot altogether.
                    IconButton(onClick = { onNavigationClick?.invoke() }) {
                        Icon(imageVector = navigationIcon, contentDescription = "")
                    }
                }
            } else null,
            actions = {
                if (showAction) {
                    // Setting enabled to actionEnabled blocks clicks while the action is off. The
                    // tint switches to match, so the disabled state is also visible.
                    IconButton(onClick = { onActionClick?.invoke() }, enabled = actionEnabled) {
                        Icon(
                            imageVector = Icons.Filled.Close,
                            contentDescription = "",
                            tint = if (actionEnabled) iconActiveColor else iconInactiveColor,
                        )
                    }
                }
                actions.invoke(this)
            },
            backgroundColor = AppTheme.colors.appBarBackground,
            contentColor = AppTheme.colors.appBarContent,
            elevation = elevation,
        )
        // Runs after TopAppBar, so this content appears below the bar.
        extraContent?.invoke()
    }
}
