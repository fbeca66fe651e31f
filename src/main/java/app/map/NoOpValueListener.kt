package app.map

// Ignores every value it receives
class NoOpValueListener internal constructor() : ValueListener {
    override fun onValue(value: Any?) {}
}
