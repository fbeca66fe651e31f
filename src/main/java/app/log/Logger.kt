/*
 * Debug text goes through log under this class's tag, and log discards everything.
 */
package app.log

import com.jalberix.bravaro.App

private val logTag = App::class.java.name;

fun debug(text: String) {
    log(logTag, text, null);
}

fun log(tag: String, text: String, e: Throwable?) {
    // Messages are discarded
}
