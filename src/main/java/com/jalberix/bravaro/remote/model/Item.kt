/*
 * A plain mutable holder with no constructor arguments. An empty Item is made and each field is
 * set as its key is read, so every user must handle null on any field.
 */
package com.jalberix.bravaro.remote.model

import com.jalberix.bravaro.data.model.ParameterData
import com.jalberix.bravaro.remote.commands.Command

/**
 * A server item (user, unit, resource or unit group) as ItemJsonMapper reads it; a field stays
 * null when its key is not in the reply.
 */
class Item {
    var id: Long? = null
    var resourceId: Long? = null
    var cls: Int? = null
    var uid: String? = null
    var name: String? = null
    var hardware: Long? = null
    var firstPhoneNumber: String? = null
    var secondPhoneNumber: String? = null
    var iconUrl: String? = null
    var changeIconCounter: Int? = null
    var userAccessLevel: Long? = null
    var measureSystem: Int? = null
    var position: Position? = null
    var property: Map<String, String>? = null
    var videoParams: VideoParams? = null
    var unitIds: MutableList<Long>? = null
    var mileageCounter: Long? = null
    var engineHoursCounter: Long? = null
    var gprsCounter: Long? = null
    var sensors: MutableMap<Long, Sensor>? = null
    var customFields: MutableMap<Long, Pair<String, String>>? = null
    var adminFields: MutableMap<Long, Pair<String, String>>? = null
    var parameters: MutableList<ParameterData>? = null
    /**
     * Unlike the other collections, commands is a read-only List, so it is replaced as a whole
     * rather than added to.
     */
    var commands: List<Command>? = null
    var mobileAppsModels: MutableMap<Long, MobileAppModel>? = null
    var netConn: Int? = null
    var lastMessage: MessageModel? = null
    var profileFields: MutableMap<Int, ProfileField>? = null
    var fl: Int? = null
}
