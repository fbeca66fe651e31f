/*
 * Builds the sorted list of sensor names offered in a popup, or fails with Error.TooManyUnits when
 * the repository holds more than 1000 units. Sensors flagged appearInPopup are reduced to
 * non-empty names, wrapped, deduplicated and ordered by SensorNameComparator.
 */
package app.unitcard2

import app.error.Error
import com.jalberix.bravaro.domain.entities.UnitCardConfigurationDomain
import java.util.Locale
import util.result.Either
import util.result.UseCase
import util.result.left
import util.result.right
import app.service.UnitRepository

class PopupSensorsLoader(
	private val itemRepository: UnitRepository,
) : UseCase<List<UnitCardConfigurationDomain.Sensor>>() {


	override suspend fun execute(): Either<Error, List<UnitCardConfigurationDomain.Sensor>> {
		// Exactly 1000 units still loads; 1001 returns the error before any sensors are fetched.
		val list = if (itemRepository.getUnitCount() > 1000) {
			return left(Error.TooManyUnits)
		} else {
			itemRepository
				.getSensors()
				.filter { it.appearInPopup == true }
		}

		return list
			.mapNotNull { it.name }
			.filter { it.isNotEmpty() }
			.map { name -> UnitCardConfigurationDomain.Sensor(name = name) }
			.distinctBy { it.name }
			.sortedWith(SensorNameComparator())
			.right()
	}

	internal class SensorNameComparator : Comparator<UnitCardConfigurationDomain.Sensor> {

		/**
		 * Root-locale lowercasing makes "alpha" sort before "Beta", while the exact-name dedupe
		 * keeps both "Temp" and "temp".
		 */
		override fun compare(first: UnitCardConfigurationDomain.Sensor, second: UnitCardConfigurationDomain.Sensor): Int {
			val s1 = first.name.lowercase(Locale.ROOT)
			val s2 = second.name.lowercase(Locale.ROOT)

			return s1.compareTo(s2)
		}
	}
}
