// Stand-in for Huawei Mobile Services availability (com.huawei.hms:base), which is not served here.
// Only the members the app calls: HMS is never available, so the app takes its Google push path.
package com.huawei.hms.api

import android.content.Context

class HuaweiApiAvailability private constructor() {
    /** ConnectionResult.SERVICE_MISSING: no Huawei services on this device. */
    fun isHuaweiMobileServicesAvailable(context: Context): Int = ConnectionResult.SERVICE_MISSING

    companion object {
        private val instance = HuaweiApiAvailability()

        @JvmStatic
        fun getInstance(): HuaweiApiAvailability = instance
    }
}
