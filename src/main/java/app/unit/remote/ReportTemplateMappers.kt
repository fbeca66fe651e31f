/*
 * Turns report binding and template models from the server into the data layer's report types. The
 * template details take bindings that were already converted by toReportBindingData.
 */
package app.unit.remote

import com.jalberix.bravaro.data.repository.reports.ReportBindingData
import com.jalberix.bravaro.data.repository.reports.ReportTemplateDetailsData
import com.jalberix.bravaro.remote.model.reports.ReportBindingModel
import com.jalberix.bravaro.remote.model.reports.ReportTemplateDetailsModel

/**
 * Copies the five binding lists as they are; the model's unitsByGroupBinding goes into
 * unitsByGroupBindings.
 */
fun toReportBindingData(model: ReportBindingModel): ReportBindingData = ReportBindingData(
    unitBindings = model.unitBindings,
    groupBindings = model.groupBindings,
    unitsByGroupBindings = model.unitsByGroupBinding,
    geoFencesBinding = model.geoFencesBinding,
    geoFencesGroupBinding = model.geoFencesGroupBinding
)

/** A template without name or object type gets empty strings for them. */
fun toReportTemplateDetailsData(model: ReportTemplateDetailsModel, bindings: ReportBindingData) =
    ReportTemplateDetailsData(
        id = model.id,
        name = model.name.orEmpty(),
        itemType = model.itemType.orEmpty(),
        bindings = bindings
    )
