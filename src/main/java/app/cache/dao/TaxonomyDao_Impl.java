/*
 * Implements TaxonomyDao on a RoomDatabase, with a batch writer into main_taxonomy and a paged
 * reader filtered on the taxonomy column. The constructor builds one insertion adapter whose
 * INSERT OR REPLACE statement binds six text columns in order, and insertAll pushes a list through
 * it inside one transaction. getPaginatedCategories binds the filter, the page size and the
 * offset, then maps each cursor row to a MainTaxonomyEntity by column name.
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

import app.cache.entity.MainTaxonomyEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TaxonomyDao_Impl implements TaxonomyDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<MainTaxonomyEntity> __insertionAdapterOfMainTaxonomyEntity;

    public TaxonomyDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMainTaxonomyEntity = new EntityInsertionAdapter<MainTaxonomyEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Placeholder numbers follow this column list, and bind below must keep the same
                // numbering. All six values are bound with bindString, so each getter is expected
                // to return non-null text.
                return "INSERT OR REPLACE INTO `main_taxonomy` (`id`,`slug`,`name`,`taxonomy`,`link`,`rest_base`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final MainTaxonomyEntity entity) {
                statement.bindString(1, entity.getId());
                statement.bindString(2, entity.getSlug());
                statement.bindString(3, entity.getName());
                statement.bindString(4, entity.getTaxonomy());
                statement.bindString(5, entity.getLink());
                statement.bindString(6, entity.getRest_base());
            }
        };
    }

    @Override
    public void insertAll(final List<MainTaxonomyEntity> list) {
        __db.assertNotSuspendingTransaction();
        // One transaction covers the list, so a failure on any term also rolls back the terms
        // inserted before it. An empty list commits nothing.
        __db.beginTransaction();
        try {
            __insertionAdapterOfMainTaxonomyEntity.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<MainTaxonomyEntity> getPaginatedCategories(final String restBase, final int limit,
            final int offset) {
        // Paging is by position. With limit 20 and offset 40 the call returns matching rows 41 to
        // 60, fewer on the last page and an empty list past the end. There is no ORDER BY, so
        // which rows fall on each page follows SQLite's scan order.
        final String _sql = "SELECT * FROM main_taxonomy WHERE taxonomy = ? LIMIT ? OFFSET ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        _statement.bindString(1, restBase);
        // In SQLite a negative LIMIT means no limit, so a limit of -1 returns every matching row
        // after the offset.
        _statement.bindLong(2, limit);
        _statement.bindLong(3, offset);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfTaxonomy = CursorUtil.getColumnIndexOrThrow(_cursor, "taxonomy");
            final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
            final int _cursorIndexOfRestBase = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_base");
            final List<MainTaxonomyEntity> _result = new ArrayList<MainTaxonomyEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new MainTaxonomyEntity(
                        _cursor.getString(_cursorIndexOfId),
                        _cursor.getString(_cursorIndexOfSlug),
                        _cursor.getString(_cursorIndexOfName),
                        _cursor.getString(_cursorIndexOfTaxonomy),
                        _cursor.getString(_cursorIndexOfLink),
                        _cursor.getString(_cursorIndexOfRestBase)));
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Empty because every column here is plain text and needs no converter.
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
