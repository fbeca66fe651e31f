package com.jalberix.bravaro.remote.commands

import com.google.gson.annotations.SerializedName

/**
 * A command the unit accepts ("cmds"): {n = name, c = command type, l = link type, p = param,
 * a = access level needed}.
 */
class Command(
    @SerializedName("n") val name: String? = null,
    @SerializedName("c") val commandType: String? = null,
    @SerializedName("l") val linkType: String? = null,
    @SerializedName("p") val param: String? = null,
    @SerializedName("a") val accessLevel: Long? = null
)
