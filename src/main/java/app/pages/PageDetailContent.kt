/*
 * Renders a page detail's tags in a Column that takes its bottom padding from the view. Inside it,
 * a FlowLayout is padded on start, top and end by the view's content paddings and holds
 * PageDetailTagsContent.
 */
package app.pages

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.appmysite.baselibrary.custompages.AMSPageDetailView
import layouts.FlowLayout
import tags.TagItem

class PageDetailContent(private val view: AMSPageDetailView, private val list: ArrayList<TagItem>) {

    @Composable
    operator fun invoke() {
        // The FlowLayout's own bottom padding is 0.dp, so the view's bottomPadding on this Column
        // is the only space below the tags.
        Column(modifier = Modifier.padding(0.dp, 0.dp, 0.dp, view.bottomPadding)) {
            FlowLayout.Content(
                Modifier.padding(view.contentPaddingStart, view.contentPaddingTop, view.contentPaddingEnd, 0.dp),
                Alignment.Start,
                10.dp,
                10.dp
            ) {
                // PageDetailTagsContent gets the same view and list, and it is built and invoked
                // at once inside the flow content.
                PageDetailTagsContent(view, list)()
            }
        }
    }
}
