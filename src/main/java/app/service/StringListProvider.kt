/*
 * Supplies the supported locale names as a string array.
 */
package app.service

interface StringListProvider {
    fun getSupportedLocales(): Array<String>
}
