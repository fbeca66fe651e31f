/*
 * Starts share and view activities from a Context: plain-text location sharing, a localized
 * feedback page, and PDF sharing through a FileProvider URI. For PDFs it builds a send chooser. As
 * extra choices it adds one explicit view intent per app able to open the file, each labelled with
 * that app's name and icon.
 */
package appupdate

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.LabeledIntent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import java.util.Locale
import online.iotplatform.iotsolution.R

class ShareIntentHelper(private val context: Context) {

  /**
   * The resource string is a format pattern whose single slot takes a language code; any language
   * besides ru and es falls back to en, so de gives en.
   */
  private val feedbackUrl: String get() = context.getString(R.string.feedback_url).let { url ->
    when(Locale.getDefault().language) {
      "ru" -> String.format(url, "ru")
      "es" -> String.format(url, "es")
      else -> String.format(url, "en")
    }
  }

  private fun createPdfIntent() = Intent().apply {
    type = "application/pdf"
    // The read grant lets the receiving app open the content URI.
    flags += Intent.FLAG_GRANT_READ_URI_PERMISSION
  }

  private fun createSendIntent(uri: Uri) = createPdfIntent().apply {
    action = Intent.ACTION_SEND
    putExtra(Intent.EXTRA_STREAM, uri)
  }

  private fun createViewIntent(uri: Uri) = createPdfIntent().apply {
    action = Intent.ACTION_VIEW
    data = uri
  }

  fun shareLocation(coordinates: String) {
    val shareIntent = Intent(Intent.ACTION_SEND)
    shareIntent.type = "text/plain"
    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "")
    shareIntent.putExtra(Intent.EXTRA_TEXT, coordinates)
    context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.popup_share_location)))
  }

  fun openFeedback() {
    // Failures such as having no app to open the link are caught and only logged.
    try {
      context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(feedbackUrl)))
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  fun sharePdf(filePath: String) {
    // The package name is used as the provider authority; FileProvider throws
    // IllegalArgumentException if the file lies outside its configured paths.
    val uri = FileProvider.getUriForFile(context,context.packageName, File(filePath))
    val sendIntent = createSendIntent(uri)
    val viewIntent = createViewIntent(uri)

    Intent.createChooser(sendIntent, "").also { intent ->
      context.packageManager?.let {
        // Lists the apps able to view the PDF; each becomes an explicit LabeledIntent shown next
        // to the send targets.
        val resolvedIntents = it.queryIntentActivities(viewIntent, 0)
        val initialIntents = mutableListOf<Intent>()

        resolvedIntents.forEach { info ->
          val packageName = info.activityInfo.packageName

          initialIntents += LabeledIntent(
            createViewIntent(uri).apply {
              component = ComponentName(packageName, info.activityInfo.name)
            },
            packageName,
            info.loadLabel(it),
            info.icon
          )
        }

        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents.toTypedArray())

        // The chooser starts only if something resolves it, so nothing happens when no app can
        // handle it.
        if (intent.resolveActivity(it) != null) {
          context.startActivity(intent)
        }
      }
    }
  }
}
