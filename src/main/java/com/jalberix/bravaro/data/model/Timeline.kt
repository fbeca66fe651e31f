package com.jalberix.bravaro.data.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Time range whose JSON keys are start_time and end_time, bound by the annotation.
 */
data class Timeline(
    @c_2("start_time") val start_time: Long,
    @c_2("end_time") val end_time: Long
)
