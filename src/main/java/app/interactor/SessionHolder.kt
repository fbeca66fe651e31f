/*
 * Holds a UserPreferences reference and defines no behaviour of its own.
 */
package app.interactor

import app.service.UserPreferences

class SessionHolder(
    private val sessionRepository: UserPreferences
)
