package app.input

fun unpackKeyCode(value: Long): Int {
    // Arithmetic shift right by 32 recovers the key code from the upper half and drops the lower
    // half.
    return (value shr Int.SIZE_BITS).toInt()
}

// The key code goes into the upper 32 bits; the lower half stays zero.
fun Int.packKeyCode(): Long {
    // Example: key code 4 packs to 4 shl 32 = 17179869184, and the zero lower half leaves it
    // unchanged.
    return KeyCode.create((toLong() shl Int.SIZE_BITS) or (0L and 0xffffffffL))
}
