/*
 * Caches the server's geofence data and turns it into domain objects. Every list read goes through
 * loadResources, which fetches once and keeps the result until reloadGeoFences or clearGeoFences
 * resets it. Details and the zones found at a point have maps of their own. Every successful write
 * clears all caches, so the next read fetches again. getGeoFencesByPoint stores its hits keyed by
 * exact coordinates, and getGeoFenceAddresses and groupGeoFencesByUnit read them back, so the
 * point query must run first.
 */
package app.geofence

import app.geofence3.GeoFenceApi
import app.geofence3.GeoFenceApiClient
import app.remote.http.HttpClient
import app.remote.http.ResultUnwrapper
import app.service.GeoFenceService
import app.service.UserPreferences
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.bravaro.data.model.ResourceData
import com.jalberix.bravaro.data.repository.geofence.GeoFenceData
import com.jalberix.bravaro.data.repository.geofence.GeoFencesGroupData
import com.jalberix.bravaro.data.repository.gis.GeoFenceDetailsData
import com.jalberix.bravaro.domain.entities.Address
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.Position
import com.jalberix.bravaro.domain.entities.UnitState
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.bravaro.domain.entities.geofences.GeoFencePoint
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import network.UrlHelper

/**
 * GeoFenceService over the server's resource calls: the geofences ("zl") and groups ("zg") of every
 * resource the user sees come from core/update_data_flags and are kept until reloadGeoFences or
 * clearGeoFences; details come from resource/get_zone_data; create, update and delete go through
 * resource/update_zone and resource/update_zones_group (callMode create/update/delete); the zones
 * at a point come from resource/get_zones_by_point.
 */
class GeoFenceRepository(
    client: HttpClient,
    private val preferences: UserPreferences,
    private val urlHelper: UrlHelper = UrlHelper()
) : ResultUnwrapper(), GeoFenceService {

    /**
     * Every server call of this class goes through this wrapper around the given client.
     */
    private val api: GeoFenceApi = GeoFenceApiClient(client)

    /**
     * null means not loaded yet. An empty list counts as loaded, so it is not fetched again.
     */
    private var resources: List<ResourceData>? = null
    /**
     * Keyed by (resourceId, geoFenceId).
     */
    private val details = HashMap<Pair<Long, Long>, GeoFenceDetails>()
    /** Zones found at a point (latitude, longitude) by getGeoFencesByPoint. */
    private val zonesAtPoint = HashMap<Pair<Double, Double>, List<GeoFenceDomainEntity>>()

    /**
     * Read on every request, so a new session is picked up without rebuilding the repository.
     */
    private fun sid(): String = preferences.getSessionId().orEmpty()

    /**
     * Synchronized so that concurrent first reads share one fetch and see the same list.
     */
    @Synchronized
    private fun loadResources(): List<ResourceData> {
        resources?.let { return it }
        val spec = JsonObject().apply {
            addProperty("type", "type")
            addProperty("data", "avl_resource")
            addProperty("flags", RESOURCE_ZONES_FLAGS)
            addProperty("mode", 0)
        }
        val params = JsonObject().apply { add("spec", JsonArray().apply { add(spec) }) }
        // The list is stored only after unwrapOrThrow returns. If it throws, resources stays null
        // and the next read tries again.
        val loaded = unwrapOrThrow(api.updateDataFlags(0, urlHelper.getBaseUrl(), params.toString(), sid()))
        resources = loaded
        return loaded
    }

    /**
     * A null resourceId takes every resource, and an id the user does not see gives an empty list.
     */
    override fun getGeoFences(resourceId: Long?): List<GeoFenceDomainEntity> =
        loadResources()
            .filter { resourceId == null || it.id == resourceId }
            .flatMap { it.geoFences.orEmpty() }
            .map { it.toEntity() }

    override fun getGeoFencesGroups(resourceId: Long?): List<GeoFencesGroup> =
        loadResources()
            .filter { resourceId == null || it.id == resourceId }
            .flatMap { it.geoFencesGroups.orEmpty() }
            .map { it.toGroup() }

    /**
     * null when the resource has no group with this id.
     */
    override fun getGeoFencesGroup(resourceId: Long, groupId: Long): GeoFencesGroup? =
        getGeoFencesGroups(resourceId).firstOrNull { it.geoFencesGroupId == groupId }

    /**
     * Unlike clearGeoFences it keeps zonesAtPoint, and it fetches at once instead of on the next
     * read.
     */
    @Synchronized
    override fun reloadGeoFences() {
        resources = null
        details.clear()
        loadResources()
    }

    /**
     * Fetches nothing. The next list read loads the resources again.
     */
    @Synchronized
    override fun clearGeoFences() {
        resources = null
        details.clear()
        zonesAtPoint.clear()
    }

    /**
     * forceReload skips the cached value but still stores the new one, so it replaces the old
     * entry.
     */
    override fun getGeoFenceDetails(resourceId: Long, geoFenceId: Long, forceReload: Boolean): GeoFenceDetails? {
        val key = Pair(resourceId, geoFenceId)
        if (!forceReload) details[key]?.let { return it }
        val params = JsonObject().apply {
            addProperty("itemId", resourceId)
            add("col", JsonArray().apply { add(geoFenceId) })
            addProperty("flags", ZONE_DATA_FLAGS)
        }
        // Returns null, caching nothing, when the reply has no zone with this id.
        val data = unwrapOrThrow(api.getZoneData(urlHelper.getBaseUrl(), params.toString(), sid()))
            .firstOrNull { it.id == geoFenceId } ?: return null
        // The groups of the same resource that list this geofence. This may load the resources
        // first.
        val groups = getGeoFencesGroups(resourceId).filter { it.geoFencesIds?.contains(geoFenceId) == true }
        return data.toDetails(resourceId, groups).also { details[key] = it }
    }

    override fun createGeoFence(params: GeoFenceDetails): GeoFenceDomainEntity? = saveZone(params, "create")

    override fun updateGeoFence(params: GeoFenceDetails): GeoFenceDomainEntity? = saveZone(params, "update")

    /**
     * The returned entity is built from the passed details, not from the reply. A null type
     * becomes 0.
     */
    override fun deleteGeoFence(params: GeoFenceDetails): GeoFenceDomainEntity? {
        val json = JsonObject().apply {
            addProperty("itemId", params.resourceId)
            addProperty("id", params.geoFenceId)
            addProperty("callMode", "delete")
        }
        unwrapOrThrow(api.updateZoneResult(urlHelper.getBaseUrl(), json.toString(), params.resourceId, sid()))
        // Clears every cache, including the details and the point hits, so no deleted zone is read
        // back.
        clearGeoFences()
        return GeoFenceDomainEntity(params.geoFenceId, params.resourceId, params.name, params.description,
            params.type ?: 0, params.icon)
    }

    private fun saveZone(params: GeoFenceDetails, callMode: String): GeoFenceDomainEntity? {
        val json = JsonObject().apply {
            addProperty("itemId", params.resourceId)
            // A new zone is sent with id 0, and an update sends its existing id.
            addProperty("id", if (callMode == "create") 0 else params.geoFenceId)
            addProperty("callMode", callMode)
            addProperty("n", params.name)
            addProperty("d", params.description.orEmpty())
            addProperty("t", params.type ?: 0)
            addProperty("w", params.wParam ?: 0)
            // Sends the colour as an unsigned 32-bit value: the Int -1 becomes 4294967295. Without
            // the mask, colours with a high alpha byte would go out negative.
            params.color?.let { addProperty("c", it.toLong() and 0xFFFFFFFFL) }
            params.minVisibleZoom?.let { addProperty("min", it) }
            params.maxVisibleZoom?.let { addProperty("max", it) }
            // Points go out in list order. Each one carries x, y and radius.
            add("p", JsonArray().apply {
                params.points.forEach { p ->
                    add(JsonObject().apply {
                        addProperty("x", p.x)
                        addProperty("y", p.y)
                        addProperty("r", p.radius)
                    })
                }
            })
        }
        // If the reply holds no zone, null is returned and the caches are left as they were.
        val zone = unwrapOrThrow(api.updateZoneFence(urlHelper.getBaseUrl(), json.toString(), params.resourceId, sid()))
            ?: return null
        clearGeoFences()
        return GeoFenceDomainEntity(zone.id, zone.resourceId, zone.name, zone.description, zone.type, zone.icon)
    }

    /**
     * When the server returns no group, the passed group is returned unchanged.
     */
    override fun updateGeoFencesGroup(group: GeoFencesGroup): GeoFencesGroup =
        saveGroup(group, "update") ?: group

    override fun createGeoFencesGroup(group: GeoFencesGroup): GeoFencesGroup? = saveGroup(group, "create")

    override fun deleteGeoFencesGroup(group: GeoFencesGroup) {
        val json = JsonObject().apply {
            addProperty("itemId", group.resourceId)
            addProperty("id", group.geoFencesGroupId)
            addProperty("callMode", "delete")
        }
        unwrapOrThrow(api.updateZonesGroupResult(urlHelper.getBaseUrl(), json.toString(), group.resourceId, sid()))
        clearGeoFences()
    }

    private fun saveGroup(group: GeoFencesGroup, callMode: String): GeoFencesGroup? {
        val json = JsonObject().apply {
            addProperty("itemId", group.resourceId)
            addProperty("id", if (callMode == "create") 0 else group.geoFencesGroupId)
            addProperty("callMode", callMode)
            addProperty("n", group.name)
            addProperty("d", group.description.orEmpty())
            // A group with a null id list is sent an empty array.
            add("zns", JsonArray().apply { group.geoFencesIds.orEmpty().forEach { add(it) } })
        }
        val saved = unwrapOrThrow(api.updateZonesGroupFence(urlHelper.getBaseUrl(), json.toString(), group.resourceId, sid()))
            ?: return null
        clearGeoFences()
        return GeoFencesGroup(saved.id, saved.resourceId, saved.name, saved.description, saved.zones)
    }

    /**
     * Asks the server which geofences of the given resources (ids as strings; all when null or
     * empty) contain the point, keeps them for getGeoFenceAddresses, then calls the callback.
     */
    override fun getGeoFencesByPoint(pos: Position, flags: List<String?>?, geoFences: (() -> Unit)?) {
        // Null or non-numeric entries are dropped, e.g. ["12", null, "abc"] gives [12].
        val ids = flags.orEmpty().mapNotNull { it?.toLongOrNull() }
        val params = JsonObject().apply {
            add("spec", JsonObject().apply {
                // The zoneId object is only sent when there are ids. Each id is a key with an
                // empty array.
                if (ids.isNotEmpty()) add("zoneId", JsonObject().apply { ids.forEach { add(it.toString(), JsonArray()) } })
                addProperty("lat", pos.latitude)
                addProperty("lon", pos.longitude)
            })
        }
        val hits = unwrapOrThrow(api.getZonesByPoint(urlHelper.getBaseUrl(), params.toString(), sid()))
        val found = mutableListOf<GeoFenceDomainEntity>()
        // The resource list is only loaded when the server found something.
        if (hits.isNotEmpty()) {
            val all = getGeoFences()
            // Each hit pairs a resource id with the ids of its zones that contain the point. When
            // a filter is given, resources outside it are skipped.
            for ((resourceId, inside) in hits) {
                if (ids.isNotEmpty() && resourceId !in ids) continue
                found += all.filter { it.resourceId == resourceId && it.id in inside }
            }
        }
        // Stored even when empty, replacing any earlier result for the same coordinates.
        synchronized(this) { zonesAtPoint[Pair(pos.latitude, pos.longitude)] = found }
        // The callback runs after the result is stored, so it can read getGeoFenceAddresses at
        // once.
        geoFences?.invoke()
    }

    /** The names of the geofences last found at this exact point by getGeoFencesByPoint. */
    override fun getGeoFenceAddresses(pos: Position): List<Address> {
        // Matches the coordinates exactly. A position not queried before gives an empty list.
        val zones = synchronized(this) { zonesAtPoint[Pair(pos.latitude, pos.longitude)] }.orEmpty()
        return zones.map { zone ->
            val color = resources?.firstOrNull { it.id == zone.resourceId }?.geoFences
                ?.firstOrNull { it.id == zone.id }?.color?.toInt()
            // The colour is null when the resources are not loaded or the zone is not among them.
            Address(zone.name, color)
        }
    }

    /**
     * Each unit with a position is put under every geofence (of the resources in filter, all when
     * null or empty) that contains it.
     */
    override fun groupGeoFencesByUnit(
        states: List<Pair<AppUnit, UnitState>>,
        filter: List<String?>?
    ): Map<GeoFenceDomainEntity, List<Pair<AppUnit, UnitState>>> {
        // Insertion order keeps the zones in the order they were first met.
        val out = LinkedHashMap<GeoFenceDomainEntity, MutableList<Pair<AppUnit, UnitState>>>()
        for (state in states) {
            val pos = state.first.position ?: continue
            // One server request per unit. A unit inside two zones is listed under both.
            getGeoFencesByPoint(pos, filter)
            for (zone in synchronized(this) { zonesAtPoint[Pair(pos.latitude, pos.longitude)] }.orEmpty()) {
                out.getOrPut(zone) { mutableListOf() }.add(state)
            }
        }
        return out
    }

    /** No call of the server assigns a geofence to a unit; nothing in the app asks for it. */
    override fun assignGeoFence(geoFenceId: Long, unitId: Long) {
        throw UnsupportedOperationException("assigning geofence $geoFenceId to unit $unitId has no server call")
    }

    override fun unassignGeoFence(geoFenceId: Long, unitId: Long) {
        throw UnsupportedOperationException("unassigning geofence $geoFenceId from unit $unitId has no server call")
    }

    private fun GeoFenceData.toEntity() = GeoFenceDomainEntity(id, resourceId, name, description, type, icon, bounds)

    private fun GeoFencesGroupData.toGroup() = GeoFencesGroup(id, resourceId, name, description, geoFencesIds)

    private fun GeoFenceDetailsData.toDetails(resourceId: Long, groups: List<GeoFencesGroup>) = GeoFenceDetails(
        resourceId = resourceId,
        geoFenceId = id,
        name = name.orEmpty(),
        color = color.toInt(),
        centerX = bounds?.centerX,
        minVisibleZoom = minVisibleZoom,
        maxVisibleZoom = maxVisibleZoom,
        centerY = bounds?.centerY,
        description = description,
        groupsForThisGeofence = groups
    ).also { d ->
        d.points = points.orEmpty().map { GeoFencePoint(it.x, it.y, it.radius?.toLong() ?: 0L) }.toMutableList()
        // The width is also the w that shapeSize uses.
        d.wParam = width.toLong()
        d.type = type
        // null when the resources are not loaded or give no measure for this resource.
        d.measure = resources?.firstOrNull { it.id == resourceId }?.measureUser?.get(resourceId)
        shapeSize(type, d.points, width.toDouble()).let { (area, perimeter) -> d.area = area; d.perimeter = perimeter }
    }

    /**
     * Area (m²) and perimeter (m) of a zone's shape: a circle of radius w, a polygon, or a line w metres
     * wide, its points (x longitude, y latitude) laid on a plane at the first point's latitude.
     */
    private fun shapeSize(type: Int, points: List<GeoFencePoint>, w: Double): Pair<Double, Double> {
        // A circle's radius is w, or the first point's radius when w <= 0. For example w = 100
        // gives area 31,415.9 m² and perimeter 628.3 m.
        if (type == 3) return (points.firstOrNull()?.radius?.toDouble()?.takeIf { w <= 0 } ?: w).let { r -> Pair(Math.PI * r * r, 2 * Math.PI * r) }
        // Metres per degree on a sphere of radius 6,371 km, about 111,195 m.
        val k = Math.PI / 180 * 6_371_000.0
        // Longitude distances shrink by the cosine of the first point's latitude, e.g. by half at
        // 60°.
        val xy = points.map { Pair(it.x * k * Math.cos(Math.toRadians(points[0].y)), it.y * k) }
        // A polygon repeats its first point at the end so that the last edge is counted.
        val ring = if (type == 2) xy + xy.take(1) else xy
        val length = ring.zipWithNext { a, b -> Math.hypot(b.first - a.first, b.second - a.second) }.sum()
        // A line is a strip w wide with half-circle ends: 1000 m long and 10 m wide gives area
        // 10,078.5 m² and perimeter 2,031.4 m.
        if (type != 2) return Pair(length * w + Math.PI * w * w / 4, 2 * length + Math.PI * w)
        // Shoelace area of the closed ring, e.g. a 100 m square gives 10,000 m² with perimeter 400
        // m.
        return Pair(Math.abs(ring.zipWithNext { a, b -> a.first * b.second - b.first * a.second }.sum()) / 2, length)
    }

    companion object {
        /** Base flag plus the resource's geofences ("zl") and geofence groups ("zg"). */
        private const val RESOURCE_ZONES_FLAGS = 0x1 or 0x1000 or 0x80000
        /** Name, description, type, width, colour, points and bounds of a zone. */
        private const val ZONE_DATA_FLAGS = 0x1F
    }
}
