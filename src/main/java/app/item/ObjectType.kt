/*
 * Enumerates server item kinds; renaming a constant changes its typeName, because typeName is the
 * constant's name lowercased.
 */
package app.item

/** Kinds of server items the permission map and item queries are keyed by. */
enum class ObjectType {
    USER,
    AVL_RESOURCE,
    AVL_UNIT,
    AVL_UNIT_GROUP;

    /** The item type as the server names it in search specs ("avl_unit", "avl_unit_group", ...). */
    val typeName: String get() = name.lowercase()
}
