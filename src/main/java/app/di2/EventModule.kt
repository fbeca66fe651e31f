/*
 * Creates an EventFactory and hands out the observable and subscriber of whichever factory is
 * passed in.
 */
package app.di2

import be.EventFactory
import be.EventObservable
import be.EventSubscriber

class EventModule {
    /**
     * Each call makes a new factory.
     */
    fun provideEventFactory() = EventFactory()
    fun provideEventSubscriber(
        factory: EventFactory
    ): EventObservable = factory.getObservable()

    fun provideEventPublisher(
        factory: EventFactory
    ): EventSubscriber = factory.getSubscriber()
}
