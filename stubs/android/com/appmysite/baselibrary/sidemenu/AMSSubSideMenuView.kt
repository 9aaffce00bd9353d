// Stand-in for the maker's UI library: a side sub-menu (title and item list, a stack of opened levels); its back click is dashboard.ClickDispatcher kind 6.
package com.appmysite.baselibrary.sidemenu

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class AMSSubSideMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    class MenuItem(var title: String?, var children: MutableList<MenuItem>?)

    interface Listener {
        fun onSubMenuClose()
    }

    /** Shows its items' titles. */
    class MenuAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<MenuItem> = emptyList()

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                setTextColor(Color.rgb(33, 33, 33))
                setPadding(32, 24, 32, 24)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = items[position].title
        }
    }

    /** The opened levels, the shown one last. */
    val menuStack = ArrayList<MenuItem>()
    var menuListener: Listener? = null
    var menuAdapter: MenuAdapter? = MenuAdapter()
    var subMenuAdapter: MenuAdapter? = null
    private val titleView = TextView(context)

    init {
        orientation = VERTICAL
        addView(titleView)
        addView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = menuAdapter
        })
    }

    fun setTitleName(name: String) {
        titleView.text = name
    }
}
