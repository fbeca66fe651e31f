/*
 * Shows a PDF report from a file path, lets the user share it, and opens links found in it. The
 * path comes in through the args bundle. onAttach copies it into the view state and lets the
 * sensor rotate the screen, and handleBack locks rotation again with NOSENSOR. Rendering is done
 * in showReport, which is reached from a new view-state instance, from onRestoreViewState, and
 * from onRestored when the presenter hands back a path. The presenter comes from component, and
 * sharing and analytics go through it.
 */
package com.jalberix.bravaro.presentation.reports

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.jalberix.bravaro.R
import com.jalberix.bravaro.presentation.BaseViewStateController
import com.jalberix.bravaro.presentation.reports.ReportViewerContract.ContractView
import com.jalberix.bravaro.presentation.reports.ReportViewerContract.Presenter
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.visible
import kotlinx.android.synthetic.main.controller_report_viewer.view.*
import java.io.File

class ReportViewerController(args: Bundle) : BaseViewStateController<ContractView, Presenter, ReportViewerState>(args), ContractView {

    /**
     * Has no initializer; init assigns it from the bundle, and it is null when the key is absent.
     */
    var filePath: String?

    constructor(
        filePath: String
    ) : this(Bundle().apply {
        putString(ARG_FILEPATH, filePath)
    }) {
        this.filePath = filePath
    }

    init {
        this.filePath = args.getString(ARG_FILEPATH)
    }

    override fun createViewState(): ReportViewerState {
        return ReportViewerState()
    }

    override fun createPresenter(): ReportViewerPresenter {
        return component.reportViewerPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = container._inflate(R.layout.controller_report_viewer)
        // The title shows only the last path segment, so "/files/report.pdf" gives "report.pdf".
        view.toolbar.title = File(this.filePath).name
        view.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        view.shareImageButton.setOnClickListener {
            // The analytics event is posted even when filePath is null and nothing is shared.
            presenter.postAnalyticsEvent("path_report_share")
            filePath?.let { presenter.shareReport(it) }
        }
        return view
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        filePath?.let {
            // The path is stored only when both filePath and viewState are non-null.
            viewState?.filePath = it
        }
        // While this screen is attached, the device may rotate freely.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

    override fun onRestored(fileUri: String) {
        filePath = fileUri
        // If there is no view yet, nothing is rendered by this call.
        view?.let { showReport(it) }
    }

    private fun showReport(view: View) {
        val file = File(this.filePath)
        // For a missing file, nothing is loaded and the PDF view's visibility is left unchanged.
        if (file.exists()) {
            try {
                with(view.pdfView) {
                    visible()
                    // Pages are spaced by 10, and a tapped link is forwarded only when it carries
                    // a non-empty URI, so links without a URI do nothing.
                    fromFile(file)
                            .spacing(10)
                            .scrollHandle(DefaultScrollHandle(view.context))
                            .linkHandler { link ->
                                link.link.uri?.let { value ->
                                    if (value.isNotEmpty()) {
                                        handleUri(value)
                                    }
                                }
                            }
                            .load()
                }
            } catch (e: Exception) {
                // Setup failures are only printed to the log; the user sees no message.
                e.printStackTrace()
            }
        }
    }

    private fun handleUri(uri: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        try {
            // ActivityNotFoundException is thrown when no installed app can handle the URI, and it
            // is only logged.
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    override fun handleBack(): Boolean {
        // The rotation lock is applied before super decides whether back is consumed, so it is set
        // on every back press.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        return super.handleBack()
    }

    override fun onNewViewStateInstance() {
        view?.let { showReport(it) }
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        // After super restores the state, the PDF is loaded again from filePath.
        showReport(view)
    }

    companion object {

        private const val ARG_FILEPATH = "filePath"
    }
}
