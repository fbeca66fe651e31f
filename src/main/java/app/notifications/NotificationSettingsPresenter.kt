/*
 * Stores the selected notification tab and keeps the view's loading flag in line with the user's
 * access to notifications. Attaching a view runs an access check. That check also subscribes once
 * to resource-access update events, so later updates run it again. Detaching ends the subscription
 * and clears its id, so the next check subscribes again. Analytics and push checks are sent with
 * empty callbacks, so their results are ignored.
 */
package app.notifications

import am.MvpPresenter
import be.EventSubscriber
import be.EventType
import app.interactor.AnalyticsPostEvent
import app.interactor.IsSettingEnabled
import app.interactor.SettingsEnabledPolicy
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import oe.NotificationCreator
import oe.PushesChecker
import app.service.UserPreferences
import yd.FeatureState

class NotificationSettingsPresenter(
    private val sessionRepository: UserPreferences,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val eventSubscriber: EventSubscriber,
    private val canCrudNotification: IsSettingEnabled,
    private val checkPushes: PushesChecker,
    private val isLocalVersionLowerThan2204: SettingsEnabledPolicy,
    private val createNotification: NotificationCreator,
) : MvpPresenter<NotificationSettingsView>(), NotificationSettingsContract {

    /**
     * An empty id means no subscription is active; subscribeToUpdates checks this so that repeated
     * refreshAccess calls, including ones triggered by the event itself, register only one
     * listener.
     */
    private var subscriptionId = ""

    private fun subscribeToUpdates() {
        if (subscriptionId.isEmpty()) {
            subscriptionId = eventSubscriber.subscribe(EventType.RESOURCE_ACCESS_UPDATE) {
                refreshAccess()
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        eventSubscriber.unsubscribe(subscriptionId)
        subscriptionId = ""
    }

    override fun attachView(view: NotificationSettingsView) {
        super.attachView(view)
        refreshAccess()
    }

    // Unknown stored values fall back to HISTORY
    override fun getNotificationTab() =
        when (sessionRepository.getNotificationTab()) {
            NotificationTab.TEMPLATES.ordinal -> NotificationTab.TEMPLATES
            else -> NotificationTab.HISTORY
        }

    /**
     * The tab is stored as its ordinal, and getNotificationTab maps any value other than the
     * TEMPLATES ordinal back to HISTORY.
     */
    override fun setNotificationTab(notificationTab: NotificationTab) {
        sessionRepository.setNotificationTab(notificationTab.ordinal)
    }

    /**
     * A failed check only turns loading off; a successful one passes the access result to
     * applyAccessState.
     */
    override fun refreshAccess() {
        subscribeToUpdates()

        canCrudNotification {
            it.fold(
                {
                    dispatchAction { view -> view.setLoading(false) }
                },
                { hasAccess ->
                    dispatchAction { view -> view.applyAccessState(hasAccess) }
                }
            )
        }
    }

    private fun NotificationSettingsView.applyAccessState(hasAccess: Boolean) {
        // All three conditions must hold for loading to be set; for example, access granted while
        // the feature is blocked still sets loading to false.
        if (hasAccess && FeatureState.isSupported() && !FeatureState.isBlocked()) {
            setLoading(true)
        } else {
            setLoading(false)
        }
    }

    override fun logAnalyticsEvent(name: String) {
        analyticsPostEvent.withEvent(AnalyticsEvent(name)).invoke { }
    }

    override fun verifyPushes(
        currentAppName: String,
        currentAppId: String,
        currentDevice: String,
    ) {
        checkPushes.withDeviceInfo(
            currentAppName,
            currentAppId,
            currentDevice,
        ).invoke { }
    }
}
