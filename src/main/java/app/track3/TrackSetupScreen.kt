/*
 * Screen where the user picks a unit, a time interval and a set of track event markers, then asks
 * for a track to be built. All shown data comes from TrackSetupUiState, and most user actions go
 * back as TrackEvent values through handleUiEvent; unit selection instead navigates directly by
 * route string. The only local state is the snackbar and the remembered marker list.
 * LaunchedEffect blocks keyed on state fields send Init, open the date picker, and react to the
 * build status by opening the player or showing a two-second snackbar.
 */
package app.track3

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.jalberix.bravaro.domain.entities.TrackCardConfigurationDomain
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.component.Item
import ui.component.AppInterval as IntervalSelector
import ui.snackbar.SnackbarUiState
import utils.DateTimeUtils
import app.trackevents.IntervalSelectionProperties
import app.trackevents.TrackEventMarker
import app.trackevents.createMarkers
import app.trackevents.TrackPlayerParameters
import app.trackevents.LoadStatus
import app.ui.button.AppButton
import app.ui.button.appSelectionButton
import ui.component.AppDivider
import app.ui.progressindicator.AppCircularProgressIndicator
import ui.component.AppSpacer
import theme.AppTheme
import theme.bottomPadding
import theme.buttonCornerRadius
import theme.defaultPadding
import theme.endPadding
import theme.spacerHeight
import theme.titleTextSize
import ui.component.AppTriStateCheckbox as App3DSwitch
import ui.snackbar.AppSnackbar
import online.iotplatform.iotsolution.R

/**
 * openTrackPlayer takes both the player parameters and the card configuration, and it is only
 * called once uiState holds non-null values for both.
 */
@Composable
fun TrackSetupScreen(
  navController: NavController,
  uiState: TrackSetupUiState,
  handleUiEvent: (TrackEvent) -> Unit,
  openDateTimePicker: (IntervalSelectionProperties) -> Unit,
  openTrackPlayer: (trackPlayerParameters: TrackPlayerParameters, trackCardConfig: TrackCardConfigurationDomain) -> Unit,
) {
  val context = LocalContext.current
  val scaffoldState = rememberScaffoldState()
  // The snackbar lives in local state rather than in uiState, so only the effects below show or
  // clear it.
  var snackbarState by remember { mutableStateOf(SnackbarUiState.empty()) }
  val coroutineScope = rememberCoroutineScope()
  // Remembered without a key, so the marker list is built from context once and kept across
  // recompositions; filtering by allowEvents happens later, at display time.
  val tracks = remember { mutableStateOf(createMarkers(context)) }

  // Keyed on Unit, so Init is sent once each time the screen enters composition, not on every
  // recomposition.
  LaunchedEffect(Unit) {
    handleUiEvent(TrackEvent.Init)
  }

  // Restarts only when intervalSelectionProperties changes to a different value; a null value does
  // nothing, and setting an equal value again does not reopen the picker.
  LaunchedEffect(uiState.intervalSelectionProperties) {
    uiState.intervalSelectionProperties?.let {
      openDateTimePicker(it)
      handleUiEvent(TrackEvent.Play)
    }
  }

  // Runs once per distinct trackBuildingStatus value; null is ignored, and any other value ends
  // with Refresh being sent.
  LaunchedEffect(uiState.trackBuildingStatus) {
    uiState.trackBuildingStatus?.let { trackBuildingStatus ->
      when (trackBuildingStatus) {
        // If either trackPlayerParameters or trackCardConfiguration is null, only the analytics
        // event is posted and no player opens.
        LoadStatus.DONE -> {
          handleUiEvent(TrackEvent.PostAnalytics("tracks_executes"))
          uiState.trackPlayerParameters?.let { trackPlayerParameters ->
            uiState.trackCardConfiguration?.let { trackCardConfiguration ->
              openTrackPlayer(trackPlayerParameters, trackCardConfiguration)
            }
          }
        }

        // A new message is shown only when no snackbar is visible, so a second NO_DATA within the
        // 2000 ms window posts analytics but shows no new message; the launched coroutine then
        // clears the snackbar.
        LoadStatus.NO_DATA -> {
          handleUiEvent(TrackEvent.PostAnalytics("tracks_failed_executes"))
          if (!snackbarState.visible) {
            snackbarState = SnackbarUiState.info(R.string.no_data_for_selected_interval)
            coroutineScope.launch {
              delay(2000)
              snackbarState = SnackbarUiState.empty()
            }
          }
        }

        // Same timed snackbar handling as NO_DATA, but with the error style and message.
        LoadStatus.ERROR -> {
          handleUiEvent(TrackEvent.PostAnalytics("Tracks_failed_executes"))
          if (!snackbarState.visible) {
            snackbarState = SnackbarUiState.error(R.string.something_went_wrong_try_again)
            coroutineScope.launch {
              delay(2000)
              snackbarState = SnackbarUiState.empty()
            }
          }
        }

        else -> Unit
      }
      // Sent after every non-null status, including statuses that fall to the else branch.
      handleUiEvent(TrackEvent.Refresh)
    }
  }

  Scaffold(
    scaffoldState = scaffoldState,
    topBar = {
      TopAppBar(title = { Text(text = stringResource(R.string.tracks)) })
    },
    backgroundColor = AppTheme.colors.background,
  ) { paddingValues ->
    Box(modifier = Modifier.fillMaxSize()) {
      Column {
        // weight(1f) gives the form all the height left after the bottom button column, so Show
        // track stays pinned at the bottom.
        Box(modifier = Modifier.weight(1f)) {
          // Scaffold padding is applied here so the top app bar does not cover the form.
          Column(modifier = Modifier.padding(paddingValues)) {
            AppSpacer(height = spacerHeight)

            val unit = uiState.unit

            // Tapping navigates straight to the unit selection route instead of sending a
            // TrackEvent; with no unit set, the subtitle shows the not_set string.
            appSelectionButton(
              title = stringResource(id = R.string.reports_object),
              modifier = Modifier
                .height(64.dp)
                .background(AppTheme.colors.surface),
              icon = R.drawable.ic_units,
              subtitle = unit?.name ?: stringResource(id = R.string.not_set),
              isLoading = false,
              hasError = false,
              onClick = {
                navController.navigate("screen_unit_selection")
              },
            )
            AppDivider()

            // The server time supplies the time zone for formatting. Each date or time field stays
            // blank unless both serverTime and that endpoint are known; for example, a known
            // fromInMs with a null serverTime gives "" for fromDate and fromTime.
            val props = uiState.serverTime
            val from = uiState.fromInMs
            val to = uiState.toInMs
            IntervalSelector(
              title = stringResource(id = R.string.reports_interval),
              fromDate = if (props != null && from != null) DateTimeUtils.formatDate(context, from, props.timeZone) else "",
              fromTime = if (props != null && from != null) DateTimeUtils.formatTime(context, from, props.timeZone) else "",
              toDate = if (props != null && to != null) DateTimeUtils.formatDate(context, to, props.timeZone) else "",
              toTime = if (props != null && to != null) DateTimeUtils.formatTime(context, to, props.timeZone) else "",
              readOnly = false,
              onFromClick = {
                handleUiEvent(TrackEvent.SelectFrom)
              },
              onToClick = {
                handleUiEvent(TrackEvent.SelectTo)
              },
              onChangeInterval = { interval ->
                handleUiEvent(TrackEvent.ChangeInterval(interval))
              },
            )

            Row(
              modifier = Modifier
                .fillMaxWidth()
                .padding(start = defaultPadding, top = defaultPadding, end = endPadding, bottom = bottomPadding),
              verticalAlignment = Alignment.CenterVertically,
            ) {
              Text(
                text = stringResource(R.string.markers),
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.textPrimary,
                fontSize = titleTextSize,
                fontWeight = FontWeight.Medium,
              )

              // Tri-state: all markers, none, or only some of them selected
              val markersState = when (uiState.areAllTrackEventMarkersSelected) {
                true -> ToggleableState.On
                false -> ToggleableState.Off
                null -> ToggleableState.Indeterminate
              }
              // A fully selected state (true) sends Collapse; false or null (none or some
              // selected) sends Expand.
              App3DSwitch(
                state = markersState,
                onClick = {
                  val allSelected = uiState.areAllTrackEventMarkersSelected
                  handleUiEvent(if (allSelected == false || allSelected == null) TrackEvent.Expand else TrackEvent.Collapse)
                },
              )
            }

            LazyColumn {
              // Filtering only changes what is listed; selectedTrackEventMarkers is not touched
              // here, so a previously selected REGISTERED_EVENTS marker stays in the selection
              // when hidden.
              val markers = if (uiState.allowEvents) {
                tracks.value
              } else {
                tracks.value.filter { it.marker != TrackEventMarker.REGISTERED_EVENTS }
              }
              // The checkmark and the click both read selectedTrackEventMarkers, so each tap sends
              // the opposite of the row's current checked state.
              items(markers) { track ->
                Item(
                  image = {
                    Image(painter = painterResource(id = track.drawableResource), contentDescription = null)
                  },
                  title = stringResource(track.stringResource),
                  checked = uiState.selectedTrackEventMarkers.contains(track.marker),
                  onClick = {
                    handleUiEvent(
                      if (uiState.selectedTrackEventMarkers.contains(track.marker)) {
                        TrackEvent.UnselectTrackEventMarker(track.marker)
                      } else {
                        TrackEvent.SelectTrackEventMarker(track.marker)
                      }
                    )
                  },
                )
              }
            }
          }
        }

        Column(
          modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surface)
        ) {
          // Enabled only when a unit, server time and both interval endpoints are set and at least
          // one marker is selected.
          AppButton(
            text = stringResource(R.string.show_track),
            modifier = Modifier.padding(defaultPadding),
            onClick = { handleUiEvent(TrackEvent.ShowTrack) },
            enabled = uiState.unit != null && uiState.serverTime != null && uiState.fromInMs != null && uiState.toInMs != null && uiState.selectedTrackEventMarkers.isNotEmpty(),
          )
        }
      }

      // Drawn inside the same Box after the form, so the indicator sits on top of the content
      // without the dimming overlay used while building.
      if (uiState.loading) {
        AppCircularProgressIndicator()
      }
      if (uiState.trackBuilding) {
        // Full-size overlay over the whole form while the track builds; its only action is the
        // Cancel button at the bottom.
        Box(
          modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.overlay)
            .clickable(enabled = false) {},
          contentAlignment = Alignment.Center,
        ) {
          CircularProgressIndicator()
          // Sending CancelTrackBuilding does not hide the overlay here; it stays until
          // uiState.trackBuilding becomes false.
          TextButton(
            onClick = { handleUiEvent(TrackEvent.CancelTrackBuilding) },
            modifier = Modifier
              .fillMaxWidth()
              .padding(defaultPadding)
              .align(Alignment.BottomCenter),
            shape = RoundedCornerShape(buttonCornerRadius),
            colors = ButtonDefaults.textButtonColors(backgroundColor = AppTheme.colors.surface),
            contentPadding = PaddingValues(defaultPadding),
          ) {
            Text(text = stringResource(R.string.cancel))
          }
        }
      }
    }
  }

  // Drawn after the Scaffold rather than through scaffoldState, so whether it shows depends only
  // on the local snackbarState that the status effect sets and clears.
  if (snackbarState.visible) {
    AppSnackbar(snackbarState)
  }
}
