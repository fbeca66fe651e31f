package appupdate

import am.BasePresenter
import am.MvpView
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import com.jalberix.bravaro.presentation.MainActivity
import em.ViewState
import zl.ViewStateFactory
import zl.ViewStateOwner

abstract class BaseFragment2<V : MvpView, P : BasePresenter<V>, VS : ViewState<V>>
  : BaseFragment<V, P>, ViewStateOwner<V, P, VS>, BaseMvpView {

  /**
   * Only setViewState replaces the held view state.
   */
  private var viewStateHolder: VS? = null
  /**
   * Visibility is recorded here only.
   */
  private var viewVisible: Boolean = false

  constructor()
  constructor(args: Bundle) : super(args)

  fun copyToClipboard(data: String, label: String) {
    // Null when detached, in which case the clip is not set.
    val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
    val clip = ClipData.newPlainText(label, data)
    clipboard?.setPrimaryClip(clip)
    (activity!! as MainActivity).showSuccess("" + activity?.getString(online.iotplatform.iotsolution.R.string.copied))
  }

  /**
   * Refresh state is ignored.
   */
  override fun setRefreshing(state: Boolean) {

  }

  override fun getViewStateHolder(): VS? = viewStateHolder

  override fun setViewState(viewState: VS) { viewStateHolder = viewState }

  /**
   * The factory is built around this fragment.
   */
  override fun createViewStateFactory() = ViewStateFactory(this)

  override fun setViewVisible(visible: Boolean) { viewVisible = visible }

  /** Loads the screen's content once its view is ready (the report pickers' lists); by default as a retry does. */
  open fun loadData() = onRetry()

  /** Loads the content again after a failed load. */
  open fun onRetry() {}

  /** Loads the content again when the list is refreshed. */
  open fun onRefresh(refreshing: Boolean) {}

  override fun onViewReady(view: View) {
    super.onViewReady(view)
    loadData()
  }
}
