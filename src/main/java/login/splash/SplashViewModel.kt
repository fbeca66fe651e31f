package login.splash

import androidx.annotation.StringRes
import app.remote.http.ApiResult
import app.session2.BravaroRemoteApi
import app.session2.toSessionData
import app.model.SessionSettings
import appupdate.Navigator
import com.google.gson.JsonObject
import com.jalberix.bravaro.remote.model.Session
import config.ClientInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import online.iotplatform.iotsolution.R

/**
 * Decides where the app goes from the splash: with an auth hash it logs in with it
 * (core/use_auth_hash), with a stored token it logs in with that (token/login), otherwise it opens
 * the startup login. A successful login saves the session and opens the root screen; a failed one
 * shows the app's error and opens the startup login.
 */
class SplashViewModel(
    private val navigator: Navigator,
    private val remoteApi: BravaroRemoteApi,
    private val sessionSettings: SessionSettings,
    private val showError: (Int) -> Unit,
) {
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    fun start(authHash: String) {
        val token = sessionSettings.getToken().orEmpty()
        if (authHash.isEmpty() && token.isEmpty()) {
            // Posted, so the splash finishes its own change before the root is replaced.
            scope.launch { navigator.openStartup(false) }
            return
        }
        scope.launch {
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    if (authHash.isNotEmpty()) {
                        remoteApi.useAuthHash(ClientInfo.getBaseUrl(), params("authHash", authHash))
                    } else {
                        remoteApi.login(ClientInfo.getBaseUrl(), params("token", token))
                    }
                }.getOrNull()?.also { saveIfLoggedIn(it) }
            }
            if (result?.value != null) {
                navigator.openRoot()
            } else {
                showError(loginErrorText)
                navigator.openStartup(false)
            }
        }
    }

    private fun saveIfLoggedIn(result: ApiResult<Session>) {
        result.value?.let { sessionSettings.saveSession(it.toSessionData(), emptyList()) }
    }

    private fun params(name: String, value: String): String =
        JsonObject().apply { addProperty(name, value) }.toString()

    private companion object {
        @StringRes
        val loginErrorText = R.string.something_went_wrong_try_again
    }
}
