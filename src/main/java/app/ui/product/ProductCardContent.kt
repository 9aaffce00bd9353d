/*
 * Draws one product card in Jetpack Compose from an item and a styles object. The card has an
 * image column with an optional favorite heart and a text column with description, rating, price
 * and badge. A discount tag is laid over the top-left and a cart control over the bottom-right.
 * Layout values come from item getters, while colors, typography, prices, rating, badge and
 * discount text come from styles. Two pieces of remembered state drive the taps: the favorite
 * flag, which flips only when the listener calls back, and the cart quantity, which changes at
 * once and is then pushed to the listener and written to item.selectedQuantity. Every listener
 * call uses a safe call on styles.listener, so with no listener the taps reach nothing outside the
 * card.
 */
package app.ui.product

import android.text.Html
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.cdm.netapp.android.R
import utils.AppUtils.translate as transformText
import theme.ThemeColors.colorFromHex
import app.ui.theme.discountBackgroundColor
import app.ui.theme.discountTextColor
import app.ui.theme.labelActiveColor
import app.ui.theme.labelInactiveColor
import theme.ThemeColors.placeholder as placeholderImage
import coil.compose.rememberAsyncImagePainter

/**
 * Holds the product and its styling for one card; renderContent reads both on each composition,
 * except where remembered state below keeps the value it took on first composition.
 */
class ProductCardContent(val item: ItemId, val styles: ProductStyles) {
    @Composable
    fun renderContent() {

        // Read here because a CompositionLocal can only be read during composition; the click
        // lambdas further down capture this value.
        val haptic = LocalHapticFeedback.current

        // The aspect ratio arrives as "width:height"
        var ratio_wid = "1"
        var ratio_hei = "1"
        // Null or empty keeps 1:1. For "16:9" the parts are "16" and "9", a ratio of about 1.78;
        // for "4" with no colon getOrNull(1) is null, so the height part falls back to "1" and the
        // ratio is 4.
        if (!item.getImageRatio().isNullOrEmpty()) {
            ratio_wid = item.getImageRatio()!!.split(":").getOrNull(0) ?: "1"
            ratio_hei = item.getImageRatio()!!.split(":").getOrNull(1) ?: "1"
        }

        var shape_degree = 0.dp

        // Only "soft_corner" rounds the image and its background by 10dp; any other value, null
        // included, leaves square 0dp corners.
        when (item.getImageCornerStyle()) {
            "soft_corner" -> shape_degree = 10.dp
        }
        // Starts from item.getQuantity() on first composition; remember has no key, so afterwards
        // it changes only through the cart taps below, which also copy it to
        // item.selectedQuantity.
        var image_quantity = remember {
            mutableStateOf(item.getQuantity())
        }

        // Plain local, not state: reset to empty on every composition and filled from the
        // description further down before it is handed to transformText.
        var product_exclaim_text = ""


        // Modifier order matters: background comes before padding, so it also fills the 9dp
        // margin, while clip comes after padding, so the click ripple stays inside the rounded
        // inner area. A tap anywhere not taken by an inner handler opens the item through the
        // listener.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(styles.cardBackground())
                .padding(top = 0.dp, bottom = 9.dp, start = 9.dp, end = 9.dp)
                .clip(RoundedCornerShape(10.dp))
                .clickable {
                    styles.listener?.openItem(item)
                }
        ) {
            // Border and background share the 10dp shape so the card outline matches the clip
            // applied by the outer Box.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(BorderStroke(1.dp, styles.borderColor()), RoundedCornerShape(10.dp))
                    .background(styles.cardBackground(), RoundedCornerShape(10.dp))
            ) {
                Column() {
                    // Fixed 134dp width; the height follows from the image's aspect ratio, so this
                    // column grows or shrinks with it.
                    Box(
                        modifier = Modifier
                            .width(134.dp)
                            .wrapContentHeight()
                            .background(styles.imageBackground(), RoundedCornerShape(shape_degree))
                    ) {
                        // Only the first URL is loaded. With a null or empty list the placeholder
                        // branch below runs instead, and that branch draws no favorite heart.
                        if (item.getImageUrls() != null && item.getImageUrls()!!.size > 0) {

                            // isCropped picks Crop, which fills the ratio box and cuts off the
                            // overflow, over FillWidth, which scales the image to the box width.
                            val content_scale = if (item.isCropped()) ContentScale.Crop else ContentScale.FillWidth
                            // The error painter shows the placeholder resource when loading the
                            // URL fails.
                            val image_painter = rememberAsyncImagePainter(
                                model = item.getImageUrls()!![0],
                                error = painterResource(placeholderImage())
                            )
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                // fillMaxSize takes the 134dp width and aspectRatio derives the
                                // height from it: with 16:9 the height is 134 / 1.78, about 75dp;
                                // with 1:1 it is 134dp.
                                Image(
                                    painter = image_painter,
                                    contentDescription = "",
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .aspectRatio(
                                            ratio_wid.toFloat() / ratio_hei.toFloat()
                                        )
                                        .clip(RoundedCornerShape(shape_degree))
                                        .align(Alignment.CenterHorizontally),
                                    contentScale = content_scale
                                )
                            }
                            // Starts from item.isFavorite() and is flipped only inside the
                            // listener callbacks, so the heart changes once the listener calls
                            // back, not on the tap itself.
                            var favorite_favorite by remember {
                                mutableStateOf(item.isFavorite())
                            }
                            // Its remembered start value is overwritten on every composition by
                            // the if/else below, so it always mirrors favorite_favorite.
                            var favorite_icon by remember {
                                mutableStateOf(R.drawable.ic_heart)
                            }


                            // The heart follows the local flag, which the taps toggle: red once the
                            // listener confirms an add, grey once it confirms a remove.
                            if (favorite_favorite) {
                                favorite_icon = R.drawable.ic_heart_red
                            }
                            else {
                                favorite_icon = R.drawable.ic_heart
                            }
                            // When the item cannot be favorited the heart is not drawn and neither
                            // toggle handler exists.
                            if (item.isFavoritable()) {

                                // Pinned to the top-right corner of the image box. Because
                                // clickable follows padding, the Box's handler covers the same
                                // 22dp area as the Image's own identical handler, and the inner
                                // Image handler takes the tap.
                                Box(
                                    modifier = Modifier
                                        .align(Alignment.TopEnd)
                                        .padding(6.dp)
                                        .clickable(
                                            onClick = {
                                                if (!favorite_favorite) {
                                                    // item.id must be non-null whenever the item is
                                                    // favoritable, or !! throws. The add runs only from
                                                    // the unfavorited state and the remove only from the
                                                    // favorited one.
                                                    val id = item.id!!
                                                    styles.listener?.addFavorite(id) { favorite_favorite = true }
                                                }
                                                else{
                                                    val id = item.id!!
                                                    styles.listener?.removeFavorite(id) { favorite_favorite = false }
                                                }
                                            }
                                        )

                                ) {

                                    Image(
                                        painter = painterResource(favorite_icon),
                                        contentDescription = "",
                                        modifier = Modifier
                                            .size(22.dp)
                                            .clickable(
                                                onClick = {
                                                    if (!favorite_favorite) {
                                                        val id = item.id!!
                                                        styles.listener?.addFavorite(id) { favorite_favorite = true }
                                                    }
                                                    else{
                                                        val id = item.id!!
                                                        styles.listener?.removeFavorite(id) { favorite_favorite = false }
                                                    }
                                                }
                                            )
                                    )

                                }

                            }
                        }
                        else {
                            // No image URL: the placeholder keeps the same ratio, corners and
                            // scale as a loaded image, so cards line up whether or not they have a
                            // picture.
                            val content_scale = if (item.isCropped()) ContentScale.Crop else ContentScale.FillWidth
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Image(
                                    painter = rememberAsyncImagePainter(placeholderImage()),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .aspectRatio(
                                            ratio_wid.toFloat() / ratio_hei.toFloat()
                                        )
                                        .clip(RoundedCornerShape(shape_degree))
                                        .align(Alignment.CenterHorizontally),
                                    contentScale = content_scale
                                )
                            }
                        }
                    }
                }
                Column() {

                    // Holds the text actually shown. It starts as the description with HTML
                    // removed, or empty when there is none, and is then replaced by whatever
                    // transformText passes to its callback.
                    var product_exclaim by remember {
                        mutableStateOf(item.getDescription()?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY).toString() } ?: "")
                    }
                    val description = item.getDescription()
                    if (description != null) {
                        // Recomputed on every composition; FROM_HTML_MODE_LEGACY parsing turns
                        // markup such as "<b>Sale</b>" into plain "Sale".
                        product_exclaim_text = Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY).toString() ?: ""
                    }
                    // Runs on each composition with the stripped text, or with empty text when
                    // there is no description; its callback writes product_exclaim, which
                    // recomposes the Text below with the new value.
                    transformText(product_exclaim_text) { product_exclaim = it }
                    Text(
                        text = product_exclaim,
                        modifier = Modifier
                            .padding(
                                top = 13.dp,
                                start = 10.dp,
                                bottom = 0.dp,
                                end = 30.dp
                            ),
                        color = styles.textColor(),
                        style = styles.typography().title
                    )

                    Row(
                        modifier = Modifier
                            .padding(start = 10.dp, top = 5.7.dp, end = 10.dp, bottom = 0.dp)
                    ) {
                        // The star appears only when the product has ratings. Rating and count
                        // text are drawn either way, even when empty.
                        val (hasRatings, ratingCountText) = styles.getRatingState(item)
                        // Printed through a string template, so whatever getRating returns is
                        // shown in its toString form.
                        val item_rating = styles.getRating(item)
                        if (hasRatings) {
                            Image(
                                painter = painterResource(R.drawable.ic_star),
                                contentDescription = "",
                                modifier = Modifier
                                    .width(14.dp)
                                    .height(14.dp)
                            )
                        }
                        Text(
                            text = "$item_rating",
                            modifier = Modifier
                                .padding(start = 3.3.dp),
                            color = styles.secondaryTextColor(),
                            style = styles.typography().caption
                        )

                        Text(
                            text = "$ratingCountText",
                            modifier = Modifier
                                .padding(start = 6.7.dp)
                                .align(Alignment.CenterVertically),
                            color = styles.secondaryTextColor(),
                            style = styles.typography().caption
                        )
                    }

                    Row(
                        modifier = Modifier
                            .padding(start = 10.dp, top = 5.7.dp, end = 10.dp, bottom = 0.dp)
                    ) {
                        // A pair of display strings: first is the regular price and second a sale
                        // price, empty when there is none.
                        val prices = styles.getPrices(item)
                        // For ("20.00", "15.00") the row reads 15.00 in body style, then 20.00
                        // struck through in oldPriceColor; for ("20.00", "") only 20.00 is shown,
                        // in priceColor.
                        if (prices.second.isNotEmpty()) {
                            Text(
                                text = prices.second,
                                style = styles.typography().body
                            )
                            Text(
                                text = prices.first,
                                modifier = Modifier
                                    .align(Alignment.CenterVertically)
                                    .padding(start = 5.3.dp),
                                color = styles.oldPriceColor(),
                                textDecoration = TextDecoration.LineThrough,
                                style = styles.typography().small
                            )
                        }
                        else {
                            Text(
                                text = prices.first,
                                color = styles.priceColor(),
                                style = styles.typography().body
                            )
                        }
                    }

                    val label_text = styles.getBadgeText(item)
                    // isHighlighted only picks the color; whether the badge appears depends on
                    // getBadgeText returning non-empty text.
                    val label_color = if (item.isHighlighted()) labelActiveColor else labelInactiveColor
                    if (label_text.isNotEmpty()) {
                        // The two paddings add up: 10dp at start and end, 6.7dp on top and 6dp at
                        // the bottom.
                        Text(
                            text = label_text,
                            modifier = Modifier
                                .padding(horizontal = 6.dp, vertical = 6.dp)
                                .padding(start = 4.dp, top = 0.7.dp, end = 4.dp, bottom = 0.dp),
                            color = label_color,
                            style = styles.typography().small
                        )
                    }
                }
            }

            // getDiscount returns a triple read as background color string (first), text color
            // string (second) and label (third); it is called once per part.
            val discount_text = styles.getDiscount(item).third
            val discount_background = styles.getDiscount(item).first
            val discount_color = styles.getDiscount(item).second
            // Infix and evaluates all three checks without short-circuiting; the tag shows only
            // when all three strings are non-empty. With no alignment it sits at the top-start
            // corner of the outer Box, over the image.
            if (discount_text.isNotEmpty() and discount_background.isNotEmpty() and discount_color.isNotEmpty()) {
                // A label of exactly "%" gets a 20dp-wide tag; any other label, such as "-15%",
                // gets 30dp and is cut with an ellipsis when it does not fit on one line.
                Box(
                    modifier = Modifier
                        .padding(horizontal = 13.dp, vertical = 0.dp)
                        .height(27.dp)
                        .width((if (discount_text != "%") 30 else 20).dp)
                ) {
                    // The tag shape is a drawable stretched with FillBounds and tinted from
                    // discount_background, with discountBackgroundColor passed as colorFromHex's
                    // first two arguments.
                    Image(
                        painter = painterResource(R.drawable.ic_discount_background),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxSize(),
                        contentScale = ContentScale.FillBounds,
                        colorFilter = ColorFilter.tint(
                            colorFromHex(discountBackgroundColor, discountBackgroundColor, discount_background)
                        )
                    )
                    Text(
                        text = discount_text,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(start = 4.3.dp, top = 7.3.dp, end = 4.3.dp, bottom = 0.dp),
                        color = colorFromHex(discountTextColor, discountTextColor, discount_color),
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = styles.typography().small
                    )
                }
            }

            // Nothing cart-related is drawn when canAddToCart is false. Otherwise the quantity
            // picks the control: 0 shows a single plus button, any other value shows the minus,
            // count and plus stepper.
            if (styles.canAddToCart(item)) {
                if (image_quantity.value == 0) {
                    // padding comes before border, so the 37dp box keeps 10dp clear at the end and
                    // bottom and the border outlines the remaining 27dp square.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .height(37.dp)
                            .width(37.dp)
                            .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 10.dp)
                            .border(1.dp, styles.accentColor(), RoundedCornerShape(6.dp))
                            .clickable {
                                // The state is raised first so the listener and
                                // item.selectedQuantity both get the new count: a tap at 0 sends 1
                                // and switches the card to the stepper on the next recomposition.
                                image_quantity.value = image_quantity.value + 1
                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                styles.listener?.updateQuantity(item, image_quantity.value)
                                item.selectedQuantity = image_quantity.value
                            }
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_plus),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(9.dp),
                            colorFilter = ColorFilter.tint(styles.accentColor())
                        )
                    }
                }
                else {
                    // 82dp wide with the same 10dp end and bottom padding, leaving a 72 by 27dp
                    // outlined area split into three equal weights for minus, count and plus.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .height(37.dp)
                            .width(82.dp)
                            .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 10.dp)
                            .border(1.dp, styles.accentColor(), RoundedCornerShape(6.dp))
                            .clickable {
                                // Taps on the stepper outside its icons give haptic feedback only
                                // and leave the quantity unchanged.
                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            }
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxSize()
                        ) {
                            Image(
                                painter = painterResource(R.drawable.ic_minus),
                                contentDescription = "",
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(start = 9.dp, top = 0.dp, end = 5.dp, bottom = 0.dp)
                                    .align(Alignment.CenterVertically)
                                    .size(10.dp)
                                    .clickable {
                                        // The count never drops below 0, but the listener and
                                        // selectedQuantity are updated on every tap. Going from 1
                                        // to 0 sends 0 and brings back the single plus button.
                                        if (image_quantity.value > 0) {
                                            image_quantity.value = image_quantity.value - 1
                                        }
                                        styles.listener?.updateQuantity(item, image_quantity.value)
                                        item.selectedQuantity = image_quantity.value
                                    },
                                colorFilter = ColorFilter.tint(styles.accentColor())
                            )
                            // Reads the state directly, so it redraws whenever either icon changes
                            // the count.
                            Text(
                                text = image_quantity.value.toString(),
                                modifier = Modifier
                                    .weight(1f)
                                    .align(Alignment.CenterVertically),
                                color = styles.textColor(),
                                textAlign = TextAlign.Center,
                                style = styles.typography().label
                            )
                            Image(
                                painter = painterResource(R.drawable.ic_plus),
                                contentDescription = "",
                                modifier = Modifier
                                    .weight(1f)
                                    .align(Alignment.CenterVertically)
                                    .size(10.dp)
                                    .clickable {
                                        // No upper limit is applied here; each tap adds 1 and
                                        // reports the new count to the listener and to
                                        // item.selectedQuantity.
                                        image_quantity.value = image_quantity.value + 1
                                        styles.listener?.updateQuantity(item, image_quantity.value)
                                        item.selectedQuantity = image_quantity.value
                                    },
                                colorFilter = ColorFilter.tint(styles.accentColor())
                            )
                        }
                    }
                }
            }
        }
    }
}
