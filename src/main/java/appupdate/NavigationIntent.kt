/*
 * Starts intents that leave the app through the held activity: a view intent for an address, the
 * FAQ activity with support details as extras, and clipboard writes. Only openUrl reports an
 * outcome. The others return nothing and let any exception from the platform call pass to the
 * caller.
 */
package appupdate

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.log.SupportContacts
import com.jalberix.faq.presenter.FaqActivity
import config.ClientInfo
import online.iotplatform.iotsolution.R
import utils.ViewUtils

/**
 * Opens screens outside the app (browser and other apps) from the host activity.
 */
class NavigationIntent(val activity: Activity) {

    /** Opens the address in another app; returns false when no app can show it. */
    fun openUrl(url: String): Boolean = try {
        // Uri.parse does not check the address, so a scheme that no installed app handles surfaces
        // here as ActivityNotFoundException and becomes false.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }

    /** The FAQ and documentation screen, with the support mail's address, subject and body and the server's site. */
    fun showNavigation() {
        activity.startActivity(
            Intent(activity, FaqActivity::class.java)
                .putExtra(FaqActivity.EXTRA_EMAIL, SupportContacts.supportEmail)
                .putExtra(FaqActivity.EXTRA_EMAIL_SUBJECT, activity.getString(R.string.app_name))
                .putExtra(FaqActivity.EXTRA_EMAIL_BODY, ViewUtils.deviceInfo())
                .putExtra(FaqActivity.EXTRA_DOC_URL, ClientInfo.getBaseUrl())
        )
    }

    /** Puts the text on the clipboard. */
    fun copyText(text: String) {
        val clipboard = activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        // The same text is used as both the clip's label and its content.
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText(text, text))
    }

    /**
     * Same as copyText: both names lead to one clipboard write.
     */
    fun copyToClipboard(text: String) = copyText(text)
}
