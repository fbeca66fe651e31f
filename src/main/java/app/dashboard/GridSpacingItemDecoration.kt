/*
 * Sets per-cell offsets so that a RecyclerView grid shows equal gaps, each gap split between the
 * two cells beside it.
 */
package app.dashboard

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps of [spacing] px between the cells of a grid of [spanCount] columns; with
 * [includeBorder] the same gap also runs along the grid's outer edges.
 */
class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeBorder: Boolean,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val column = position % spanCount
        // With spanCount 3 and spacing 12, the columns get left/right offsets of 12/4, 8/8 and
        // 4/12, so each inner gap is 4+8=12 and both edges get 12. Without the border they get
        // 0/8, 4/4 and 8/0. Column is position % spanCount, which holds only when every item takes
        // one span, and integer division can be a pixel off when spacing is not a multiple of
        // spanCount.
        if (includeBorder) {
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (position < spanCount) outRect.top = spacing
            outRect.bottom = spacing
        } else {
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) outRect.top = spacing
        }
    }
}
