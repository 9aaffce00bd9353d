// Stand-in for the maker's UI library: the tag chips of a page-detail view (PageDetailContent lays them out); a tap goes to the view's onTagClick.
package app.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.appmysite.baselibrary.custompages.AMSPageDetailView
import tags.TagItem

class PageDetailTagsContent(private val view: AMSPageDetailView, private val list: ArrayList<TagItem>) {

    @Composable
    operator fun invoke() {
        for (tag in list) Text(
            text = tag.name.orEmpty(),
            modifier = Modifier.background(Color(0xFFE0E0E0), RoundedCornerShape(20)).clickable { view.onTagClick?.invoke(tag) }.padding(8.dp, 4.dp),
            color = Color(0xFF212121),
            maxLines = 1
        )
    }
}
