/*
 * Holds an Activity so other components can obtain it.
 */
package app.di2

import android.app.Activity

class ActivityModule(
    val activity: Activity
)
