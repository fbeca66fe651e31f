package appupdate

import am.MvpView

interface BaseMvpView : MvpView {
  /**
   * Both default to no-ops, so views override only what they use.
   */
  fun setOfflineMode(isOffline: Boolean) {}
  fun setRefreshing(isRefreshing: Boolean) {}
}
