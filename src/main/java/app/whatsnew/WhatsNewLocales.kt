/*
 * Gives the string-list provider contract a fixed one-entry list, so callers never get any
 * language but English.
 */
package app.whatsnew

import app.service.StringListProvider

/**
 * The languages the what's-new screen has release notes in: the whats_new_items array exists in
 * the app's default (English) resources only.
 */
class WhatsNewLocales : StringListProvider {
    override fun getSupportedLocales(): Array<String> = arrayOf("en")
}
