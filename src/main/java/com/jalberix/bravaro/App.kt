/*
 * Builds MainGraph from an AppModule wrapping this application in onCreate. from() reaches the
 * instance through any context's applicationContext. Reading mainComponent before onCreate has run
 * throws, because it is lateinit.
 */
package com.jalberix.bravaro

import android.app.Application
import android.content.Context
import app.di.MainComponent
import app.di.MainGraph
import app.di2.AppModule

/**
 * The application: creates the app's graph once, before any screen starts.
 */
class App : Application() {

    lateinit var mainComponent: MainComponent
        private set

    override fun onCreate() {
        super.onCreate()
        mainComponent = MainGraph(AppModule(this))
    }

    companion object {
        fun from(context: Context): App = context.applicationContext as App
    }
}
