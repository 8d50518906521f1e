package com.telnovo.labz.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A vertical list whose smooth scrolls bring the item to the middle (CenterSmoothScroller). */
class CenterLayoutManager(context: Context) : LinearLayoutManager(context) {
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        startSmoothScroll(CenterSmoothScroller(recyclerView.context).apply { targetPosition = position })
    }
}
