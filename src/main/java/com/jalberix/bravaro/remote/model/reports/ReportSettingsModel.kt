package com.jalberix.bravaro.remote.model.reports

import com.google.gson.annotations.SerializedName

/**
 * Report settings of a unit as unit/get_report_settings sends them: speed limit (km/h), mileage
 * coefficient and fuel consumption.
 */
data class ReportSettingsModel(
    @SerializedName("speedLimit") val speedLimit: Int?,
    @SerializedName("mileageCoefficient") val mileageCoefficient: Double?,
    @SerializedName("fuelConsumption") val fuelConsumption: Double?
)
