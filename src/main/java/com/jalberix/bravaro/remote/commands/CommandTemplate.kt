/*
 * Holds a template's name and format code; props starts empty and is filled after construction.
 */
package com.jalberix.bravaro.remote.commands

/**
 * A command template of a device type (core/get_hw_cmds): its name, the device format code and the
 * fields ("props") the user fills in.
 */
class CommandTemplate(
    val name: String,
    val hwFormat: Int?
) {
    val props: MutableList<Field> = mutableListOf()
}
