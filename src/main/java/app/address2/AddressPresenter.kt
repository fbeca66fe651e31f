/*
 * Looks up addresses for a position through a use case and shows them as colored text on the
 * attached view. An address error or a geofence error makes the presenter subscribe to the
 * matching update event. When that event arrives, the presenter unsubscribes and repeats the
 * lookup with the original arguments. Any other error is dropped.
 */
package app.address2

import app.error.Error
import appupdate.BasePresenter
import be.EventSubscriber
import be.EventType
import app.interactor.UnitAddressUseCase
import app.mapper.buildColoredList
import app.mapper.toAddressModels
import com.jalberix.bravaro.domain.entities.Position

class AddressPresenter(
    getAddress: UnitAddressUseCase,
    subscriber: EventSubscriber
) : BasePresenter<AddressView>(subscriber), AddressContract {

    private var addressProvider = getAddress

    override fun destroy() {
        super.destroy()
    }

    /**
     * The result comes back through a callback, where the left branch of fold handles errors and
     * the right branch handles the address list.
     */
    override fun resolveAddress(position: Position, withPosition: Boolean) {
        addressProvider.withPosition(position, withPosition).execute {
            it.fold(
                { err ->
                    // Retry once the missing data has been delivered by the matching event
                    when (err) {
                        Error.AddressError -> {
                            runIfNotSubscribed(EventType.ADDRESS_UPDATE) { requestAddressUpdate(position, withPosition) }
                        }
                        Error.GeofenceError -> {
                            // Waits for the zone update event, then runs the lookup again with
                            // the same arguments.
                            runIfNotSubscribed(EventType.ZONE_UPDATE) { requestZoneUpdate(position, withPosition) }
                        }
                        else -> Unit
                    }
                },
                { addresses ->
                    runOnView {
                        // The addresses are mapped to models, and buildColoredList then renders
                        // them into one Spanned for the view.
                        val list = addresses.toAddressModels()
                        it.showText(buildColoredList(list))
                    }
                }
            )
        }
    }

    private fun requestAddressUpdate(position: Position, withPosition: Boolean) {
        subscribe(EventType.ADDRESS_UPDATE) {
            // Unsubscribing before the retry means this handler starts at most one lookup, and a
            // new failure goes through the error branch again.
            unsubscribe(EventType.ADDRESS_UPDATE)
            resolveAddress(position, withPosition)
        }
    }

    private fun requestZoneUpdate(position: Position, withPosition: Boolean) {
        subscribe(EventType.ZONE_UPDATE) {
            unsubscribe(EventType.ZONE_UPDATE)
            // withPosition is passed through so the retry keeps the caller's choice.
            resolveAddress(position, withPosition)
        }
    }
}
