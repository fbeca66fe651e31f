/*
 * Holds one report template entry of a resource.
 */
package com.jalberix.bravaro.remote.model.reports

import com.google.gson.annotations.SerializedName

/**
 * A report template in a resource's "rep" map: {id, n = name, ct = type of object it runs on};
 * the resource id is not in the entry, so the reader sets it.
 */
data class ReportTemplateModel(
    @SerializedName("id") val id: Long,
    @SerializedName("n") val name: String?,
    @SerializedName("ct") val itemType: String?
) {
    /**
     * 0 means it has not been set yet.
     */
    var resourceId: Long = 0
}
