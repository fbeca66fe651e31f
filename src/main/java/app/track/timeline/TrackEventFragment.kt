/*
 * Draws a 32dp-high strip of tappable markers along a track timeline, one for each element that
 * holds events. An element with one event gets a marker: a tinted background with an icon bitmap
 * drawn on top. An element with several events gets a badge: an alarm or normal background with
 * its event count drawn as text. While a press is held the tint switches to the pressed colour. A
 * completed tap reports the element's index and its event list to the caller. Helper functions
 * render drawables and text into square pixel bitmaps sized from dp, and decide whether a group
 * counts as an alarm.
 */
package app.track.timeline

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.graphics.createBitmap
import theme.AppColors
import app.trackevents.TrackEventMarker
import app.trackevents.TrackEventType
import app.trackevents.TrackEventUiModel
import app.trackplayer.TrackEventElementUiModel
import online.iotplatform.iotsolution.R

@Composable
fun TrackEventFragment(
    trackEventElements: List<TrackEventElementUiModel>,
    modifier: Modifier = Modifier,
    onClick: (Int, List<TrackEventUiModel>) -> Unit,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(32.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Every child is centred in the Box first, and its offset then shifts it from that centre,
        // so an offset of 0 puts a marker in the middle of the strip. An element whose events list
        // is empty matches neither branch and draws nothing. Its index is still its position in
        // the full list, so the index passed to onClick always matches trackEventElements.
        trackEventElements.forEachIndexed { index, trackEventElement ->
            val trackEventListUiModels = trackEventElement.events
            when {
                trackEventListUiModels.size == 1 -> {
                    val markerType = trackEventListUiModels
                        .first()
                        .eventMarker
                    val registeredEventType = trackEventListUiModels
                        .first()
                        .registeredEventMarker

                    // Only a REGISTERED_EVENTS marker that has a non-null registered type uses
                    // that type's icon and background and the shared registered colours. A
                    // REGISTERED_EVENTS marker with a null registered type falls to the else
                    // branch and uses the marker's own resources and values.
                    if (
                        markerType == TrackEventMarker.REGISTERED_EVENTS
                        && registeredEventType != null
                    ) {
                        TrackEvent(
                            offsetInDp = trackEventElement.offsetInDp,
                            iconRes = registeredEventType.iconRes,
                            backgroundRes = registeredEventType.backgroundRes,
                            normalColor = AppColors.registeredNormal().toArgb().toLong(),
                            pressedColor = AppColors.registeredPressed().toArgb().toLong(),
                            onClick = { onClick(index, trackEventListUiModels) },
                        )
                    } else {
                        TrackEvent(
                            offsetInDp = trackEventElement.offsetInDp,
                            iconRes = markerType.markerRes,
                            backgroundRes = markerType.backgroundRes,
                            normalColor = markerType.primaryValue,
                            pressedColor = markerType.secondaryValue,
                            onClick = { onClick(index, trackEventListUiModels) },
                        )
                    }
                }

                // The badge shows the size of the whole list. The badge is highlighted when
                // shouldHighlightGroup finds at least one qualifying event anywhere in the group.
                trackEventListUiModels.size > 1 -> {
                    TrackEventGroup(
                        offsetInDp = trackEventElement.offsetInDp,
                        count = trackEventListUiModels.size,
                        alarm = shouldHighlightGroup(trackEventListUiModels),
                        onClick = { onClick(index, trackEventListUiModels) },
                    )
                }
            }
        }
    }
}

@SuppressLint("ConfigurationScreenWidthHeight", "UseOfNonLambdaOffsetOverload")
@Composable
private fun TrackEventGroup(
    offsetInDp: Int,
    count: Int,
    alarm: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Despite the name, this holds a Painter from painterResource, not a Bitmap. It is picked by
    // alarm and drawn as the tinted background below.
    val bitmap = if (alarm) {
        painterResource(R.drawable.ic_track_background_event_alarm_32)
    } else {
        painterResource(R.drawable.ic_track_background_event_normal_32)
    }
    // Keyed on alarm, so a slot whose group changes to or from an alarm takes the new tint; the
    // tap handler is restarted with it and always reports the latest onClick.
    val currentOnClick by rememberUpdatedState(onClick)
    var tintColor by remember(alarm) {
        mutableStateOf(
            when {
                    alarm -> AppColors.alarmNormal()
                    else -> AppColors.normalNormal()
                }
        )
    }

    val context = LocalContext.current
    Box(
        modifier = modifier
            .offset(x = offsetInDp.dp, y = 0.dp)
            .pointerInput(alarm) {
                // onPress sets the pressed tint and then suspends in tryAwaitRelease until the
                // pointer is released or the gesture is cancelled. The normal tint is restored in
                // both cases, but onClick runs only when tryAwaitRelease returns true, which means
                // a real release.
                detectTapGestures(
                    onPress = {
                        tintColor = when {
                                alarm -> AppColors.alarmPressed()
                                else -> AppColors.normalPressed()
                            }

                        val success = tryAwaitRelease()
                        tintColor = when {
                                alarm -> AppColors.alarmNormal()
                                else -> AppColors.normalNormal()
                            }

                        if (success) {
                            currentOnClick()
                        }
                    }
                )

            },
        contentAlignment = Alignment.Center,
    ) {
        // BlendMode.SrcIn keeps the painter's alpha shape and fills it with tintColor. The count
        // text is drawn after the background, so it sits on top.
        Canvas(
            modifier = Modifier.size(32.dp)
        ) {
            with(bitmap) {
                draw(
                    size = Size(
                        32.dp.toPx(),
                        32.dp.toPx()
                    ),
                    colorFilter = ColorFilter.tint(
                        tintColor,
                        BlendMode.SrcIn
                    )
                )
            }

            // A new bitmap is rendered on every draw pass. This local name shadows the painter
            // above, which was already drawn by this point.
            val bitmap: Bitmap = textToBitmap(
                text = count.toTrackEventGroup(),
                context = context,
                dp = 32
            )
            // The bitmap is drawn at the canvas origin. Its side equals 32dp in pixels, the same
            // as the canvas, so the text that textToBitmap centred in the bitmap is also centred
            // in the badge.
            drawImage(bitmap.asImageBitmap())
        }
    }
}

@SuppressLint("ConfigurationScreenWidthHeight", "UseOfNonLambdaOffsetOverload")
@Composable
private fun TrackEvent(
    offsetInDp: Int,
    iconRes: Int,
    backgroundRes: Int,
    normalColor: Long,
    pressedColor: Long,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val context = LocalContext.current
    // getDrawable can return null. In that case only the tinted background is drawn, because the
    // Canvas block returns early.
    val drawable = ContextCompat.getDrawable(context, iconRes)
    val bitmap = painterResource(id = backgroundRes)

    // Colours are passed as Long and turned into the packed ULong form Color stores, not into ARGB
    // ints. Remembered per colour, and the tap handler restarts with the colours; a tap reports
    // the latest onClick.
    val currentOnClick by rememberUpdatedState(onClick)
    var highlightColor by remember(normalColor) { mutableStateOf(Color(normalColor)) }
    Box(
        modifier = modifier
            .offset(x = offsetInDp.dp, y = 0.dp)
            .pointerInput(normalColor, pressedColor) {
                // The press handling follows the same pattern as TrackEventGroup. The tint reverts
                // to normalColor on release or cancel, and currentOnClick fires only on a
                // completed release.
                detectTapGestures(
                    onPress = {
                        highlightColor = Color(pressedColor)
                        val success = tryAwaitRelease()
                        highlightColor = Color(normalColor)

                        if (success) {
                            currentOnClick()
                        }
                    }

                )
            },
        contentAlignment = Alignment.Center,
    ) {
        Canvas(
            modifier = Modifier.size(32.dp)
        ) {
            with(bitmap) {
                draw(
                    size = Size(
                        32.dp.toPx(),
                        32.dp.toPx()
                    ),
                    colorFilter = ColorFilter.tint(
                        highlightColor,
                        BlendMode.SrcIn
                    )
                )
            }

            // Returns from the Canvas lambda only, which skips the icon overlay. The background
            // drawn above stays.
            if (drawable == null) return@Canvas

            val bitmap: Bitmap = drawableToBitmap(
                drawable = drawable,
                context = context,
                dp = 32
            )
            drawImage(bitmap.asImageBitmap())
        }
    }
}

/**
 * Converts dp to whole pixels with the display metrics, then sets the drawable's bounds so it
 * keeps its intrinsic size and sits centred in a square bitmap. For example, 32dp at density 3
 * gives a size of 96 px; a 48×48 drawable then gets bounds 24..72 on both axes.
 */
private fun drawableToBitmap(
    drawable: Drawable,
    context: Context,
    dp: Int
): Bitmap {
    val size = TypedValue
        .applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    val bitmap = createBitmap(size, size)
    val canvas = android.graphics.Canvas(bitmap)
    drawable.setBounds(
        (size - drawable.intrinsicWidth) / 2,
        (size - drawable.intrinsicHeight) / 2,
        (size + drawable.intrinsicWidth) / 2,
        (size + drawable.intrinsicHeight) / 2
    )
    drawable.draw(canvas)
    return bitmap
}

/**
 * The text size is half the bitmap side, and the text is centred horizontally by Align.CENTER at
 * width/2. For the baseline, ascent is negative, so subtracting (descent + ascent)/2 from the
 * mid-height moves the baseline down until the glyph box is centred vertically. For example, with
 * a side of 96 px, textSize is 48 and the baseline lands a little below y=48.
 */
private fun textToBitmap(
    text: String,
    context: Context,
    dp: Int
): Bitmap {
    val size = TypedValue
        .applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    val bitmap = createBitmap(size, size)
    val canvas = android.graphics.Canvas(bitmap)
    val paint = Paint().apply {
        color = android.graphics.Color.WHITE
        textSize = size.toFloat() / 2
        textAlign = Paint.Align.CENTER
    }
    canvas.drawText(
        text,
        canvas.width / 2f,
        (canvas.height / 2f) - ((paint.descent() + paint.ascent()) / 2),
        paint
    )
    return bitmap
}

/**
 * Uses integer division, so the value is truncated, not rounded: 999 gives "999", 1500 gives "1k"
 * and 12345 gives "12k".
 */
private fun Int.toTrackEventGroup(): String = when {
    this < 1000 -> toString()
    else -> "${this / 1000}k"
}

/**
 * Returns true at the first qualifying event, so the list order does not change the result. An
 * empty list returns false. An event qualifies if it is SPEEDING or FUEL_DRAINS, or if it is
 * REGISTERED_EVENTS with a registered type of SPEED, ALARM_SOS, CONNECTION_LOSS or FUEL_DRAIN. Any
 * other marker, or a REGISTERED_EVENTS marker with a null or other type, is skipped.
 */
private fun shouldHighlightGroup(
    trackEventUiModels: List<TrackEventUiModel>
): Boolean {
    for (trackEventListUiModel in trackEventUiModels) {
        val eventType = trackEventListUiModel.eventMarker
        val registeredEventType = trackEventListUiModel.registeredEventMarker
        when {
            eventType == TrackEventMarker.SPEEDING ||
                    eventType == TrackEventMarker.FUEL_DRAINS -> {
                return true
            }

            eventType == TrackEventMarker.REGISTERED_EVENTS -> {
                when (registeredEventType) {
                    TrackEventType.SPEED,
                    TrackEventType.ALARM_SOS,
                    TrackEventType.CONNECTION_LOSS,
                    TrackEventType.FUEL_DRAIN -> return true

                    else -> Unit
                }
            }
        }
    }
    return false
}
