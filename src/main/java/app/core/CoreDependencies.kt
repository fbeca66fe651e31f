/*
 * Exposes the app-wide context and the two event endpoints; MainGraph implements it and returns
 * itself from getCoreDependencies.
 */
package app.core

import android.content.Context
import be.EventObservable
import be.EventSubscriber

/**
 * The app-wide singletons that the narrower components share.
 */
interface CoreDependencies {
    fun getContext(): Context
    fun getEventSubscriber(): EventSubscriber
    fun getEventObservable(): EventObservable
}
