/*
 * The single call a list row implements to fill itself with an item.
 */
package utils

/** A list row that shows one item; position is the item's adapter position. */
interface EventBindable<T> {
    fun bind(obj: T, position: Int)
}
