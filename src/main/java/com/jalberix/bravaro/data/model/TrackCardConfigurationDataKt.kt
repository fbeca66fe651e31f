/*
 * Converts track card configuration between domain and data forms, storing the enum state by its
 * name.
 */
@file:JvmName("TrackCardConfigurationDataKt")

package com.jalberix.bravaro.data.model

import com.jalberix.bravaro.domain.entities.TrackCardConfigurationDomain

fun TrackCardConfigurationDomain.toDataModel(): TrackCardConfigurationData {
    return TrackCardConfigurationData(state.name, sensorsExpanded, parametersExpanded)
}

fun TrackCardConfigurationData.toDomainModel(): TrackCardConfigurationDomain {
    // valueOf throws IllegalArgumentException if the stored name matches no State constant.
    return TrackCardConfigurationDomain(
        TrackCardConfigurationDomain.State.valueOf(state),
        sensorsExpanded,
        parametersExpanded
    )
}
