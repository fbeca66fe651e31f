/*
 * View contract for string lookup by resource id, plain messages and Callback-typed errors.
 */
package appupdate

import androidx.annotation.StringRes

interface ResourceMessageView {
  fun getStringResource(@StringRes id: Int): String
  fun showMessage(message: String)
  fun showError(error: Callback)
}
