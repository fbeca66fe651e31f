/*
 * Presenter for notification views; it holds an event subscriber and two navigators and adds no
 * behaviour.
 */
package app.notification

import appupdate.NavigationIntent as IntentNavigator
import appupdate.Navigator
import be.EventSubscriber
import am.MvpPresenter

class NotificationPresenter(
    private val subscriber: EventSubscriber,
    private val navigator: Navigator,
    private val intentNavigator: IntentNavigator
) : MvpPresenter<NotificationView>()
