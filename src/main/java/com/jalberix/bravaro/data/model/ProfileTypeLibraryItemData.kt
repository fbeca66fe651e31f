package com.jalberix.bravaro.data.model

/** One entry of the unit profile type library. */
data class ProfileTypeLibraryItemData(
    val id: Long,
    val name: String
)
