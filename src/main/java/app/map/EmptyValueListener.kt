package app.map

// Ignores every value it receives
class EmptyValueListener internal constructor() : ValueListener {
    override fun onValue(value: Any?) {}
}
