/*
 * Keeps the PDF path across view recreation. It saves the path into a Bundle and, on restore,
 * passes it back to the view's showMessage. saveState writes only the path, so restoreState finds
 * no state key and falls back to 0, the idle value.
 */
package app.reports

import android.os.Bundle
import em.StateSaver

class PdfViewerState : StateSaver<ReportSettingsView> {
  private var fileUri: String? = null
  private var state: Int = 0

  override fun restoreState(bundle: Bundle?): StateSaver<ReportSettingsView>? {
    // A null bundle yields null, meaning there is nothing to restore.
    return if (bundle == null) {
      null
    } else {
      fileUri = bundle.getString(keyFileUri)
      state = bundle.getInt(keyState, 0)
      this
    }
  }

  override fun saveState(out: Bundle) {
    out.putString(keyFileUri, fileUri)
  }

  override fun restoreView(view: ReportSettingsView?, recreated: Boolean) {
    when (state) {
      STATE_READY -> {
        view?.hashCode()
      }
      STATE_IDLE -> {
        view?.showMessage(fileUri)
      }
    }
  }

  fun setFileUri(fileUri: String) {
    this.fileUri = fileUri
  }

  companion object PdfViewerStateFactory {
    private const val STATE_IDLE = 0
    private const val STATE_READY = 1
    private val keyFileUri: String = PdfViewerState::class.java.name + "KeyFileUri"
    private val keyState: String = PdfViewerState::class.java.name + "KeyState"
  }
}
