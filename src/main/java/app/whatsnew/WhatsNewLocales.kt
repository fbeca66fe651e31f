package app.whatsnew

import app.service.StringListProvider

/**
 * The languages the what's-new screen has release notes in. This build carries none (the
 * whats_new_items array holds generated placeholder lines), so the screen is offered in none, and
 * WhatsNewPolicy never shows it.
 */
class WhatsNewLocales : StringListProvider {
    override fun getSupportedLocales(): Array<String> = emptyArray()
}
