/*
 * Chooses whether the account login opens as a list of saved accounts or as a direct login.
 */
package accountlist

/**
 * How the account login opens: LIST shows the saved accounts to choose from (where the splash
 * sends a user with saved accounts), ACTIVE_LOGIN is the login asked for from the startup login.
 */
enum class AccountListMode {
    LIST,
    ACTIVE_LOGIN
}
