/*
 * Wraps a resource item whose values live in the field map inherited from ItemData, keyed by
 * ItemData.Field. Each property reads its own key and casts the stored value to the property's
 * type. The private setters write the same key back, so values enter only through the three
 * constructors. Every constructor stores the id first, and the id getter depends on that value
 * being present.
 */
package com.jalberix.bravaro.data.model

import com.jalberix.bravaro.data.model.item.ItemData
import com.jalberix.bravaro.data.repository.geofence.GeoFenceData
import com.jalberix.bravaro.data.repository.geofence.GeoFencesGroupData
import com.jalberix.bravaro.data.repository.notification.NotificationData
import com.jalberix.bravaro.data.repository.reports.ReportTemplateData

class ResourceData : ItemData {

    /**
     * Declares which ItemData.Field keys this item supports; the eight properties below map one to
     * one onto these eight keys.
     */
    override val availableFields: Set<ItemData.Field> = setOf(
        ItemData.Field.ID,
        ItemData.Field.MEASURE_SYSTEM,
        ItemData.Field.NOTIFICATIONS,
        ItemData.Field.USER_ACCESS_LEVEL,
        ItemData.Field.REPORTS_TEMPLATES,
        ItemData.Field.GEOFENCES,
        ItemData.Field.GEOFENCES_GROUPS,
        ItemData.Field.DRIVERS
    )

    var id: Long
        get() = fields[ItemData.Field.ID]!! as Long
        private set(id) {
            fields[Field.ID] = id
        }

    var measureUser: Map<Long, Int>?
        get() = fields[ItemData.Field.MEASURE_SYSTEM] as? MutableMap<Long, Int>
        private set(value) {
            fields[Field.MEASURE_SYSTEM] = value
        }

    var userAccessLevel: Map<Long, Long>?
        get() = fields[ItemData.Field.USER_ACCESS_LEVEL] as? MutableMap<Long, Long>
        private set(value) {
            fields[Field.USER_ACCESS_LEVEL] = value
        }

    var notifications: List<NotificationData>?
        get() = if (fields[Field.NOTIFICATIONS] is MutableList<*>) fields[Field.NOTIFICATIONS] as List<NotificationData>? else null
        private set(value) {
            fields[Field.NOTIFICATIONS] = value
        }

    var reportTemplates: List<ReportTemplateData>?
        get() = if (fields[Field.REPORTS_TEMPLATES] is MutableList<*>) fields[Field.REPORTS_TEMPLATES] as List<ReportTemplateData>? else null
        private set(value) {
            fields[Field.REPORTS_TEMPLATES] = value
        }

    var geoFences: List<GeoFenceData>?
        get() = if (fields[ItemData.Field.GEOFENCES] is MutableList<*>) fields[ItemData.Field.GEOFENCES] as List<GeoFenceData>? else null
        private set(value) {
            fields[Field.GEOFENCES] = value
        }

    var geoFencesGroups: List<GeoFencesGroupData>?
        get() = if (fields[ItemData.Field.GEOFENCES_GROUPS] is MutableList<*>) fields[ItemData.Field.GEOFENCES_GROUPS] as List<GeoFencesGroupData>? else null
        private set(value) {
            fields[Field.GEOFENCES_GROUPS] = value
        }

    var drivers: List<DriverData>?
        get() = if (fields[ItemData.Field.DRIVERS] is MutableList<*>) fields[ItemData.Field.DRIVERS] as List<DriverData>? else null
        private set(value) {
            fields[Field.DRIVERS] = value
        }

    constructor(id: Long) {
        this.id = id
    }

    constructor(
        id: Long,
        measureUser: Map<Long, Int>,
        userAccessLevel: Map<Long, Long>,
        notifications: List<NotificationData>?,
        reportsReportTemplates: List<ReportTemplateData>,
        geoFences: List<GeoFenceData>?,
        geoFencesGroups: List<GeoFencesGroupData>?,
        drivers: List<DriverData>?
    ) {
        // The id is written before the other fields, so the id getter finds a value once
        // construction ends.
        this.id = id
        this.measureUser = measureUser
        this.userAccessLevel = userAccessLevel
        this.notifications = notifications
        this.reportTemplates = reportsReportTemplates
        this.geoFences = geoFences
        this.geoFencesGroups = geoFencesGroups
        this.drivers = drivers
    }

    /**
     * Builds a resource carrying the id plus one field of any kind; the value is passed to put and
     * also written directly into fields under the same key.
     */
    constructor(id: Long, field: ItemData.Field, value: Any) {
        this.id = id
        put(field, value)
        fields[field] = value
    }
}
