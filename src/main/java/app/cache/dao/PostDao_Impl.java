/*
 * Implements PostDao on a RoomDatabase, with one batch writer for custom_post_details and three
 * readers that each select one table's rows by post_id and turn them into entities. The
 * constructor builds an insertion adapter once. Its INSERT OR REPLACE statement binds an entity's
 * sixteen columns in a fixed order, and insertCustomPostDetails pushes a whole list through it
 * inside one transaction. Each reader binds the id, finds column indices by name and maps every
 * cursor row to an entity. Object-valued columns travel as JSON text through CommonTypeConverter
 * in both directions, with SQL NULL standing for a null value.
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

import app.cache.entity.CustomPostDetailsEntity;
import app.cache.entity.CustomPostEntity;
import app.cache.entity.PostDetailsEntity;
import app.cdm.netapp.android.utililty.CommonTypeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PostDao_Impl implements PostDao {
    // Every call runs against this database, and the insertion adapter is tied to the same
    // instance.
    private final RoomDatabase __db;

    // Holds the insert statement for custom_post_details, which is reused for every entity in a
    // batch instead of being prepared again per row.
    private final EntityInsertionAdapter<CustomPostDetailsEntity> __insertionAdapterOfCustomPostDetailsEntity;

    public PostDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCustomPostDetailsEntity = new EntityInsertionAdapter<CustomPostDetailsEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // The order of this column list fixes the placeholder numbers that bind uses
                // below, so adding or reordering a column means changing both together. OR REPLACE
                // deletes a row that collides on a unique key and inserts the new one, so every
                // column is overwritten rather than merged.
                return "INSERT OR REPLACE INTO `custom_post_details` (`post_id`,`author`,`content`,`date`,`excerpt`,`featured_image`,`format`,`link`,`modified`,`slug`,`status`,`sticky`,`title`,`type`,`embedded`,`post_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final CustomPostDetailsEntity entity) {
                // Placeholders are 1-based. Plain string fields are bound with bindString and no
                // null check, so their getters are expected to return non-null text.
                statement.bindString(1, entity.getPostId());
                statement.bindLong(2, entity.getAuthor());
                // Nullable object fields are written as JSON text through CommonTypeConverter, or
                // as SQL NULL when absent. The readers reverse this with isNull checks, so a null
                // value comes back as null.
                if (entity.getContent() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, CommonTypeConverter.INSTANCE.contentToJson(entity.getContent()));
                }
                statement.bindString(4, entity.getDate());
                if (entity.getExcerpt() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, CommonTypeConverter.INSTANCE.excerptToJson(entity.getExcerpt()));
                }
                statement.bindString(6, entity.getFeaturedImage());
                statement.bindString(7, entity.getFormat());
                statement.bindString(8, entity.getLink());
                statement.bindString(9, entity.getModified());
                statement.bindString(10, entity.getSlug());
                statement.bindString(11, entity.getStatus());
                // SQLite has no boolean type, so sticky is stored as 1 or 0, and the readers turn
                // any non-zero value back into true.
                statement.bindLong(12, entity.getSticky() ? 1 : 0);
                statement.bindString(13, entity.getTitle());
                statement.bindString(14, entity.getType());
                if (entity.getEmbedded() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, CommonTypeConverter.INSTANCE.embeddedToJson(entity.getEmbedded()));
                }
                // post_type exists in custom_post_details but not in post_details, which is why
                // getPostDetails builds its entities from one value fewer.
                statement.bindString(16, entity.getPost_type());
            }
        };
    }

    // Writes the whole list in one transaction, binding and executing the shared statement once
    // per entity.
    @Override
    public void insertCustomPostDetails(final List<CustomPostDetailsEntity> list) {
        // Room's guard against making this blocking call inside a suspending coroutine
        // transaction.
        __db.assertNotSuspendingTransaction();
        // Beginning before the inserts makes the batch all-or-nothing. If any row's bind or insert
        // throws, setTransactionSuccessful is skipped and endTransaction rolls back the whole
        // list. Example: in a list of three where the second throws, none of the three stays
        // stored.
        __db.beginTransaction();
        try {
            // An empty list opens and commits a transaction that writes nothing.
            __insertionAdapterOfCustomPostDetailsEntity.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            // Placed in finally so the transaction is closed on both success and exception.
            // Without the earlier setTransactionSuccessful, the changes are discarded here.
            __db.endTransaction();
        }
    }

    // Returns every custom_post_details row for the id, in the order SQLite yields them. An id
    // with no match gives an empty list, never null.
    @Override
    public List<CustomPostDetailsEntity> getCustomPostDetails(final int postId) {
        final String _sql = "SELECT * FROM custom_post_details WHERE post_id = ?";
        // Takes a pooled query object with one argument slot. It must be handed back through
        // release() in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, postId);
        __db.assertNotSuspendingTransaction();
        // Runs the query synchronously on the calling thread, without copying the cursor and with
        // no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indices are looked up by column name once, before the row loop, so the column order
            // of SELECT * does not matter. A column missing from the table throws here rather than
            // letting a wrong field be read.
            final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "post_id");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(_cursor, "excerpt");
            final int _cursorIndexOfFeaturedImage = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_image");
            final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
            final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
            final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
            final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfSticky = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfEmbedded = CursorUtil.getColumnIndexOrThrow(_cursor, "embedded");
            final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_type");
            // The list is sized to the row count. With no matching rows the loop never runs and
            // the empty list is returned.
            final List<CustomPostDetailsEntity> _result = new ArrayList<CustomPostDetailsEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Each row becomes a new entity. A JSON column holding SQL NULL becomes null
                // without calling the converter, and any other value is handed to the converter as
                // stored.
                _result.add(new CustomPostDetailsEntity(
                        _cursor.getString(_cursorIndexOfPostId),
                        _cursor.getInt(_cursorIndexOfAuthor),
                        _cursor.isNull(_cursorIndexOfContent) ? null : CommonTypeConverter.INSTANCE.contentFromJson(_cursor.getString(_cursorIndexOfContent)),
                        _cursor.getString(_cursorIndexOfDate),
                        _cursor.isNull(_cursorIndexOfExcerpt) ? null : CommonTypeConverter.INSTANCE.excerptFromJson(_cursor.getString(_cursorIndexOfExcerpt)),
                        _cursor.getString(_cursorIndexOfFeaturedImage),
                        _cursor.getString(_cursorIndexOfFormat),
                        _cursor.getString(_cursorIndexOfLink),
                        _cursor.getString(_cursorIndexOfModified),
                        _cursor.getString(_cursorIndexOfSlug),
                        _cursor.getString(_cursorIndexOfStatus),
                        _cursor.getInt(_cursorIndexOfSticky) != 0,
                        _cursor.getString(_cursorIndexOfTitle),
                        _cursor.getString(_cursorIndexOfType),
                        _cursor.isNull(_cursorIndexOfEmbedded) ? null : CommonTypeConverter.INSTANCE.embeddedFromJson(_cursor.getString(_cursorIndexOfEmbedded)),
                        _cursor.getString(_cursorIndexOfPostType)));
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query both happen even when mapping a
            // row throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Follows the same read path as getCustomPostDetails, but against post_details, which has no
    // post_type column, so each entity is built from fifteen values.
    @Override
    public List<PostDetailsEntity> getPostDetails(final int postId) {
        final String _sql = "SELECT * FROM post_details WHERE post_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, postId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "post_id");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(_cursor, "excerpt");
            final int _cursorIndexOfFeaturedImage = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_image");
            final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
            final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
            final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
            final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfSticky = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfEmbedded = CursorUtil.getColumnIndexOrThrow(_cursor, "embedded");
            final List<PostDetailsEntity> _result = new ArrayList<PostDetailsEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new PostDetailsEntity(
                        _cursor.getString(_cursorIndexOfPostId),
                        _cursor.getInt(_cursorIndexOfAuthor),
                        _cursor.isNull(_cursorIndexOfContent) ? null : CommonTypeConverter.INSTANCE.contentFromJson(_cursor.getString(_cursorIndexOfContent)),
                        _cursor.getString(_cursorIndexOfDate),
                        _cursor.isNull(_cursorIndexOfExcerpt) ? null : CommonTypeConverter.INSTANCE.excerptFromJson(_cursor.getString(_cursorIndexOfExcerpt)),
                        _cursor.getString(_cursorIndexOfFeaturedImage),
                        _cursor.getString(_cursorIndexOfFormat),
                        _cursor.getString(_cursorIndexOfLink),
                        _cursor.getString(_cursorIndexOfModified),
                        _cursor.getString(_cursorIndexOfSlug),
                        _cursor.getString(_cursorIndexOfStatus),
                        _cursor.getInt(_cursorIndexOfSticky) != 0,
                        _cursor.getString(_cursorIndexOfTitle),
                        _cursor.getString(_cursorIndexOfType),
                        _cursor.isNull(_cursorIndexOfEmbedded) ? null : CommonTypeConverter.INSTANCE.embeddedFromJson(_cursor.getString(_cursorIndexOfEmbedded))));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Reads custom_post rows, which add taxonomyMap, rest_base and post_type to the post columns
    // and allow the author to be absent.
    @Override
    public List<CustomPostEntity> getCustomPosts(final int postId) {
        final String _sql = "SELECT * FROM custom_post WHERE post_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, postId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "post_id");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(_cursor, "excerpt");
            final int _cursorIndexOfFeaturedImage = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_image");
            final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
            final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
            final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
            final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfSticky = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfEmbedded = CursorUtil.getColumnIndexOrThrow(_cursor, "embedded");
            final int _cursorIndexOfTaxonomyMap = CursorUtil.getColumnIndexOrThrow(_cursor, "taxonomyMap");
            final int _cursorIndexOfRestBase = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_base");
            final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_type");
            final List<CustomPostEntity> _result = new ArrayList<CustomPostEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // The taxonomy map is converted before the entity is built, because the entity
                // takes it as a non-null value.
                final HashMap<String, List<Integer>> _tmpTaxonomyMap = CommonTypeConverter.INSTANCE.hashMapFromJson(_cursor.getString(_cursorIndexOfTaxonomyMap));
                // A null map aborts the whole read: the exception leaves the loop, the finally
                // block still closes the cursor, and no partial list is returned. Example: with
                // three rows where the second converts to null, the call throws and returns
                // nothing.
                if (_tmpTaxonomyMap == null) {
                    throw new IllegalStateException("Expected NON-NULL 'java.util.HashMap<java.lang.String, java.util.List<java.lang.Integer>>', but it was NULL.");
                }
                // Unlike the other two readers, this one checks author for NULL and passes null
                // instead of reading it with getInt.
                _result.add(new CustomPostEntity(
                        _cursor.getString(_cursorIndexOfPostId),
                        _cursor.isNull(_cursorIndexOfAuthor) ? null : _cursor.getInt(_cursorIndexOfAuthor),
                        _cursor.isNull(_cursorIndexOfContent) ? null : CommonTypeConverter.INSTANCE.contentFromJson(_cursor.getString(_cursorIndexOfContent)),
                        _cursor.getString(_cursorIndexOfDate),
                        _cursor.isNull(_cursorIndexOfExcerpt) ? null : CommonTypeConverter.INSTANCE.excerptFromJson(_cursor.getString(_cursorIndexOfExcerpt)),
                        _cursor.getString(_cursorIndexOfFeaturedImage),
                        _cursor.getString(_cursorIndexOfFormat),
                        _cursor.getString(_cursorIndexOfLink),
                        _cursor.getString(_cursorIndexOfModified),
                        _cursor.getString(_cursorIndexOfSlug),
                        _cursor.getString(_cursorIndexOfStatus),
                        _cursor.getInt(_cursorIndexOfSticky) != 0,
                        _cursor.getString(_cursorIndexOfTitle),
                        _cursor.getString(_cursorIndexOfType),
                        _cursor.isNull(_cursorIndexOfEmbedded) ? null : CommonTypeConverter.INSTANCE.embeddedFromJson(_cursor.getString(_cursorIndexOfEmbedded)),
                        _tmpTaxonomyMap,
                        _cursor.getString(_cursorIndexOfRestBase),
                        _cursor.getString(_cursorIndexOfPostType)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Lists no converter classes, because the JSON conversions here call CommonTypeConverter's
    // shared INSTANCE directly rather than going through a registered converter.
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
