package app.di

import app.core.CoreDependencies

/**
 * Top-level graph that hands out factories for the narrower components and the core dependencies.
 */
interface MainComponent {

    fun getPushFactory(): PushComponent.Factory

    fun getComponentFactory(): AppComponent.Factory

    /**
     * Despite the name, this returns CoreDependencies, not an AppComponent.
     */
    fun getAppComponent(): CoreDependencies

    fun getStreamingFactory(): StreamingComponent.Factory
}
