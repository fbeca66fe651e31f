package util.result

import app.error.Error

/**
 * Result type is Right, not Either, so an explicit type is needed to mix with Left values.
 */
fun <T> right(data: T): Either.Right<T> = Either.Right(data)

/**
 * Wraps this Error as the Left, failure side of an Either.
 */
fun Error.left(): Either.Left<Error> = Either.Left(this)

/** Wraps this value as the Right, success side of an Either. */
@JvmName("asRight")
fun <T> T.right(): Either.Right<T> = Either.Right(this)

/** Wraps the value as the Left, failure side of an Either. */
fun <L> left(left: L): Either.Left<L> = Either.Left(left)
