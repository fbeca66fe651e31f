package notification.flow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import appupdate.Event2
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.presentation.MainActivity
import theme.SurfaceCard
import notifications.NotificationProcessingStatus
import ui.NotificationTemplate2
import utils.hideKeyboard

/**
 * Controller that hosts the notification flow in a Compose view.
 *
 * @property reportStatus whether the status received from the flow is sent on (otherwise null is sent)
 */
class NotificationFlowController(
    private val reportStatus: Boolean? = null,
    private val flow: NotificationTemplate2? = null
) : Controller() {

    /**
     * Resolved on each access, so it follows a re-created activity. It throws if f4() is not a
     * MainActivity, so it must not be read before the controller is attached.
     */
    private val mainActivity: MainActivity get() = run {
        activity as? MainActivity ?: throw IllegalStateException(
            "Controller is not attached to activity"
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        return ComposeView(mainActivity).apply {
            // If either argument is null, an empty ComposeView with no content is returned and no
            // status event is ever sent.
            if (reportStatus != null && flow != null) {
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    SurfaceCard {
                        NotificationFlowNavigationGraph(
                            isEditing = reportStatus,
                            notificationTemplate = flow,
                            onNavigateBack = {
                                activity?.hideKeyboard()
                                router.popCurrentController()
                                publishStatus()
                            },
                            onHideKeyBoard = {
                                activity?.hideKeyboard()
                            },
                            onNotificationProcessingStatus = { status ->
                                activity?.hideKeyboard()
                                router.popCurrentController()
                                publishStatus(if (reportStatus) status else null)
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Every exit from the flow sends exactly one event, whether or not it carries a status.
     */
    private fun publishStatus(status: NotificationProcessingStatus? = null) {
        mainActivity.navigationState.dispatch(OnNotificationProcessingStatus(status))
    }

    /**
     * Event carrying the notification processing status.
     */
    data class OnNotificationProcessingStatus(
        val notificationProcessingStatus: NotificationProcessingStatus? = null
    ) : Event2
}
