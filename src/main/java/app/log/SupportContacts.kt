/*
 * Exposes the build-time feedback address, turning a null build value into an empty string.
 */
package app.log

import com.jalberix.bravaro.BuildConfig as AppBuildConfig

/**
 * Where users send their questions: the feedback address the build carries (empty when the build
 * names none, so the mail app asks for one).
 */
object SupportContacts {
    val supportEmail: String
        get() = AppBuildConfig.FEEDBACK_EMAIL ?: ""
}
