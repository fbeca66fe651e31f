package com.jalberix.bravaro.data.repository.expiration

/**
 * The account's expiry data from core/get_account_data: the account flags, the days left, the
 * number of days before expiry from which the user is warned, and whether to show the badge and
 * the popup (decided after reading, false as read).
 */
data class ExpirationData(
    val flags: Int,
    val daysCounter: Int,
    val minDaysCounter: Int,
    val shouldShowAlert: Boolean,
    val shouldShowPopupAlert: Boolean
)
