package com.jalberix.bravaro.data.repository.reports

import com.google.gson.annotations.SerializedName

/**
 * A report template of a resource, read from the resource's "rep" entries: {id, n = name, ct =
 * type of object it runs on}; the resource id is set by the reader.
 */
data class ReportTemplateData(
    @SerializedName("id") val id: Long,
    var resourceId: Long,
    @SerializedName("n") val name: String,
    @SerializedName("ct") val itemType: String
)
