/*
 * Renders a card summarizing one unit event, along with helpers that choose its icon and title
 * resources and format its time and duration. EventCard reads the event's type code once through
 * EventType.fromCode and branches on it. Registered events show their free text. Every other type
 * shows a time line, values specific to parking, fueling, theft or speeding, and a location line.
 * getEventIconRes and getEventTextRes map the same type codes, plus the trigger type for
 * registered events, to drawable and string resources, and they throw for codes they don't handle.
 * The unit model, when present, supplies the time zone for timestamps and the measure system for
 * speed units.
 */
package app.unitevent.cards

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.jalberix.bravaro.data.model.TriggerType
import com.jalberix.bravaro.domain.entities.UnitEvent
import ui.component.AppSpacer
import icons.AppIcons
import online.iotplatform.iotsolution.R
import theme.AppDefaults
import theme.AppTextStyles
import theme.AppTheme
import app.trackmap.EventType
import triggers.nameRes
import model.UnitModel
import utils.ViewUtils
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.SimpleTimeZone

/**
 * Draws one event as a full-width row: icon, main info column and, when clickable, a trailing
 * arrow. A null onClick disables clicking and also hides the title and the arrow, so the same card
 * works as a static detail view. maxLines only limits the free text of registered events. The icon
 * lookup runs on every composition and throws for type codes that getEventIconRes does not map.
 */
@Composable
fun EventCard(
    unitEventCardModel: UnitEventCardModel,
    unitModel: UnitModel?,
    maxLines: Int = Int.MAX_VALUE,
    onClick: ((UnitEvent) -> Unit)? = null,
) {
    // The background is applied before padding, so the tinted area and the click ripple cover the
    // padded space too.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier =
            Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.veryWeak)
                .clickable(enabled = onClick != null) {
                    // The callback receives the raw UnitEvent rather than the card model, so
                    // callers get only the domain entity.
                    onClick?.invoke(unitEventCardModel.unitEvent)
                }
                .padding(AppDefaults.horizontalPadding, AppDefaults.verticalPadding)
    ) {
        // Event type icon
        Image(
            painterResource(getEventIconRes(unitEventCardModel.unitEvent)),
            contentDescription = null
        )
        // Separates the icon from the text column; the column then takes the remaining width
        // through weight(1f).
        AppSpacer(size = AppDefaults.iconSpacing)
        // Event type main info
        Column(modifier = Modifier.weight(1f)) {
            // Event type name
            if (onClick != null) {
                // The title is shown only for clickable cards, and its string comes from
                // getEventTextRes, which throws for unmapped types.
                Text(
                    text = stringResource(getEventTextRes(unitEventCardModel.unitEvent)),
                    color = AppTheme.colors.primary,
                    fontSize = AppDefaults.titleFontSize,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 2.sp,
                )
            }
            // The type is resolved once here and reused by every branch below.
            val type = EventType.fromCode(unitEventCardModel.unitEvent.type)
            Column(
                Modifier
                    .background(AppTheme.colors.veryWeak)
            ) {
                // REGISTERED_EVENT shows only its text. Any other type, including ones the helpers
                // reject, falls into the else branch.
                when (type) {
                    EventType.REGISTERED_EVENT -> {
                        // A null text renders as an empty line, truncated with an ellipsis after
                        // maxLines lines.
                        Text(
                            text = unitEventCardModel.unitEvent.text ?: "",
                            color = AppTheme.colors.primary,
                            maxLines = maxLines,
                            overflow = TextOverflow.Ellipsis,
                            style = AppTextStyles.regular(),
                        )
                    }
                    else -> {
                        // Each labelled line uses the same pattern: the label in the secondary
                        // color, followed by the value in the primary color.
                        Text(
                            buildAnnotatedString {
                                withStyle(
                                    style = SpanStyle(color = AppTheme.colors.secondary)
                                ) {
                                    append("${stringResource(R.string.time)}: ")
                                }
                                withStyle(
                                    style = SpanStyle(color = AppTheme.colors.primary)
                                ) {
                                    // Uses the unit's time zone when a unit model is given;
                                    // otherwise formatEventTime falls back to the formatter's
                                    // default zone.
                                    append(formatEventTime(unitEvent = unitEventCardModel.unitEvent, zone = unitModel?.timeZone))
                                }
                            },
                            style = AppTextStyles.regular(),
                        )
                        // Fueling and theft share the sensor and volume lines.
                        if (type == EventType.FUELING || type == EventType.THEFT) {
                            // Both lines depend on the sensor name, so an event with a volume but
                            // no sensor name shows neither.
                            if (!unitEventCardModel.unitEvent.sensorName.isNullOrEmpty()) {
                                Text(
                                    buildAnnotatedString {
                                        withStyle(
                                            style = SpanStyle(color = AppTheme.colors.secondary)
                                        ) {
                                            append("${stringResource(R.string.sensor)}: ")
                                        }
                                        withStyle(
                                            style = SpanStyle(color = AppTheme.colors.primary)
                                        ) {
                                            append(unitEventCardModel.unitEvent.sensorName)
                                        }
                                    },
                                    style = AppTextStyles.regular(),
                                )
                                Text(
                                    buildAnnotatedString {
                                        withStyle(
                                            style = SpanStyle(color = AppTheme.colors.secondary)
                                        ) {
                                            append("${stringResource(R.string.volume)}: ")
                                        }
                                        withStyle(
                                            style = SpanStyle(color = AppTheme.colors.primary)
                                        ) {
                                            append(unitEventCardModel.unitEvent.formattedValue)
                                        }
                                    },
                                    style = AppTextStyles.regular(),
                                )
                            }
                        }
                        // Parking events add a duration line built from diffTime.
                        if (type == EventType.PARKING) {
                            Text(
                                buildAnnotatedString {
                                    withStyle(
                                        style = SpanStyle(color = AppTheme.colors.secondary)
                                    ) {
                                        append("${stringResource(R.string.duration)}: ")
                                    }
                                    withStyle(
                                        style = SpanStyle(color = AppTheme.colors.primary)
                                    ) {
                                        val context = LocalContext.current
                                        // diffTime is multiplied by 1000 here, so it is treated as
                                        // seconds and converted to the milliseconds formatDuration
                                        // expects. For example, diffTime 5400 becomes 5,400,000 ms
                                        // and displays as 1 hour 30 minutes.
                                        append(formatDuration(unitEventCardModel.unitEvent.diffTime * 1000, context))
                                    }
                                },
                                style = AppTextStyles.regular(),
                            )
                        }
                        // Speeding events show the limit and the excess, both in the unit's speed
                        // unit.
                        if (type == EventType.SPEEDING) {
                            Text(
                                buildAnnotatedString {
                                    withStyle(
                                        style = SpanStyle(color = AppTheme.colors.secondary)
                                    ) {
                                        append("${stringResource(R.string.speed_limit)}: ")
                                    }
                                    withStyle(
                                        style = SpanStyle(color = AppTheme.colors.primary)
                                    ) {
                                        // A missing limit is shown as 0 rather than being left
                                        // out.
                                        append((unitEventCardModel.unitEvent.limit ?: 0).toString())
                                        append(" ")
                                        // Without a unit model, measure system 0 is assumed, which
                                        // selects km/h.
                                        append(stringResource(getSpeedUnitRes(unitModel?.measureSystem ?: 0)))
                                    }
                                },
                                style = AppTextStyles.regular(),
                            )
                            Text(
                                buildAnnotatedString {
                                    withStyle(
                                        style = SpanStyle(color = AppTheme.colors.secondary)
                                    ) {
                                        append("${stringResource(R.string.exceeded_by)}: ")
                                    }
                                    withStyle(
                                        style = SpanStyle(color = AppTheme.colors.primary)
                                    ) {
                                        // A missing excess value is likewise shown as 0.
                                        append((unitEventCardModel.unitEvent.speedingValue ?: 0).toString())
                                        append(" ")
                                        append(stringResource(getSpeedUnitRes(unitModel?.measureSystem ?: 0)))
                                    }
                                },
                                style = AppTextStyles.regular(),
                            )
                        }
                        // Every non-registered type ends with the event address.
                        Text(
                            buildAnnotatedString {
                                withStyle(
                                    style = SpanStyle(color = AppTheme.colors.secondary)
                                ) {
                                    append("${stringResource(R.string.location)}: ")
                                }
                                withStyle(
                                    style = SpanStyle(color = AppTheme.colors.primary)
                                ) {
                                    append(unitEventCardModel.unitEvent.address)
                                }
                            },
                            style = AppTextStyles.regular(),
                        )
                    }
                }
            }
        }
        // The trailing arrow icon is placed at the end of the card row.
        if (onClick != null) {
            AppIcons.right()
        }
    }
}

/**
 * Splits a signed millisecond span into the two largest relevant units, with thresholds of one
 * minute, one hour and one day. The sign is stripped, the magnitude is formatted, and "-" is then
 * prepended to the localized pattern, so negative spans read as "-" followed by the normal text.
 * Integer division truncates, so 59,999 ms gives 59 seconds and never rounds up to a minute.
 */
@Composable
fun formatDuration(
    durationMs: Long,
    context: Context
): String {
    val sign = if (durationMs < 0) {
        "-"
    } else {
        ""
    }

    val positive = if (durationMs < 0) {
        -durationMs
    } else {
        durationMs
    }

    // The branches are checked in ascending order, so each one only sees values at or above the
    // previous threshold.
    return when {
        positive < 60000 -> {
            // Under a minute, only whole seconds are shown.
            val seconds = ViewUtils.formatNumber(positive / 1000)
            String.format(sign + context.getString(R.string.events_interval_seconds), seconds)
        }

        positive < 3600000 -> {
            // From one minute up to under an hour, only whole minutes are shown; the remaining
            // seconds are dropped.
            val minutes = ViewUtils.formatNumber(positive / 60000)
            String.format(sign + context.getString(R.string.events_interval_minutes), minutes)
        }

        positive < 86400000 -> {
            val hours = positive / 3600000
            // Minutes are the remainder within the hour. For example, 5,400,000 ms gives 1 hour
            // and 90 − 60 = 30 minutes.
            val minutes = ViewUtils.formatNumber(positive / 60000 - hours * 60)
            // Hours are formatted with the default locale's NumberFormat, while the minutes go
            // through ViewUtils.formatNumber.
            String.format(
                sign + context.getString(R.string.events_interval_hours_minutes),
                NumberFormat.getInstance(Locale.getDefault()).format(hours),
                minutes
            )
        }

        else -> {
            // From one day up, days and leftover hours are shown. For example, 90,000,000 ms gives
            // 1 day and 25 − 24 = 1 hour, and the minutes are dropped.
            val days = positive / 86400000
            val hours = ViewUtils.formatNumber(positive / 3600000 - days * 24)
            String.format(
                sign + context.getString(R.string.events_interval_days_hours),
                NumberFormat.getInstance(Locale.getDefault()).format(days),
                hours
            )
        }
    }
}

/**
 * Formats the event's start timestamp as day, abbreviated month, year and 24-hour time, using
 * month names from the default locale.
 */
fun formatEventTime(
    unitEvent: UnitEvent,
    zone: SimpleTimeZone?
): String {
    // A new formatter is created on each call, and the zone is set on that instance only.
    val dtFormat = SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.getDefault())
    // With a null zone, the formatter keeps the device's default time zone.
    zone?.let { dtFormat.timeZone = it }
    // A missing start point formats as epoch millisecond 0 instead of failing.
    val pointTime = dtFormat.format(
        Date(
            unitEvent.from?.timeMs ?: 0
        )
    )
    return pointTime
}

/**
 * Picks the drawable for an event. The four analytic types have fixed icons, and registered events
 * are resolved through their trigger type.
 */
fun getEventIconRes(event: UnitEvent): Int {
    val eventType = EventType.fromCode(event.type)
    val iconRes = when (eventType) {
        EventType.PARKING -> R.drawable.ic_track_map_event_parking
        EventType.FUELING -> R.drawable.ic_track_map_event_fuel_filling
        EventType.SPEEDING -> R.drawable.ic_track_map_event_speedings
        EventType.THEFT -> R.drawable.ic_track_map_event_fuel_drain
        EventType.REGISTERED_EVENT -> {
            // A null trigger type string is parsed as an empty string. The null branch below then
            // throws whenever fromString returns null for it or for any other unmatched string.
            val triggerType = TriggerType.fromString(event.triggerType ?: "")
            when (triggerType) {
                TriggerType.AVL_TRIGGER_DRIVER -> R.drawable.ic_track_map_reg_event_driver
                TriggerType.AVL_TRIGGER_TRAILER -> R.drawable.ic_track_map_reg_event_trailer
                TriggerType.AVL_TRIGGER_GEOZONE -> R.drawable.ic_track_map_reg_event_geofence
                TriggerType.AVL_TRIGGER_SPEED -> R.drawable.ic_track_map_reg_event_speed
                TriggerType.AVL_TRIGGER_ALARM -> R.drawable.ic_track_map_reg_event_sos
                TriggerType.AVL_TRIGGER_DIGITAL_INPUT -> R.drawable.ic_track_map_reg_event_digital_input
                TriggerType.AVL_TRIGGER_MSG_PARAM -> R.drawable.ic_track_map_reg_event_msg_param
                TriggerType.AVL_TRIGGER_SENSOR_VALUE -> R.drawable.ic_track_map_reg_event_sensor_value
                TriggerType.AVL_TRIGGER_OUTAGE -> R.drawable.ic_track_map_reg_event_outage
                TriggerType.AVL_TRIGGER_ROUTE_CONTROL -> R.drawable.ic_track_map_reg_event_rote
                TriggerType.AVL_TRIGGER_SMS -> R.drawable.ic_track_map_reg_event_sms
                TriggerType.AVL_TRIGGER_INTERPOSITION -> R.drawable.ic_track_map_reg_event_interposition
                TriggerType.AVL_TRIGGER_MESSAGES_COUNTER -> R.drawable.ic_track_map_reg_event_messages_counter
                TriggerType.AVL_TRIGGER_ADDRESS -> R.drawable.ic_track_map_reg_event_address
                TriggerType.AVL_TRIGGER_FUEL_FILLING -> R.drawable.ic_track_map_reg_event_fuel_filling
                TriggerType.AVL_TRIGGER_FUEL_THEFT -> R.drawable.ic_track_map_reg_event_fuel_drain
                TriggerType.AVL_TRIGGER_TAG -> R.drawable.ic_track_map_reg_event_passanger_activity
                TriggerType.AVL_TRIGGER_TAG_ALARM -> R.drawable.ic_track_map_reg_event_passanger_sos
                TriggerType.AVL_TRIGGER_SERVICE_INTERVALS -> R.drawable.ic_track_map_reg_event_maintaince
                TriggerType.AVL_TRIGGER_IDLING -> R.drawable.ic_track_map_reg_event_idling
                // The GIS speed trigger reuses the regular speed trigger icon.
                TriggerType.AVL_TRIGGER_SPEED_GIS -> R.drawable.ic_track_map_reg_event_speed
                // Downtime reuses the idling icon.
                TriggerType.AVL_TRIGGER_DOWNTIME -> R.drawable.ic_track_map_reg_event_idling
                null -> throw Exception("Unknown event type")
            }
        }

        else -> throw Exception("Unknown event type")
    }
    return iconRes
}

/**
 * Picks the title string for an event, resolved the same way as getEventIconRes. Registered events
 * take their name from the trigger type's nameRes.
 */
fun getEventTextRes(event: UnitEvent): Int {
    val eventType = EventType.fromCode(event.type)
    val iconRes = when (eventType) {
        EventType.PARKING -> R.string.event_text_parking
        EventType.FUELING -> R.string.event_text_fueling
        EventType.SPEEDING -> R.string.speeding
        EventType.THEFT -> R.string.event_text_theft
        EventType.REGISTERED_EVENT -> {
            val triggerType = TriggerType.fromString(event.triggerType ?: "")
            // The non-null assertion throws a NullPointerException when the trigger type string
            // matches no TriggerType, which differs from the icon lookup's explicit exception.
            triggerType!!.nameRes()
        }

        else -> throw Exception("Unknown event type")
    }
    return iconRes
}

/**
 * Used for both speeding lines, so the limit and the excess always show the same unit.
 */
private fun getSpeedUnitRes(measureSystem: Int): Int {
    // Any measure system other than the two metric codes, including negative values, gets mph.
    return if (measureSystem.isMetric) {
        R.string.km_h
    } else {
        R.string.mph
    }
}

// Measure systems 0 and 3 show speed in km/h
private val Int.isMetric: Boolean
    get() = this == 0 || this == 3
