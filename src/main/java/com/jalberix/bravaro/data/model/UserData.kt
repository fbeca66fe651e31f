package com.jalberix.bravaro.data.model

import com.jalberix.bravaro.data.model.item.MobileAppData
import com.jalberix.bravaro.data.model.item.UserPropertyData

/** The logged-in user as the login reply gives it. */
data class UserData(
    val id: Long,
    val name: String,
    val resourceId: Long,
    val userAccessLevel: Int,
    val canChangePassword: Boolean,
    val property: UserPropertyData,
    val mobileApps: List<MobileAppData>? = null,
    /** The user's measure system ("mu"): 0 metric, 1 US, 2 imperial, 3 metric with gallons. */
    val measureSystem: Int = 0
)
