/*
 * Lets FilesPresenter draw the day strip, the rows and the progress state.
 */
package app.videofiles

import app.oblalio.CalendarDate
import appupdate.BaseMvpView
import model.VideoFile

/**
 * The video files tab of a unit: a strip of days and the rows recorded on the selected day.
 */
interface FilesView : BaseMvpView {
    /**
     * The presenter passes today first, then each earlier day.
     */
    fun showCalendarDates(dates: List<CalendarDate>)

    fun showFiles(items: List<VideoFile>)

    fun hideProgress()

    /** Loads the list again (pull to refresh, tab shown again). */
    fun reloadFiles()

    /** true after a delete: rows that were selected for it leave the list. */
    override fun filterSelected(isRemove: Boolean)

    fun onRefresh(success: Boolean)
}
