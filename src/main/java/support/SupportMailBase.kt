/*
 * Builds a mailto intent addressed to support. The subject holds the app name and version, and the
 * body is a block of device details. Both createEmailIntent and appendDeviceInfo get the version
 * from getAppVersion, which never throws. Lookups that fail fall back to placeholder text so the
 * intent is still built.
 */
package support

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import app.log.SupportContacts
import config.BuildConfig
import config.ClientInfo
import online.iotplatform.iotsolution.R

class SupportMailBase protected constructor() {

    companion object {

        fun createEmailIntent(context: Context, user: String?): Intent {
            // The two leading newlines leave room for the user's own text above the device
            // details.
            val body = StringBuilder("\n\n")
            val subject = "${context.getString(R.string.app_name)} for Android"
            // With showHost false the server line stays empty.
            appendDeviceInfo(context, body, user, showHost = false)

            val emailIntent = Intent(Intent.ACTION_SENDTO)
            // Each part is URI-encoded so spaces, ampersands or question marks in the body cannot
            // break the query string.
            val uriText = "mailto:" + Uri.encode(SupportContacts.supportEmail) +
                    "?subject=" + Uri.encode(subject + ": " + getAppVersion(context)) +
                    "&body=" + Uri.encode(body.toString())
            val uri = Uri.parse(uriText)

            emailIntent.data = uri
            return emailIntent
        }

        private fun appendDeviceInfo(context: Context, builder: StringBuilder,
                                     user: String?, showHost: Boolean) {
            // If the package name cannot be read, the line shows an empty name instead of failing.
            val packageName = try {
                context.packageName
            } catch (ex: Exception) {
                ex.printStackTrace()
                ""
            }
            val application = context.getString(R.string.application)
            val appName = context.getString(R.string.app_name)
            val appVersion = getAppVersion(context)
            val androidVersion = context.getString(R.string.android_version)
            val androidVersionText = "${Build.VERSION.RELEASE}(${Build.VERSION.SDK_INT})"
            val device = context.getString(R.string.device)
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            val product = Build.DEVICE
            // A null user leaves that line blank.
            val userText = user?.let { context.getString(R.string.user_name) + " - " + user } ?: ""
            val server = if (showHost) {
                with(context) { getString(R.string.server) } + " - " +
                        "${ClientInfo.hostName()}(${if (BuildConfig.isLocal) "local" else "hosting"})"
            } else ""
            // trimIndent removes the shared leading indent and keeps the blank lines between
            // entries.
            builder.append("""
                $application - $appName $appVersion $packageName
                                    
                $androidVersion - $androidVersionText
                                    
                $device - $manufacturer $model $product
                
                $userText
               
                $server

                """.trimIndent())
        }

        private fun getAppVersion(context: Context): String {
            // This stays the result if the package lookup throws or versionName is null.
            var version = "unknown version"
            try {
                val info = context.packageManager.getPackageInfo(context.packageName, 0)
                version = info.versionName ?: version
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return version
        }
    }
}
