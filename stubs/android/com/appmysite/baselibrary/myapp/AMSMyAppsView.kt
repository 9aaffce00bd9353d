// Stand-in for the maker's UI library: the "my apps" view (layout toggle and apps grid); its toggle click is dashboard.ClickHandler kind 3.
package com.appmysite.baselibrary.myapp

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cdm.netapp.android.R
import myapps.MyAppsGridAdapter
import myapps.MyAppsItemClickListener

class AMSMyAppsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface Listener {
        fun onListMode()

        fun onGridMode()
    }

    // The grid (0) or list (1) state is kept in ViewGroup's own layoutMode, which starts at 0.
    var myAppsListener: Listener? = null
    /** The account's apps (their names), shown by the grid or list. */
    var apps: List<String> = emptyList()
        set(value) {
            field = value
            mainGridAdapter.notifyDataSetChanged()
        }
    val viewContext: Context? = context
    val gridView = ImageView(context)
    val recyclerMyApps = RecyclerView(context)
    var mainGridAdapter = MyAppsGridAdapter(context, MyAppsItemClickListener(this))

    init {
        orientation = VERTICAL
        // The icon shows the layout the next tap switches to.
        gridView.setImageResource(R.drawable.menu_app_list)
        addView(gridView)
        recyclerMyApps.layoutManager = GridLayoutManager(context, 3)
        recyclerMyApps.adapter = mainGridAdapter
        addView(recyclerMyApps)
    }

    fun showListLayout() {
        recyclerMyApps.layoutManager = LinearLayoutManager(context)
    }
}
