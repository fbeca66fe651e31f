/*
 * Room data access for cached unit states in unit_state_entity: whole-row inserts, lookups by id
 * or of all rows, and single-column updates of flag and name.
 */
package app.unitstate

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.jalberix.bravaro.local.unitstate.UnitStateEntity

@Dao
abstract class UnitStateDao {

	/**
	 * REPLACE makes inserting a state whose key already exists overwrite the stored row instead of
	 * failing.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	abstract fun insert(unitState: UnitStateEntity)

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	abstract fun insertAll(unitStates: List<UnitStateEntity>)

	@Query("SELECT * FROM unit_state_entity WHERE id = :unitId")
	abstract fun getUnitState(unitId: Long): UnitStateEntity?

	@Query("SELECT * FROM unit_state_entity")
	abstract fun getAllUnitStates(): List<UnitStateEntity>

	/**
	 * An id with no matching row updates nothing and raises no error.
	 */
	@Query("UPDATE unit_state_entity SET flag = :flag WHERE id = :unitId")
	abstract fun updateFlag(unitId: Long, flag: Int)

	@Query("UPDATE unit_state_entity SET name = :name WHERE id = :unitId")
	abstract fun updateName(unitId: Long, name: String)
}
