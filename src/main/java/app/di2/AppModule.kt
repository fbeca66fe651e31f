/*
 * Exposes the Application both as a Context and as itself.
 */
package app.di2

import android.app.Application
import android.content.Context

class AppModule(private val app: Application) {
    fun getContext(): Context = app
    fun getApplication() = app
}
