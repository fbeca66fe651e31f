package app.geofence.edit

import mvp.MvpPresenter
import usecase.UpdateGeoFenceDescriptionUseCase
import usecase.UpdateGroupDescriptionUseCase

class DescriptionPresenterImpl(
    private val updateGeoFenceDescription: UpdateGeoFenceDescriptionUseCase,
    private val updateGeoFencesGroupDescription: UpdateGroupDescriptionUseCase
) : MvpPresenter<GeoFenceEditView>(), DescriptionPresenter {

    override fun updateGeoFenceDescription(resourceId: Long, geoFenceId: Long, currentDescription: String) {
        updateGeoFenceDescription.invoke(resourceId, geoFenceId, currentDescription)
            .launch {
                it.fold({
                    runOnView { it.showUpdateError() }
                }, {
                    runOnView { it.showUpdateSuccess() }
                })
            }
    }

    override fun updateGroupDescription(resourceId: Long, groupId: Long, currentDescription: String) {
        updateGeoFencesGroupDescription.invoke(resourceId, groupId, currentDescription)
            .launch {
                it.fold({
                    runOnView { it.showUpdateError() }
                }, {
                    runOnView { it.showUpdateSuccess() }
                })
            }
    }
}
