/*
 * Declares the presenter contract for resolving a position into an address.
 */
package app.address2

import am.BasePresenter
import com.jalberix.bravaro.domain.entities.Position

interface AddressContract : BasePresenter<AddressView> {
    fun resolveAddress(position: Position, withPosition: Boolean = false)
}
