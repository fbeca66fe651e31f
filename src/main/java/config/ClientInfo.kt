/*
 * A process-wide holder of server addresses. It starts from build-time values and changes only
 * through its update functions.
 */
package config

import com.jalberix.bravaro.BuildConfig
import java.net.URI

/**
 * The addresses the app talks to for the current session: the tracking server (its host setting,
 * also serving map tiles and the video API), the hosting API (SDK/HST) and the geocoder. Login and
 * the host setting update them; the rest of the app reads them from here.
 */
object ClientInfo {

    /** Base URL of the tracking server, e.g. "http://monitoring.example". */
    @Volatile
    @get:JvmName("serverUrlValue")
    var serverUrl: String = BuildConfig.AUTH_URL
        /**
         * Only updateServerUrl writes it, which keeps geocodeUrl derived from it.
         */
        private set

    @Volatile
    private var sdkUrl: String = BuildConfig.SDK_URL

    @Volatile
    private var hstUrl: String = BuildConfig.SDK_URL

    @Volatile
    var geocodeUrl: String = "${BuildConfig.AUTH_URL}/gis_geocode"
        private set

    /** The id this installation presents to the server. */
    val clientId: String = BuildConfig.APPLICATION_ID

    /**
     * The JVM names keep these property getters from clashing with the getBaseUrl and getServerUrl
     * functions below, which Java callers use.
     */
    @get:JvmName("baseUrlValue")
    val baseUrl: String
        get() = serverUrl

    fun getBaseUrl(): String = serverUrl

    fun getServerUrl(): String = serverUrl

    /** Points the app at another tracking server; a trailing "/" is dropped. */
    fun updateServerUrl(url: String) {
        // Every trailing slash is removed, so a URL ending in "//" loses both before
        // "/gis_geocode" is appended.
        serverUrl = url.trimEnd('/')
        // This replaces any geocoder set through updateGeocodeUrl; call that function afterwards
        // to keep one.
        geocodeUrl = "$serverUrl/gis_geocode"
    }

    fun getAppType(): String = BuildConfig.APPLICATION_ID

    fun getSdkUrl(): String = sdkUrl

    fun updateSdkUrl(url: String) {
        sdkUrl = url
    }

    fun getHstUrl(): String = hstUrl

    fun updateHstUrl(url: String) {
        hstUrl = url
    }

    fun updateGeocodeUrl(url: String) {
        geocodeUrl = url
    }

    /** Host name of the tracking server, or the whole URL when it has none. */
    fun hostName(): String = runCatching { URI(serverUrl).host }.getOrNull() ?: serverUrl
}
