/*
 * A single-value mode that AccountListViewModel holds and also uses as its default.
 */
package app.ui.accountlist

/** What the saved accounts are listed for; the settings' account screen lists them to log out. */
enum class AccountListEvent {
    SHOW_LOGOUT
}
