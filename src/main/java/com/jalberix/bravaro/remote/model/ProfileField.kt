package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName

/**
 * One field of the unit profile ("pflds"): {id, n, v}.
 */
class ProfileField(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("n") val name: String? = null,
    @SerializedName("v") var value: String? = null
)
