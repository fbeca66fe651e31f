/*
 * Builds UserData from the login reply's user item. Monitoring lists are stored in the user's
 * custom properties as JSON text and are parsed with Gson. Defaults stand in for missing id, name,
 * resource and measure system.
 */
package app.unit.remote

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalberix.bravaro.data.model.UserData
import com.jalberix.bravaro.data.model.item.MobileAppData
import com.jalberix.bravaro.data.model.item.UserPropertyData
import com.jalberix.bravaro.remote.model.Item

/**
 * Maps the user item of a login reply to UserData. The monitoring lists come from the user's
 * custom properties, under the names UnitRepository writes them: "m_monu"/"m_mongr" for the
 * mobile app's units and groups, "monu"/"mongr" for the hosting ones (JSON text). The account's
 * services (features) name no user field this client reads, and the reply carries no password
 * right, so the user may change the password.
 */
fun Item.toUserData(features: Map<String, Int>): UserData {
    // A new Gson is created on each call; it is only used to parse the property JSON below.
    val gson = Gson()
    val props = property.orEmpty()
    // A missing, blank or unparsable property gives null and not an empty list, because
    // runCatching turns a parse error into null.
    fun ids(key: String): List<Long>? =
        props[key]?.takeIf { it.isNotBlank() }?.let {
            runCatching { gson.fromJson<List<Long>>(it, object : TypeToken<List<Long>>() {}.type) }.getOrNull()
        }
    // Groups are JSON objects that map a group id to the ids of its units.
    fun groups(key: String): Map<Long, List<Long>>? =
        props[key]?.takeIf { it.isNotBlank() }?.let {
            runCatching {
                gson.fromJson<Map<Long, List<Long>>>(it, object : TypeToken<Map<Long, List<Long>>>() {}.type)
            }.getOrNull()
        }
    // A missing id or resource becomes 0 and a missing name becomes "". The access level is
    // narrowed from Long to Int.
    return UserData(
        id = id ?: 0L,
        name = name ?: "",
        resourceId = resourceId ?: 0L,
        userAccessLevel = (userAccessLevel ?: 0L).toInt(),
        canChangePassword = true,
        measureSystem = measureSystem ?: 0,
        property = UserPropertyData(
            znsn = props["znsn"],
            zlg = props["zlg"],
            mobileMonitoringUnitIds = ids("m_monu"),
            hostingMonitoringUnitIds = ids("monu"),
            hostingMonitoringGroupIds = groups("mongr"),
            mobileMonitoringGroupIds = groups("m_mongr"),
        ),
        mobileApps = mobileAppsModels?.mapNotNull { (id, app) -> MobileAppData(app.id ?: id, app.name ?: return@mapNotNull null) },
    )
}
