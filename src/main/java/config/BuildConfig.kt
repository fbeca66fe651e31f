/*
 * Exposes selected values of the generated build config under the names the rest of the app reads,
 * plus two values set while the app runs.
 */
package config

import com.jalberix.bravaro.BuildConfig as AppBuildConfig

/**
 * The build values the session reads, taken from the app's own generated BuildConfig; the server
 * key and token are held here for the running session.
 */
object BuildConfig {
    /** A build for a local (self-hosted) server. */
    val isLocal: Boolean = AppBuildConfig.IS_LOCAL

    /** A release build carries a version that the expiry rules apply to. */
    val isVersioned: Boolean = !AppBuildConfig.DEBUG

    val versionName: String = AppBuildConfig.VERSION_NAME

    val buildVersion: String = AppBuildConfig.VERSION_NAME

    /** Web pages (the custom tab) may run JavaScript. */
    val isWebViewJavaScriptEnable: Boolean = AppBuildConfig.IS_WEB_VIEW_JAVA_SCRIPT_ENABLE

    /** White-label builds use their own map setup. */
    val isCustomBuild: Boolean = AppBuildConfig.IS_WHITELABEL

    /**
     * Volatile, so a value written on one thread is seen by readers on others; it is assigned at
     * run time.
     */
    @Volatile
    var serverKey: String = ""

    @Volatile
    var serverToken: String = ""
}
