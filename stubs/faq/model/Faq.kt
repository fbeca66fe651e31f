// A plain stand-in for the app's FAQ library (not served): see the README, "Stand-ins in stubs/".
package model

import java.io.Serializable

/** One question of the FAQ with its answer. */
data class Faq(val question: String, val answer: String) : Serializable
