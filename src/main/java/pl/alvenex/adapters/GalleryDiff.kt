/*
 * Tells DiffUtil how two FileItem lists differ when GalleryAdapter.update swaps them. Rows match
 * by file name alone, so files with the same name in different folders count as one item. A
 * matched row counts as changed when its selected flag differs.
 */
package pl.alvenex.adapters

import androidx.recyclerview.widget.DiffUtil
import pl.alvenex.adapters.GalleryAdapter.FileItem

class GalleryDiff(private val oldList: List<FileItem>, private val newList: List<FileItem>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size
    override fun getNewListSize(): Int = newList.size
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldList[oldItemPosition].file.name==newList[newItemPosition].file.name
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldList[oldItemPosition].file.name==newList[newItemPosition].file.name && oldList[oldItemPosition].selected==newList[newItemPosition].selected
}
