/*
 * Chains the server time, the day strip and the file request. loadFiles builds the dates and
 * selects the first one, and selectCalendarDate turns a date into a range of seconds for
 * VideoRequestUseCase. toVideoFiles turns the returned files into rows. A tapped row opens in the
 * player with its formatted time as the title.
 */
package app.videofiles

import app.interactor.GetSessionFlag
import app.oblalio.CalendarDate
import app.video.toVideoFiles
import app.video.usecase.VideoRequestUseCase
import appupdate.BasePresenter
import appupdate.Navigator
import model.VideoFile
import be.EventSubscriber
import com.jalberix.bravaro.domain.entities.ServerTime
import model.UnitModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Presenter of a unit's video files tab: builds the strip of days from the server time (today
 * back to [DAYS_BACK] days ago, as the history calendar does), lists the files the video server
 * holds for the selected day as rows (one row per event, its camera files together) and opens a
 * row's files in the player. Days run from midnight to midnight in the
 * unit's time zone, or the server's when the unit has none.
 */
class FilesPresenter(
    subscriber: EventSubscriber,
    internal val navigator: Navigator,
    private val serverTime: GetSessionFlag,
    private val loadFiles: VideoRequestUseCase
) : BasePresenter<FilesView>(subscriber) {

    /** Fills the strip of days and lists today's files. */
    fun loadFiles(unit: UnitModel) {
        serverTime.execute { result ->
            result.fold({ runOnView { it.hideProgress() } }) { now ->
                val timeZone = unit.timeZone ?: now.timeZone
                // 0 downTo -DAYS_BACK gives 361 entries, today first. Day -2 moves the time back 2
                // × 86400 = 172800 seconds.
                val dates = (0 downTo -DAYS_BACK).map { day ->
                    CalendarDate(day, ServerTime(now.time + day * DAY_SECONDS, timeZone))
                }
                runOnView { it.showCalendarDates(dates) }
                // Selecting dates.first() opens the strip on today's files.
                selectCalendarDate(unit, dates.first())
            }
        }
    }

    /** Lists the files recorded on that day. A failed request only hides the progress. */
    fun selectCalendarDate(unit: UnitModel, calendarDate: CalendarDate) {
        val dayStart = startOfDay(calendarDate.time)
        // The range ends one second before the next midnight: a day starting at second S asks for
        // S to S + 86399.
        loadFiles.withParams(dayStart, dayStart + DAY_SECONDS - 1, unit.id).execute { result ->
            result.fold({ runOnView { it.hideProgress() } }) { files ->
                val rows = files.toVideoFiles(unit.timeZone ?: calendarDate.time.timeZone)
                runOnView { it.showFiles(rows) }
            }
        }
    }

    /** Plays the row's camera files together; the player's title is the event time. */
    fun onFileClick(unit: UnitModel, item: VideoFile) {
        // A new formatter is made per click. Without the item's time zone it formats in the
        // device's default zone.
        val format = SimpleDateFormat("MMM dd, yyyy HH:mm:ss", Locale.getDefault())
        item.timeZone?.let { format.timeZone = it }
        // utcTime is in seconds and Date takes milliseconds, hence the × 1000.
        navigator.openVideoFiles(unit, format.format(Date(item.utcTime * 1000)), item.files)
    }

    private fun startOfDay(time: ServerTime): Long {
        val calendar = Calendar.getInstance(time.timeZone)
        calendar.timeInMillis = time.timeInMs
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        // Midnight in the given time zone, returned in whole seconds since the epoch.
        return calendar.timeInMillis / 1000
    }

    private companion object {
        const val DAYS_BACK = 360
        const val DAY_SECONDS = 86400L
    }
}
