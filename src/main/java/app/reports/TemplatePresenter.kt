package app.reports

import appupdate.BasePresenter
import events.EventSubscriber
import events.EventType
import app.mapper.TemplateMapper
import usecases.GetTemplatesUseCase

class TemplatePresenter(
    private val getTemplates: GetTemplatesUseCase,
    private val subscriber: EventSubscriber
) : BasePresenter<TemplatesView>(subscriber), TemplateListPresenter {

    override fun attachView(view: TemplatesView) {
        super.attachView(view)

        // A templates update event reloads with no selected template, which loadTemplates does not
        // use anyway.
        subscribe(EventType.REPORT_TEMPLATES_UPDATE) { loadTemplates(null) }
    }

    override fun loadTemplates(selectedTemplate: TemplateModel?) {
        getTemplates.execute { result ->
            result.fold({ runOnView { it.hideEmpty() } }) { templates ->
                runOnView { view ->
                    if (templates.isEmpty()) {
                        view.showEmpty()
                    } else {
                        view.showTemplates(TemplateMapper.toTemplateModels(templates))
                    }
                }
            }
        }
    }
}
