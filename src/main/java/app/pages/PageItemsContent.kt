/*
 * Emits one single-line Text chip per tag item, coloured and styled from the custom page view.
 * Tapping a chip runs a PageItemClick that opens the tag through the view's listener.
 */
package app.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.appmysite.baselibrary.custompages.AMSCustomPageView
import tags.TagItem

class PageItemsContent(private val items: ArrayList<TagItem>, private val view: AMSCustomPageView) {

    @Composable
    operator fun invoke() {
        // Chips are emitted in list order with no key, and an empty list emits nothing. Modifier
        // order matters here: the rounded background covers the whole chip, the 2 dp of padding
        // sits inside it, and the clickable area is what lies inside that padding. A null name
        // shows as the word null, with two spaces on each side.
        for (item in items) Text(
            text = "  ${item.name}  ",
            modifier = Modifier
                .background(Color(view.backgroundColor), RoundedCornerShape(20))
                .padding(2.dp)
                .clickable(onClick = PageItemClick(view = view, item = item)),
            color = Color(view.textColor),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = view.textStyle
        )
    }
}
