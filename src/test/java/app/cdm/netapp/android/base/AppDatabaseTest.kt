/*
 * Checks the Room cache from AppDatabase under Robolectric. The same process-wide instance comes
 * back on each getInstance call. Rows written through the category, taxonomy, menu and post DAOs,
 * or as raw SQL where no DAO writes them, must read back equal to the expected entities. Every
 * database call goes through offMain, which runs the block on a new thread and waits for it. The
 * post test also checks that JSON text columns come back as the nested objects, lists and maps the
 * entities hold.
 */
package app.cdm.netapp.android.base

import androidx.test.core.app.ApplicationProvider
import app.cache.entity.AllBlogCategoryEntity
import app.cache.entity.CustomPostDetailsEntity
import app.cache.entity.CustomPostEntity
import app.cache.entity.MainTaxonomyEntity
import app.cache.entity.PostDetailsEntity
import app.cache.entity.PrimaryMenuEntity
import app.cache.entity.SecondaryMenuEntity
import app.cdm.netapp.android.network.models.blogCategories.BlogCategoriesItem
import app.cdm.netapp.android.network.models.commonModel.Content
import app.cdm.netapp.android.network.models.commonModel.Excerpt
import app.cdm.netapp.android.network.models.customMenu.CustomMenuItem
import app.cdm.netapp.android.network.models.postDetailResponse.Author
import app.cdm.netapp.android.network.models.postDetailResponse.Embedded
import app.cdm.netapp.android.network.models.postDetailResponse.WpTerm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    /**
     * There is one database per process, so rows written by another test class may still be
     * present; nothing in this class clears it.
     */
    private val db = AppDatabase.getInstance(ApplicationProvider.getApplicationContext())

    /** Room refuses queries on the main thread, which is the test's thread. */
    private fun <T> offMain(block: () -> T): T {
        var result: Result<T>? = null
        // join waits for the block and makes its write to result visible here. runCatching carries
        // an exception or a failed assertion back, and getOrThrow rethrows it on the test thread
        // so the test fails.
        thread { result = runCatching(block) }.join()
        return result!!.getOrThrow()
    }

    @Test
    fun categoryAndMenuCachesGiveBackTheirRows() {
        // A second getInstance call gives back the very same object.
        assertSame(db, AppDatabase.getInstance(ApplicationProvider.getApplicationContext()))
        // A nested sub-category, so the round trip also covers a list stored inside the category
        // row.
        val sub = BlogCategoriesItem(mutableListOf(), 8, "Local", 7, "category", "local")
        val category = AllBlogCategoryEntity("7", "News", 0, "", "category", "news", mutableListOf(sub))
        // The page-list cache keeps the list's rest base in taxonomy.
        val pages = MainTaxonomyEntity("3", "about", "About", taxonomy = "pages", link = "", rest_base = "")
        // A row of another taxonomy, which the "pages" query must leave out.
        val other = MainTaxonomyEntity("4", "shop", "Shop", taxonomy = "tags", link = "", rest_base = "")
        val item = CustomMenuItem(12, listOf(), "page", "3", "page", "About", "post_type", "https://s.example/about")
        // The primary menu carries one child item, which must come back with the row.
        val primary = PrimaryMenuEntity("11", "Home", "custom", "custom", "11", "", "https://s.example/", listOf(item))
        val secondary = SecondaryMenuEntity("21", "Help", "custom", "custom", "21", "", "https://s.example/h", listOf())
        offMain {
            db.allBlogCategoryDao().insertAll(listOf(category))
            db.taxonomyDao().insertAll(listOf(pages, other))
            db.menuDao().insertPrimaryMenu(listOf(primary))
            db.menuDao().insertSecondaryMenu(listOf(secondary))
            // A second fetch of the same rows replaces them.
            db.menuDao().insertPrimaryMenu(listOf(primary))
            assertEquals(listOf(category), db.allBlogCategoryDao().getAll())
            // Only the "pages" row comes back; the "tags" row is filtered out.
            assertEquals(listOf(pages), db.taxonomyDao().getPaginatedCategories("pages", 20, 0))
            // With the last argument at 1, the single match is no longer returned, and the result
            // is an empty list rather than null.
            assertEquals(listOf<MainTaxonomyEntity>(), db.taxonomyDao().getPaginatedCategories("pages", 20, 1))
            // Still one row after inserting id 11 twice.
            assertEquals(listOf(primary), db.menuDao().getPrimaryMenu())
            // The secondary menu comes back in the primary menu's row shape.
            val helpRow = secondary.run {
                // The expected row copies every field of the secondary entity, so the check
                // catches any field lost in the change of shape.
                PrimaryMenuEntity(menuId, title, type, objectType, objectId, postType, url, children)
            }
            assertEquals(listOf(helpRow), db.menuDao().getMenuItems())
        }
    }

    @Test
    fun postCachesGiveBackTheirRowsByNumericId() {
        // Author and term lists nest inside Embedded, with the terms as a list of lists, so the
        // DAO round trip must keep lists within lists.
        val embedded = Embedded(listOf(Author("Ann")), listOf(listOf(WpTerm(5, "Tips", "post_tag"))))
        val details = CustomPostDetailsEntity(
            "42", 1, Content(false, "<p>Body</p>"), "2024-03-05", null, "https://shop.example/a.jpg",
            "standard", "https://shop.example/books/42", "2024-03-06", "dune", "publish", true, "Dune",
            "books", embedded, "books"
        )
        offMain {
            // No DAO writes post_details and custom_post, so their rows go in as plain SQL.
            val sql = db.openHelper.writableDatabase
            // The excerpt goes in as JSON text and sticky as 0; the getPostDetails read below
            // expects them back as Excerpt(false, "Short") and false.
            sql.execSQL(
                "INSERT INTO post_details (post_id, author, excerpt, date, featured_image, format, link, " +
                    "modified, slug, status, sticky, title, type) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)",
                arrayOf("43", 2, "{\"protected\":false,\"rendered\":\"Short\"}", "d", "", "standard", "l", "m",
                    "s", "publish", 0, "T", "post")
            )
            // taxonomyMap goes in as the JSON text {"genre":[3,4]} and sticky as 1; both are
            // expected back as a map from genre to 3 and 4, and as true.
            sql.execSQL(
                "INSERT INTO custom_post (post_id, date, featured_image, format, link, modified, slug, " +
                    "status, sticky, title, type, taxonomyMap, rest_base, post_type) " +
                    "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                arrayOf("44", "d", "", "standard", "l", "m", "s", "publish", 1, "T", "books", "{\"genre\":[3,4]}",
                    "books", "books")
            )
            db.postDao().insertCustomPostDetails(listOf(details))

            // getCustomPostDetails is called with the number 42 and is expected to find the row
            // stored under the string "42".
            assertEquals(listOf(details), db.postDao().getCustomPostDetails(42))
            val post = PostDetailsEntity(
                "43", 2, null, "d", Excerpt(false, "Short"), "", "standard", "l", "m", "s", "publish", false,
                "T", "post", null
            )
            // Columns the INSERT left out, such as the third field, read back as null.
            assertEquals(listOf(post), db.postDao().getPostDetails(43))
            val custom = CustomPostEntity(
                "44", null, null, "d", null, "", "standard", "l", "m", "s", "publish", true, "T", "books", null,
                hashMapOf("genre" to mutableListOf(3, 4)), "books", "books"
            )
            // The same holds for custom_post: fields it never set come back null, and the JSON map
            // becomes a HashMap of mutable lists.
            assertEquals(listOf(custom), db.postDao().getCustomPosts(44))
        }
    }
}
