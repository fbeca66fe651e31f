/*
 * Compose unit card. It reads the card configuration, the latest unit states and resolved places
 * from UnitInfoViewModel, and draws a title row, an optional subtitle, a scrolling row of
 * indicator widgets and a bottom line. InfoContent works out the texts, and IndicatorWidget turns
 * each chosen indicator into one of the widgets from app.ui.indicator. unitCardWidget is the
 * shared rounded box those widgets can be drawn in. The address comes from places, which loadPlace
 * fills.
 */
package app.unitcard

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.indicator.FuelLevelWidget
import app.ui.indicator.IgnitionWidget
import app.ui.indicator.MileageInCurrentTripWidget
import app.ui.indicator.MotionAndParkingDurationWidget
import app.ui.indicator.MotionAndParkingStartTimeWidget
import app.ui.indicator.ParkingWidget
import app.ui.indicator.SpeedWidget
import app.unitcard.fieldtype.FieldValueType
import app.unitcard.fieldtype.UnitCardIndicator
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import model.SensorsContainer
import model.UnitModel
import online.iotplatform.iotsolution.R
import theme.AppColors
import unitinfo.UnitInfoContent
import unitinfo.UnitInfoViewModel

/**
 * The unit card of the unit lists and of the unit screen: the fields (title, subtitle, bottom row)
 * and indicator widgets the card configuration chooses, from the unit's newest state. Without a
 * stored configuration the card shows the name, every indicator and the address.
 */
@Composable
fun InfoContent(
    viewModel: UnitInfoViewModel,
    item: UnitInfoContent,
    onMenuClick: (() -> Unit)? = null,
) {
    // All three flows are collected, so a change to the configuration, a state or a place redraws
    // the card.
    val configuration by viewModel.configuration.collectAsState()
    val states by viewModel.states.collectAsState()
    val places by viewModel.places.collectAsState()
    val unit = item.unit
    // Keyed on the unit id, so the place is loaded again only when the card shows a different
    // unit, not on every redraw.
    LaunchedEffect(unit.id) { viewModel.loadPlace(unit) }
    // A state pushed through the view model replaces the state that came with the unit.
    val state = states[unit.id] ?: unit.state
    // With no configuration, 0 is passed and UNIT_NAME is the fallback type. If the chosen field
    // has no text, the unit name is shown, so the title is never empty.
    val title = item.text(FieldValueType.of(configuration?.title ?: 0, FieldValueType.UNIT_NAME), places[unit.id]) ?: unit.name
    // Same pattern with NONE as the fallback; a null text leaves the subtitle line out.
    val subtitle = item.text(FieldValueType.of(configuration?.subtitle ?: 0, FieldValueType.NONE), places[unit.id])
    // With no configuration the bottom row is the address.
    val bottomRow = item.text(FieldValueType.of(configuration?.bottomRow ?: FieldValueType.ADDRESS.value, FieldValueType.ADDRESS), places[unit.id])
    // Stored ids that match no indicator are dropped. No configuration means every indicator, in
    // enum order.
    val indicators = configuration?.indicators?.mapNotNull { UnitCardIndicator.of(it) }
        ?: UnitCardIndicator.values().toList()

    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(title, Modifier.weight(1f), fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            if (onMenuClick != null) {
                IconButton(onClick = onMenuClick) {
                    Icon(painterResource(R.drawable.ic_more), contentDescription = null)
                }
            }
        }
        subtitle?.let { Text(it, maxLines = 1, overflow = TextOverflow.Ellipsis) }
        // Without any state the indicator row is left out completely.
        if (state != null) {
            // The row scrolls sideways so many indicators do not wrap or squeeze the card.
            Row(
                Modifier.horizontalScroll(rememberScrollState()).padding(vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // Indicators are drawn in the configured order.
                indicators.forEach { IndicatorWidget(it, state, unit) }
            }
        }
        bottomRow?.let { Text(it, maxLines = 2, overflow = TextOverflow.Ellipsis) }
    }
}

/** One indicator from the unit's state; nothing when the state lacks its value. */
@Composable
private fun IndicatorWidget(indicator: UnitCardIndicator, state: SensorsContainer, unit: UnitModel) {
    // Measure systems 0 (and unknown) and 3 are metric.
    val metric = unit.userMeasureSystem.let { it == null || it == 0 || it == 3 }
    // Each branch draws nothing when its value is null.
    when (indicator) {
        // A parked unit (state 0) shows the parking widget in place of its speed.
        UnitCardIndicator.SPEED -> if (state.state == 0) ParkingWidget()
            else state.currSpeed?.let { SpeedWidget("$it " + stringResource(if (metric) R.string.km_h else R.string.mph)) }
        // Ignition value 1 is on; any other value is off.
        UnitCardIndicator.IGNITION -> state.ignition?.let { IgnitionWidget(it == 1) }
        UnitCardIndicator.FUEL_LEVEL -> state.fuelLevel?.let {
            // Formatted with one decimal in the device locale, for example 12.34 with metric units
            // becomes "12.3 " plus the litre suffix.
            FuelLevelWidget(String.format(Locale.getDefault(), "%.1f ", it) + stringResource(if (metric) R.string.sensor_lt else R.string.sensor_gal))
        }
        UnitCardIndicator.MILEAGE_IN_CURRENT_TRIP -> state.distanceWithMetrics?.let { MileageInCurrentTripWidget(it) }
        UnitCardIndicator.MOTION_AND_PARKING_DURATION -> state.fromTime?.let {
            // Elapsed milliseconds since the state began, for example a fromTime 90 000 ms ago
            // gives 90 000.
            MotionAndParkingDurationWidget(System.currentTimeMillis() - it)
        }
        UnitCardIndicator.MOTION_AND_PARKING_START_TIME -> state.fromTime?.let {
            // The start time as a short date and time in the device's default locale and time
            // zone.
            MotionAndParkingStartTimeWidget(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(it)))
        }
    }
}

/** One indicator widget of the unit card: its icon and, when given, its text, in a rounded box. */
@Composable
fun unitCardWidget(
    iconPainter: Painter,
    text: AnnotatedString?,
    iconColor: Color,
    modifier: Modifier = Modifier,
    backgroundColor: Color = AppColors.ignitionOffBackground(),
    borderColor: Color = Color.Unspecified,
) {
    val shape = RoundedCornerShape(8.dp)
    var boxModifier = modifier
    // The border is applied before the background, and either one is skipped when its colour is
    // Unspecified.
    if (borderColor != Color.Unspecified) boxModifier = boxModifier.border(1.dp, borderColor, shape)
    if (backgroundColor != Color.Unspecified) boxModifier = boxModifier.background(backgroundColor, shape)
    Row(boxModifier.padding(horizontal = 8.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(iconPainter, contentDescription = null, tint = iconColor, modifier = Modifier.size(16.dp))
        // With no text only the 16 dp icon is shown.
        text?.let { Text(it, Modifier.padding(start = 4.dp), maxLines = 1) }
    }
}
