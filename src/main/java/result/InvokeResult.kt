package result

/**
 * Error uses Nothing so it fits an InvokeResult of any type.
 */
sealed class InvokeResult<out R> {

    data class Success<out T>(val data: T) : InvokeResult<T>()
    data class Error(val exception: Exception) : InvokeResult<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
        }
    }
}
