package app.cdm.netapp.android.base

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.cache.dao.AllBlogCategoryDao
import app.cache.dao.BlogCategoryDao
import app.cache.dao.MenuDao
import app.cache.dao.PostDao
import app.cache.dao.TaxonomyDao

/**
 * The offline cache. Its 13 tables, their schema check and the DAOs are built by AppDatabase_Impl,
 * which Room finds by its name.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun blogCategoryDao(): BlogCategoryDao
    abstract fun allBlogCategoryDao(): AllBlogCategoryDao
    abstract fun taxonomyDao(): TaxonomyDao
    abstract fun menuDao(): MenuDao
    abstract fun postDao(): PostDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        /** One database for the whole app, opened on the application context. */
        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "app_database"
                ).build().also { instance = it }
            }
    }
}
