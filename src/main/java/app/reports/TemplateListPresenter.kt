/*
 * Presenter contract that loads templates, optionally including a just-created one, into a
 * TemplatesView.
 */
package app.reports

import am.BasePresenter

interface TemplateListPresenter: BasePresenter<TemplatesView> {
    fun loadTemplates(createdTemplate: TemplateModel? = null)
}
