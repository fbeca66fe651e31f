/*
 * Answers whether push delivery can work on this device by asking each mobile services provider
 * whether it is usable.
 */
package app.push

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.huawei.hms.api.HuaweiApiAvailability
import android.content.Context

/**
 * Whether this device can get pushes at all: through Google Play services (Firebase) or, where
 * only they exist, Huawei Mobile Services.
 */
object PushAvailability {

    /**
     * Google is asked first and Huawei only when Google's result is not SUCCESS. Any other result
     * code, such as a needed update, counts as unavailable.
     */
    fun isAvailable(context: Context): Boolean = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS ||
            HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) ==
            com.huawei.hms.api.ConnectionResult.SUCCESS
}
