/*
 * Compares two lists for DiffUtil, either of which may be null, and treats a null list as empty.
 * Both item identity and content are decided by equals, so an item whose fields change counts as a
 * removal plus an insertion rather than a change.
 */
package app.notifications2

import androidx.recyclerview.widget.DiffUtil

/**
 * An implementation of DiffCallback based on equality of the list objects
 *
 * @param T The type of the list items
 */
class ListDiffCallback<T>(
    private val oldList: List<T>?,
    private val newList: List<T>?
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        // A null list reports size 0, so DiffUtil never asks for item positions in it.
        return oldList?.size ?: 0
    }

    override fun getNewListSize(): Int {
        return newList?.size ?: 0
    }

    override fun getChangePayload(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Any? {
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }

    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        return newList?.get(newItemPosition)?.equals(oldList?.get(oldItemPosition))!!
    }

    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        return newList?.get(newItemPosition)?.equals(oldList?.get(oldItemPosition))!!
    }
}
