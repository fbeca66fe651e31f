/*
 * Time range that Gson maps from the start_time and end_time keys.
 */
package com.jalberix.bravaro.data.model

import com.google.gson.annotations.SerializedName

data class Timeline(
    @SerializedName("start_time") val start_time: Long,
    @SerializedName("end_time") val end_time: Long
)
