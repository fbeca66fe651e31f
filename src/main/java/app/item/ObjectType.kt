package app.item

/** Kinds of server items the permission map and item queries are keyed by. */
enum class ObjectType {
    USER,
    AVL_RESOURCE,
    AVL_UNIT,
    AVL_UNIT_GROUP
}
