/*
 * Shows a fixed list of RelatedItem entries in a RecyclerView, building each card in code rather
 * than from a layout. Each card is a vertical LinearLayout holding a 300 by 300 image and three
 * text lines. Binding loads the image with Coil and a placeholder, then fills the name, the price
 * and the stock text. Taps go to the ProductDetailContract listener with the tapped item.
 */
package dashboard

import android.content.Context
import android.text.Html
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cdm.netapp.android.R
import app.ui.product.ProductDetailContract
import coil.load

/**
 * The related products row: image, name, price and stock of each item; a tap opens the item.
 */
class RelatedItemsAdapter(
    private val context: Context,
    private val listener: ProductDetailContract,
    private val items: List<RelatedItem>
) : RecyclerView.Adapter<RelatedItemsAdapter.Holder>() {

    /**
     * Keeps direct references to the card's views, so binding needs no lookups.
     */
    class Holder(val card: LinearLayout, val image: ImageView, val name: TextView, val price: TextView, val stock: TextView) :
        RecyclerView.ViewHolder(card)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val card = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setPadding(16, 16, 16, 16) }
        val image = ImageView(context)
        /**
         * LayoutParams takes pixels, not dp, so the image's on-screen size changes with screen
         * density.
         */
        card.addView(image, LinearLayout.LayoutParams(300, 300))
        /**
         * Three text views in this order: name, price, stock, matching the Holder arguments below.
         */
        val texts = List(3) { TextView(context).also { card.addView(it) } }
        return Holder(card, image, texts[0], texts[1], texts[2])
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.image.load(item.imageUrl) { placeholder(R.drawable.img_image_placeholder) }
        holder.name.text = item.name.orEmpty()
        // A non-empty sale price wins. For example, sale "" and regular "10.00" shows "10.00".
        // Both strings are parsed as HTML, so markup in them renders.
        holder.price.text = Html.fromHtml(item.salePriceText.ifEmpty { item.regularPriceText }, Html.FROM_HTML_MODE_LEGACY)
        holder.stock.text = item.stockText
        // The item is captured at each bind, so a recycled holder's click always targets the item
        // it currently shows.
        holder.card.setOnClickListener { listener.onRelatedProductSelected(item) }
    }

    override fun getItemCount() = items.size
}
