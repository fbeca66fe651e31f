package appupdate

import am.MvpView

interface BaseMvpView : MvpView {
  /**
   * All default to no-ops, so views override only what they use.
   */
  fun setOfflineMode(isOffline: Boolean) {}
  fun setRefreshing(isRefreshing: Boolean) {}
  fun setLoading(loading: Boolean) {}
  fun setInBackground(inBackground: Boolean) {}
  fun setEnabledState(enabled: Boolean) {}
  fun onVisibilityChanged(visible: Boolean) {}
  /** A tab host forwards this to the top screen of its child router. */
  fun onChildVisibilityChanged(visible: Boolean) {}
  /** A screen with a bottom sheet (the geofences tab) tells its map when the sheet shows. */
  fun setBottomSheetVisible(visible: Boolean) {}
  fun focusChanged(hasFocus: Boolean) {}
  /** A video hub's tab shows (true) or hides (false) the selection of its files. */
  fun filterSelected(filterSelected: Boolean) {}
  /** A screen's work (a load) starts (true) or ends (false). */
  fun onProgressChanged(inProgress: Boolean) {}
  /** The tracks screen is shown (true): a screen reports its view to the analytics. */
  fun onPathTracksShown(show: Boolean) {}
  /** The track player: its track was shown (success), its map is ready, the camera leaves the track, the track's data came. */
  fun onPathTracksExecute(success: Boolean) {}
  fun onMapReady(v: Boolean) {}
  fun onTrackHidden() {}
  fun onTrackDataChanged() {}
}
