/*
 * Pairs two contracts: a screen hands out its listener, and each event sent between screens
 * reaches that listener as a single call.
 */
package appupdate

/** Takes the events sent between screens (see [Event2]) while its screen is shown. */
interface ControllerEventsListener {
    fun onControllerEvent(controllerEvent: Event2)
}

/** A screen that takes the events sent between screens through its listener. */
interface ControllerEventsHost {
    fun getControllerEventsListener(): ControllerEventsListener
}
