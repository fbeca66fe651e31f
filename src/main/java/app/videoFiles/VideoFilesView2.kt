/*
 * Lists the callbacks the presenter uses to show progress and the file list.
 */
package app.videoFiles

import appupdate.BaseMvpView
import model.VideoFile

interface VideoFilesView2 : BaseMvpView {
    fun showProgress(show: Boolean)
    fun showVideoItems(videoItems: List<VideoFile>?)
}
