/*
 * start runs once per splash in a main-thread scope: a non-empty hash is exchanged on the server
 * for a session, which is saved with the user's unit groups and the account before the root opens;
 * an empty hash either restores the stored session or picks between the account list and the
 * startup login. AppState is marked ready before every openRoot.
 */
package login.splash

import androidx.annotation.StringRes
import accountlist.SavedAccounts
import app.model.SessionSettings
import app.session2.BravaroRemoteApi
import app.session2.toSessionData
import appupdate.Navigator
import com.google.gson.JsonObject
import config.ClientInfo
import datasource.UnitDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import online.iotplatform.iotsolution.R
import state.AppState

/**
 * Decides where the app goes from the splash: with an auth hash it logs in with it on the server
 * the app is set to (core/use_auth_hash); a successful login opens the root screen, a failed one
 * shows the app's error and opens the startup login. The user's monitored groups are stored with their
 * units as the server lists them. The account of a successful login is saved;
 * without a hash the splash opens the saved accounts to choose from, or the startup login when
 * there are none. The session of a successful login is stored in the session settings; on the next
 * start without a hash a stored session opens the root screen without logging in again.
 */
class SplashViewModel(
    private val navigator: Navigator,
    private val remoteApi: BravaroRemoteApi,
    private val remoteUnits: UnitDataSource,
    private val savedAccounts: SavedAccounts,
    private val sessionSettings: SessionSettings,
    private val showError: (Int) -> Unit,
) {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope for later calls; Main runs
     * the navigation on the UI thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    fun start(authHash: String) {
        scope.launch {
            if (authHash.isEmpty()) {
                // A session kept from an earlier login opens the root screen as it is.
                val restored = withContext(Dispatchers.IO) {
                    // Restoring needs both auto-login and a stored, non-empty session key.
                    sessionSettings.isAutoLogin && sessionSettings.sessionKey.isNotEmpty()
                }
                if (restored) {
                    AppState.setReady(true)
                    navigator.openRoot()
                    return@launch
                }
                // Launched, so the splash finishes its own change before the root is replaced.
                // A user who has logged in before chooses from the saved accounts.
                if (savedAccounts.hasAccounts()) navigator.showUnitList(false) else navigator.openStartup(false)
                return@launch
            }
            // runCatching turns any throw from the request, the conversion or the saving into
            // null, as does a missing value, so the user then takes the error path; a failure of
            // getUnitGroups therefore also counts as a failed login.
            val session = withContext(Dispatchers.IO) {
                runCatching {
                    remoteApi.useAuthHash(ClientInfo.getBaseUrl(), params("authHash", authHash)).value
                        ?.also {
                            val s = it.toSessionData()
                            sessionSettings.saveSession(s, remoteUnits.getUnitGroups(s.sessionId))
                        }
                }.getOrNull()
            }
            if (session != null) {
                // Saved, so the next start offers this account in the account list.
                savedAccounts.save(session.user.name ?: authHash, authHash)
                AppState.setReady(true)
                navigator.openRoot()
            } else {
                showError(loginErrorText)
                navigator.openStartup(false)
            }
        }
    }

    /**
     * params("authHash", h) gives a JSON object with the single key authHash whose value is h.
     */
    private fun params(name: String, value: String): String =
        JsonObject().apply { addProperty(name, value) }.toString()

    private companion object {
        @StringRes
        val loginErrorText = R.string.something_went_wrong_try_again
    }
}
