package viewmodel

/**
 * The states of a paginated list load; paginationCount is the page (from 1).
 */
object PaginationManager {
    sealed class State {
        data class Data<T>(val data: T, val paginationCount: Int) : State()
        data class NoData(val type: DataType, val paginationCount: Int) : State()
        data class Error(val paginationCount: Int) : State()
    }
}

/** Why a page brought no data: none at all, the last page was reached, or an empty later page. */
enum class DataType { NO_DATA, LIMIT_EXCEEDED, NO_DATA_ON_PAGE }
