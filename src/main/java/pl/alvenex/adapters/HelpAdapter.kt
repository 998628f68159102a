/*
 * Lists help pages as rows that show a title, an icon and an arrow, and passes the tapped HelpPage
 * to onClick. The item list is fixed at construction, and the colours follow settings.nightMode,
 * which is read each time a row is bound.
 */
package pl.alvenex.adapters

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import pl.alvenex.R
import pl.alvenex.model.Settings

class HelpAdapter(
    private val settings: Settings,
    val items: List<HelpPage>,
    val onClick: (HelpPage) -> Unit = {},
) : RecyclerView.Adapter<HelpAdapter.ViewHolder>() {

    // title is shown on the row; this adapter passes page through to onClick without reading it.
    data class HelpPage(val title: String, val page: Int)

    override fun getItemCount(): Int {
        return items.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val page = items[position]
        holder.textViewTitle.text = page.title
        // Each bind sets all three colours, so a reused holder never keeps the previous mode's
        // tint. Night mode uses white; otherwise the primaryText colour is resolved from the row's
        // context.
        if (settings.nightMode) {
            holder.imageView.setColorFilter(Color.WHITE)
            holder.imageViewArrow.setColorFilter(Color.WHITE)
            holder.textViewTitle.setTextColor(Color.WHITE)
        } else {
            val textColor = ContextCompat.getColor(holder.container.context, R.color.primaryText)
            holder.imageView.setColorFilter(textColor)
            holder.imageViewArrow.setColorFilter(textColor)
            holder.textViewTitle.setTextColor(textColor)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = View.inflate(parent.context, R.layout.item_help, null)
        return ViewHolder(view)
    }

    inner class ViewHolder(container: View) : RecyclerView.ViewHolder(container) {
        var container: View = container
        var textViewTitle: TextView = container.findViewById(R.id.textViewTitle)
        var imageView: ImageView = container.findViewById(R.id.imageView)
        var imageViewArrow: ImageView = container.findViewById(R.id.imageViewArrow)
        init {
            // adapterPosition is read at click time because holders are reused, and clicks on rows
            // with no current position are dropped.
            this.container.setOnClickListener {
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                onClick(items[position])
            }
        }
    }
}
