package app.videofiles

import appupdate.openVideoFiles
import model.UnitModel
import model.VideoFile
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// FilesPresenter's file click, which opens the player (app/videofiles/PelveToFragment); it moves
// into FilesPresenter when the player joins the build.

/** Plays the row's camera files together; the player's title is the event time. */
fun FilesPresenter.onFileClick(unit: UnitModel, item: VideoFile) {
    val format = SimpleDateFormat("MMM dd, yyyy HH:mm:ss", Locale.getDefault())
    item.timeZone?.let { format.timeZone = it }
    navigator.openVideoFiles(unit, format.format(Date(item.utcTime * 1000)), item.files)
}
