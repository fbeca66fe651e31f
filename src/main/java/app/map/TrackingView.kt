package app.map

import appupdate.BaseMvpView
import app.trackplayer.TrackPlayerUiState as TrackPlayerState
import com.jalberix.bravaro.domain.entities.Location
import com.jalberix.bravaro.domain.entities.Settings

/**
 * View side of the tracking screen, driven by MapPresenter.
 */
interface TrackingView : BaseMvpView {
    fun showSettings(settings: Settings)
    fun showLocation(location: Location)
    fun showEmpty()
    fun hideLoading()
    fun moveToPoint(latitude: Double, longitude: Double, zoom: Int)
    fun zoomToPoint(latitude: Double, longitude: Double, zoom: Int)
    /** The unit traces changed (or their setting); the view redraws them. */
    fun onTracesUpdated()
    /** The map is shown (true) or hidden (false). */
    fun setMapActive(active: Boolean)
    /** Clears the map before fresh settings and units are drawn. */
    fun resetMap()
    /** The state of the track player whose map this is. */
    fun getPlayerState(): TrackPlayerState
}
