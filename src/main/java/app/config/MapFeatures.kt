/*
 * Reads build-time flags to decide which map engines may be offered; a blank key turns the second
 * engine off.
 */
package app.config

import com.jalberix.bravaro.BuildConfig

/**
 * Which map engines this build may use: Google unless the build switches Google off, Yandex when
 * the build carries a MapKit API key.
 */
object MapFeatures {

    fun isGoogleEnabled(): Boolean = !BuildConfig.IS_DISABLED_GOOGLE

    fun isYandexEnabled(): Boolean = BuildConfig.YANDEX_MAPKIT_API_KEY.isNotBlank()
}
