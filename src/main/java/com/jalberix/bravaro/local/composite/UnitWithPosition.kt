package com.jalberix.bravaro.local.composite

import androidx.room.Embedded
import androidx.room.Relation
import com.jalberix.bravaro.local.item.PositionEntity
import com.jalberix.bravaro.local.item.UnitEntity

/** A stored unit with its last position, if one is stored. */
data class UnitWithPosition(
    @Embedded val unit: UnitEntity,
    @Relation(parentColumn = "id", entityColumn = "unitId")
    val position: PositionEntity?,
)
