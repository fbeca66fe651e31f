/*
 * Callback that receives trigger parameters as one string when they change.
 */
package com.jalberix.bravaro.presentation.notifications.editing

interface TriggerParameterListnerer {
    fun parametersChanged(parameters: String)
}
