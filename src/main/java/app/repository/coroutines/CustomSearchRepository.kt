package app.repository.coroutines

import base.BaseRepository

/**
 * Holds no API service; its search continuation always throws instead.
 */
class CustomSearchRepository() : BaseRepository() {
}
