/*
 * Holds a unit's default icon string, optional per-colour variants and a rotatable flag.
 */
package com.jalberix.bravaro.domain.entities

data class UnitIconModel(
    val defaultIcon: String,
    val redIcon: String? = null,
    val purpleIcon: String? = null,
    val blueIcon: String? = null,
    val greenIcon: String? = null,
    val yellowIcon: String? = null,
    val grayIcon: String? = null,
    val isRotatable: Boolean? = false
) {

    /**
     * Returns true when at least one colour variant is non-null and non-empty. defaultIcon and
     * isRotatable are ignored, so a model whose colour variants are all empty strings returns
     * false.
     */
    fun hasColorOption(): Boolean =
        redIcon.isNullOrEmpty().not() ||
                purpleIcon.isNullOrEmpty().not() ||
                blueIcon.isNullOrEmpty().not() ||
                greenIcon.isNullOrEmpty().not() ||
                yellowIcon.isNullOrEmpty().not() ||
                grayIcon.isNullOrEmpty().not()
}
