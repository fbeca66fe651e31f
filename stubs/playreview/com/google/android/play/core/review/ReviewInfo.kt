// Stand-in for Google Play In-App Review (com.google.android.play:review), which is not served here.
// The token a successful review request would carry; see ReviewManagerFactory.
package com.google.android.play.core.review

class ReviewInfo internal constructor()
