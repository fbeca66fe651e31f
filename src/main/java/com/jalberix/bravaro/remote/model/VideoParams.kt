package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName

/**
 * The unit's video settings ("vp"); statusFlags 0 or 1 means no camera is working.
 */
class VideoParams(
    @SerializedName("status_flags") val statusFlags: Int? = null
)
