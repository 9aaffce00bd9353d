/*
 * Draws one review card in a paged reviews list, taking colors and the store date format from the
 * all-reviews fragment. Each shown text is the reviewer name, verified label, rating number,
 * creation date or review body. Each starts as its raw value in remembered state and is replaced
 * by whatever translateText hands back to its callback, so the card can first show untranslated
 * text. The review body has paragraph tags and a trailing newline removed and is reduced from HTML
 * to plain text before being shown.
 */
package dashboard

import android.text.Html
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.models.reviews.ReviewDataItem
import work.util.AppFonts.defaultFamily as appFontFamily
import utils.AppUtils.translate as translateText
import utils.CommonUtils
import components.RatingBar

/**
 * Holds the paging items and the fragment supplying theme colors and default data; invoke is
 * called once per list position.
 */
class ReviewItemComposable(
    private val reviews: LazyPagingItems<ReviewDataItem>,
    private val themeHolder: AllReviewsFragment
) {

    /**
     * Draws a single card for the review at index in the paging items.
     */
    @Composable
    operator fun invoke(items: LazyItemScope, index: Int) {
        Column(
            modifier = Modifier
                .padding(start = 9.dp, top = 0.dp, end = 9.dp, bottom = 9.dp)
                .clip(RoundedCornerShape(5.dp))
                .border(1.dp, themeHolder.borderColor, RoundedCornerShape(5.dp))
                .background(themeHolder.cardBackgroundColor)
        ) {
            // The paging list returns null for a position not yet loaded, in which case only the
            // empty bordered card is drawn.
            val reviewItem = reviews[index]
            if (reviewItem != null) {
                Row(modifier = Modifier.padding(start = 14.dp, top = 14.dp, end = 14.dp, bottom = 0.dp)) {
                    // Translation is requested each time this part recomposes, and the callback
                    // overwrites the remembered state, which redraws the text with the translated
                    // value.
                    val reviewerState = remember { mutableStateOf(reviewItem.reviewer) }
                    translateText(reviewItem.reviewer) { reviewerState.value = it }
                    Text(
                        text = reviewerState.value,
                        color = themeHolder.textColor,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = appFontFamily
                    )
                    val verifiedState = remember { mutableStateOf("Verified") }
                    translateText("Verified") { verifiedState.value = it }
                    // The label appears only for an approved status, matched case-insensitively,
                    // e.g. "Approved" shows it while "pending" leaves the text empty.
                    Text(
                        text = if (reviewItem.status.equals("approved", ignoreCase = true)) verifiedState.value else "",
                        modifier = Modifier.padding(horizontal = 6.dp, vertical = 0.dp),
                        color = themeHolder.secondaryTextColor,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = appFontFamily
                    )
                }
                Row(modifier = Modifier.padding(start = 14.dp, top = 11.3.dp, end = 14.dp, bottom = 0.dp)) {
                    RatingBar().RatingBar(
                        rating = reviewItem.rating,
                        fullStarIcon = R.drawable.ic_all_reviews_star_full,
                        emptyStarIcon = R.drawable.ic_all_reviews_star_empty,
                        halfStarIcon = R.drawable.ic_star_half,
                        spacing = 1.dp
                    )
                    // The numeric rating is converted with toString and that text also goes
                    // through translation.
                    val ratingState = remember { mutableStateOf(reviewItem.rating.toString()) }
                    translateText(reviewItem.rating.toString()) { ratingState.value = it }
                    Text(
                        text = ratingState.value,
                        modifier = Modifier.padding(horizontal = 6.dp, vertical = 0.dp),
                        color = themeHolder.ratingTextColor,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = appFontFamily
                    )
                    // The weighted spacer takes the leftover width so the date sits at the right
                    // end of the row.
                    Spacer(Modifier.weight(1f))
                    // The creation date is reformatted with the store's date_format setting after
                    // CommonUtils converts that setting.
                    val createdDate = CommonUtils.formatDate(
                        reviewItem.date_created,
                        CommonUtils.convertDateFormat(themeHolder.defaultData.date_format)
                    )
                    val dateState = remember { mutableStateOf(createdDate) }
                    translateText(createdDate) { dateState.value = it }
                    Text(
                        text = dateState.value,
                        color = themeHolder.secondaryTextColor,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = appFontFamily
                    )
                }
                Row(modifier = Modifier.padding(start = 14.dp, top = 11.3.dp, end = 14.dp, bottom = 20.dp)) {
                    // Strip paragraph tags and a trailing line break before showing the review as plain text
                    var review = reviewItem.review.replace("<p>", "").replace("</p>", "")
                    // Only the final newline is cut, e.g. "<p>Great</p>\n" becomes "Great\n" and
                    // then "Great".
                    if (review.endsWith("\n")) {
                        review = review.substring(0, review.lastIndexOf("\n"))
                    }
                    // The HTML is reduced to plain text before translation.
                    val reviewState = remember { mutableStateOf(Html.fromHtml(review, Html.FROM_HTML_MODE_COMPACT).toString()) }
                    // The same plain text is passed to translation, so the translated result
                    // replaces the initial plain text.
                    translateText(Html.fromHtml(review, Html.FROM_HTML_MODE_COMPACT).toString()) { reviewState.value = it }
                    Text(
                        text = reviewState.value,
                        color = themeHolder.textColor,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = appFontFamily
                    )
                }
            }
        }
    }
}
