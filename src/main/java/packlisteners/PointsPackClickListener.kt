package packlisteners

import android.view.View
import pl.alvenex.adapters.PointsPackAdapter

/**
 * 0 = delete, 1 = edit, 2 = share, 3 = click on the whole item, which edits too. The pack is read
 * at the holder's current position.
 */
class PointsPackClickListener(
    private val adapter: PointsPackAdapter,
    private val holder: PointsPackAdapter.PointsItemViewHolder,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val pack = adapter.items[holder.adapterPosition]
        when (kind) {
            0 -> adapter.onDelete(pack)
            2 -> adapter.onShare(pack)
            else -> adapter.onEdit(pack)
        }
    }
}
