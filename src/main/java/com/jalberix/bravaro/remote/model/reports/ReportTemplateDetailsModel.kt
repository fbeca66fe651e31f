package com.jalberix.bravaro.remote.model.reports

import com.google.gson.annotations.SerializedName

/**
 * A report template of a resource as the server sends it: {id, n = name, ct = type of object the
 * report runs on (avl_unit, avl_unit_group...), p = parameters as a JSON string holding the
 * object bindings}.
 */
data class ReportTemplateDetailsModel(
    @SerializedName("id") val id: Long,
    @SerializedName("n") val name: String?,
    @SerializedName("ct") val itemType: String?,
    @SerializedName("p") val params: String?
)
