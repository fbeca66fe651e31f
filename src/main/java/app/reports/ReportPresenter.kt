/*
 * Presenter for the PDF viewer. It forwards the share request to the share helper and posts named
 * analytics events.
 */
package app.reports

import am.MvpPresenter
import app.interactor.AnalyticsPostEvent
import appupdate.ShareIntentHelper as IntentNavigator
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import report.GenerateReport

class ReportPresenter(private val generateReport: GenerateReport,
                      private val intentNavigator: IntentNavigator,
                      private val analyticsPostEvent: AnalyticsPostEvent) : MvpPresenter<ReportSettingsView>(), ReportSettingsScreen {

  override fun showErrorMessage(filePath: String): Unit = intentNavigator.sharePdf(filePath)

  override fun logEvent(name: String) {
    // Fires the event and ignores the result, since the callback does nothing.
    analyticsPostEvent.setEvent(AnalyticsEvent(name)).execute { Unit }
  }
}
