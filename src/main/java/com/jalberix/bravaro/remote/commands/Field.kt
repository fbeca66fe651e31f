package com.jalberix.bravaro.remote.commands

/**
 * One input field of a command template; value keeps its raw JSON text.
 */
class Field(
    val label: String?,
    val type: String?,
    val title: String?,
    val defaultValue: String?,
    val validate: String?,
    val min: Double?,
    val max: Double?,
    val maxLength: Int?,
    val require: Boolean,
    val value: String?,
    val id: String?
)
