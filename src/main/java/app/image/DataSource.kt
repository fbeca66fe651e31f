package app.image

/** Источник загрузки изображения. */
enum class DataSource {
    /** Загружено из памяти. */
    MEMORY,

    /** Загружено с диска. */
    DISK,

    /** Загружено из сети. */
    NETWORK,

    /** Неизвестный источник. */
    UNKNOWN
}
