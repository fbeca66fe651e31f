package com.jalberix.bravaro.data.model

/** One entry of the unit profile type library (file/type_library): its key, shown name and comment. */
data class ProfileTypeLibraryItemData(
    val key: String,
    val name: String,
    val comment: String = ""
)
