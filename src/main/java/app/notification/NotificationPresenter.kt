package app.notification

import appupdate.IntentNavigator
import appupdate.Navigator
import events.EventSubscriber
import mvp.MvpPresenter

/**
 * Dependencies are injected but not yet used by any method here.
 */
class NotificationPresenter(
    private val subscriber: EventSubscriber,
    private val navigator: Navigator,
    private val intentNavigator: IntentNavigator
) : MvpPresenter<NotificationView>()
