package app.image

/** Состояние загрузки изображения. */
sealed class ImageState {
    /** Загрузка. */
    object Loading : ImageState()

    /** Загрузка успешно завершена. */
    data class Success(
        val data: Any?,
        val dataSource: DataSource
    ) : ImageState()

    /** Загрузка не удалась. */
    data class Failure(
        val data: Any?,
        val reason: Throwable?
    ) : ImageState()

    /**
     * A state apart from Loading, Success and Failure; no data or cause attached.
     */
    object Empty : ImageState()
}
