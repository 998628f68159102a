package listeners

import android.view.View
import pl.alvenex.adapters.ReportAdapter
import pl.alvenex.adapters.ReportItemViewHolder

/**
 * 0: item, 1: delete, 2: edit, 3: share. The position is read from the holder at click time, so it
 * stays right after the holder is recycled.
 */
class ReportItemClickListener(
    private val holder: ReportItemViewHolder,
    private val callback: ReportAdapter.ReportCallback,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val position = holder.adapterPosition
        when (kind) {
            0 -> callback.onReportItemClick(position)
            1 -> callback.onReportDeleteClick(position)
            2 -> callback.onReportEditClick(position)
            else -> callback.onReportShareClick(position)
        }
    }
}
