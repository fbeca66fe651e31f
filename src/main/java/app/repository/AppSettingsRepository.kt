/*
 * One setter and no reader: the interface only receives the migrated value.
 */
package app.repository

/**
 * Where the settings migration writes the old version's push registration id.
 */
interface AppSettingsRepository {
    fun setMigratedPushToken(value: String)
}
