/*
 * Two-case result type: fold runs only the callback that matches the case, Left or Right, and
 * returns its result typed as Any.
 */
package util.result

sealed class Either<out L, out R> {
    data class Left<out L>(val l: L) : Either<L, Nothing>()
    data class Right<out R>(val r: R) : Either<Nothing, R>()

    fun fold(fnLeft: (L) -> Any, fnRight: (R) -> Any): Any {
        return when (this) {
            is Left -> fnLeft(l)
            is Right -> fnRight(r)
        }
    }

    /** Same as fold. */
    fun either(fnLeft: (L) -> Any, fnRight: (R) -> Any): Any = fold(fnLeft, fnRight)
}
