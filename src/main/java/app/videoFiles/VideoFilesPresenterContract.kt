/*
 * Declares what the video-files view asks of its presenter: loading a unit's list and deleting
 * files.
 */
package app.videoFiles

import model.UnitModel
import model.VideoFile
import am.BasePresenter

interface VideoFilesPresenterContract : BasePresenter<VideoFilesView2> {
    fun deleteVideoFiles(videoItems: List<VideoFile>)
    fun loadVideoFiles(unitModel: UnitModel, videoItems: List<VideoFile>?)
}
