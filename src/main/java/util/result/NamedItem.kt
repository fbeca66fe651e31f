/*
 * Base type for anything that exposes a name, as sortByName requires.
 */
package util.result

abstract class NamedItem {
    abstract val name: String
}
