// Stand-in for Huawei Mobile Services (com.huawei.hms:base), which is not served here: the result
// codes the app compares with.
package com.huawei.hms.api

object ConnectionResult {
    const val SUCCESS = 0
    const val SERVICE_MISSING = 1
}
