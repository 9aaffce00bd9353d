/*
 * RecyclerView adapter that inflates the same layout for every row and leaves binding to the
 * onBind lambda, which gets the position, the item, the whole list and the row view. There is one
 * view type and the holder looks up no views. setItems swaps the list reference and redraws every
 * row.
 */
package base

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

class BindingListAdapter<T>(
    @LayoutRes private val layoutId: Int,
    dataSet: List<T>,
    private val disableRecycling: Boolean = false,
    private val onBind: (position: Int, data: T, items: List<T>, view: View) -> Unit
) : RecyclerView.Adapter<BindingListAdapter.ItemViewHolder>() {

    private var items: List<T> = dataSet

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Each holder bound with this flag is marked non-recyclable, so its view keeps its state
        // and is not reused for other positions.
        if (disableRecycling) {
            holder.setIsRecyclable(false)
        }
        with(items[position]) {
            onBind.invoke(position, this, items, holder.itemView)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        // With attachToRoot set to false, the parent only supplies layout params, and RecyclerView
        // adds the row view itself.
        return ItemViewHolder(
            LayoutInflater.from(parent.context).inflate(
                layoutId,
                parent,
                false
            )
        )
    }

    class ItemViewHolder(
        v: View
    ) : RecyclerView.ViewHolder(v)

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(newList: List<T>) {
        items = newList
        notifyDataSetChanged()
    }
}
