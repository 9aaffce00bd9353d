/*
 * Room's generated MenuDao. It saves the primary and secondary menus into two tables with
 * identical columns and reads either one back as PrimaryMenuEntity rows. Each insert runs a batch
 * through its own INSERT OR REPLACE adapter inside one transaction, and each read walks a cursor
 * over the whole table. A menu item's children are stored as JSON text, written with
 * CommonTypeConverter.listToJson and parsed with customMenuItemsFromJson, so both functions must
 * agree on the format.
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

import app.cache.entity.PrimaryMenuEntity;
import app.cache.entity.SecondaryMenuEntity;
import app.cdm.netapp.android.utililty.CommonTypeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MenuDao_Impl implements MenuDao {
    private final RoomDatabase __db;

    // There are two adapters, one per table, built once in the constructor and reused for every
    // batch.
    private final EntityInsertionAdapter<PrimaryMenuEntity> __insertionAdapterOfPrimaryMenuEntity;

    private final EntityInsertionAdapter<SecondaryMenuEntity> __insertionAdapterOfSecondaryMenuEntity;

    public MenuDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPrimaryMenuEntity = new EntityInsertionAdapter<PrimaryMenuEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // The column list sets the bind order, menu_id at 1 through children at 8. OR
                // REPLACE means an item that clashes on the table's key overwrites the old row.
                return "INSERT OR REPLACE INTO `primary_menu` (`menu_id`,`title`,`type`,`object`,`object_id`,`post_type`,`url`,`children`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final PrimaryMenuEntity entity) {
                statement.bindString(1, entity.getMenuId());
                statement.bindString(2, entity.getTitle());
                statement.bindString(3, entity.getType());
                // The entity's objectType property is stored in the column named object. The
                // readers map that column back to the fourth constructor argument.
                statement.bindString(4, entity.getObjectType());
                statement.bindString(5, entity.getObjectId());
                statement.bindString(6, entity.getPostType());
                statement.bindString(7, entity.getUrl());
                // The children list becomes one JSON string column. No null branch is taken, so
                // every bound getter must return a value.
                statement.bindString(8, CommonTypeConverter.INSTANCE.listToJson(entity.getChildren()));
            }
        };
        this.__insertionAdapterOfSecondaryMenuEntity = new EntityInsertionAdapter<SecondaryMenuEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // This uses the same columns and order as the primary table, only in another
                // table. Keeping the two in step lets getMenuItems read secondary rows with the
                // primary entity's constructor.
                return "INSERT OR REPLACE INTO `secondary_menu` (`menu_id`,`title`,`type`,`object`,`object_id`,`post_type`,`url`,`children`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final SecondaryMenuEntity entity) {
                statement.bindString(1, entity.getMenuId());
                statement.bindString(2, entity.getTitle());
                statement.bindString(3, entity.getType());
                statement.bindString(4, entity.getObjectType());
                statement.bindString(5, entity.getObjectId());
                statement.bindString(6, entity.getPostType());
                statement.bindString(7, entity.getUrl());
                statement.bindString(8, CommonTypeConverter.INSTANCE.listToJson(entity.getChildren()));
            }
        };
    }

    @Override
    public void insertPrimaryMenu(final List<PrimaryMenuEntity> list) {
        __db.assertNotSuspendingTransaction();
        // There is one transaction per batch. A failure on any item skips
        // setTransactionSuccessful, so endTransaction rolls back the whole list and the table
        // keeps its old rows.
        __db.beginTransaction();
        try {
            __insertionAdapterOfPrimaryMenuEntity.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertSecondaryMenu(final List<SecondaryMenuEntity> list) {
        __db.assertNotSuspendingTransaction();
        // The same all-or-nothing rule holds for the secondary table. The two inserts are separate
        // transactions, so saving both menus is not atomic across them.
        __db.beginTransaction();
        try {
            __insertionAdapterOfSecondaryMenuEntity.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<PrimaryMenuEntity> getPrimaryMenu() {
        final String _sql = "SELECT * FROM primary_menu";
        // The query takes zero bind arguments. The statement returns to Room's pool in the finally
        // block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indices are looked up by name. A missing column throws IllegalArgumentException
            // before any row is read.
            final int _cursorIndexOfMenuId = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfObject = CursorUtil.getColumnIndexOrThrow(_cursor, "object");
            final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
            final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_type");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "children");
            // The list is presized from the row count. An empty table gives an empty list.
            final List<PrimaryMenuEntity> _result = new ArrayList<PrimaryMenuEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new PrimaryMenuEntity(
                        _cursor.getString(_cursorIndexOfMenuId),
                        _cursor.getString(_cursorIndexOfTitle),
                        _cursor.getString(_cursorIndexOfType),
                        _cursor.getString(_cursorIndexOfObject),
                        _cursor.getString(_cursorIndexOfObjectId),
                        _cursor.getString(_cursorIndexOfPostType),
                        _cursor.getString(_cursorIndexOfUrl),
                        CommonTypeConverter.INSTANCE.customMenuItemsFromJson(_cursor.getString(_cursorIndexOfChildren))));
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the statement run even if a row fails to parse.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PrimaryMenuEntity> getMenuItems() {
        // This reads secondary_menu but builds PrimaryMenuEntity rows. It works only while the two
        // tables keep the same column names.
        final String _sql = "SELECT * FROM secondary_menu";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfMenuId = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfObject = CursorUtil.getColumnIndexOrThrow(_cursor, "object");
            final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
            final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_type");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "children");
            final List<PrimaryMenuEntity> _result = new ArrayList<PrimaryMenuEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // The constructor arguments follow the same order as in getPrimaryMenu, so a
                // column change must be made in both readers.
                _result.add(new PrimaryMenuEntity(
                        _cursor.getString(_cursorIndexOfMenuId),
                        _cursor.getString(_cursorIndexOfTitle),
                        _cursor.getString(_cursorIndexOfType),
                        _cursor.getString(_cursorIndexOfObject),
                        _cursor.getString(_cursorIndexOfObjectId),
                        _cursor.getString(_cursorIndexOfPostType),
                        _cursor.getString(_cursorIndexOfUrl),
                        CommonTypeConverter.INSTANCE.customMenuItemsFromJson(_cursor.getString(_cursorIndexOfChildren))));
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
