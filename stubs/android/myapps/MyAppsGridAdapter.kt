// Stand-in for the maker's UI library: the "my apps" grid adapter (one name a cell, from its view's apps).
package myapps

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class MyAppsGridAdapter(val context: Context, val itemClickListener: MyAppsItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listener: MyAppsGridListener? = null

    fun setListener(listener: MyAppsGridListener) {
        this.listener = listener
    }

    override fun getItemCount() = itemClickListener.view.apps.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(context).apply { setPadding(24, 24, 24, 24) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = itemClickListener.view.apps[position]
    }
}
