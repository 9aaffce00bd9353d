// Stand-in for the maker's UI library: the merged-app store picker (a list of stores; no map is drawn).
package com.appmysite.baselibrary.mergeapp

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import mergeapp.MapConfig
import mergeapp.MergeAppListener
import stores.StoreItem

class AMSMergeComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var listener: MergeAppListener? = null

    init {
        orientation = VERTICAL
    }

    fun setMergeAppListener(listener: MergeAppListener) {
        this.listener = listener
    }

    /** One row a store (the selected one marked); a tap hands the store to the listener. */
    fun setStoreList(stores: List<StoreItem>, config: MapConfig) {
        removeAllViews()
        if (config.title.isNotEmpty()) addView(row(config.title, 20f))
        for (store in stores) {
            val label = listOfNotNull(store.appName, store.countryName).joinToString(" - ")
            addView(row(if (store.isSelected) "$label (selected)" else label, 16f).apply {
                setOnClickListener { listener?.onLoginResult(store) }
            })
        }
    }

    private fun row(text: String, size: Float) = TextView(context).apply {
        this.text = text
        textSize = size
        setTextColor(Color.rgb(33, 33, 33))
        setPadding(32, 24, 32, 24)
    }
}
