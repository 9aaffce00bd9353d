/*
 * Room's generated AllBlogCategoryDao. insertAll writes a batch of categories through one INSERT
 * OR REPLACE statement inside a transaction, and getAll reads the whole table back into entities.
 * The children list has no column type of its own, so it is stored as JSON text.
 * CommonTypeConverter writes it and parses it back, and the converter is called directly, so
 * getRequiredConverters lists none.
 */
package app.cache.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.cache.entity.AllBlogCategoryEntity;
import app.cdm.netapp.android.utililty.CommonTypeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AllBlogCategoryDao_Impl implements AllBlogCategoryDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<AllBlogCategoryEntity> __insertionAdapterOfAllBlogCategoryEntity;

    public AllBlogCategoryDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAllBlogCategoryEntity = new EntityInsertionAdapter<AllBlogCategoryEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // The column order here fixes the bind indices below, term_id at 1 through
                // children at 7, so the two must stay in step. OR REPLACE drops a row that clashes
                // on a unique key, so saving a category again overwrites the old row.
                return "INSERT OR REPLACE INTO `all_blog_categories` (`term_id`,`name`,`parent`,`link`,`taxonomy`,`slug`,`children`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final AllBlogCategoryEntity entity) {
                // Every value goes through bindString or bindLong with no null branch, so each
                // getter must yield a value.
                statement.bindString(1, entity.getTermId());
                statement.bindString(2, entity.getName());
                // parent is an int on the entity. It is widened to a long for binding and read
                // back with getInt.
                statement.bindLong(3, entity.getParent());
                statement.bindString(4, entity.getLink());
                statement.bindString(5, entity.getTaxonomy());
                statement.bindString(6, entity.getSlug());
                statement.bindString(7, CommonTypeConverter.INSTANCE.listToJson(entity.getChildren()));
            }
        };
    }

    @Override
    public void insertAll(final List<AllBlogCategoryEntity> list) {
        __db.assertNotSuspendingTransaction();
        // The whole list goes in one transaction. If any row fails, endTransaction runs without
        // setTransactionSuccessful and rolls back the entire batch.
        __db.beginTransaction();
        try {
            __insertionAdapterOfAllBlogCategoryEntity.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<AllBlogCategoryEntity> getAll() {
        final String _sql = "SELECT * FROM all_blog_categories";
        // The query takes zero bind arguments. The pooled statement is released in the finally
        // block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name, so the table's column order does not matter. A missing
            // column throws IllegalArgumentException before any row is read.
            final int _cursorIndexOfTermId = CursorUtil.getColumnIndexOrThrow(_cursor, "term_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
            final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
            final int _cursorIndexOfTaxonomy = CursorUtil.getColumnIndexOrThrow(_cursor, "taxonomy");
            final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
            final int _cursorIndexOfChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "children");
            // An empty table gives an empty list, not null.
            final List<AllBlogCategoryEntity> _result = new ArrayList<AllBlogCategoryEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new AllBlogCategoryEntity(
                        _cursor.getString(_cursorIndexOfTermId),
                        _cursor.getString(_cursorIndexOfName),
                        _cursor.getInt(_cursorIndexOfParent),
                        _cursor.getString(_cursorIndexOfLink),
                        _cursor.getString(_cursorIndexOfTaxonomy),
                        _cursor.getString(_cursorIndexOfSlug),
                        CommonTypeConverter.INSTANCE.blogCategoriesFromJson(_cursor.getString(_cursorIndexOfChildren))));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
