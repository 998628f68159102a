/*
 * Binds a list of image files to rows that show a Glide-loaded thumbnail and either share and
 * delete buttons or, in select mode, a check toggle. Each file is wrapped in a FileItem whose
 * selected flag is the only per-row state. update replaces the whole list through a DiffUtil pass,
 * while delete and the click listeners work on adapter positions. Selection changes reach onSelect
 * as the full list of selected items.
 */
package pl.alvenex.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import java.io.File
import pl.alvenex.R
import pl.alvenex.manager.GlideApp

/**
 * The callbacks default to no-ops, so callers pass only the ones they need.
 */
class GalleryAdapter(
    private var selectMode: Boolean,
    val onSelect: (List<FileItem>) -> Unit = {},
    val onShare: (File) -> Unit = {},
    val onDelete: (Int, File) -> Unit = { _, _ -> },
    private val onClick: (ImageView, String) -> Unit = { _, _ -> },
) : RecyclerView.Adapter<GalleryAdapter.ViewHolder>() {
    // Positions given to the notify calls and read in the click listeners index into this list.
    private var items: MutableList<FileItem> = ArrayList()
    // selected is mutable so a row can be toggled in place without rebuilding the list.
    data class FileItem(var selected: Boolean, val file: File)
    override fun getItemCount(): Int = items.size

    fun showMultiselect(multiselect: Boolean) {
        selectMode = multiselect
        // Leaving select mode clears every selection; entering it keeps the flags as they are.
        if (!selectMode) {
            for (item in items) {
                item.selected = false
            }
        }
        // Every row is rebound because each row's button visibility depends on selectMode.
        notifyDataSetChanged()
    }

    // position must be a current index, such as the one passed to onDelete; this skips the
    // DiffUtil pass.
    fun delete(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    fun update(fileItems: List<File>) {
        // Every incoming file starts unselected, so an update also drops any selection.
        val fileItemList: MutableList<FileItem> = mutableListOf()
        for (file in fileItems) {
            fileItemList.add(FileItem(false, file))
        }
        // The diff must be computed before items is cleared, since GalleryDiff holds this same
        // list object as its old list. For example, old [a.jpg selected] and new [a.jpg, b.jpg]
        // give a change for a.jpg, because its flag differs, and an insert for b.jpg.
        val diff = DiffUtil.calculateDiff(GalleryDiff(items, fileItemList))
        items.clear()
        items.addAll(fileItemList)
        diff.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item: FileItem = items[position]
        if (item.selected) {
            viewHolder.imageButtonSelected.icon = ContextCompat.getDrawable(viewHolder.container.context, R.drawable.ic_checked)
        } else {
            viewHolder.imageButtonSelected.icon = ContextCompat.getDrawable(viewHolder.container.context, R.drawable.ic_unchecked)
        }
        GlideApp.with(viewHolder.imageViewGallery).load(item.file).into(viewHolder.imageViewGallery)
        if (selectMode) {
            viewHolder.imageButtonGalleryShare.visibility = View.GONE
            viewHolder.imageButtonGalleryDelete.visibility = View.GONE
            viewHolder.imageButtonSelected.visibility = View.VISIBLE
        } else {
            viewHolder.imageButtonGalleryShare.visibility = View.VISIBLE
            viewHolder.imageButtonGalleryDelete.visibility = View.VISIBLE
            viewHolder.imageButtonSelected.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_gallery, parent, false)
        return ViewHolder(view)
    }

    // Listeners are set once per holder and look the row up through adapterPosition at click time,
    // because holders are reused for other items. NO_POSITION means the row has no current
    // position, and the click is ignored.
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val container: View = view.findViewById(R.id.container)
        val imageViewGallery: ImageView = view.findViewById(R.id.imageViewGallery)
        val imageButtonGalleryShare: MaterialButton = view.findViewById(R.id.imageButtonGalleryShare)
        val imageButtonGalleryDelete: MaterialButton = view.findViewById(R.id.imageButtonGalleryDelete)
        val imageButtonSelected: MaterialButton = view.findViewById(R.id.imageButtonSelected)
        init {
            imageButtonGalleryShare.setOnClickListener {
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                onShare(items[position].file)
            }
            imageButtonGalleryDelete.setOnClickListener {
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                onDelete(position, items[position].file)
            }
            imageButtonSelected.setOnClickListener {
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = items[position]
                item.selected = !item.selected
                notifyItemChanged(position)
                // onSelect receives the whole current selection, not just the toggled item.
                onSelect(items.filter { it.selected })
            }
            // In select mode a tap toggles the selection, otherwise it opens the image
            container.setOnClickListener {
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = items[position]
                if (selectMode) {
                    item.selected = !item.selected
                    notifyItemChanged(position)
                    onSelect(items.filter { it.selected })
                } else {
                    onClick(imageViewGallery, item.file.path)
                }
            }
        }
    }
}
