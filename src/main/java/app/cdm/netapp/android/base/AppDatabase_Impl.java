/*
 * Implements AppDatabase on Room, managing thirteen cache tables and handing out five DAO
 * implementations. createOpenHelper wraps an anonymous RoomOpenHelper.Delegate in the open-helper
 * factory from the configuration; SQLite later calls back into it to create tables on a fresh
 * file, drop them for a destructive rebuild, check the live schema against the expected one, and
 * record the opened database. The same thirteen table names appear in the CREATE statements, the
 * DROP list, the validator, the invalidation tracker and clearAllTables, so a schema change has to
 * be made in each place and in the identity hash together. Each DAO accessor builds its
 * implementation lazily under a lock on the database and caches it in a volatile field.
 */
package app.cdm.netapp.android.base;

import android.content.Context;

import androidx.room.InvalidationTracker;

import app.cache.dao.AllBlogCategoryDao;
import app.cache.dao.AllBlogCategoryDao_Impl;
import app.cache.dao.BlogCategoryDao;
import app.cache.dao.BlogCategoryDao_Impl;
import app.cache.dao.MenuDao;
import app.cache.dao.MenuDao_Impl;
import app.cache.dao.PostDao;
import app.cache.dao.PostDao_Impl;
import app.cache.dao.TaxonomyDao;
import app.cache.dao.TaxonomyDao_Impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import androidx.room.migration.AutoMigrationSpec;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Concrete database returned to callers as AppDatabase; Room's base class calls createOpenHelper
 * and createInvalidationTracker while the database is initialised, then uses the helper for every
 * query, including those issued by the DAOs built below.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each of these five fields stays null until its accessor first runs, then holds the single
     * shared DAO for this database. volatile lets the unsynchronized first read in each accessor
     * see an instance that another thread fully built inside the lock.
     */
    public volatile AllBlogCategoryDao_Impl allBlogCategoryDao;
    public volatile BlogCategoryDao_Impl blogCategoryDao;
    public volatile MenuDao_Impl menuDao;
    public volatile PostDao_Impl postDao;
    public volatile TaxonomyDao_Impl taxonomyDao;

    /**
     * Builds the SQLite open helper for this database. No file is opened here; the delegate's
     * callbacks run later, when the helper first opens or creates the database file.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 1 passed to Delegate is the schema version compared against the file's stored
        // version to decide between create, migrate or plain open. The first string after the
        // delegate must equal the hash written into room_master_table in createAllTables, because
        // the helper compares the stored value with it on each open and refuses a file whose value
        // differs.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            // Runs only when the database file is new. IF NOT EXISTS means a table that already
            // exists is left untouched instead of raising an error.
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Every NOT NULL here must be matched by notNull true for the same column in
                // onValidateSchema; the few nullable columns (content, excerpt, embedded, value
                // and some author columns) are matched by notNull false there.
                db.execSQL("CREATE TABLE IF NOT EXISTS `pages` (`page_id` TEXT NOT NULL, `title` TEXT NOT NULL, `status` TEXT NOT NULL, `parent_id` INTEGER NOT NULL, `type` TEXT NOT NULL, `slug` TEXT NOT NULL, PRIMARY KEY(`page_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `page_details` (`page_id` TEXT NOT NULL, `title` TEXT NOT NULL, `status` TEXT NOT NULL, `parent_id` INTEGER NOT NULL, `type` TEXT NOT NULL, `slug` TEXT NOT NULL, `content` TEXT NOT NULL, `link` TEXT NOT NULL, PRIMARY KEY(`page_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`term_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `parent` TEXT NOT NULL, `children` TEXT NOT NULL, PRIMARY KEY(`term_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `blog_categories` (`term_id` TEXT NOT NULL, `name` TEXT NOT NULL, `parent` INTEGER NOT NULL, `link` TEXT NOT NULL, `taxonomy` TEXT NOT NULL, `slug` TEXT NOT NULL, PRIMARY KEY(`term_id`))");
                // custom_post has eighteen columns: the sixteen of posts plus rest_base and
                // post_type. Its author column is nullable, unlike the one in post_details.
                db.execSQL("CREATE TABLE IF NOT EXISTS `custom_post` (`post_id` TEXT NOT NULL, `author` INTEGER, `content` TEXT, `date` TEXT NOT NULL, `excerpt` TEXT, `featured_image` TEXT NOT NULL, `format` TEXT NOT NULL, `link` TEXT NOT NULL, `modified` TEXT NOT NULL, `slug` TEXT NOT NULL, `status` TEXT NOT NULL, `sticky` INTEGER NOT NULL, `title` TEXT NOT NULL, `type` TEXT NOT NULL, `embedded` TEXT, `taxonomyMap` TEXT NOT NULL, `rest_base` TEXT NOT NULL, `post_type` TEXT NOT NULL, PRIMARY KEY(`post_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `all_blog_categories` (`term_id` TEXT NOT NULL, `name` TEXT NOT NULL, `parent` INTEGER NOT NULL, `link` TEXT NOT NULL, `taxonomy` TEXT NOT NULL, `slug` TEXT NOT NULL, `children` TEXT NOT NULL, PRIMARY KEY(`term_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `async_dashboard` (`item_type` TEXT NOT NULL, `enable` INTEGER NOT NULL, `label` TEXT NOT NULL, `position` TEXT NOT NULL, `style` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`item_type`))");
                // post_details differs from posts: author is NOT NULL here, and there is no
                // taxonomyMap column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `post_details` (`post_id` TEXT NOT NULL, `author` INTEGER NOT NULL, `content` TEXT, `date` TEXT NOT NULL, `excerpt` TEXT, `featured_image` TEXT NOT NULL, `format` TEXT NOT NULL, `link` TEXT NOT NULL, `modified` TEXT NOT NULL, `slug` TEXT NOT NULL, `status` TEXT NOT NULL, `sticky` INTEGER NOT NULL, `title` TEXT NOT NULL, `type` TEXT NOT NULL, `embedded` TEXT, PRIMARY KEY(`post_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `posts` (`post_id` TEXT NOT NULL, `author` INTEGER, `content` TEXT, `date` TEXT NOT NULL, `excerpt` TEXT, `featured_image` TEXT NOT NULL, `format` TEXT NOT NULL, `link` TEXT NOT NULL, `modified` TEXT NOT NULL, `slug` TEXT NOT NULL, `status` TEXT NOT NULL, `sticky` INTEGER NOT NULL, `title` TEXT NOT NULL, `type` TEXT NOT NULL, `embedded` TEXT, `taxonomyMap` TEXT NOT NULL, PRIMARY KEY(`post_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `main_taxonomy` (`id` TEXT NOT NULL, `slug` TEXT NOT NULL, `name` TEXT NOT NULL, `taxonomy` TEXT NOT NULL, `link` TEXT NOT NULL, `rest_base` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // custom_post_details is post_details plus a trailing post_type column, sixteen
                // columns in all.
                db.execSQL("CREATE TABLE IF NOT EXISTS `custom_post_details` (`post_id` TEXT NOT NULL, `author` INTEGER NOT NULL, `content` TEXT, `date` TEXT NOT NULL, `excerpt` TEXT, `featured_image` TEXT NOT NULL, `format` TEXT NOT NULL, `link` TEXT NOT NULL, `modified` TEXT NOT NULL, `slug` TEXT NOT NULL, `status` TEXT NOT NULL, `sticky` INTEGER NOT NULL, `title` TEXT NOT NULL, `type` TEXT NOT NULL, `embedded` TEXT, `post_type` TEXT NOT NULL, PRIMARY KEY(`post_id`))");
                // primary_menu and secondary_menu share an identical column layout. They are
                // separate tables, so rows in one never show up in the other.
                db.execSQL("CREATE TABLE IF NOT EXISTS `primary_menu` (`menu_id` TEXT NOT NULL, `title` TEXT NOT NULL, `type` TEXT NOT NULL, `object` TEXT NOT NULL, `object_id` TEXT NOT NULL, `post_type` TEXT NOT NULL, `url` TEXT NOT NULL, `children` TEXT NOT NULL, PRIMARY KEY(`menu_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `secondary_menu` (`menu_id` TEXT NOT NULL, `title` TEXT NOT NULL, `type` TEXT NOT NULL, `object` TEXT NOT NULL, `object_id` TEXT NOT NULL, `post_type` TEXT NOT NULL, `url` TEXT NOT NULL, `children` TEXT NOT NULL, PRIMARY KEY(`menu_id`))");
                // room_master_table holds the schema identity. INSERT OR REPLACE on the fixed id
                // keeps it at one row even if this statement runs again.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0515197819f497bdc0f3f6227bb0ae77')");
            }

            // Used when the database is rebuilt destructively. It drops all thirteen data tables
            // but leaves room_master_table, whose row createAllTables then overwrites.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `pages`");
                db.execSQL("DROP TABLE IF EXISTS `page_details`");
                db.execSQL("DROP TABLE IF EXISTS `categories`");
                db.execSQL("DROP TABLE IF EXISTS `blog_categories`");
                db.execSQL("DROP TABLE IF EXISTS `custom_post`");
                db.execSQL("DROP TABLE IF EXISTS `all_blog_categories`");
                db.execSQL("DROP TABLE IF EXISTS `async_dashboard`");
                db.execSQL("DROP TABLE IF EXISTS `post_details`");
                db.execSQL("DROP TABLE IF EXISTS `posts`");
                db.execSQL("DROP TABLE IF EXISTS `main_taxonomy`");
                db.execSQL("DROP TABLE IF EXISTS `custom_post_details`");
                db.execSQL("DROP TABLE IF EXISTS `primary_menu`");
                db.execSQL("DROP TABLE IF EXISTS `secondary_menu`");
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    Iterator it = AppDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).getClass();
                    }
                }
            }

            // Runs after createAllTables on a newly created file, once the tables exist.
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    Iterator it = AppDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).getClass();
                    }
                }
            }

            // Runs on every successful open, after any creation, migration and validation steps
            // have finished.
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is assigned before anything else so that the invalidation tracker and
                // the callbacks below both work against the connection that was just opened.
                AppDatabase_Impl.this.mDatabase = db;
                // Sets up change tracking on this connection so that writes to the tables listed
                // in createInvalidationTracker reach registered observers.
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    Iterator it = AppDatabase_Impl.this.mCallbacks.iterator();
                    // Unlike the loops in dropAllTables and onCreate, this one calls onOpen on
                    // each registered callback, passing it the open database.
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onOpen(db);
                    }
                }
            }

            // Removes Room's FTS sync triggers before any migration step runs, so that a migration
            // can alter tables without those triggers firing.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Nothing needs to run after a migration; the schema is checked separately by
            // onValidateSchema.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            // Builds the expected TableInfo for each table in turn, reads the real one from db,
            // and stops at the first mismatch. A false result makes the open fail with the
            // returned message, so a migration that leaves any column type, nullability or key
            // position different from the expected layout cannot go unnoticed.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Initial capacity equals the column count. pages has six columns (page_id, title,
                // status, parent_id, type, slug), so six entries end up in this map.
                HashMap hashMap = new HashMap(6);
                // The Column arguments are the column name, its SQL type affinity, notNull, its
                // primary-key position (1 for the single key column, 0 for every other column),
                // the default value (null here) and an origin flag marking the column as declared
                // by the entity.
                hashMap.put("page_id", new TableInfo.Column("page_id", "TEXT", true, 1, null, 1));
                hashMap.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                hashMap.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
                hashMap.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", true, 0, null, 1));
                hashMap.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                // The last column of each table goes through TableInfoHelper.putAndNewSet, whose
                // returned set is passed as TableInfo's foreign-key argument.
                HashSet hashSet = TableInfoHelper.putAndNewSet(hashMap, "slug", new TableInfo.Column("slug", "TEXT", true, 0, null, 1), 0);
                // The final empty set is the expected index set; none of these tables declares an
                // index.
                TableInfo tableInfo = new TableInfo("pages", hashMap, hashSet, new HashSet(0));
                // Reads the schema of the table as it actually exists in the open file. equals
                // then compares the table name, the columns and the constraint sets with the
                // expected values.
                TableInfo tableInfoRead = TableInfo.read(db, "pages");
                if (!tableInfo.equals(tableInfoRead)) {
                    // The message gives the table name, the entity class in parentheses, and the
                    // expected and found descriptions. When a mismatch is found here in pages, the
                    // twelve tables after it are not checked at all.
                    return new RoomOpenHelper.ValidationResult(false, MessageFormatter.concat("pages(app.cdm.netapp.android.entity.PagesEntity).\n Expected:\n", tableInfo, "\n Found:\n", tableInfoRead));
                }
                // page_details expects eight columns: the six of pages plus content and link.
                HashMap hashMap2 = new HashMap(8);
                hashMap2.put("page_id", new TableInfo.Column("page_id", "TEXT", true, 1, null, 1));
                hashMap2.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                hashMap2.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
                hashMap2.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", true, 0, null, 1));
                hashMap2.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                hashMap2.put("slug", new TableInfo.Column("slug", "TEXT", true, 0, null, 1));
                hashMap2.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
                HashSet hashSet2 = TableInfoHelper.putAndNewSet(hashMap2, "link", new TableInfo.Column("link", "TEXT", true, 0, null, 1), 0);
                TableInfo tableInfo2 = new TableInfo("page_details", hashMap2, hashSet2, new HashSet(0));
                TableInfo tableInfoRead2 = TableInfo.read(db, "page_details");
                if (!tableInfo2.equals(tableInfoRead2)) {
                    return new RoomOpenHelper.ValidationResult(false, MessageFormatter.concat("page_details(app.cdm.netapp.android.entity.PageDetailsEntity).\n Expected:\n", tableInfo2, "\n Found:\n", tableInfoRead2));
                }
                // categories uses an INTEGER term_id key, while blog_categories and
                // all_blog_categories use TEXT. Affinity is part of the comparison, so declaring
                // the wrong type on either side fails validation.
                HashMap hashMap3 = new HashMap(4);
                hashMap3.put("term_id", new TableInfo.Column("term_id", "INTEGER", true, 1, null, 1));
                hashMap3.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                hashMap3.put("parent", new TableInfo.Column("parent", "TEXT", true, 0, null, 1));
                HashSet hashSet3 = TableInfoHelper.putAndNewSet(hashMap3, "children", new TableInfo.Column("children", "TEXT", true, 0, null, 1), 0);
                TableInfo tableInfo3 = new TableInfo("categories", hashMap3, hashSet3, new HashSet(0));
                TableInfo tableInfoRead3 = TableInfo.read(db, "categories");
                if (!tableInfo3.equals(tableInfoRead3)) {
                    return new RoomOpenHelper.ValidationResult(false, MessageFormatter.concat("categories(app.cdm.netapp.android.entity.CategoryEntity).\n Expected:\n", tableInfo3, "\n Found:\n", tableInfoRead3));
                }
                // blog_categories expects six columns, all NOT NULL, with a TEXT term_id as the
                // key.
                HashMap hashMap4 = new HashMap(6);
                hashMap4.put("term_id", new TableInfo.Column("term_id", "TEXT", true, 1, null, 1));
                hashMap4.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                hashMap4.put("parent", new TableInfo.Column("parent", "INTEGER", true, 0, null, 1));
                hashMap4.put("link", new TableInfo.Column("link", "TEXT", true, 0, null, 1));
                hashMap4.put("taxonomy", new TableInfo.Column("taxonomy", "TEXT", true, 0, null, 1));
                HashSet hashSet4 = TableInfoHelper.putAndNewSet(hashMap4, "slug", new TableInfo.Column("slug", "TEXT", true, 0, null, 1), 0);
                TableInfo tableInfo4 = new TableInfo("blog_categories", hashMap4, hashSet4, new HashSet(0));
                TableInfo tableInfoRead4 = TableInfo.read(db, "blog_categories");
                if (!tableInfo4.equals(tableInfoRead4)) {
                    return new RoomOpenHelper.ValidationResult(false, MessageFormatter.concat("blog_categories(app.cdm.netapp.android.entity.BlogCategoryEntity).\n Expected:\n", tableInfo4, "\n Found:\n", tableInfoRead4));
                }
                // Capacity 18 matches custom_post's eighteen columns: post_id through embedded,
                // then taxonomyMap, rest_base and post_type.
                HashMap hashMap5 = new HashMap(18);
                hashMap5.put("post_id", new TableInfo.Column("post_id", "TEXT", true, 1, null, 1));
                // notNull false matches the DDL's plain author INTEGER with no NOT NULL. Changing
                // nullability on only one side, here or in createAllTables, makes validation fail
                // for this table.
                hashMap5.put("author", new TableInfo.Column("author", "INTEGER", false, 0, null, 1));
                hashMap5.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
                hashMap5.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, 1));
                hashMap5.put("excerpt", new TableInfo.Column("excerpt", "TEXT", false, 0, null, 1));
                hashMap5.put("featured_image", new TableInfo.Column("featured_image", "TEXT", true, 0, null, 1));
                hashMap5.put("format", new TableInfo.Column("format", "TEXT", true, 0, null, 1));
                hashMap5.put("link", new TableInfo.Column("link", "TEXT", true, 0, null, 1));
                hashMap5.put("modified", new TableInfo.Column("modified", "TEXT", true, 0, null, 1));
                hashMap5.put("slug", new TableInfo.Column("slug", "TEXT", true, 0, null, 1));
                hashMap5.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
                hashMap5.put("sticky", new TableInfo.Column("sticky", "INTEGER", true, 0, null, 1));
                hashMap5.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                hashMap5.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                hashMap5.put("embedded", new TableInfo.Column("embedded", "TEXT", false, 0, null, 1));
                hashMap5.put("taxonomyMap", new TableInfo.Column("taxonomyMap", "TEXT", true, 0, null, 1));
                hashMap5.put("rest_base", new TableInfo.Column("rest_base", "TEXT", true, 0, null, 1));
                HashSet hashSet5 = TableInfoHelper.putAndNewSet(hashMap5, "post_type", new TableInfo.Column("post_type", "TEXT", true, 0, null, 1), 0);
                TableInfo tableInfo5 = new TableInfo("custom_post", hashMap5, hashSet5, new HashSet(0));
                TableInfo tableInfoRead5 = TableInfo.read(db, "custom_post");
                if (!tableInfo5.equals(tableInfoRead5)) {
                    return new RoomOpenHelper.ValidationResult(false, MessageFormatter.concat("custom_post(app.cdm.netapp.android.entity.CustomPostEntity).\n Expected:\n", tableInfo5, "\n Found:\n", tableInfoRead5));
                }
                // all_blog_categories expects seven columns: the six of blog_categories plus
                // children.
                HashMap hashMap6 = new HashMap(7);
                hashMap6.put("term_id", new TableInfo.Column("term_id", "TEXT", true, 1, null, 1));
                hashMap6.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                hashMap6.put("parent", new TableInfo.Column("parent", "INTEGER", true, 0, null, 1));
                hashMap6.put("link", new TableInfo.Column("link", "TEXT", true, 0, null, 1));
                hashMap6.put("taxonomy", new TableInfo.Column("taxonomy", "TEXT", true, 0, null, 1));
                hashMap6.put("slug", new TableInfo.Column("slug", "TEXT", true, 0, null, 1));
                HashSet hashSet6 = TableInfoHelper.putAndNewSet(hashMap6, "children", new TableInfo.Column("children", "TEXT", true, 0, null, 1), 0);
                TableInfo tableInfo6 = new TableInfo("all_blog_categories", hashMap6, hashSet6, new HashSet(0));
                TableInfo tableInfoRead6 = TableInfo.read(db, "all_blog_categories");
                if (!tableInfo6.equals(tableInfoRead6)) {
                    return new RoomOpenHelper.ValidationResult(false, MessageFormatter.concat("all_blog_categories(app.cdm.netapp.android.entity.AllBlogCategoryEntity).\n Expected:\n", tableInfo6, "\n Found:\n", tableInfoRead6));
                }
                // In async_dashboard, value is the only nullable column; its key item_type is
                // TEXT.
                HashMap hashMap7 = new HashMap(6);
                hashMap7.put("item_type", new TableInfo.Column("item_type", "TEXT", true, 1, null, 1));
                hashMap7.put("enable", new TableInfo.Column("enable", "INTEGER", true, 0, null, 1));
                hashMap7.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, 1));
                hashMap7.put("position", new TableInfo.Column("position", "TEXT", true, 0, null, 1));
                hashMap7.put("style", new TableInfo.Column("style", "TEXT", true, 0, null, 1));
                HashSet hashSet7 = TableInfoHelper.putAndNewSet(hashMap7, "value", new TableInfo.Column("value", "TEXT", false, 0, null, 1), 0);
                TableInfo tableInfo7 = new TableInfo("async_dashboard", hashMap7, hashSet7, new HashSet(0));
                TableInfo tableInfoRead7 = TableInfo.read(db, "async_dashboard");
                if (!tableInfo7.equals(tableInfoRead7)) {
                    return new RoomOpenHelper.ValidationResult(false, MessageFormatter.concat("async_dashboard(app.cdm.netapp.android.entity.AsyncDashboardEntity).\n Expected:\n", tableInfo7, "\n Found:\n", tableInfoRead7));
                }
                // Fifteen columns; here author is notNull true, matching the NOT NULL in
                // post_details' DDL, whereas posts and custom_post allow null.
                HashMap hashMap8 = new HashMap(15);
                hashMap8.put("post_id", new TableInfo.Column("post_id", "TEXT", true, 1, null, 1));
                hashMap8.put("author", new TableInfo.Column("author", "INTEGER", true, 0, null, 1));
                hashMap8.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
                hashMap8.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, 1));
                hashMap8.put("excerpt", new TableInfo.Column("excerpt", "TEXT", false, 0, null, 1));
                hashMap8.put("featured_image", new TableInfo.Column("featured_image", "TEXT", true, 0, null, 1));
                hashMap8.put("format", new TableInfo.Column("format", "TEXT", true, 0, null, 1));
                hashMap8.put("link", new TableInfo.Column("link", "TEXT", true, 0, null, 1));
                hashMap8.put("modified", new TableInfo.Column("modified", "TEXT", true, 0, null, 1));
                hashMap8.put("slug", new TableInfo.Column("slug", "TEXT", true, 0, null, 1));
                hashMap8.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
                hashMap8.put("sticky", new TableInfo.Column("sticky", "INTEGER", true, 0, null, 1));
                hashMap8.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                hashMap8.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                HashSet hashSet8 = TableInfoHelper.putAndNewSet(hashMap8, "embedded", new TableInfo.Column("embedded", "TEXT", false, 0, null, 1), 0);
                TableInfo tableInfo8 = new TableInfo("post_details", hashMap8, hashSet8, new HashSet(0));
                TableInfo tableInfoRead8 = TableInfo.read(db, "post_details");
                if (!tableInfo8.equals(tableInfoRead8)) {
                    return new RoomOpenHelper.ValidationResult(false, MessageFormatter.concat("post_details(app.cdm.netapp.android.entity.PostDetailsEntity).\n Expected:\n", tableInfo8, "\n Found:\n", tableInfoRead8));
                }
                // posts expects sixteen columns, ending with taxonomyMap. Its nullable author,
                // content, excerpt and embedded columns match the DDL.
                HashMap hashMap9 = new HashMap(16);
                hashMap9.put("post_id", new TableInfo.Column("post_id", "TEXT", true, 1, null, 1));
                hashMap9.put("author", new TableInfo.Column("author", "INTEGER", false, 0, null, 1));
                hashMap9.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
                hashMap9.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, 1));
                hashMap9.put("excerpt", new TableInfo.Column("excerpt", "TEXT", false, 0, null, 1));
                hashMap9.put("featured_image", new TableInfo.Column("featured_image", "TEXT", true, 0, null, 1));
                hashMap9.put("format", new TableInfo.Column("format", "TEXT", true, 0, null, 1));
                hashMap9.put("link", new TableInfo.Column("link", "TEXT", true, 0, null, 1));
                hashMap9.put("modified", new TableInfo.Column("modified", "TEXT", true, 0, null, 1));
                hashMap9.put("slug", new TableInfo.Column("slug", "TEXT", true, 0, null, 1));
                hashMap9.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
                hashMap9.put("sticky", new TableInfo.Column("sticky", "INTEGER", true, 0, null, 1));
                hashMap9.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                hashMap9.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                hashMap9.put("embedded", new TableInfo.Column("embedded", "TEXT", false, 0, null, 1));
                HashSet hashSet9 = TableInfoHelper.putAndNewSet(hashMap9, "taxonomyMap", new TableInfo.Column("taxonomyMap", "TEXT", true, 0, null, 1), 0);
                TableInfo tableInfo9 = new TableInfo("posts", hashMap9, hashSet9, new HashSet(0));
                TableInfo tableInfoRead9 = TableInfo.read(db, "posts");
                if (!tableInfo9.equals(tableInfoRead9)) {
                    return new RoomOpenHelper.ValidationResult(false, MessageFormatter.concat("posts(app.cdm.netapp.android.entity.PostListEntity).\n Expected:\n", tableInfo9, "\n Found:\n", tableInfoRead9));
                }
                // main_taxonomy is keyed by a TEXT column named id, not by term_id as the category
                // tables are.
                HashMap hashMap10 = new HashMap(6);
                hashMap10.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap10.put("slug", new TableInfo.Column("slug", "TEXT", true, 0, null, 1));
                hashMap10.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                hashMap10.put("taxonomy", new TableInfo.Column("taxonomy", "TEXT", true, 0, null, 1));
                hashMap10.put("link", new TableInfo.Column("link", "TEXT", true, 0, null, 1));
                HashSet hashSet10 = TableInfoHelper.putAndNewSet(hashMap10, "rest_base", new TableInfo.Column("rest_base", "TEXT", true, 0, null, 1), 0);
                TableInfo tableInfo10 = new TableInfo("main_taxonomy", hashMap10, hashSet10, new HashSet(0));
                TableInfo tableInfoRead10 = TableInfo.read(db, "main_taxonomy");
                if (!tableInfo10.equals(tableInfoRead10)) {
                    return new RoomOpenHelper.ValidationResult(false, MessageFormatter.concat("main_taxonomy(app.cdm.netapp.android.entity.MainTaxonomyEntity).\n Expected:\n", tableInfo10, "\n Found:\n", tableInfoRead10));
                }
                // custom_post_details expects sixteen columns: the fifteen of post_details plus
                // post_type.
                HashMap hashMap11 = new HashMap(16);
                hashMap11.put("post_id", new TableInfo.Column("post_id", "TEXT", true, 1, null, 1));
                hashMap11.put("author", new TableInfo.Column("author", "INTEGER", true, 0, null, 1));
                hashMap11.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
                hashMap11.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, 1));
                hashMap11.put("excerpt", new TableInfo.Column("excerpt", "TEXT", false, 0, null, 1));
                hashMap11.put("featured_image", new TableInfo.Column("featured_image", "TEXT", true, 0, null, 1));
                hashMap11.put("format", new TableInfo.Column("format", "TEXT", true, 0, null, 1));
                hashMap11.put("link", new TableInfo.Column("link", "TEXT", true, 0, null, 1));
                hashMap11.put("modified", new TableInfo.Column("modified", "TEXT", true, 0, null, 1));
                hashMap11.put("slug", new TableInfo.Column("slug", "TEXT", true, 0, null, 1));
                hashMap11.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
                hashMap11.put("sticky", new TableInfo.Column("sticky", "INTEGER", true, 0, null, 1));
                hashMap11.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                hashMap11.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                hashMap11.put("embedded", new TableInfo.Column("embedded", "TEXT", false, 0, null, 1));
                HashSet hashSet11 = TableInfoHelper.putAndNewSet(hashMap11, "post_type", new TableInfo.Column("post_type", "TEXT", true, 0, null, 1), 0);
                TableInfo tableInfo11 = new TableInfo("custom_post_details", hashMap11, hashSet11, new HashSet(0));
                TableInfo tableInfoRead11 = TableInfo.read(db, "custom_post_details");
                if (!tableInfo11.equals(tableInfoRead11)) {
                    return new RoomOpenHelper.ValidationResult(false, MessageFormatter.concat("custom_post_details(app.cdm.netapp.android.entity.CustomPostDetailsEntity).\n Expected:\n", tableInfo11, "\n Found:\n", tableInfoRead11));
                }
                // primary_menu expects eight TEXT columns with menu_id as the key.
                HashMap hashMap12 = new HashMap(8);
                hashMap12.put("menu_id", new TableInfo.Column("menu_id", "TEXT", true, 1, null, 1));
                hashMap12.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                hashMap12.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                hashMap12.put("object", new TableInfo.Column("object", "TEXT", true, 0, null, 1));
                hashMap12.put("object_id", new TableInfo.Column("object_id", "TEXT", true, 0, null, 1));
                hashMap12.put("post_type", new TableInfo.Column("post_type", "TEXT", true, 0, null, 1));
                hashMap12.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                HashSet hashSet12 = TableInfoHelper.putAndNewSet(hashMap12, "children", new TableInfo.Column("children", "TEXT", true, 0, null, 1), 0);
                TableInfo tableInfo12 = new TableInfo("primary_menu", hashMap12, hashSet12, new HashSet(0));
                TableInfo tableInfoRead12 = TableInfo.read(db, "primary_menu");
                if (!tableInfo12.equals(tableInfoRead12)) {
                    return new RoomOpenHelper.ValidationResult(false, MessageFormatter.concat("primary_menu(app.cdm.netapp.android.entity.PrimaryMenuEntity).\n Expected:\n", tableInfo12, "\n Found:\n", tableInfoRead12));
                }
                // secondary_menu expects the same layout as primary_menu but gets its own
                // TableInfo under its own name, so each table is read and compared separately.
                HashMap hashMap13 = new HashMap(8);
                hashMap13.put("menu_id", new TableInfo.Column("menu_id", "TEXT", true, 1, null, 1));
                hashMap13.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                hashMap13.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                hashMap13.put("object", new TableInfo.Column("object", "TEXT", true, 0, null, 1));
                hashMap13.put("object_id", new TableInfo.Column("object_id", "TEXT", true, 0, null, 1));
                hashMap13.put("post_type", new TableInfo.Column("post_type", "TEXT", true, 0, null, 1));
                hashMap13.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                HashSet hashSet13 = TableInfoHelper.putAndNewSet(hashMap13, "children", new TableInfo.Column("children", "TEXT", true, 0, null, 1), 0);
                TableInfo tableInfo13 = new TableInfo("secondary_menu", hashMap13, hashSet13, new HashSet(0));
                TableInfo tableInfoRead13 = TableInfo.read(db, "secondary_menu");
                if (!tableInfo13.equals(tableInfoRead13)) {
                    return new RoomOpenHelper.ValidationResult(false, MessageFormatter.concat("secondary_menu(app.cdm.netapp.android.entity.SecondaryMenuEntity).\n Expected:\n", tableInfo13, "\n Found:\n", tableInfoRead13));
                }
                // Reached only when all thirteen tables match their expected layout.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "0515197819f497bdc0f3f6227bb0ae77", "d0206f5ec28333e9cc0251c86b72a09f");
        Context context = config.context;
        // Throws a NullPointerException that names "context" if the configuration carries no
        // context, before any helper is created.
        Intrinsics.checkNotNullParameter(context, "context");
        // The arguments are the context, the database name (a null name gives an in-memory
        // database), the RoomOpenHelper built above as the open callback, then false for using the
        // no-backup directory and false for allowing data loss on recovery.
        SupportSQLiteOpenHelper.Configuration configuration = new SupportSQLiteOpenHelper.Configuration(context, config.name, _openCallback, false, false);
        // The helper comes from the factory supplied in the configuration; the delegate's
        // callbacks fire only when it first opens the database.
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    /**
     * The two empty maps mean no shadow tables and no views are tracked. The thirteen names must
     * exactly match the created tables, or writes to a missing table would not notify observers.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "pages", "page_details", "categories", "blog_categories", "custom_post", "all_blog_categories", "async_dashboard", "post_details", "posts", "main_taxonomy", "custom_post_details", "primary_menu", "secondary_menu");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the database was built to allow
        // main-thread queries.
        assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = getOpenHelper().getWritableDatabase();
        try {
            // All thirteen DELETEs run in one transaction, so other connections see the tables
            // either all full or all empty.
            beginTransaction();
            writableDatabase.execSQL("DELETE FROM `pages`");
            writableDatabase.execSQL("DELETE FROM `page_details`");
            writableDatabase.execSQL("DELETE FROM `categories`");
            writableDatabase.execSQL("DELETE FROM `blog_categories`");
            writableDatabase.execSQL("DELETE FROM `custom_post`");
            writableDatabase.execSQL("DELETE FROM `all_blog_categories`");
            writableDatabase.execSQL("DELETE FROM `async_dashboard`");
            writableDatabase.execSQL("DELETE FROM `post_details`");
            writableDatabase.execSQL("DELETE FROM `posts`");
            writableDatabase.execSQL("DELETE FROM `main_taxonomy`");
            writableDatabase.execSQL("DELETE FROM `custom_post_details`");
            writableDatabase.execSQL("DELETE FROM `primary_menu`");
            writableDatabase.execSQL("DELETE FROM `secondary_menu`");
            // Reached only if every DELETE succeeded. If one throws, endTransaction in the finally
            // block rolls all of them back and no table is left half-cleared.
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // The FULL checkpoint copies write-ahead-log pages back into the main file before it
            // is compacted; the returned cursor is closed straight away because only the side
            // effect is needed.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. If the caller wrapped clearAllTables in an
            // outer transaction, the connection is still in one here and compaction is skipped.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    /**
     * Maps each of the five DAO interfaces to the type converters it needs. Every list is empty,
     * so none of these DAOs depends on a converter being supplied when the database is built.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap map = new HashMap();
        map.put(BlogCategoryDao.class, Collections.emptyList());
        map.put(AllBlogCategoryDao.class, Collections.emptyList());
        map.put(PostDao.class, Collections.emptyList());
        map.put(TaxonomyDao.class, Collections.emptyList());
        map.put(MenuDao.class, Collections.emptyList());
        return map;
    }

    /**
     * No auto-migration specs are needed; a new empty set is returned on each call.
     */
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    /**
     * No automatic migrations are declared, so any version upgrade depends on migrations or
     * destructive rebuilds set up elsewhere.
     */
    @Override
    public List getAutoMigrations(Map autoMigrationSpecs) {
        return new ArrayList();
    }

    /**
     * Double-checked lazy creation: the instance made on the first call is returned to every
     * caller afterwards, and it is built with this database so it can run its queries through this
     * class.
     */
    @Override
    public BlogCategoryDao blogCategoryDao() {
        BlogCategoryDao_Impl blogCategoryDao_Impl;
        // Fast path with no lock once the DAO exists; this is safe only because the field is
        // volatile.
        if (this.blogCategoryDao != null) {
            return this.blogCategoryDao;
        }
        // All five accessors lock on the database object itself, so they serialize with one
        // another and with any other code that synchronizes on this instance.
        synchronized (this) {
            // Checked again under the lock because another thread may have created the DAO between
            // the first check and acquiring the lock; without this, two instances could be built.
            if (this.blogCategoryDao == null) {
                this.blogCategoryDao = new BlogCategoryDao_Impl(this);
            }
            // Copied into a local while the lock is still held, so the value returned is the one
            // seen under the lock.
            blogCategoryDao_Impl = this.blogCategoryDao;
        }
        return blogCategoryDao_Impl;
    }

    /**
     * Same pattern as blogCategoryDao, guarding the allBlogCategoryDao field.
     */
    @Override
    public AllBlogCategoryDao allBlogCategoryDao() {
        AllBlogCategoryDao_Impl allBlogCategoryDao_Impl;
        if (this.allBlogCategoryDao != null) {
            return this.allBlogCategoryDao;
        }
        synchronized (this) {
            if (this.allBlogCategoryDao == null) {
                this.allBlogCategoryDao = new AllBlogCategoryDao_Impl(this);
            }
            allBlogCategoryDao_Impl = this.allBlogCategoryDao;
        }
        return allBlogCategoryDao_Impl;
    }

    /**
     * Same pattern, guarding the taxonomyDao field and sharing the lock on this database.
     */
    @Override
    public TaxonomyDao taxonomyDao() {
        TaxonomyDao_Impl taxonomyDao_Impl;
        if (this.taxonomyDao != null) {
            return this.taxonomyDao;
        }
        synchronized (this) {
            if (this.taxonomyDao == null) {
                this.taxonomyDao = new TaxonomyDao_Impl(this);
            }
            taxonomyDao_Impl = this.taxonomyDao;
        }
        return taxonomyDao_Impl;
    }

    /**
     * Same pattern, caching one MenuDao_Impl for this database.
     */
    @Override
    public MenuDao menuDao() {
        MenuDao_Impl menuDao_Impl;
        if (this.menuDao != null) {
            return this.menuDao;
        }
        synchronized (this) {
            if (this.menuDao == null) {
                this.menuDao = new MenuDao_Impl(this);
            }
            menuDao_Impl = this.menuDao;
        }
        return menuDao_Impl;
    }

    /**
     * Same pattern, caching one PostDao_Impl; once it is set, callers skip the lock entirely.
     */
    @Override
    public PostDao postDao() {
        PostDao_Impl postDao_Impl;
        if (this.postDao != null) {
            return this.postDao;
        }
        synchronized (this) {
            if (this.postDao == null) {
                this.postDao = new PostDao_Impl(this);
            }
            postDao_Impl = this.postDao;
        }
        return postDao_Impl;
    }
}
