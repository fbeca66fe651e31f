/*
 * Keeps a UserSettings instance privately; the class declares no other members.
 */
package app.interactor

import app.service.UserSettings

class AppSettingsHolder(private val appSettings: UserSettings)
