// Stand-in for the maker's UI library: the "my apps" grid adapter (no caller hands it apps, so the grid is empty).
package myapps

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class MyAppsGridAdapter(val context: Context, val itemClickListener: MyAppsItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listener: MyAppsGridListener? = null

    fun setListener(listener: MyAppsGridListener) {
        this.listener = listener
    }

    override fun getItemCount() = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(View(context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
}
