/*
 * Tells DiffUtil how two photo lists differ. The file name identifies a photo, so a renamed file
 * counts as a removal plus an insertion.
 */
package pl.alvenex.adapters

import androidx.recyclerview.widget.DiffUtil
import pl.alvenex.model.ReportPhoto

class ReportPhotosDiff constructor(
    private val oldList: List<ReportPhoto>,
    private val newList: List<ReportPhoto>
) :
    DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].fileName == newList[newItemPosition].fileName
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        // A matching photo is rebound only when its comment changed.
        return oldList[oldPosition].fileName == newList[newPosition].fileName && oldList[oldPosition].comment == newList[newPosition].comment

    }
}
