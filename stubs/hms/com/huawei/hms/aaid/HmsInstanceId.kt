// Stand-in for Huawei push tokens (com.huawei.hms:push), which are not served here. Without Huawei
// services there is no token: getToken fails as HMS does on a device without them.
package com.huawei.hms.aaid

import android.content.Context
import com.huawei.hms.api.ConnectionResult
import com.huawei.hms.common.ApiException

class HmsInstanceId private constructor() {
    @Throws(ApiException::class)
    fun getToken(appId: String?, scope: String?): String =
        throw ApiException(ConnectionResult.SERVICE_MISSING, "Huawei Mobile Services are not available")

    companion object {
        @JvmStatic
        fun getInstance(context: Context): HmsInstanceId = HmsInstanceId()
    }
}
