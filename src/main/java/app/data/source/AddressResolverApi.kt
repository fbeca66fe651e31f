/*
 * Declares the reverse-geocoding calls that turn unit positions into addresses; the two methods
 * differ only in whether each result is plain text or text with its position.
 */
package app.data.source

import com.jalberix.bravaro.data.model.AddressData
import com.jalberix.bravaro.data.model.PositionData

/**
 * Geocoder lookups for a list of positions: one address per position, in the same order. flags,
 * cityRadius and distFromUnit tune the search (defaults when null); gisSid and sid are sent only
 * with a session.
 */
interface AddressResolverApi {
    /**
     * Passing null for flags, cityRadius and distFromUnit gives the default search. Callers pair
     * results with positions by index, so the result list has to be as long as list.
     */
    fun getAddressStrings(
        uid: String,
        list: MutableList<PositionData>,
        flags: Int?,
        cityRadius: Double?,
        distFromUnit: Double?,
        gisSid: String,
        sid: String
    ): List<String>

    /** Like getAddressStrings, through the given search provider, with each address's position. */
    fun getAddressData(
        uid: String,
        list: MutableList<PositionData>,
        flags: Int?,
        cityRadius: Double?,
        distFromUnit: Double?,
        provider: String,
        gisSid: String,
        sid: String
    ): List<AddressData>
}
