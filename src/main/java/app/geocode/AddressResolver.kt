/*
 * Builds geocoding requests that turn a list of positions into address strings, and sends them
 * through GisApi to UrlHelper.gisUrl. Both methods map the positions to AddressPosition and
 * serialize them to JSON. They fill an AddressSearchParams.SearchParamsBuilder with the caller's
 * values or the defaults, and write the same fixed query fields. getAddressStrings sends through
 * fetchAddresses and returns the raw strings. getAddressData adds a provider choice, sends through
 * fetchAddressesByProvider and pairs each string with its input coordinates.
 */
package app.geocode

import network.UrlHelper
import app.data.source.AddressResolverApi
import app.remote.http.HttpClient
import app.remote.http.ResultUnwrapper
import com.google.gson.Gson
import com.jalberix.bravaro.data.model.AddressData
import com.jalberix.bravaro.data.model.PositionData
import com.jalberix.bravaro.remote.model.AddressPosition
import java.util.Locale

class AddressResolver(
    private val gisApi: GisApi,
    private val url: UrlHelper
) : ResultUnwrapper(), AddressResolverApi {

    override fun getAddressStrings(
        uid: String,
        list: MutableList<PositionData>,
        flags: Int?,
        cityRadius: Double?,
        distFromUnit: Double?,
        gisSid: String,
        sid: String
    ): List<String> {
        val positions = list.map { AddressPosition(it.latitude, it.longitude) }

        val configBuilder = AddressSearchParams.SearchParamsBuilder()
        // A null flags value falls back to the packed defaults: 4 shl 28 + 5 shl 25 + 3 shl 22 =
        // 1254096896. A null radius or distance leaves the builder's 0.0, which is sent as the
        // text 0.0.
        configBuilder.flags = flags ?: AddressSearchParams.getDefaultFlags()
        cityRadius?.let { configBuilder.cityRadius = it }
        distFromUnit?.let { configBuilder.distFromUnit = it }

        val parameters = HttpClient.QueryBuilder().apply {
            add("coords", Gson().toJson(positions))
            add("flags", configBuilder.flags.toString())
            add("city_radius", configBuilder.cityRadius.toString())
            add("dist_from_unit", configBuilder.distFromUnit.toString())
            add("txt_dist", "")
            add("house_detect_radius", "0")
            add("uid", uid)

            if (sid.isNotEmpty()) add("gis_sid", gisSid)
            if (sid.isNotEmpty()) add("sid", sid)
        }

        // Uses the body-posting call, while getAddressData uses the query-based call; the
        // inherited unwrapOrThrow turns the ApiResult into the returned list.
        val response = gisApi.fetchAddresses(url.gisUrl, parameters)
        return unwrapOrThrow(response)
    }

    override fun getAddressData(
        uid: String,
        list: MutableList<PositionData>,
        flags: Int?,
        cityRadius: Double?,
        distFromUnit: Double?,
        provider: String,
        gisSid: String,
        sid: String
    ): List<AddressData> {
        val positions = list.map { AddressPosition(it.latitude, it.longitude) }

        val configBuilder = AddressSearchParams.SearchParamsBuilder()
        configBuilder.flags = flags ?: AddressSearchParams.getDefaultFlags()
        cityRadius?.let { configBuilder.cityRadius = it }
        distFromUnit?.let { configBuilder.distFromUnit = it }

        val parameters = HttpClient.QueryBuilder().apply {
            add("coords", Gson().toJson(positions))
            add("flags", configBuilder.flags.toString())
            add("city_radius", configBuilder.cityRadius.toString())
            add("dist_from_unit", configBuilder.distFromUnit.toString())
            add("txt_dist", "")
            add("house_detect_radius", "0")
            add("uid", uid)

            if (provider.isNotEmpty()) {
                add("search_provider", provider)
                // Only the exact lowercase value google adds lang, the default locale's language
                // code such as en; an empty provider sends neither field.
                if (provider == "google") {
                    add("lang", Locale.getDefault().language)
                }
            }
            if (sid.isNotEmpty()) add("gis_sid", gisSid)
            if (sid.isNotEmpty()) add("sid", sid)
        }

        val response = gisApi.fetchAddressesByProvider(url.gisUrl, parameters)
        // Strings are matched to positions by index, so the reply must hold one entry per input
        // position, in the same order; an extra entry throws IndexOutOfBoundsException.
        return unwrapOrThrow(response).mapIndexed { index, addressString ->
            AddressData(
                list[index].latitude,
                list[index].longitude,
                addressString
            )
        }
    }
}
