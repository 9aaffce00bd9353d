/*
 * Renders a custom page's tag items by running PageItemsContent inside FlowLayout.Content, with
 * the view passed along so each chip can take its colours and style from it and report clicks to
 * it.
 */
package app.pages

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.appmysite.baselibrary.custompages.AMSCustomPageView
import layouts.FlowLayout
import tags.TagItem
import java.util.ArrayList

class CustomPageContent(private val items: ArrayList<TagItem>, private val view: AMSCustomPageView) {

    @Composable
    operator fun invoke() {
        // Modifier.padding with four values reads start, top, end, bottom, so the flow gets 10,
        // 13, 10 and 15 dp.
        FlowLayout.Content(
            Modifier.padding(10.dp, 13.dp, 10.dp, 15.dp),
            Alignment.Start,
            8.dp,
            8.dp
        ) {
            // PageItemsContent is built and invoked at once inside the content lambda, so a new
            // instance is made on each recomposition.
            PageItemsContent(items = items, view = view)()
        }
    }
}
