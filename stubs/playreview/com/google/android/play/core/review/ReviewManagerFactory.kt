// Stand-in for Google Play In-App Review (com.google.android.play:review), which is not served here.
// Only the members the app calls. There is no Play Store under Robolectric, so a review flow can
// never be started: requestReviewFlow always fails, and the app then opens the store listing.
package com.google.android.play.core.review

import android.content.Context

object ReviewManagerFactory {
    @JvmStatic
    fun create(context: Context): ReviewManager = ReviewManager()
}
