/*
 * Presents a unit's video files and deletes the selected ones through the use case, reporting back
 * through the attached view. loadVideoFiles must run before deleteVideoFiles, because it sets the
 * unit whose id the delete request needs.
 */
package app.videoFiles

import appupdate.BasePresenter
import be.EventSubscriber
import app.video.usecase.VideoFilesUseCase
import model.UnitModel
import model.VideoFile

class VideoFilesPresenter(
    private val eventSubscriber: EventSubscriber,
    private val videoFilesUseCase: VideoFilesUseCase
) : BasePresenter<VideoFilesView2>(eventSubscriber),
    VideoFilesPresenterContract {


    lateinit var unitModel: UnitModel

    override fun deleteVideoFiles(videoItems: List<VideoFile>) {
        invokeView { view -> deleteVideoFilesOnServer(videoItems, view) }
    }

    private fun deleteVideoFilesOnServer(videoItems: List<VideoFile>, view: VideoFilesView2) {
        view.showProgress(true)
        // Collects the files of every selected item and keeps only the last path segment, so a
        // path "a/b/clip.mp4" is sent as "clip.mp4".
        val files =
            videoItems.filter { it.isSelected() }.flatMap { it.getFiles() }
               .map{it.path.split("/").last()}

        videoFilesUseCase.withFileNames(files,unitModel.id).execute {
            // On failure the list stays as it was and the progress indicator is hidden.
            it.fold({
                view.showProgress(false)
            }, {
                // On success the view gets the list without the selected items.
                view.showVideoItems(videoItems.filter { !it.isSelected() })
                view.showProgress(false)
            })
        }
    }

    private fun updateVideoItems(videoItems: List<VideoFile>?, view: VideoFilesView2) {
        view.showVideoItems(videoItems)
    }

    override fun loadVideoFiles(unitModel: UnitModel, videoItems: List<VideoFile>?) {
        this.unitModel = unitModel
        invokeView { view -> updateVideoItems(videoItems, view) }
    }

}
