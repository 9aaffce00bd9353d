/*
 * Room's generated form of BlogCategoryDao, which declares no queries. It only keeps the database
 * reference and reports that it needs no registered type converters.
 */
package app.cache.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BlogCategoryDao_Impl implements BlogCategoryDao {
    private final RoomDatabase __db;

    public BlogCategoryDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
