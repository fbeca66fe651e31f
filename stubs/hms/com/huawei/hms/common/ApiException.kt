// Stand-in for Huawei Mobile Services (com.huawei.hms:base), which is not served here: the error a
// failed HMS call throws.
package com.huawei.hms.common

open class ApiException(val statusCode: Int, message: String?) : Exception(message)
