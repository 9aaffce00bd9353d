package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.models.order.LineItem

/** What a line item row reports; an order's rows ([isOrderList]) are read-only. */
interface LineItemActionListener {
    fun onEdit(lineItem: LineItem?)
    val isOrderList: Boolean
}

/** Rows of line items: "name × quantity" and the line's total with the currency symbol; a tap edits unless [isOrder]. */
class LineItemAdapter(
    private val items: ArrayList<LineItem>,
    private val context: Context,
    private val currency: String,
    private val isOrder: Boolean,
    private val listener: LineItemActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(context).inflate(R.layout.layout_item_line, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        holder.itemView.findViewById<TextView>(R.id.tv_line_name).text = "${item.name.orEmpty()} × ${item.quantity ?: 1}"
        holder.itemView.findViewById<TextView>(R.id.tv_line_total).text = currency + item.total.orEmpty()
        holder.itemView.setOnClickListener(if (isOrder || listener.isOrderList) null else View.OnClickListener { listener.onEdit(item) })
    }

    override fun getItemCount() = items.size
}
