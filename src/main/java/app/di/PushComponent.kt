/*
 * Fills in the members of the Firebase and Huawei push services. Factory.build() creates the
 * component that does it.
 */
package app.di

import com.jalberix.bravaro.pushes.FirebasePushService
import com.jalberix.bravaro.pushes.HuaweiPushService

interface PushComponent {

    interface Factory {

        fun build(): PushComponent
    }

    fun inject(service: FirebasePushService)

    fun inject(service: HuaweiPushService)
}
