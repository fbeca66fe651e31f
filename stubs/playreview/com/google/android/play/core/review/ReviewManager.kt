// Stand-in for Google Play In-App Review (com.google.android.play:review), which is not served here.
// Only the members the app calls; see ReviewManagerFactory.
package com.google.android.play.core.review

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class ReviewManager internal constructor() {
    /** Always fails: no Play Store is available to run a review flow. */
    fun requestReviewFlow(): Task<ReviewInfo> =
        Tasks.forException(IllegalStateException("In-app review is not available"))

    fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Void> = Tasks.forResult(null)
}
