// Stand-in for Huawei AppGallery Connect's services config (com.huawei.agconnect:agconnect-core),
// which is not served here. Only the members the app calls: the app ships no agconnect-services
// file, so every value reads as empty.
package com.huawei.agconnect.config

import android.content.Context

class AGConnectServicesConfig private constructor() {
    fun getString(path: String): String = ""

    companion object {
        @JvmStatic
        fun fromContext(context: Context): AGConnectServicesConfig = AGConnectServicesConfig()
    }
}
