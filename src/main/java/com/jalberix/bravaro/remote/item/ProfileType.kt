package com.jalberix.bravaro.remote.item

/**
 * An entry of the profile type library (file/type_library): its key, shown name and comment.
 */
data class ProfileType(
    val key: String,
    val name: String,
    val comment: String
)
