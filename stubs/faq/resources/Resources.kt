// A plain stand-in for the app's FAQ library (not served): see the README, "Stand-ins in stubs/".
package resources

import online.iotplatform.iotsolution.R

/** The FAQ screen's layout. */
object Layouts {
    val faqActivity = R.layout.faq_activity
}

/** The views of the FAQ screen's layout. */
object Ids {
    val toolbar = R.id.toolbar
    val fragmentContainer = R.id.fragmentContainer
}

/** The FAQ screen's texts. */
object Strings {
    val emailChooserTitle = R.string.feedback
    val emailAppNotFound = R.string.no_email_client_installed
}
