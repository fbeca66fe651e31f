package app.settings2

/**
 * Handler for toggle of use geo fences as addresses
 */

class GeoFenceAddressToggleHandler(
    private val onEvent: (SettingsEvent) -> Unit
) : Function1<Boolean, Unit> {

    override operator fun invoke(useGeoFenceAsAddress: Boolean) {
        onToggle(useGeoFenceAsAddress)
    }

    fun onToggle(useGeoFenceAsAddress: Boolean) {
        // The event carries the new switch value as given, so the handler never flips it itself.
        onEvent(SettingsEvent.GeofenceAddressToggle(useGeoFenceAsAddress))
    }
}
