/*
 * Renders a scrollable list of stored Android accounts under a heading and a divider. AccountList
 * splits each account name into a title and an optional subtitle, then passes them to AccountItem
 * to draw the row. Tapping a row calls onLogin for that account and then onHideError. The trailing
 * slot shows a spinner for the account whose name matches uiState.selectedAccount, and a delete
 * button on every other row.
 */
package app.ui.accountlist

import android.accounts.Account
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ui.component.AppSpacer
import ui.component.AppDivider
import app.ui.components.AppLabel
import theme.AppDefaults
import theme.AppTheme
import online.iotplatform.iotsolution.R

/**
 * Draws one row followed by a divider. The whole row is clickable for onLogin. The trailing 40dp
 * box holds either a progress spinner or a delete button, never both.
 */
@Composable
fun AccountItem(
    username: String,
    isSelected: Boolean,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    onLogin: () -> Unit,
    onDeleteAccount: () -> Unit
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(AppDefaults.itemHeight)
                .background(AppTheme.colors.itemBackground)
                .clickable(onClick = onLogin),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppSpacer(width = AppDefaults.itemStartSpacing)
            // weight(1f) measures the text column after the spacers and the fixed 40dp box, so it
            // takes only the leftover width and the trailing control keeps its space.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = username,
                    fontSize = AppDefaults.titleTextSize,
                    color = AppTheme.colors.textPrimary
                )
                // A null subtitle leaves only the title line, so single-part names get a shorter
                // text block, centred vertically in the row.
                if (subtitle !=null) {
                    Text(
                        text = subtitle,
                        fontSize = AppDefaults.subtitleTextSize,
                        color = AppTheme.colors.textSecondary
                    )
                }
            }
            AppSpacer(width = AppDefaults.itemEndSpacing)
            // When this row's account is the selected one, the spinner takes the place of the
            // delete button, so that row offers no delete action.
            Box(
                modifier = Modifier.size(40.dp),
                contentAlignment = Alignment.Center,
                content = {
                    if (isSelected) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            color = AppTheme.colors.primary,
                            strokeWidth = 2.dp
                        )
                    } else {
                        IconButton(
                            onClick = onDeleteAccount,
                            content = {
                                Icon(
                                    imageVector = Icons.Default.Delete,
                                    contentDescription = null
                                )
                            }
                        )
                    }
                })
            AppSpacer(width = AppDefaults.itemEndSpacing)
        }
        AppDivider()
    }
}

/**
 * Reads both the account list and the selection from uiState. Selection is compared by account
 * name, so accounts sharing a name would all show the spinner.
 */
@Composable
fun        AccountList(
    uiState: CommonLoginUiState,
    modifier: Modifier = Modifier,
    onLogin: (Account) -> Unit,
    onDeleteAccount: (Account) -> Unit,
    onHideError: () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        AppLabel(text = stringResource(R.string.navigation_accounts))
        AppDivider()
        // For example, "corp\alice" gives the title "alice" and the subtitle "corp". For "alice",
        // substringBefore returns the whole string because there is no backslash, so the subtitle
        // equals the title and becomes null.
        LazyColumn(content = {
            items(items = uiState.accounts, itemContent = { account ->
                // Title is the part after the last backslash, subtitle the part before the first one
                val name = account.name.substringAfterLast("\\")
                val subtitle = account.name.substringBefore("\\").takeIf { it != name }
                AccountItem(
                    username = name, isSelected = account.name == uiState.selectedAccount?.name,
                    subtitle = subtitle, onLogin = {
                        onLogin(account)
                        onHideError()
                    }, onDeleteAccount = { onDeleteAccount(account) })
            })
        })
    }
}
