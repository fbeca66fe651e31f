package app.trackevents

object TrackSpeedColorMappingParser {

    /**
     * Null input gives null. Each item separated by ";" must be "speed color", optionally wrapped
     * in quotes. An item that is short or not numeric throws.
     */
    fun parse(input: String?): List<TrackSpeedColorMapping>? {
        return input?.split(";")
            ?.map { item ->
                val (speed, color) = item.trim().trim('"').split(" ")
                // 24-bit RGB with an opaque alpha, sign-extended like an ARGB Int
                TrackSpeedColorMapping(speed.toInt(), color, (0xFF000000.toInt().toLong() or (color.toLong(16) and 0xFFFFFF)))
            }
    }
}
