/*
 * Keeps no state: every address is built from ClientInfo when asked.
 */
package network

import config.ClientInfo

/**
 * The addresses of the tracking server the session uses, read from ClientInfo at each call so a
 * changed host setting takes effect at once.
 */
class UrlHelper {
    /** The tracking server's base address, e.g. "http://monitoring.example". */
    fun baseUrl(): String = ClientInfo.getBaseUrl()

    /**
     * Same result as baseUrl(). ajaxUrl() appends "/bravaro/ajax.html" directly to that value.
     */
    fun getBaseUrl(): String = baseUrl()

    /** The server's JSON API endpoint. */
    fun ajaxUrl(): String = "${baseUrl()}/bravaro/ajax.html"

    /** The geocoder's address. */
    val gisUrl: String
        get() = ClientInfo.geocodeUrl
}
