/*
 * Answers whether the map may be used, by delegating to MapFeatures.
 */
package yandex

import app.config.MapFeatures

/** Whether the Yandex map (MapKit) can be used: the build carries its API key. */
object YandexConfig {

    fun isAvailable(): Boolean = MapFeatures.isYandexEnabled()
}
