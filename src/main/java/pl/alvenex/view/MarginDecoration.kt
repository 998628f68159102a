/*
 * Gives every RecyclerView item the same fixed spacing on each side.
 */
package pl.alvenex.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MarginDecoration(
    private val left: Int = 0,
    private val top: Int = 0,
    private val right: Int = 0,
    private val bottom: Int = 0
) : RecyclerView.ItemDecoration() {

    /**
     * Splits the vertical margin between neighbours: margin 16 gives left 16, top 8, right 16,
     * bottom 8, so two stacked items end up 16 apart.
     */
    constructor(margin: Int) : this(margin, margin / 2, margin, margin / 2)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(left, top, right, bottom)
    }
}
