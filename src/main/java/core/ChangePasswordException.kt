package core

/**
 * The server refused a password change; code is the server's error code (8 = the current password
 * is wrong).
 */
class ChangePasswordException(val code: Int, message: String) : Exception(message)
