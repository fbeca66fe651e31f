/*
 * View contract for the template list: show templates, or show or hide the empty state.
 */
package app.reports

import appupdate.BaseMvpView as BaseView

interface TemplatesView : BaseView {

    fun showTemplates(items: List<TemplateModel>)

    fun showEmpty()

    fun hideEmpty()
}
