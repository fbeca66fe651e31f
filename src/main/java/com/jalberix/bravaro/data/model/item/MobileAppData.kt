package com.jalberix.bravaro.data.model.item

/** A mobile app registered to the user. */
data class MobileAppData(
    val id: Long,
    val name: String
)
