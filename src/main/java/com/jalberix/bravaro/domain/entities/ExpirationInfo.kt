package com.jalberix.bravaro.domain.entities

/**
 * How long the account has left: the days, and whether to show the menu badge and the popup.
 */
data class ExpirationInfo(
    val daysLeft: Int,
    val shouldShowAlert: Boolean,
    val shouldShowPopupAlert: Boolean
)
