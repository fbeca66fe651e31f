/*
 * Saves an edited description through one of two use cases, one for a single geofence and one for
 * a group, and reports the outcome to the attached view. Both methods work the same way. Each
 * invokes its use case with the ids and text and executes it. It then folds the result so that the
 * first branch shows an update error and the second shows an update success on the view.
 */
package app.geofence.edit

import am.MvpPresenter
import usecase.UpdateGeoFenceDescriptionUseCase
import usecase.UpdateGroupDescriptionUseCase

class DescriptionPresenterImpl(
    private val updateGeoFenceDescription: UpdateGeoFenceDescriptionUseCase,
    private val updateGeoFencesGroupDescription: UpdateGroupDescriptionUseCase
) : MvpPresenter<GeoFenceEditView>(), DescriptionPresenter {

    override fun updateGeoFenceDescription(resourceId: Long, geoFenceId: Long, currentDescription: String) {
        updateGeoFenceDescription.invoke(resourceId, geoFenceId, currentDescription)
            .execute {
                it.fold({
                    runOnView { it.showUpdateError() }
                }, {
                    runOnView { it.showUpdateSuccess() }
                })
            }
    }

    override fun updateGroupDescription(resourceId: Long, groupId: Long, currentDescription: String) {
        updateGeoFencesGroupDescription.invoke(resourceId, groupId, currentDescription)
            .execute {
                it.fold({
                    runOnView { it.showUpdateError() }
                }, {
                    runOnView { it.showUpdateSuccess() }
                })
            }
    }
}
