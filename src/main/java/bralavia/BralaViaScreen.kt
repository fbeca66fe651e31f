/*
 * Shows a settings screen listing info-section items, each with a switch that toggles its
 * visibility. BralaViaScreen reads the item list from the view model's infoSectionItems flow and
 * renders one BralaViaItem per entry. A toggle writes the new value into the item and hands the
 * item back through setBralaVia. sectionTitle turns each item's type string into a localized
 * label. The screen is left either from the app bar's back arrow or when the view model's actions
 * flow emits Idle.
 */
package bralavia

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.collectAsState
import kotlinx.coroutines.flow.collectLatest
import com.jalberix.bravaro.data.model.InfoSectionType
import com.jalberix.bravaro.domain.entities.InfoSectionItem
import app.appbar.AppBar
import theme.AppColors
import theme.AppDefaults
import theme.AppTextStyles
import theme.AppTheme
import online.iotplatform.iotsolution.R

@Composable
fun BralaViaScreen(navigateBack: () -> Unit, viewModel: BaseBralaViaViewModel) {
    viewModel.getBralaVia()
    // Collected as Compose state, so each new list the view model emits recomposes the screen with
    // that list.
    val bralaVia by viewModel.infoSectionItems.collectAsState()

    // Leaves the screen when the view model signals it
    LaunchedEffect(true) {
        // The constant key starts this collector once, when the screen enters composition, and
        // cancels it when the screen leaves. Idle is the only action handled here, and it calls
        // navigateBack.
        viewModel.actions.collectLatest {
            when (it) {
                BralaViaViewModel.Action.Idle -> navigateBack()
            }
        }
    }

    Scaffold(
        topBar = {
            AppBar(text = stringResource(id = R.string.info_section_settings), backArrowClick = { navigateBack() })
        },
        backgroundColor = AppTheme.colors.screenBackground
    ) { padding ->
        Column(modifier = Modifier.padding(padding), horizontalAlignment = Alignment.Start) {
            Text(
                text = stringResource(id = R.string.info_section_how_to),
                modifier = Modifier.padding(horizontal = AppDefaults.horizontal, vertical = AppDefaults.vertical),
                color = AppTheme.colors.secondaryText,
                style = AppTextStyles.caption
            )
            LazyColumn(contentPadding = padding) {
                val list = bralaVia
                // Each row's toggle passes its item to setBralaVia, and that item is the same
                // object whose isVisible was just changed.
                items(list) { item ->
                    BralaViaItem(item, onClick = { currentNewsItem ->
                        viewModel.setBralaVia(currentNewsItem)
                    })
                }
            }
        }
    }
}

@Composable
private fun BralaViaItem(item: InfoSectionItem, onClick: (item: InfoSectionItem) -> Unit) {
    // Local switch state, seeded from item.isVisible when the row is first composed. It is updated
    // on toggle before the callback runs, so the switch moves at once without waiting for the view
    // model.
    var checkedState = remember { mutableStateOf(item.isVisible) }
    Row(
        modifier = Modifier
            .background(AppTheme.colors.background)
            .fillMaxWidth()
            .padding(horizontal = AppDefaults.horizontal, vertical = 0.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = sectionTitle(LocalContext.current, item.type),
            color = AppTheme.colors.text,
            textAlign = TextAlign.Start,
            style = AppTextStyles.body
        )

        // On change, the new value goes to three places in order: the local state, then the item's
        // own isVisible field, then onClick with that changed item.
        Switch(
            checked = checkedState.value, onCheckedChange = {
                checkedState.value = it
                item.isVisible = it

                onClick(item)
            }, colors = SwitchDefaults.colors(
                checkedThumbColor = AppTheme.colors.accent.main,
                checkedTrackColor = AppTheme.colors.accent.main,
                uncheckedThumbColor = AppColors.primary,
                uncheckedTrackColor = AppTheme.colors.text
            )
        )
    }
    // A full-width strip of dividerHeight in the divider colour separates each row from the next
    // one.
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(AppDefaults.dividerHeight)
            .background(AppTheme.colors.divider)
    )
}

private fun sectionTitle(context: Context, type: String): String {
    // The type string is parsed by InfoSectionType.fromString, and each of the ten listed section
    // kinds maps to its own string resource. For example, a type parsed as HARDWARE shows the
    // connectivity_settings text. Any other result throws IllegalArgumentException while the row
    // is being composed.
    return when (InfoSectionType.fromString(type)) {
        InfoSectionType.COUNTERS -> context.getString(R.string.counters)
        InfoSectionType.PROFILE -> context.getString(R.string.profile)
        InfoSectionType.PARAMETERS -> context.getString(R.string.message_params)
        InfoSectionType.TRAILERS -> context.getString(R.string.trailers)
        InfoSectionType.DRIVERS -> context.getString(R.string.drivers)
        InfoSectionType.ALTITUDE -> context.getString(R.string.altitude)
        InfoSectionType.SENSORS -> context.getString(R.string.sensors)
        InfoSectionType.SATELLITES -> context.getString(R.string.satellites)
        InfoSectionType.HARDWARE -> context.getString(R.string.connectivity_settings)
        InfoSectionType.CUSTOM_FIELDS -> context.getString(R.string.custom_fields)
        else -> throw IllegalArgumentException("type not exist")
    }
}
