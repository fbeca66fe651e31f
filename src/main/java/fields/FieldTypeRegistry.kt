/*
 * Resolves lowercase type names to FieldType through one fixed map shared by all instances.
 */
package fields

class FieldTypeRegistry {

    /**
     * Lookup is exact and case sensitive. "Text" or "json" return null, because JSON has no entry.
     */
    fun fromName(key: String): FieldType? {
        return typesByName[key]
    }

    companion object {
        private val typesByName = object : HashMap<String, FieldType>() {
            init {
                put("text", FieldType.TEXT)
                put("textarea", FieldType.TEXTAREA)
                put("list", FieldType.LIST)
                put("file", FieldType.FILE)
                put("multilist", FieldType.MULTILIST)
                put("checkbox", FieldType.CHECKBOX)
                put("radios", FieldType.RADIOS)
            }
        }
    }
}
