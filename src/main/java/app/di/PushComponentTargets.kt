package app.di

import com.jalberix.bravaro.pushes.FirebasePushService
import com.jalberix.bravaro.pushes.HuaweiPushService

/**
 * The inject members of PushComponent for classes that are not in the build yet; each moves back into
 * PushComponent when its class joins the build.
 */
interface PushComponentTargets {
    fun inject(service: FirebasePushService)

    fun inject(service: HuaweiPushService)
}
