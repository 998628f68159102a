/*
 * Shows a list of report photos, each row with an image loaded by Glide from the photo's file name
 * and an editable comment. The adapter keeps its own list: update swaps in a new list and animates
 * the changes through ReportPhotosDiff, and delete removes one row. Row taps and delete-button
 * taps go to the caller's callbacks. Typing writes the comment straight into the ReportPhoto
 * object in the list.
 */
package pl.alvenex.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.widget.addTextChangedListener
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import pl.alvenex.R
import pl.alvenex.manager.GlideApp
import pl.alvenex.model.ReportPhoto

class ReportPhotosAdapter(
    val onDelete: (position: Int, photo: ReportPhoto) -> Unit = NoOpDeleteAction,
    private val onClick: (fileName: String) -> Unit = NoOpClickAction
) :
    RecyclerView.Adapter<ReportPhotosAdapter.ViewHolder>() {

    private object NoOpDeleteAction : (Int, ReportPhoto) -> Unit {
        override fun invoke(p1: Int, p2: ReportPhoto) {
        }
    }

    private object NoOpClickAction : (String) -> Unit {
        override fun invoke(p1: String) {
        }

    }

    private val photos: MutableList<ReportPhoto> = ArrayList()

    fun update(newItems: List<ReportPhoto>?) {
        // The diff must be computed before the list is cleared, because the callback reads the old
        // contents from photos. A null list counts as empty.
        val diffCallback = ReportPhotosDiff(photos, newItems ?: emptyList())
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        photos.clear()
        photos.addAll(newItems ?: emptyList())
        // Dispatched after the swap, so the rows that are rebound read the new items.
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * The position must be inside the list, or removeAt throws.
     */
    fun delete(position: Int) {
        photos.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_photo, parent, false)
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        photos[position].let { photo ->
            GlideApp.with(viewHolder.imageViewGallery).load(photo.fileName).into(viewHolder.imageViewGallery)
            viewHolder.editText.setText(photo.comment)
        }
    }

    override fun getItemCount(): Int {
        return photos.size
    }


    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val container: View = v.findViewById(R.id.container)
        val imageViewGallery: ImageView = v.findViewById(R.id.imageViewGallery)
        val editText: TextInputEditText = v.findViewById(R.id.editText)

        init {
            val button: MaterialButton = v.findViewById(R.id.imageButtonGalleryDelete)
            // A row being removed has no position (-1); a tap on it does nothing.
            container.setOnClickListener {
                photos.getOrNull(adapterPosition)?.let { onClick(it.fileName) }
            }
            button.setOnClickListener {
                // Only reports the tap; the row stays until delete is called.
                photos.getOrNull(adapterPosition)?.let { onDelete(adapterPosition, it) }
            }
            editText.addTextChangedListener {
                // Changes the ReportPhoto in place, so anything else that holds that object sees
                // the new comment.
                photos.getOrNull(adapterPosition)?.comment = it.toString()
            }
        }
    }

}
