package components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Five-star ratings: the stars a user taps on the review form and the read-only stars of a review.
 */
class RatingBar {

    /** Five tappable stars; a tap on the n-th fills n stars and reports n. Each star is described "n stars". */
    @Composable
    fun RatingStars(@DrawableRes fullStar: Int, @DrawableRes emptyStar: Int, size: Dp, onRate: (Int) -> Unit) {
        var chosen by remember { mutableStateOf(0) }
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            for (star in 1..5) {
                Image(
                    painterResource(if (star <= chosen) fullStar else emptyStar), "$star stars",
                    Modifier.size(size).clickable { chosen = star; onRate(star) }
                )
            }
        }
    }

    /** [rating] out of five: full stars, one half star for a remainder of at least .5, then empty ones. */
    @Composable
    fun RatingBar(rating: Number, @DrawableRes fullStarIcon: Int, @DrawableRes emptyStarIcon: Int, @DrawableRes halfStarIcon: Int, spacing: Dp) {
        val value = rating.toFloat().coerceIn(0f, 5f)
        val full = value.toInt()
        Row(horizontalArrangement = Arrangement.spacedBy(spacing)) {
            for (star in 1..5) {
                val icon = when {
                    star <= full -> fullStarIcon
                    star == full + 1 && value - full >= 0.5f -> halfStarIcon
                    else -> emptyStarIcon
                }
                Image(painterResource(icon), null, Modifier.size(12.dp))
            }
        }
    }
}
