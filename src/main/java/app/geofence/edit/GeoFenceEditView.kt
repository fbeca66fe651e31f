/*
 * View callbacks through which a presenter reports description save outcomes and progress.
 */
package app.geofence.edit

import appupdate.BaseMvpView

interface GeoFenceEditView : BaseMvpView {

    fun showUpdateSuccess()

    fun showUpdateError()

    fun showProgress(flag: Boolean)
}
