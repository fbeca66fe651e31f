/*
 * Builds the bitmaps shown on the track map for clusters and for single event markers. Both kinds
 * of icon start from drawableToBitmap, which rasterizes a drawable resource into a new bitmap.
 * createClusterIcon chooses a warning or a regular background, depending on whether any item in
 * the cluster is an alarm-like event, and then draws the item count centred on it. createItemIcon
 * maps each item's event type, and for registered events its trigger type, to one drawable. Every
 * cluster icon reuses the single textPaint.
 */
package clustering

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import app.trackmap.EventType
import app.trackmap.TrackMapEventMarker
import utils.formatCount
import utils.spToPx
import com.jalberix.bravaro.data.model.TriggerType
import online.iotplatform.iotsolution.R

class ClusterIconRenderer<T : ClusterItem>(private val context: Context) : IconGenerator<T> {

	/**
	 * One Paint is shared by every cluster icon: white, 16 sp text. Left alignment means the
	 * horizontal centring has to be computed from the measured text bounds.
	 */
	private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
		this.color = Color.WHITE
		this.style = Paint.Style.FILL
		this.textSize = spToPx(16f)
		this.typeface = Typeface.DEFAULT
		this.textAlign = Paint.Align.LEFT
	}


	/**
	 * Each call returns a new mutable ARGB_8888 bitmap at the drawable's intrinsic size, so
	 * drawing a count onto one icon never changes another. A missing resource fails at the !!.
	 * Bitmap.createBitmap throws if the intrinsic width or height is not positive.
	 */
	private fun drawableToBitmap(resId: Int): Bitmap {
		val drawable = ContextCompat.getDrawable(context, resId)!!

		val bitmap = Bitmap.createBitmap(
			drawable.intrinsicWidth,
			drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
		)

		val canvas = Canvas(bitmap)
		drawable.setBounds(0, 0, canvas.width, canvas.height)
		drawable.draw(canvas)

		return bitmap
	}

	override fun createClusterIcon(cluster: Cluster<T>): Bitmap {
		// Each item is cast to TrackMapEventMarker, so a cluster holding any other ClusterItem
		// throws ClassCastException. firstOrNull stops at the first matching item, so one
		// alarm-like event is enough to switch to the warning background.
		val containsBadEvent =
			cluster.items.firstOrNull {
				(it as TrackMapEventMarker).event.type == EventType.SPEEDING.code ||
					it.event.type == EventType.THEFT.code ||
					(it.event.type == EventType.REGISTERED_EVENT.code && (it.event.triggerType == TriggerType.AVL_TRIGGER_ALARM.value ||
						it.event.triggerType == TriggerType.AVL_TRIGGER_FUEL_THEFT.value ||
						it.event.triggerType == TriggerType.AVL_TRIGGER_OUTAGE.value ||
						it.event.triggerType == TriggerType.AVL_TRIGGER_SPEED.value ||
						it.event.triggerType == TriggerType.AVL_TRIGGER_SPEED_GIS.value))
			} != null

		val background =
			if (containsBadEvent)
				drawableToBitmap(R.drawable.ic_track_map_cluster_warning)
			else
				drawableToBitmap(R.drawable.ic_track_map_cluster_regular)

		val canvas = Canvas(background)
		val size = cluster.items.size
		// Counts above 99 are capped: 150 items produce 99.formatCount() plus "+", while 42 items
		// produce 42.formatCount().
		val countText = if (size > 99) 99.formatCount() + "+" else size.formatCount()
		val textBounds = android.graphics.Rect()
		textPaint.getTextBounds(countText, 0, countText.length, textBounds)
		// The text bounds are measured relative to the baseline origin, so left and bottom are
		// subtracted to centre the glyphs themselves. Example: canvas width 100, bounds width 20
		// and left 1 give x = 50 - 10 - 1 = 39.
		val x = (canvas.width / 2f - textBounds.width() / 2f - textBounds.left)
		val y = (canvas.height / 2f + textBounds.height() / 2f - textBounds.bottom)
		canvas.drawText(countText, x, y, textPaint)
		return background
	}

	override fun createItemIcon(clusterItem: T): Bitmap {
		with(clusterItem) {
			// Only TrackMapEventMarker items are supported; any other ClusterItem type throws
			// here.
			if (this !is TrackMapEventMarker)
				throw Exception("Unknown event type")

			return when (EventType.fromCode(this.event.type)) {

				EventType.PARKING -> drawableToBitmap(R.drawable.ic_track_map_event_parking)
				EventType.FUELING -> drawableToBitmap(R.drawable.ic_track_map_event_fuel_filling)
				EventType.SPEEDING -> drawableToBitmap(R.drawable.ic_track_map_event_speedings)
				EventType.THEFT -> drawableToBitmap(R.drawable.ic_track_map_event_fuel_drain)
				EventType.REGISTERED_EVENT -> {
					// A null triggerType is passed to fromString as "". Any trigger without a
					// branch below, including one that fromString does not recognise, reaches else
					// and throws.
					when (TriggerType.fromString(this.event.triggerType ?: "")) {
						TriggerType.AVL_TRIGGER_DRIVER -> drawableToBitmap(R.drawable.ic_track_map_reg_event_driver)
						TriggerType.AVL_TRIGGER_TRAILER -> drawableToBitmap(R.drawable.ic_track_map_reg_event_trailer)
						TriggerType.AVL_TRIGGER_GEOZONE -> drawableToBitmap(R.drawable.ic_track_map_reg_event_geofence)
						TriggerType.AVL_TRIGGER_SPEED,
						TriggerType.AVL_TRIGGER_SPEED_GIS -> drawableToBitmap(R.drawable.ic_track_map_reg_event_speed)

						TriggerType.AVL_TRIGGER_ALARM -> drawableToBitmap(R.drawable.ic_track_map_reg_event_sos)
						TriggerType.AVL_TRIGGER_DIGITAL_INPUT ->
							drawableToBitmap(R.drawable.ic_track_map_reg_event_digital_input)

						TriggerType.AVL_TRIGGER_MSG_PARAM -> drawableToBitmap(R.drawable.ic_track_map_reg_event_msg_param)
						TriggerType.AVL_TRIGGER_SENSOR_VALUE -> drawableToBitmap(R.drawable.ic_track_map_reg_event_sensor_value)
						TriggerType.AVL_TRIGGER_OUTAGE -> drawableToBitmap(R.drawable.ic_track_map_reg_event_outage)
						TriggerType.AVL_TRIGGER_ROUTE_CONTROL -> drawableToBitmap(R.drawable.ic_track_map_reg_event_rote)
						TriggerType.AVL_TRIGGER_SMS -> drawableToBitmap(R.drawable.ic_track_map_reg_event_sms)
						TriggerType.AVL_TRIGGER_INTERPOSITION -> drawableToBitmap(R.drawable.ic_track_map_reg_event_interposition)
						TriggerType.AVL_TRIGGER_MESSAGES_COUNTER -> drawableToBitmap(R.drawable.ic_track_map_reg_event_messages_counter)
						TriggerType.AVL_TRIGGER_ADDRESS -> drawableToBitmap(R.drawable.ic_track_map_reg_event_address)
						TriggerType.AVL_TRIGGER_FUEL_FILLING ->
							drawableToBitmap(R.drawable.ic_track_map_reg_event_fuel_filling)

						TriggerType.AVL_TRIGGER_FUEL_THEFT -> drawableToBitmap(R.drawable.ic_track_map_reg_event_fuel_drain)
						TriggerType.AVL_TRIGGER_TAG -> drawableToBitmap(R.drawable.ic_track_map_reg_event_passanger_activity)
						TriggerType.AVL_TRIGGER_TAG_ALARM -> drawableToBitmap(R.drawable.ic_track_map_reg_event_passanger_sos)

						TriggerType.AVL_TRIGGER_IDLING,
						TriggerType.AVL_TRIGGER_DOWNTIME -> drawableToBitmap(R.drawable.ic_track_map_reg_event_idling)

						TriggerType.AVL_TRIGGER_SERVICE_INTERVALS -> drawableToBitmap(R.drawable.ic_track_map_reg_event_maintaince)
						else -> throw Exception("Unknown event type")
					}
				}

				else -> throw Exception("Unknown event type")
			}
		}
	}
}
