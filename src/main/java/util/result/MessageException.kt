/*
 * Exception that carries only a message and adds no fields.
 */
package util.result

class MessageException(message: String = "") : Exception(message)
