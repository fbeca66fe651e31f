/*
 * Sorts NamedItem lists by name with NaturalOrderComparator and returns a new list.
 */
package util.result

fun <T : NamedItem> List<T>.sortByName(): List<T> = sortedWith(::compareByName)

private fun compareByName(a: NamedItem, b: NamedItem): Int =
    NaturalOrderComparator().compare(a.name, b.name)
