/*
 * Fetches templates through the use case and sends the outcome to the attached view. After attach,
 * a REPORT_TEMPLATES_UPDATE event also triggers a reload.
 */
package app.reports

import appupdate.BasePresenter
import be.EventSubscriber
import be.EventType
import app.mapper.toTemplateModels
import usecases.GetTemplatesUseCase

class TemplatePresenter(
    private val getTemplates: GetTemplatesUseCase,
    private val subscriber: EventSubscriber
) : BasePresenter<TemplatesView>(subscriber), TemplateListPresenter {

    override fun attachView(view: TemplatesView) {
        super.attachView(view)

        // The event-driven reload passes null as the selection.
        subscribe(EventType.REPORT_TEMPLATES_UPDATE) { loadTemplates(null) }
    }

    override fun loadTemplates(selectedTemplate: TemplateModel?) {
        getTemplates.execute { result ->
            result.fold({ runOnView { it.hideEmpty() } }) { templates ->
                runOnView { view ->
                    if (templates.isEmpty()) {
                        view.showEmpty()
                    } else {
                        view.showTemplates(toTemplateModels(templates)!!)
                    }
                }
            }
        }
    }
}
