package app.di

import app.core.CoreDependencies

/**
 * Top-level graph that hands out factories for the narrower components and the core dependencies.
 */
interface MainComponent {

    fun getPushFactory(): PushComponent.Factory

    fun getComponentFactory(): AppComponent.Factory

    /**
     * The core dependencies: the context and the event channels.
     */
    fun getCoreDependencies(): CoreDependencies

    fun getStreamingFactory(): StreamingComponent.Factory
}
