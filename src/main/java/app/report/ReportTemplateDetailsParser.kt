/*
 * Turns a JSON array of report template entries into a list of ReportTemplateDetailsData. A server
 * error reply short-circuits and is returned as the error result. For each entry, the model's
 * params string is parsed again as JSON. Its bind object and bindGr array fill a
 * ReportBindingModel that starts with all five fields null. The bindings are converted and paired
 * with the model through toReportTemplateDetailsData.
 */
package app.report

import app.remote.http.ApiResult
import app.remote.http.ErrorParser
import app.remote.http.JsonResponseParser
import app.unit.remote.toReportBindingData
import app.unit.remote.toReportTemplateDetailsData
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.jalberix.bravaro.data.repository.reports.ReportTemplateDetailsData
import com.jalberix.bravaro.remote.model.reports.ReportBindingModel
import com.jalberix.bravaro.remote.model.reports.ReportTemplateDetailsModel

class ReportTemplateDetailsParser(gson: Gson) :
    JsonResponseParser<List<ReportTemplateDetailsData>>(gson) {
    override fun parseJson(json: JsonElement?): ApiResult<List<ReportTemplateDetailsData>> {
        // This local Gson is used for model decoding in place of the instance passed to the
        // constructor.
        val gson = Gson()
        ErrorParser.parseError(json)?.let { return ApiResult(it) }
        val arr = json!!.asJsonArray
        val details = ArrayList<ReportTemplateDetailsData>()
        for (item in arr) {
            val model = gson.fromJson(item, ReportTemplateDetailsModel::class.java)
            // params holds nested JSON as a string, so it is parsed separately. A JSON null skips
            // all binding extraction, and any other non-object value makes asJsonObject throw.
            val paramsObj = JsonParser().parse(model.params)
            val reportBindingModel =
                ReportBindingModel(null, null, null, null, null)
            // Each binding list is set only when its key exists, is non-null and is non-empty;
            // otherwise that field stays null rather than becoming an empty list.
            if (!paramsObj.isJsonNull) {
                if (paramsObj.asJsonObject.has("bind") &&
                    !paramsObj.asJsonObject["bind"].isJsonNull &&
                    paramsObj.asJsonObject["bind"].isJsonObject
                ) {
                    val bindingsObject = paramsObj.asJsonObject["bind"].asJsonObject

                    if (bindingsObject.has("avl_unit")) {
                        val units: MutableList<Long> = ArrayList()
                        if (!bindingsObject["avl_unit"].isJsonNull &&
                            bindingsObject["avl_unit"].asJsonArray.size() > 0
                        ) {
                            for (id in bindingsObject["avl_unit"].asJsonArray) {
                                // Only unit ids get per-element error handling: for [5, "x"], "x"
                                // fails asLong, the failure is printed and skipped, and the unit
                                // bindings become [5].
                                try {
                                    val longId = id.asLong
                                    units.add(longId)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            reportBindingModel.setUnitBindings(units)
                        }
                    }

                    if (bindingsObject.has("avl_unit_group")) {
                        val units: MutableList<Long> = ArrayList()
                        if (!bindingsObject["avl_unit_group"].isJsonNull &&
                            bindingsObject["avl_unit_group"].asJsonArray.size() > 0
                        ) {
                            for (id in bindingsObject["avl_unit_group"].asJsonArray) {
                                // Unlike avl_unit, a non-numeric group id here is not caught and
                                // propagates out of parseJson.
                                units.add(id.asLong)
                            }
                            reportBindingModel.setGroupBindings(units)
                        }
                    }

                    if (bindingsObject.has("avl_geozone")) {
                        val units: MutableList<String> = ArrayList()
                        if (!bindingsObject["avl_geozone"].isJsonNull &&
                            bindingsObject["avl_geozone"].asJsonArray.size() > 0
                        ) {
                            for (id in bindingsObject["avl_geozone"].asJsonArray) {
                                // Geofence ids are kept as strings, so numeric JSON values are
                                // stored in their string form.
                                val stringId = id.asString
                                units.add(stringId)
                            }
                            reportBindingModel.setGeoFencesBinding(units)
                        }
                    }

                    if (bindingsObject.has("avl_geozones_group")) {
                        val units: MutableList<String> = ArrayList()
                        if (!bindingsObject["avl_geozones_group"].isJsonNull &&
                            bindingsObject["avl_geozones_group"].asJsonArray.size() > 0
                        ) {
                            for (id in bindingsObject["avl_geozones_group"].asJsonArray) {
                                val stringId = id.asString
                                units.add(stringId)
                            }
                            reportBindingModel.setGeoFencesGroupBinding(units)
                        }
                    }
                }

                // bindGr is read independently of bind and must be a JSON array. Each element is
                // converted with asLong, with no per-element handling.
                if (paramsObj.asJsonObject.has("bindGr") &&
                    !paramsObj.asJsonObject["bindGr"].isJsonNull &&
                    paramsObj.asJsonObject["bindGr"].isJsonArray
                ) {
                    val bindingGroups =
                        paramsObj.asJsonObject["bindGr"].asJsonArray
                    val unitsByGroups: MutableList<Long> = ArrayList()
                    if (bindingGroups.size() > 0) {
                        for (el in bindingGroups) {
                            unitsByGroups.add(el.asLong)
                        }
                        reportBindingModel.setUnitsByGroupBinding(unitsByGroups)
                    }
                }
            }
            // Each entry is appended in input order, so the output list matches the array's length
            // and order.
            details.add(
                toReportTemplateDetailsData(
                    model,
                    toReportBindingData(reportBindingModel)
                )
            )
        }
        return ApiResult(details)
    }
}
