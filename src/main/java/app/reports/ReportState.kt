/*
 * Holds the report screen's choices: template, item, time interval, server time, orientation and a
 * ready/idle flag. They are filled through the setters as the user picks, written into a Bundle by
 * saveState, read back by restoreState and pushed to the view in one showReport call. Optional
 * values are written only when set, and restore checks for their keys, so unset values return as
 * null rather than defaults.
 */
package app.reports

import android.os.Bundle
import com.jalberix.bravaro.domain.entities.ServerTime
import em.StateSaver

class ReportState : StateSaver<ItemsPresenterView> {
  private var templates: TemplateModel? = null
  private var item: ItemModel? = null
  private var intervalFrom: Long? = null
  private var intervalTo: Long? = null
  private var serverTime: ServerTime? = null
  private var orientation: OrientationPickerDialog.Companion.Orientation? = null
  private var state: Int = 0

  /**
   * A null bundle yields null, meaning there is nothing to restore.
   */
  override fun restoreState(bundle: Bundle?): StateSaver<ItemsPresenterView>? {
    return if (bundle == null) {
      null
    } else {
      templates = bundle.getParcelable<TemplateModel>(keyTemplates)
      item = bundle.getParcelable<ItemModel>(keyObjects)
      // getLong returns 0 for an absent key, so presence is checked and unset intervals come back as null.
      intervalFrom = if (bundle.containsKey(keyIntervalFrom)) bundle.getLong(keyIntervalFrom) else null
      intervalTo = if (bundle.containsKey(keyIntervalTo)) bundle.getLong(keyIntervalTo) else null
      state = bundle.getInt(keyState, 0)

      // Server time travels as ServerTimeModel. The stored time is divided by 1000 before
      // ServerTime is built, so a saved 5000 becomes 5.
      val serverTimeModel: ServerTimeModel? = bundle.getParcelable(keyServerTime)
      serverTimeModel?.let {
        serverTime = ServerTime(it.time / 1000L, it.timeZone)
      }

      val orientationString = bundle.getString(keyOrientation)
      // A missing orientation falls back to LANDSCAPE. A stored name that matches no constant
      // makes valueOf throw.
      orientation = OrientationPickerDialog.Companion.Orientation.valueOf(orientationString
              ?: OrientationPickerDialog.Companion.Orientation.LANDSCAPE.name)

      this
    }
  }

  override fun saveState(out: Bundle) {
    out.putParcelable(keyTemplates, templates)
    out.putParcelable(keyObjects, item)
    // The time value taken from ServerTime here is what restore later divides by 1000.
    serverTime?.let { out.putParcelable(keyServerTime, ServerTimeModel(it.timeInMs, it.timeZone)) }
    intervalFrom?.let { out.putLong(keyIntervalFrom, it) }
    intervalTo?.let { out.putLong(keyIntervalTo, it) }
    out.putInt(keyState, this.state)
    orientation?.let { out.putString(keyOrientation, it.name) }
  }

  /**
   * Both states issue the same showReport call and differ only in the boolean, which is true when
   * ready. Any other state value shows nothing.
   */
  override fun restoreView(view: ItemsPresenterView?, recreated: Boolean) {
    when (state) {
      STATE_READY -> view?.showReport(templates, item, intervalFrom, intervalTo, serverTime, true, orientation)
      STATE_IDLE -> view?.showReport(templates, item, intervalFrom, intervalTo, serverTime, false, orientation)
    }
  }

  fun setOrientation(orientation: OrientationPickerDialog.Companion.Orientation?) {
    this.orientation = orientation
  }

  fun setIntervalFrom(from: Long) {
    intervalFrom = from
  }

  fun setIntervalTo(to: Long) {
    intervalTo = to
  }

  fun setItem(item: ItemModel?) {
    this.item = item
  }

  fun setServerTime(serverTime: ServerTime) {
    this.serverTime = serverTime
  }

  fun setStateReady() {
    state = STATE_READY
  }

  fun setStateIdle() {
    state = STATE_IDLE
  }

  fun setTemplates(templates: TemplateModel?) {
    this.templates = templates
  }

  companion object ReportStateFactory {
    private const val STATE_IDLE = 0
    private const val STATE_READY = 1
    /**
     * Keys are prefixed with the class name so they do not collide with other entries in the same
     * Bundle.
     */
    private val keyTemplates: String = ReportState::class.java.name + "KeyTemplates"
    private val keyObjects: String = ReportState::class.java.name + "KeyObjects"
    private val keyIntervalFrom: String = ReportState::class.java.name + "KeyIntervalFrom"
    private val keyIntervalTo: String = ReportState::class.java.name + "KeyIntervalTo"
    private val keyState: String = ReportState::class.java.name + "KeyState"
    private val keyServerTime: String = ReportState::class.java.name + "KeyServerTime"
    private val keyServerTimeZone: String = ReportState::class.java.name + "KeyServerTimeZone"
    private val keyOrientation: String = ReportState::class.java.name + "KeyOrientation"
  }
}
