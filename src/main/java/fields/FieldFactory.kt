/*
 * Maps a FieldType to a new FieldView subclass built with the given context. TEXT and TEXTAREA
 * both yield a TextField.
 */
package fields

import android.content.Context
import app.account.CheckboxField
import app.account.FieldView
import app.account.ListField
import app.account.MultilistField
import app.account.RadiosField
import app.account.TextField

internal object FieldFactory {
    fun create(context: Context, type: FieldType): FieldView {
        // JSON and FILE have no branch and reach else. For example, passing FILE throws
        // IllegalArgumentException with a message naming FILE.
        return when (type) {
            FieldType.TEXT -> TextField(context)
            FieldType.TEXTAREA -> TextField(context)
            FieldType.LIST -> ListField(context)
            FieldType.RADIOS -> RadiosField(context)
            FieldType.CHECKBOX -> CheckboxField(context)
            FieldType.MULTILIST -> MultilistField(context)
            else -> throw IllegalArgumentException(java.lang.String.format("No such field type. [type=%s]", type.name))
        }
    }
}
