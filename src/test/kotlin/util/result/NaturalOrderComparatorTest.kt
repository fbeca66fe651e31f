/*
 * Checks the natural-order comparator directly and through sortByName: embedded digits compare by
 * value, so 9 precedes 10 and 007 precedes 8, and "truck 2" sorts among the Truck names despite
 * its lower case.
 */
package util.result

import org.junit.Assert.assertEquals
import org.junit.Test

class NaturalOrderComparatorTest {
    private class Named(override val name: String) : NamedItem()

    @Test
    fun sortByNameOrdersEmbeddedNumbersByValue() {
        val sorted = listOf("Truck 10", "Truck 9", "truck 2", "Van 1").map(::Named).sortByName()
        assertEquals(listOf("truck 2", "Truck 9", "Truck 10", "Van 1"), sorted.map { it.name })
    }

    @Test
    fun leadingZerosAndSpacesRules() {
        val comparator = NaturalOrderComparator()
        // Integer.signum is used because compare promises only the sign of its result, not its
        // size.
        assertEquals(0, Integer.signum(comparator.compare("a7b", "a7b")))
        assertEquals(-1, Integer.signum(comparator.compare("007", "8")))
        assertEquals(1, Integer.signum(comparator.compare("a 1", "ab1")))
    }
}
