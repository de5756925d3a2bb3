package app.state2

/**
 * The outcome of a repository call: its data on success, or the error message.
 */
data class Result<out T>(
    val status: ResultStatus,
    val data: T?,
    val message: String?
) {
    enum class ResultStatus {
        SUCCESS,
        ERROR
    }

    companion object {
        fun <T> success(data: T): Result<T> = Result(ResultStatus.SUCCESS, data, null)

        fun <T> error(message: String): Result<T> = Result(ResultStatus.ERROR, null, message)
    }
}
