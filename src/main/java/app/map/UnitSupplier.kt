package app.map

// Callback that does nothing
internal object UnitSupplier : () -> Unit {
    override fun invoke() {}
}
