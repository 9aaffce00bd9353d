// Stand-in for the store's and the maker's back ends: serves the app's ApiService calls from an in-memory store seeded from stubs/server/store.json.
package server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.time.Instant
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.Locale
import java.util.UUID
import javax.imageio.ImageIO
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * The store server. [start] binds 127.0.0.1 on a free port (or the given one) and points the app at it (the system property
 * netapp.baseUrl, read by api.ApiUrls.baseUrl); [stop] ends it. The maker's app API answers at /api/default,
 * /api/settings, /api/init, /api/dashboard, /apps and /logout; the store's API under /store (see [store]).
 * GET /api/default hands the app the store endpoints in api_version_info, filled with this server's address.
 * Customer calls take "Bearer <token>" (or "Basic <email or username:password>"); without it they get a 401
 * with the error body {code, message, data: {status}}.
 */
class StoreServer private constructor(dataFile: File, port: Int) {
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val baseUrl = "http://127.0.0.1:${http.address.port}"
    private val db = JsonParser.parseString(dataFile.readText().replace("{base}", baseUrl)).asJsonObject
    private val gson = Gson()

    init {
        http.createContext("/") { handle(it) }
        http.start()
    }

    fun stop() {
        http.stop(0)
        if (System.getProperty(PROPERTY) == baseUrl) System.clearProperty(PROPERTY)
    }

    companion object {
        const val PROPERTY = "netapp.baseUrl"

        /**
         * Starts a server on the seed data (the path is relative to the project folder) and sets netapp.baseUrl;
         * a port given brings a stopped store back at its address.
         */
        fun start(dataFile: File = File("stubs/server/store.json"), port: Int = 0): StoreServer =
            StoreServer(dataFile, port).also { System.setProperty(PROPERTY, it.baseUrl) }

        /** The api_version_info keys and the paths that serve them. */
        private val endpoints = mapOf(
            "api_ams_wc_get_user_profile" to "store/profile", "api_ams_wc_get_user_auth_cookies" to "store/auth-cookies",
            "api_ams_wc_register" to "store/register", "api_ams_wc_login" to "store/login",
            "api_ams_wc_forgot_password" to "store/forgot-password", "api_ams_wc_change_password" to "store/password",
            "api_ams_wc_delete_user" to "store/profile/delete", "api_ams_wc_get_orders" to "store/orders", "api_ams_wc_get_countries" to "store/countries",
            "api_ams_wc_get_async_dashboard" to "api/dashboard", "api_ams_wc_get_products" to "store/products",
            "api_ams_wc_get_search_products" to "store/products", "api_ams_wc_get_product_details" to "store/products",
            "api_ams_wc_get_product_reviews" to "store/reviews", "api_ams_wc_get_product_attributes_and_terms" to "store/attributes",
            "api_ams_wc_get_all_categories" to "store/categories", "api_ams_wc_post_wishlist_add" to "store/wishlist/add",
            "api_ams_wc_post_wishlist_remove" to "store/wishlist/remove", "api_ams_wc_get_pr_settings" to "store/rewards",
            "api_ams_wc_get_pr_effective_discount" to "store/rewards/discount", "api_ams_wc_get_payment_gateways" to "store/payment-gateways",
            "api_ams_wc_get_all_blog_categories" to "store/blog-categories", "api_ams_wc_get_blogs" to "store/posts",
            "api_ams_wc_get_pages" to "store/pages", "api_ams_wc_get_custom_posts" to "store/custom",
            "api_ams_wc_get_menu" to "store/menus", "api_ams_wc_get_coupon" to "store/coupons",
            "api_ams_wc_verify_cart_items" to "store/cart/verify", "api_ams_wc_get_checkout_fields" to "store/checkout-fields",
            "api_ams_wc_get_shipping_methods" to "store/shipping-methods", "api_ams_wc_create_order" to "store/orders"
        )
        private val restBases = mapOf("categories" to "category", "tags" to "post_tag")
    }

    private class Req(val method: String, val path: List<String>, val query: Map<String, String>, val body: JsonObject, val auth: String, val clientId: String)
    private class Fail(val status: Int, val code: String, message: String) : Exception(message)

    private fun handle(exchange: HttpExchange) {
        var type = "application/json; charset=utf-8"
        val (status, bytes) = try {
            val path = exchange.requestURI.path.split('/').filter { it.isNotEmpty() }
            if (path.firstOrNull() == "images" && path.size == 2) {
                type = "image/png"
                200 to image(path[1])
            } else {
                val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
                val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text) as? JsonObject
                    ?: throw Fail(400, "rest_invalid_json", "The body is not a JSON object.")
                val req = Req(exchange.requestMethod, path, query(exchange.requestURI.rawQuery),
                    body, exchange.requestHeaders.getFirst("Authorization").orEmpty().trim(), exchange.requestHeaders.getFirst("AmsClientID").orEmpty())
                200 to gson.toJson(synchronized(db) { route(req) }).toByteArray()
            }
        } catch (f: Fail) {
            f.status to error(f.status, f.code, f.message)
        } catch (e: Exception) {
            400 to error(400, "rest_invalid_request", e.toString())
        }
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun error(status: Int, code: String, message: String?) =
        gson.toJson(obj("code" to code, "message" to message, "data" to obj("status" to status))).toByteArray()

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }

    private fun route(r: Req): Any? {
        val p = r.path
        val get = r.method == "GET"
        val post = r.method == "POST"
        return when {
            get && p == listOf("api", "default") -> defaultData(r.clientId)
            get && p == listOf("api", "settings") -> db["settings"]
            get && p == listOf("api", "init") -> db["init"]
            get && p == listOf("api", "dashboard") -> dashboard()
            post && p == listOf("apps") -> page(objs(makerAccount(r), "apps"), r.body.entrySet().associate { it.key to it.value.asString })
            post && p == listOf("logout") -> makerAccount(r).remove("token").let { JsonObject() }
            p.firstOrNull() == "store" -> store(r, p.drop(1), get, post)
            else -> null
        } ?: throw Fail(404, "rest_no_route", "No route was found matching the URL and request method.")
    }

    /** The store's API: /store/<p>. */
    private fun store(r: Req, p: List<String>, get: Boolean, post: Boolean): Any? {
        val q = r.query
        val id = p.getOrNull(1)
        return when (p.firstOrNull()) {
            // getUserProfile (GET), editUserProfile (POST), deleteUser (POST /delete)
            "profile" -> when {
                get && id == null -> profile(customer(r))
                post && id == null -> editProfile(customer(r), r.body)
                post && id == "delete" -> customer(r).also { db.getAsJsonArray("customers").remove(it) }.let(::profile)
                else -> null
            }
            "password" -> if (post) changePassword(customer(r), r.body) else null
            "auth-cookies" -> if (get) authCookies(customer(r)) else null
            "register" -> if (post) register(r.body) else null
            "login" -> if (post) login(r.body) else null
            "forgot-password" -> if (post) forgotPassword(r.body) else null
            "countries" -> if (get) db["countries"] else null
            "checkout-fields" -> if (get) db["checkout_fields"] else null
            // getNewProducts, getProductDetails (/<id>), getProductVariations (/<id>/variations)
            "products" -> when {
                !get -> null
                id == null -> page(products(q), q)
                p.size == 2 -> product(find("products", id))
                p.size == 3 && p[2] == "variations" -> page(objs(db, "variations").filter { it.int("parent_id") == find("products", id).int("id") }.map(::variation), q)
                else -> null
            }
            "reviews" -> if (get) reviews(q) else if (post) submitReview(r.body) else null
            "attributes" -> if (get) attributes(products(q)) else null
            "categories" -> if (get) categoryTree(q["category"]?.toIntOrNull() ?: q["parent"]?.toIntOrNull() ?: 0) else null
            "wishlist" -> if (post && (id == "add" || id == "remove")) wishlist(customer(r), r.body.str("product_id").orEmpty(), id == "add") else null
            "rewards" -> when {
                get && id == null -> db["rewards"]
                post && id == "discount" -> JsonArray().apply { add(obj("effective_discount_value" to effectiveDiscount(r.body))) }
                else -> null
            }
            "payment-gateways" -> if (get) paymentGateways(q["shipping_method"].orEmpty().substringBefore(':')) else null
            // getAllBlogCategories and getCustomPages: the terms of a taxonomy (default: categories) as a tree
            "blog-categories" -> if (get) termTree(restBases[id ?: "categories"] ?: return null, 0) else null
            // getPostDetails, getRelatedPosts, getPaginatedPages (lists), getCustomApiData (/<id>)
            "posts", "pages" -> if (!get) null else if (id == null) page(contents(p[0], q), q) else content(p[0], find(p[0], id))
            // custom posts: /<posts|pages>[/<id>], /<categories|tags>[/<parent id>] (terms)
            "custom" -> when {
                !get || id == null -> null
                id == "posts" || id == "pages" -> p.getOrNull(2)?.let { content(id, find(id, it)) } ?: page(contents(id, q), q)
                else -> page(termTree(restBases[id] ?: return null, p.getOrNull(2)?.toIntOrNull() ?: 0).toList(), q)
            }
            "menus" -> if (get && id != null) db.getAsJsonObject("menus")[id] else null
            "coupons" -> if (get && id != null) coupon(id) else null
            "shipping-methods" -> if (get) shippingMethods(q["country"].orEmpty(), q["state"].orEmpty()) else null
            "cart" -> if (post && id == "verify") JsonArray().apply { objs(r.body, "line_items").forEach { add(verifyLine(it)) } } else null
            // createOrder (POST), getOrderDetails (POST /details {order_id}; GET /<id> or ?order_id= with the token)
            "orders" -> when {
                post && id == null -> createOrder(r)
                post && id == "details" -> order(r.body.str("order_id"))
                get && id == null && q["order_id"] == null -> customer(r).int("id").let { me ->
                    page(objs(db, "orders").filter { it.int("customer_id") == me }.sortedByDescending { it.int("id") }, q)
                }
                get -> order(id ?: q["order_id"]).also { if (it.int("customer_id") != customer(r).int("id")) throw notFound("order") }
                else -> null
            }
            else -> null
        }
    }

    // ---- maker's app API

    /** The default data; a connected store's client id (the AmsClientID header) lays its store_defaults over it. */
    private fun defaultData(clientId: String) = db.getAsJsonObject("default").deepCopy().apply {
        db.getAsJsonObject("store_defaults")?.getAsJsonObject(clientId)?.let { merge(this, it) }
        add("api_version_info", JsonObject().apply { endpoints.forEach { (key, path) -> add(key, obj("apiUrl" to "$baseUrl/$path")) } })
    }

    /** The home sections; a section's "source" (a list path with its query) gives its items. */
    private fun dashboard() = JsonArray().apply {
        objs(db, "dashboard").forEach { section ->
            add(section.deepCopy().apply {
                val source = remove("source")?.asString ?: return@apply
                val q = query(source.substringAfter('?', ""))
                add("value", when (val kind = source.substringBefore('?')) {
                    "products" -> page(products(q), q)
                    "categories" -> categoryTree(0)
                    "blog-categories" -> termTree("category", 0)
                    else -> page(contents(kind, q), q)
                })
            })
        }
    }

    private fun merge(into: JsonObject, from: JsonObject) {
        for ((key, value) in from.entrySet()) {
            val old = into[key]
            if (old is JsonObject && value is JsonObject) merge(old, value) else into.add(key, value.deepCopy())
        }
    }

    private fun makerAccount(r: Req): JsonObject = db.getAsJsonObject("account").also {
        if (it.str("token").let { t -> t == null || r.auth != "Bearer $t" }) throw Fail(401, "unauthorized", "Invalid or expired token.")
    }

    // ---- customers

    private fun customer(r: Req): JsonObject {
        val auth = r.auth
        val found = when {
            auth.startsWith("Bearer ", true) -> objs(db, "customers").find { it.str("token") == auth.substring(7).trim() }
            // Basic auth here takes the customer's own username or email and account password.
            // WordPress core's Basic authentication accepts only application passwords, and
            // WooCommerce's takes a consumer key and secret.
            auth.startsWith("Basic ", true) -> runCatching { String(Base64.getDecoder().decode(auth.substring(6).trim())) }.getOrNull()
                ?.split(':', limit = 2)?.takeIf { it.size == 2 }?.let { (user, password) ->
                    objs(db, "customers").find { (it.str("username") == user || it.str("email") == user) && it.str("password") == password }
                }
            else -> null
        }
        return found ?: if (auth.isEmpty()) throw Fail(401, "rest_not_logged_in", "You are not currently logged in.")
        else throw Fail(401, "invalid_token", "The token or the password is not valid.")
    }

    private fun profile(c: JsonObject) = c.deepCopy().apply {
        remove("password"); remove("token")
        addProperty("name", "${str("first_name").orEmpty()} ${str("last_name").orEmpty()}".trim())
        add("billing", address(get("billing"), "email")); add("shipping", address(get("shipping")))
    }

    /** An address as a store gives it: each field a string, "" when unset. */
    private fun address(given: JsonElement?, vararg extra: String) = JsonObject().apply {
        val a = given?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        for (field in listOf("first_name", "last_name", "company", "address_1", "address_2", "city", "state", "postcode", "country", "phone") + extra)
            addProperty(field, a.str(field).orEmpty())
    }

    private fun editProfile(c: JsonObject, body: JsonObject): JsonObject {
        for ((key, value) in body.entrySet()) when (key) {
            "first_name", "last_name", "email" -> c.add(key, value)
            "billing", "shipping" -> if (value.isJsonObject) {
                val address = c.getAsJsonObject(key) ?: JsonObject().also { c.add(key, it) }
                value.asJsonObject.entrySet().forEach { (field, v) -> address.add(field, v) }
            }
        }
        return profile(c)
    }

    private fun changePassword(c: JsonObject, body: JsonObject): JsonObject {
        if (body.str("old_password") != c.str("password")) throw Fail(400, "incorrect_password", "The current password is not correct.")
        val password = body.str("new_password")
        if (password.isNullOrEmpty()) throw Fail(400, "empty_password", "The new password is empty.")
        c.addProperty("password", password)
        return obj("message" to "Password changed.")
    }

    private fun register(body: JsonObject): JsonObject {
        val email = body.str("email")?.trim().orEmpty()
        if (!email.matches(Regex("[^@\\s]+@[^@\\s]+"))) throw Fail(400, "registration-error-invalid-email", "Please provide a valid email address.")
        if (objs(db, "customers").any { it.str("email").equals(email, true) })
            throw Fail(400, "registration-error-email-exists", "An account is already registered with your email address.")
        val token = UUID.randomUUID().toString().replace("-", "")
        db.getAsJsonArray("customers").add(obj(
            "id" to nextId("customers"), "username" to email.substringBefore('@'), "email" to email,
            "password" to (body.str("password")?.takeIf { it.isNotEmpty() } ?: UUID.randomUUID().toString()), "token" to token,
            "first_name" to body.str("first_name"), "last_name" to body.str("last_name"), "ams_rewards_points_balance" to 0,
            "ams_wishlist" to JsonArray(), "billing" to (body["billing"] ?: JsonObject()), "shipping" to (body["shipping"] ?: JsonObject())
        ))
        return obj("token_type" to "Bearer", "access_token" to token)
    }

    /** Email or username and password for the customer's token. */
    private fun login(body: JsonObject): JsonObject {
        val user = body.str("email")?.trim().orEmpty()
        val c = objs(db, "customers").find { (it.str("email").equals(user, true) || it.str("username") == user) && it.str("password") == body.str("password") }
            ?: throw Fail(403, "incorrect_password", "The email or the password is not correct.")
        val token = c.str("token") ?: UUID.randomUUID().toString().replace("-", "").also { c.addProperty("token", it) }
        return obj("token_type" to "Bearer", "access_token" to token)
    }

    private fun forgotPassword(body: JsonObject): JsonObject {
        val user = body.str("email")?.trim().orEmpty()
        objs(db, "customers").find { it.str("email").equals(user, true) || it.str("username") == user }
            ?: throw Fail(404, "invalid_email", "There is no account with that email address.")
        // Nothing is sent and no reset key is stored; only the account lookup above runs before
        // this message. WordPress's own lost-password flow emails a reset link.
        return obj("message" to "A password reset link has been sent to your email address.")
    }

    private fun authCookies(c: JsonObject): JsonObject {
        val expiration = Instant.now().epochSecond + 14 * 24 * 3600
        // WordPress builds this cookie as user|expiration|session token|HMAC, with the HMAC keyed
        // by the site's salts and part of the password hash. Here the last part is a plain SHA-256
        // of username, expiration and the customer's API token, cut to 32 hex digits, and no
        // session is recorded, so a real WordPress site would not accept this cookie.
        val cookie = "${c.str("username")}|$expiration|${hash("SHA-256", "${c.str("username")}|$expiration|${c.str("token")}")}"
        return obj("cookie" to cookie, "cookie_name" to "wordpress_logged_in_${hash("MD5", baseUrl)}",
            "logged_in_cookie" to cookie, "expiration" to expiration.toString())
    }

    private fun wishlist(c: JsonObject, productId: String, add: Boolean): JsonArray {
        find("products", productId)
        val list = c.getAsJsonArray("ams_wishlist") ?: JsonArray().also { c.add("ams_wishlist", it) }
        val present = list.any { it.asString == productId }
        when {
            add && present -> throw Fail(409, "already_in_wishlist", "The product is already in the wishlist.")
            add -> list.add(productId)
            !present -> throw Fail(404, "not_in_wishlist", "The product is not in the wishlist.")
            else -> list.remove(list.first { it.asString == productId })
        }
        return list
    }

    // ---- catalogue

    /** The products that the query selects (category ids or slugs, search or keyword, include, featured, on_sale, attribute terms), sorted. */
    private fun products(q: Map<String, String>): List<JsonObject> {
        var list = filter(objs(db, "products"), q, "name", "short_description", "description", "sku").map(::product)
        q["category"]?.takeIf { it.isNotBlank() }?.let { wanted ->
            val roots = wanted.split(',').map { it.trim() }.toSet()
            val ids = objs(db, "categories").filter { it.str("id") in roots || it.str("slug") in roots }.flatMap { descendants("categories", it.int("id")) }
            list = list.filter { p -> objs(p, "categories").any { it.int("id") in ids } }
        }
        if (q["featured"] in setOf("true", "1")) list = list.filter { it.bool("featured") }
        if (q["on_sale"] in setOf("true", "1")) list = list.filter { it.bool("on_sale") }
        // attribute and attribute_term: comma lists of attribute slugs (pa_color) and their term slugs, paired
        q["attribute"]?.split(',')?.zip(q["attribute_term"].orEmpty().split(','))?.forEach { (attribute, term) ->
            list = list.filter { p -> objs(p, "attributes").any { a -> "pa_" + slug(a.str("name").orEmpty()) == attribute.trim() &&
                a.getAsJsonArray("options").any { slug(it.asString) == term.trim() } } }
        }
        // WooCommerce sorts by date, newest first, when no orderby is given. Here an absent or
        // unknown orderby returns the filtered seed order as is and ignores order. "date" sorts by
        // id rather than date_created, and "popularity" sorts by rating_count where WooCommerce
        // uses total sales.
        val sorted = when (q["orderby"]) {
            "price" -> list.sortedBy { it.num("price") }
            "title" -> list.sortedBy { it.str("name") }
            "rating" -> list.sortedBy { it.num("average_rating") }
            "popularity" -> list.sortedBy { it.int("rating_count") }
            "date", "id" -> list.sortedBy { it.int("id") }
            else -> return list
        }
        return if (q["order"].equals("asc", true)) sorted else sorted.reversed()
    }

    /** A product as the store answers it: prices (of its cheapest variation), categories, images, ratings, related ids. */
    private fun product(p: JsonObject): JsonObject = p.deepCopy().apply {
        val id = int("id")
        val variations = objs(db, "variations").filter { it.int("parent_id") == id }.map(::variation)
        setPrices(this, variations.minByOrNull { it.num("price") } ?: p)
        add("variations", JsonArray().apply { variations.forEach { add(it["id"]) } })
        // The maker's plugin field: the variation whose options are the default_attributes, else 0
        addProperty("ams_default_variation_id", variations.firstOrNull { v -> objs(v, "attributes").all { a ->
            objs(p, "default_attributes").any { it.str("name") == a.str("name") && it.str("option") == a.str("option") } } }?.int("id") ?: 0)
        val categoryIds = p.getAsJsonArray("categories")?.map { it.asInt }.orEmpty()
        add("categories", JsonArray().apply {
            objs(db, "categories").filter { it.int("id") in categoryIds }.forEach { add(obj("id" to it.int("id"), "slug" to it.str("slug"), "name" to it.str("name"))) }
        })
        add("images", images("product-$id"))
        val ratings = objs(db, "reviews").filter { it.int("product_id") == id && it.str("status") == "approved" }.map { it.num("rating") }
        addProperty("average_rating", String.format(Locale.US, "%.2f", if (ratings.isEmpty()) 0.0 else ratings.average()))
        addProperty("rating_count", ratings.size)
        // WooCommerce picks related products that share a category or a tag and shuffles them.
        // Here only shared categories count, and the first four other seed products are taken in
        // seed order, so the list is the same on every call.
        add("related_ids", JsonArray().apply {
            objs(db, "products").filter { o -> o.int("id") != id && o.getAsJsonArray("categories").any { it.asInt in categoryIds } }.take(4).forEach { add(it.int("id")) }
        })
        addProperty("permalink", "$baseUrl/product/${str("slug")}/")
    }

    private fun variation(v: JsonObject): JsonObject = v.deepCopy().apply {
        val parent = find("products", v.str("parent_id").orEmpty())
        setPrices(this, v)
        addProperty("type", "variation")
        if (!has("status")) addProperty("status", "publish")
        addProperty("name", parent.str("name") + " - " + objs(v, "attributes").joinToString(", ") { it.str("option").orEmpty() })
        add("images", images("product-${parent.int("id")}"))
    }

    private fun setPrices(target: JsonObject, source: JsonObject) {
        val regular = source.str("regular_price").orEmpty()
        val sale = source.str("sale_price").orEmpty()
        target.addProperty("regular_price", regular)
        target.addProperty("sale_price", sale)
        target.addProperty("price", sale.ifEmpty { regular })
        target.addProperty("on_sale", sale.isNotEmpty())
        target.addProperty("purchasable", sale.ifEmpty { regular }.isNotEmpty())
        target.addProperty("ams_product_discount_percentage",
            if (sale.isEmpty() || regular.isEmpty()) 0.0 else ((1 - sale.toDouble() / regular.toDouble()) * 100).roundToInt().toDouble())
    }

    private fun images(name: String) = JsonArray().apply {
        add(obj("id" to name.hashCode(), "src" to "$baseUrl/images/$name.png", "medium" to "$baseUrl/images/$name.png", "thumbnail" to "$baseUrl/images/$name.png"))
    }

    /** A plain placeholder image, one solid colour for each name. */
    private fun image(name: String): ByteArray {
        // A store would serve its uploaded media. Here any name gets a 64×64 PNG in one colour
        // taken from the name's hash, so a name with no matching product or post still answers 200
        // with an image instead of 404.
        val img = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 64) for (y in 0 until 64) img.setRGB(x, y, (name.hashCode() and 0x7F7F7F) or 0x404040)
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    /** The product categories under a parent, each with its children and product count. */
    private fun categoryTree(parent: Int): JsonArray = JsonArray().apply {
        objs(db, "categories").filter { it.int("parent") == parent }.forEach { c ->
            val ids = descendants("categories", c.int("id"))
            add(c.deepCopy().apply {
                addProperty("term_id", c.int("id"))
                addProperty("count", objs(db, "products").count { p -> p.getAsJsonArray("categories").any { it.asInt in ids } })
                addProperty("image_src", "$baseUrl/images/category-${c.int("id")}.png")
                add("children", categoryTree(c.int("id") ?: 0))
            })
        }
    }

    private fun attributes(products: List<JsonObject>): JsonArray = JsonArray().apply {
        products.flatMap { objs(it, "attributes") }.groupBy { it.str("name").orEmpty() }.forEach { (name, list) ->
            val terms = list.flatMap { a -> a.getAsJsonArray("options").map { it.asString } }.groupingBy { it }.eachCount()
            add(obj("id" to list.first().int("id"), "name" to name, "slug" to "pa_" + slug(name),
                "terms" to terms.map { (term, count) -> obj("name" to term, "slug" to slug(term), "count" to count) }))
        }
    }

    private fun reviews(q: Map<String, String>): JsonArray {
        val productId = (q["product_id"] ?: q["product"])?.toIntOrNull()
        val list = objs(db, "reviews").filter { it.str("status") == "approved" && (productId == null || it.int("product_id") == productId) }
        return page(list.sortedByDescending { it.str("date_created") }.map { it.deepCopy().apply { remove("reviewer_email") } }, q)
    }

    private fun submitReview(body: JsonObject): JsonObject {
        val product = find("products", body.str("product_id").orEmpty())
        val rating = body.str("rating")?.toDoubleOrNull()?.toInt() ?: 0
        if (body.str("reviewer").isNullOrBlank() || body.str("review").isNullOrBlank())
            throw Fail(400, "rest_missing_callback_param", "The reviewer and the review are required.")
        if (rating !in 1..5 && setting("woocommerce_review_rating_required") == "yes") throw Fail(400, "rest_invalid_param", "A rating from 1 to 5 is required.")
        val review = obj("id" to nextId("reviews"), "product_id" to product.int("id"), "reviewer" to body.str("reviewer"),
            "reviewer_email" to body.str("reviewer_email"), "review" to body.str("review"), "rating" to rating,
            "status" to "approved", "date_created" to now())
        db.getAsJsonArray("reviews").add(review)
        return review.deepCopy().apply { remove("reviewer_email") }
    }

    // ---- content

    /** The posts or pages that the query selects (search, include, exclude, categories, tags: ids or comma lists). */
    private fun contents(kind: String, q: Map<String, String>): List<JsonObject> {
        // Posts and pages stay in seed order: orderby and order are never read, whereas WordPress
        // lists them newest first by default. Nothing is filtered by status either.
        var list = filter(objs(db, kind), q, "title", "content")
        q["exclude"]?.split(',')?.mapNotNull { it.trim().toIntOrNull() }?.let { ex -> list = list.filter { it.int("id") !in ex } }
        for ((param, key) in listOf("categories" to "categories", "category" to "categories", "tags" to "tags", "post_tag" to "tags")) {
            val terms = q[param]?.split(',')?.mapNotNull { it.trim().toIntOrNull() }?.takeIf { it.isNotEmpty() } ?: continue
            val ids = terms.flatMap { descendants("terms", it) }.toSet()
            list = list.filter { o -> o.getAsJsonArray(key)?.any { it.asInt in ids } == true }
        }
        return list.map { content(kind, it) }
    }

    /** A post or page in WordPress's shape (rendered title, content and excerpt; a post embeds its author and terms). */
    private fun content(kind: String, o: JsonObject) = JsonObject().apply {
        val id = o.int("id")
        val text = o.str("content").orEmpty()
        listOf("id", "date", "slug", "parent").forEach { o[it]?.let { v -> add(it, v) } }
        addProperty("modified", o.str("date"))
        // Status is fixed at publish here (and sticky at false below), whatever the seed item
        // holds; WordPress reports each post's own values.
        addProperty("status", "publish")
        addProperty("type", if (kind == "posts") "post" else "page")
        addProperty("link", "$baseUrl/${o.str("slug")}/")
        // Author is a fixed 1 here, where WordPress gives the author's user id. Only the embedded
        // author name below comes from the seed.
        addProperty("author", 1)
        addProperty("format", "standard")
        addProperty("sticky", false)
        add("title", obj("rendered" to o.str("title")))
        add("content", obj("protected" to false, "rendered" to text))
        // WordPress's default excerpt is 55 words followed by a "[&hellip;]" marker. Here it is
        // the first 20 space-separated words of the tag-stripped content, wrapped in a paragraph,
        // with no marker.
        add("excerpt", obj("protected" to false, "rendered" to "<p>" + text.replace(Regex("<[^>]*>"), "").split(' ').take(20).joinToString(" ") + "</p>"))
        addProperty("featured_image_src", "$baseUrl/images/$kind-$id.png")
        addProperty("image_src", "$baseUrl/images/$kind-$id.png")
        if (kind == "posts") add("_embedded", obj("author" to listOf(obj("name" to o.str("author"))),
            "wp:term" to listOf("categories", "tags").map { key ->
                val ids = o.getAsJsonArray(key)?.map { it.asInt }.orEmpty()
                objs(db, "terms").filter { it.int("id") in ids }.map { obj("id" to it.int("id"), "name" to it.str("name"), "taxonomy" to it.str("taxonomy")) }
            }))
    }

    /** The terms of a taxonomy under a parent, each with its children and post count. */
    private fun termTree(taxonomy: String, parent: Int): JsonArray = JsonArray().apply {
        objs(db, "terms").filter { it.str("taxonomy") == taxonomy && it.int("parent") == parent }.forEach { t ->
            val key = if (taxonomy == "category") "categories" else "tags"
            val ids = descendants("terms", t.int("id"))
            add(t.deepCopy().apply {
                addProperty("term_id", t.int("id"))
                // Posts filed under any descendant term are counted too. In WordPress a term's
                // count is of posts assigned to that term alone.
                addProperty("count", objs(db, "posts").count { p -> p.getAsJsonArray(key)?.any { it.asInt in ids } == true })
                addProperty("link", "$baseUrl/${if (key == "categories") "category" else "tag"}/${t.str("slug")}/")
                add("children", termTree(taxonomy, t.int("id") ?: 0))
            })
        }
    }

    // ---- cart, checkout and orders

    private fun coupon(code: String) = objs(db, "coupons").find { it.str("code").equals(code, true) }
        ?: throw Fail(404, "woocommerce_rest_coupon_invalid", "Coupon \"$code\" does not exist.")

    /** The methods of the first zone whose regions ("US", "US:CA") hold the address; a zone without regions holds any. */
    private fun shippingMethods(country: String, state: String) = JsonArray().apply {
        // Only "country" and "country:state" regions are matched here. WooCommerce zones can also
        // name continents and postcodes, which never match in this server. If no zone matches, the
        // list is empty rather than falling back to a rest-of-world zone.
        objs(db, "shipping_zones").firstOrNull { z ->
            z.getAsJsonArray("regions").let { it == null || it.size() == 0 || it.any { r -> r.asString == country || r.asString == "$country:$state" } }
        }?.let { objs(it, "methods") }?.forEach { add(it) }
    }

    private fun paymentGateways(shippingMethod: String) = JsonArray().apply {
        objs(db, "payment_gateways").filter { g ->
            g.bool("enabled") && g.getAsJsonArray("enable_for_methods").let { it == null || it.any { m -> m.asString == shippingMethod } }
        }.forEach { add(it.deepCopy().apply { remove("enable_for_methods") }) }
    }

    /** The store's current view of a product or variation: its price, stock and whether it can be bought. */
    private fun item(productId: Int?, variationId: Int): JsonObject? =
        if (variationId > 0) objs(db, "variations").find { it.int("id") == variationId && it.int("parent_id") == productId }?.let(::variation)
        else objs(db, "products").find { it.int("id") == productId }?.let(::product)?.takeIf { it.str("type") != "variable" }

    /** A cart line brought up to date: name, price, old price, stock. */
    private fun verifyLine(line: JsonObject): JsonObject = line.deepCopy().apply {
        val current = item(line.int("id"), line.str("variationId")?.toIntOrNull() ?: 0)
        val quantity = line.str("quantity")?.toIntOrNull() ?: 0
        if (current == null) {
            addProperty("inStock", false); addProperty("stockStatus", "outofstock"); return@apply
        }
        addProperty("name", current.str("name"))
        addProperty("price", current.str("price"))
        addProperty("oldPrice", if (current.bool("on_sale")) current.str("regular_price") else "")
        addProperty("onSale", current.bool("on_sale"))
        addProperty("stockStatus", current.str("stock_status"))
        addProperty("inStock", current.str("stock_status") != "outofstock" && (current.int("stock_quantity") ?: quantity) >= quantity)
        addProperty("stockStatusVisible", current.str("stock_status") == "outofstock")
    }

    /**
     * An order from WooCommerce's order body: line_items [{product_id, variation_id, quantity}], coupon_lines [{code}],
     * shipping_lines [{method_id, method_title, total}], billing, shipping, payment_method(_title), customer_note,
     * status, redeem_points. Totals come from the store's prices; stock goes down; the customer (optional token)
     * spends redeemed points and earns points on a processing or completed order.
     */
    private fun createOrder(r: Req): JsonObject {
        val b = r.body
        val customer = if (r.auth.isEmpty()) null else customer(r)
        val lines = objs(b, "line_items").map { l ->
            val quantity = l.int("quantity") ?: 1
            val current = item(l.int("product_id"), l.int("variation_id") ?: 0) ?: throw Fail(400, "woocommerce_rest_invalid_product_id", "Product ${l.int("product_id")} can't be bought.")
            val stock = current.int("stock_quantity")
            if (quantity < 1 || current.str("stock_status") == "outofstock" || (stock != null && stock < quantity))
                throw Fail(400, "woocommerce_rest_product_out_of_stock", "${current.str("name")} is out of stock.")
            Triple(l, current, quantity)
        }
        if (lines.isEmpty()) throw Fail(400, "woocommerce_rest_empty_order", "The order has no lines.")
        val subtotal = lines.sumOf { (_, current, quantity) -> current.num("price") * quantity }
        var discount = 0.0
        var freeShipping = false
        for (line in objs(b, "coupon_lines")) {
            // A coupon is applied with no check of its expiry date, usage limits, spend limits or
            // email restrictions, all of which WooCommerce enforces. Any type other than percent
            // is taken off the cart once, whereas WooCommerce's fixed_product type is taken off
            // each item. For example, a 5.00 fixed_product coupon on 3 items gives 5.00 here, not
            // 15.00.
            val c = coupon(line.str("code").orEmpty())
            discount += if (c.str("discount_type") == "percent") subtotal * c.num("amount") / 100 else c.num("amount")
            freeShipping = freeShipping || c.bool("free_shipping")
        }
        val points = b.int("redeem_points") ?: 0
        if (points > 0) {
            if (customer == null || points > (customer.int("ams_rewards_points_balance") ?: 0)) throw Fail(400, "insufficient_points", "Not enough points.")
            discount += pointsValue(points)
        }
        discount = minOf(discount, subtotal)
        val shippingTotal = if (freeShipping) 0.0 else objs(b, "shipping_lines").sumOf { it.num("total") }
        val total = subtotal - discount + shippingTotal
        val status = b.str("status") ?: "pending"
        lines.forEach { (_, current, quantity) ->
            val stored = objs(db, if (current.str("type") == "variation") "variations" else "products").first { it.int("id") == current.int("id") }
            stored.int("stock_quantity")?.let { left ->
                stored.addProperty("stock_quantity", left - quantity)
                if (left == quantity) stored.addProperty("stock_status", "outofstock")
            }
        }
        customer?.let { c ->
            var balance = (c.int("ams_rewards_points_balance") ?: 0) - points
            if (status == "processing" || status == "completed") balance += earnedPoints(total)
            c.addProperty("ams_rewards_points_balance", balance)
        }
        // total_tax is always 0.00 and no tax lines are made; WooCommerce works taxes out from the
        // store's tax settings.
        val order = obj(
            "id" to nextId("orders"), "customer_id" to (customer?.int("id") ?: 0), "status" to status, "date_created" to now(),
            "payment_method" to b.str("payment_method"), "payment_method_title" to b.str("payment_method_title"),
            "currency_symbol" to db.getAsJsonObject("default").str("currency_symbol"),
            "billing" to address(b["billing"] ?: customer?.get("billing"), "email"), "shipping" to address(b["shipping"] ?: customer?.get("shipping")),
            "customer_note" to b.str("customer_note").orEmpty(), "coupon_lines" to b["coupon_lines"], "shipping_lines" to b["shipping_lines"], "meta_data" to b["meta_data"],
            "line_items" to lines.mapIndexed { i, (l, current, quantity) ->
                obj("id" to i + 1, "product_id" to l.int("product_id"), "variation_id" to (l.int("variation_id") ?: 0), "name" to current.str("name"),
                    "quantity" to quantity, "total" to money(current.num("price") * quantity), "image" to current.getAsJsonArray("images")[0])
            },
            "discount_total" to money(discount), "shipping_total" to money(shippingTotal), "total_tax" to money(0.0), "total" to money(total)
        )
        db.getAsJsonArray("orders").add(order)
        return order
    }

    private fun order(id: String?) = objs(db, "orders").find { it.str("id") == id } ?: throw notFound("order")

    // ---- rewards

    /** The discount that points give on the given cart lines, within the customer's balance and the cart maximum. */
    private fun effectiveDiscount(b: JsonObject): Double {
        val c = objs(db, "customers").find { it.str("id") == b.str("userId") } ?: throw notFound("customer")
        val points = b.str("points")?.toIntOrNull() ?: 0
        if (points <= 0 || points > (c.int("ams_rewards_points_balance") ?: 0)) throw Fail(400, "insufficient_points", "Not enough points.")
        val cart = objs(b, "items").sumOf { l ->
            val id = l.str("product_id")?.toIntOrNull() ?: 0
            val v = objs(db, "variations").find { it.int("id") == id }
            (item(v?.int("parent_id") ?: id, if (v != null) id else 0)?.num("price") ?: 0.0) * (l.int("quantity") ?: 0)
        }
        val max = setting("rewards", "wc_points_rewards_cart_max_discount").orEmpty()
        val cap = when {
            max.endsWith("%") -> cart * max.dropLast(1).toDouble() / 100
            max.isNotEmpty() -> max.toDouble()
            else -> cart
        }
        return money(minOf(pointsValue(points), cap, cart)).toDouble()
    }

    /** ratio "a:b": a points are worth b (redeem) or b spent earns a points (earn). */
    private fun ratio(key: String) = setting("rewards", key).orEmpty().split(':').let { (it[0].toDouble()) to (it.getOrNull(1)?.toDouble() ?: 1.0) }

    private fun pointsValue(points: Int) = ratio("wc_points_rewards_redeem_points_ratio").let { (p, amount) -> points / p * amount }

    private fun earnedPoints(total: Double): Int = ratio("wc_points_rewards_earn_points_ratio").let { (p, amount) ->
        val raw = total / amount * p
        when (setting("rewards", "wc_points_rewards_earn_points_rounding")) { "floor" -> floor(raw); "ceil" -> ceil(raw); else -> Math.round(raw).toDouble() }.toInt()
    }

    // ---- helpers

    private fun setting(id: String) = objs(db, "settings").find { it.str("id") == id }?.str("value")
    private fun setting(group: String, key: String) = db.getAsJsonObject(group).str(key)

    /** search (or keyword) over the given fields, include; the caller pages. */
    private fun filter(items: List<JsonObject>, q: Map<String, String>, vararg fields: String): List<JsonObject> {
        val include = q["include"]?.takeIf { it.isNotBlank() }?.split(',')?.mapNotNull { it.trim().toIntOrNull() }
        val text = (q["search"] ?: q["keyword"])?.trim()?.lowercase().orEmpty()
        return items.filter { o ->
            (include == null || o.int("id") in include) && (text.isEmpty() || fields.any { o.str(it)?.lowercase()?.contains(text) == true })
        }
    }

    /** page (from 1) of per_page items (10 by default). */
    private fun page(items: List<JsonElement>, q: Map<String, String>) = JsonArray().apply {
        // Lists are only sliced here. WordPress and WooCommerce also send X-WP-Total and
        // X-WP-TotalPages headers, which this server never sets. WordPress rejects a per_page
        // above 100 with a 400, where this server clamps it to 1..100. A page past the end comes
        // back as an empty array here, while WordPress's post lists answer 400.
        val perPage = q["per_page"]?.toIntOrNull()?.coerceIn(1, 100) ?: 10
        val page = q["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        items.drop((page - 1) * perPage).take(perPage).forEach(::add)
    }

    private fun descendants(list: String, id: Int?): Set<Int?> =
        setOf(id) + objs(db, list).filter { it.int("parent") == id && id != null }.flatMap { descendants(list, it.int("id")) }

    private fun find(list: String, id: String) = objs(db, list).find { it.str("id") == id.trim() } ?: throw notFound(list.removeSuffix("s"))
    private fun notFound(what: String) = Fail(404, "rest_${what}_invalid_id", "Invalid $what ID.")
    private fun nextId(list: String) = (objs(db, list).maxOfOrNull { it.int("id") ?: 0 } ?: 0) + 1
    private fun now() = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"))
    private fun money(amount: Double) = String.format(Locale.US, "%.2f", amount)
    private fun slug(text: String) = text.lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-')
    private fun hash(algorithm: String, text: String) =
        MessageDigest.getInstance(algorithm).digest(text.toByteArray()).joinToString("") { "%02x".format(it) }.take(32)

    private fun obj(vararg pairs: Pair<String, Any?>): JsonObject = gson.toJsonTree(mapOf(*pairs)).asJsonObject
    private fun objs(o: JsonObject, key: String): List<JsonObject> = o.getAsJsonArray(key)?.map { it.asJsonObject }.orEmpty()
    private fun JsonObject.str(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
    private fun JsonObject.int(key: String): Int? = str(key)?.toDoubleOrNull()?.toInt()
    private fun JsonObject.num(key: String): Double = str(key)?.toDoubleOrNull() ?: 0.0
    private fun JsonObject.bool(key: String): Boolean = str(key).let { it == "true" || it == "1" }
}
