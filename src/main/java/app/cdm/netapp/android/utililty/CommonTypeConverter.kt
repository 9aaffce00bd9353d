/*
 * Converts model objects, lists and a map to JSON text and back with Gson, so Room can store each
 * in one column. Each method builds its own Gson instance, so calls share no state. Writers and
 * readers pair by type: text written by titleToJson is read back by titleFromJson. Every reader
 * except hashMapFromJson catches parse exceptions and returns null or an empty ArrayList instead
 * of throwing.
 */
package app.cdm.netapp.android.utililty

import androidx.room.TypeConverter

import app.cdm.netapp.android.network.models.asyncDashboard.Style
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import app.cdm.netapp.android.network.models.blogCategories.BlogCategoriesItem
import app.cdm.netapp.android.network.models.commonModel.Content
import app.cdm.netapp.android.network.models.commonModel.Excerpt
import app.cdm.netapp.android.network.models.commonModel.Title
import app.cdm.netapp.android.network.models.customMenu.CustomMenuItem
import app.cdm.netapp.android.network.models.postDetailResponse.Embedded
import app.cdm.netapp.android.network.models.productCategory.Children

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object CommonTypeConverter
{

	// Unlike the nullable writers, any serialization exception here propagates to Room.
	@TypeConverter
	fun contentToJson(content: Content): String
	{
		return Gson().toJson(content)
	}

	// A null argument becomes the JSON text null, which embeddedFromJson reads back as null; an
	// exception yields an empty string instead.
	@TypeConverter
	fun embeddedToJson(embedded: Embedded?): String
	{
		return try
		{
			Gson().toJson(embedded)
		} catch (exception: Exception)
		{
			""
		}
	}

	@TypeConverter
	fun excerptToJson(excerpt: Excerpt?): String
	{
		return try
		{
			Gson().toJson(excerpt)
		} catch (exception: Exception)
		{
			""
		}
	}

	@TypeConverter
	fun titleToJson(title: Title?): String
	{
		return try
		{
			Gson().toJson(title)
		} catch (exception: Exception)
		{
			""
		}
	}

	@TypeConverter
	fun styleToJson(style: Style): String
	{
		return Gson().toJson(style)
	}

	// Takes any element type, and Gson serializes each element by its runtime class, so this one
	// writer serves the blog category, children, value and custom menu lists read below.
	@TypeConverter
	fun listToJson(list: List<*>): String
	{
		return Gson().toJson(list)
	}

	// A null map stays null, so the column holds SQL NULL rather than the text null; the explicit
	// TypeToken fixes the key and value types, e.g. a key "a" mapped to 1 and 2 becomes
	// {"a":[1,2]}.
	@TypeConverter
	fun hashMapToJson(hashMap: HashMap<String, List<Int>>?): String?
	{
		return if (hashMap == null)
		{
			null
		} else Gson().toJson(hashMap, object : TypeToken<HashMap<String, List<Int>>>() {}.type)
	}

	@TypeConverter
	fun contentFromJson(string: String): Content?
	{
		return try
		{
			Gson().fromJson(string, object : TypeToken<Content>() {}.type)
		} catch (exception: Exception)
		{
			null
		}
	}

	@TypeConverter
	fun embeddedFromJson(string: String): Embedded?
	{
		return try
		{
			Gson().fromJson(string, object : TypeToken<Embedded>() {}.type)
		} catch (exception: Exception)
		{
			null
		}
	}

	@TypeConverter
	fun excerptFromJson(string: String): Excerpt?
	{
		return try
		{
			Gson().fromJson(string, object : TypeToken<Excerpt>() {}.type)
		} catch (exception: Exception)
		{
			null
		}
	}

	@TypeConverter
	fun titleFromJson(string: String): Title?
	{
		return try
		{
			// Same result as an anonymous TypeToken<Title>: the named subclass captures the
			// generic type for Gson.
			Gson().fromJson(string, CommonTypeConverterFeaturedMediaTitleType().type)
		} catch (exception: Exception)
		{
			null
		}
	}

	@TypeConverter
	fun blogCategoriesFromJson(string: String): List<BlogCategoriesItem>
	{
		return try
		{
			// The TypeToken subclass keeps the element type at runtime; without it Gson would
			// build maps rather than BlogCategoriesItem objects.
			Gson().fromJson(string, object : TypeToken<ArrayList<BlogCategoriesItem>>() {}.type)
		} catch (exception: Exception)
		{
			arrayListOf()
		}
	}

	@TypeConverter
	fun childrenListFromJson(string: String): List<Children>
	{
		return try
		{
			Gson().fromJson(string, object : TypeToken<ArrayList<Children>>() {}.type)
		} catch (exception: Exception)
		{
			arrayListOf()
		}
	}

	@TypeConverter
	fun valueListFromJson(string: String): List<Value>
	{
		return try
		{
			Gson().fromJson(string, object : TypeToken<ArrayList<Value>>() {}.type)
		} catch (exception: Exception)
		{
			arrayListOf()
		}
	}

	@TypeConverter
	fun styleFromJson(string: String): Style?
	{
		return try
		{
			Gson().fromJson(string, object : TypeToken<Style>() {}.type)
		} catch (exception: Exception)
		{
			null
		}
	}

	@TypeConverter
	fun customMenuItemsFromJson(string: String): List<CustomMenuItem>
	{
		return try
		{
			Gson().fromJson(string, object : TypeToken<ArrayList<CustomMenuItem>>() {}.type)
		} catch (exception: Exception)
		{
			arrayListOf()
		}
	}

	@TypeConverter
	fun hashMapFromJson(from: String?): HashMap<String, List<Int>>?
	{
		return if (from == null)
		{
			// No try here, so malformed JSON throws, unlike the other readers.
			null
		} else Gson().fromJson<HashMap<String, List<Int>>>(
			from,
			object : TypeToken<HashMap<String, List<Int>>>() {}.type
		)
	}
}
