/*
 * Lists the field kinds a form can hold. The companion keeps the subset that has a view
 * implementation, which leaves out JSON and FILE.
 */
package fields

enum class FieldType {
    TEXT,
    TEXTAREA,
    JSON,
    LIST,
    FILE,
    MULTILIST,
    RADIOS,
    CHECKBOX;

    companion object {
        // Types for which FieldFactory can create a field view
        private val valueTypes = object : HashSet<FieldType>() {
            init {
                add(TEXT)
                add(TEXTAREA)
                add(LIST)
                add(MULTILIST)
                add(RADIOS)
                add(CHECKBOX)
            }
        }
    }

}
