/*
 * Holds one Gson-parsed entry with start and end points, three numeric readings, and optional
 * formatted text, time and coordinate differences and a parameter block.
 */
package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName
import com.jalberix.bravaro.data.model.item.Point

/**
 * As a data class it gets value equality and copy; the first five fields are non-null, and the
 * last five stay null when their keys are absent.
 */
data class Lls(
    @SerializedName("from") val from: Point,
    @SerializedName("to") val to: Point,
    @SerializedName("value") val value: Double,
    @SerializedName("level") val level: Double,
    @SerializedName("filled") val filled: Double,
    @SerializedName("format") val format: LlsFormattedValue?,
    @SerializedName("timeDiff") val timeDiff: Long?,
    @SerializedName("latDiff") val latDiff: Double?,
    @SerializedName("lonDiff") val lonDiff: Double?,
    @SerializedName("p") val parameters: LlsParameters?
)
