package com.jalberix.bravaro.data.model

import com.google.gson.annotations.SerializedName

/**
 * A driver of a resource, read from the resource's "drvrs" entries: {id, n = name, p = phone,
 * bu = unit the driver is bound to, 0 for none}; the resource id is set by the reader.
 */
data class DriverData(
    @SerializedName("id") val id: Long,
    @SerializedName("n") val name: String,
    @SerializedName("p") val phone: String?,
    @SerializedName("bu") val boundUnitId: Long?,
    var resourceId: Long? = null
)
