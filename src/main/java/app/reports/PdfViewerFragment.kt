/*
 * Shows a local PDF file in a fragment. The file path lives in the fragment args, so the Bundle
 * constructor recovers it after recreation. The path also goes to the PdfViewerState holder, whose
 * restoreView calls showMessage to reload the file. Tapped links inside the PDF open a map app or
 * a generic viewer. The share button reaches the presenter, and the screen orientation follows the
 * sensor until back is handled.
 */
package app.reports

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import appupdate.BaseFragment2
import java.io.File
import com.github.barteksc.pdfviewer.model.LinkTapEvent
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.jalberix.bravaro.databinding.ControllerReportViewerBinding as PdfViewerBinding
import utils.show

class PdfViewerFragment : BaseFragment2<ReportSettingsView, ReportSettingsScreen, PdfViewerState>, ReportSettingsView {
  private lateinit var binding: PdfViewerBinding
  private var filePath: String? = null

  constructor(args: Bundle): super(args) {
    // Reads the same "filePath" key that the String constructor puts into args.
    filePath = args.getString("filePath")
  }

  constructor(filePath: String): super() {
    this.filePath = filePath
    args.putString("filePath", filePath)
  }

  override fun createPresenter() = viewState.getReportPresenter()

  override fun createViewState() = PdfViewerState()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
    binding = PdfViewerBinding.inflate(inflater, container, false)

    // Throws if neither constructor supplied a path.
    binding.toolbar.title = File(filePath!!).name

    binding.toolbar.setNavigationOnClickListener { onNavigationClicked(it) }
    binding.shareImageButton.setOnClickListener { onShareClicked(it) }
    return binding.root
  }

  override fun onRestoreViewState(view: View, savedViewState: Bundle) {
    super.onRestoreViewState(view, savedViewState)
    loadPdf(view)
  }

  /**
   * A first view has no state to restore, so the PDF is loaded here; later views get it again
   * through the restored state.
   */
  override fun onNewViewStateInstance() {
    view?.let { loadPdf(it) }
  }

  override fun onViewReady(view: View) {
    super.onViewReady(view)
    // Hands the path to the state holder so that saveState can persist it for the next view.
    filePath?.let { getViewStateHolder()?.setFileUri(it) }
    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
  }

  private fun onNavigationClicked(view: View) {
    activity?.onBackPressed()
  }

  private fun onShareClicked(view: View) {
    presenter.logEvent("path_report_share")
    // Passes the path to the presenter's showErrorMessage. ReportPresenter implements this by
    // calling sharePdf.
    filePath?.let { presenter.showErrorMessage(it) }
  }

  private fun loadPdf(view: View) {
    val file = File(filePath!!)
    // A missing file is skipped silently. Errors thrown while setting up the viewer are only
    // printed.
    if (file.exists()) {
      try {
        binding.pdfView.show()

        binding.pdfView
                .fromFile(file)
                .spacing(10)
                .scrollHandle(DefaultScrollHandle(view.context))
                .linkHandler { onLinkTapped(it) }
                .load()
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }

  private fun onLinkTapped(event: LinkTapEvent) {
    val link = event.link.uri
    // Null or empty link targets are ignored.
    if (link != null && link.isNotEmpty()) {
      openLocationUrl(link)
    }
  }

  private fun openLocationUrl(url: String) {

    // Example: a url whose q is "52.5,13.4" becomes geo:52.5,13.4?q=52.5,13.4(52.5, 13.4) and is
    // sent to the maps package. A q value without exactly two parts, or with non-numeric parts,
    // opens nothing.
    if (isGoogleMapsInstalled()) {
      // The "q" parameter is expected to hold "lat,lng".
      val queryParameter = Uri.parse(url).getQueryParameter("q")
      val query = queryParameter?.split(",") ?: emptyList()

      if (query.size != 2) return

      val lat = query[0].toDoubleOrNull()
      val lng = query[1].toDoubleOrNull()

      if (lat != null && lng != null) {
        val uri = "geo:$lat,$lng?q=$lat,$lng($lat, $lng)"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        intent.setPackage("com.google.android.apps.maps")
        startActivity(intent)
      }
    } else {
      try {
        // Without the maps app, the raw link goes to any handler. If no activity can handle it,
        // the exception is printed.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
      } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
      }
    }
  }

  private fun isGoogleMapsInstalled(): Boolean {
    // Treats the presence of a launch intent for the package as meaning the app is installed.
    val intent = activity?.packageManager?.getLaunchIntentForPackage("com.google.android.apps.maps")
    return intent != null
  }

  fun reloadPdf() {
    view?.let { loadPdf(it) }
  }

  override fun showMessage(path: String?) {
    // Replaces the path and reloads. PdfViewerState.restoreView calls this in the idle state to
    // bring back the saved file.
    filePath = path
    view?.let { loadPdf(it) }
  }

  override fun handleBack(): Boolean {
    // Undoes the sensor orientation that onViewReady set.
    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
    return super.handleBack()
  }
}
