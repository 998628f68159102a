/*
 * Lists saved point packs in a RecyclerView, showing each pack's name and either an inside marker
 * or the label for its car type. updateItems compares the old and new lists with the nested Diff
 * callback, swaps the contents and then dispatches only the computed insertions, removals, moves
 * and changes. Each holder attaches four click listeners, and each listener receives the adapter,
 * the holder and a numeric code. The delete, edit and share callbacks default to doing nothing.
 */
package pl.alvenex.adapters

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton

import packlisteners.PointsPackClickListener

import pl.alvenex.R
import pl.alvenex.model.PointsPack
import pl.alvenex.view.CarView

class PointsPackAdapter(
  private val carTypes:Array<String>,
  val onDelete:(pointPack:PointsPack) -> Unit = {},
  val onEdit:(pointPack:PointsPack) -> Unit = {},
  val onShare:(pointPack:PointsPack) -> Unit = {}
):RecyclerView.Adapter<PointsPackAdapter.PointsItemViewHolder>() {

  val items = mutableListOf<PointsPack>()

  override fun getItemCount(): Int = items.size

  fun updateItems(newItems:List<PointsPack>?) {
    // Diff keeps a reference to this same mutable list, so the diff must be calculated here,
    // before the list is cleared below; otherwise the old side would already hold the new
    // contents.
    val comparator = Diff(this.items,newItems.orEmpty())
    val result = DiffUtil.calculateDiff(comparator)
    this.items.clear()
    this.items.addAll(newItems.orEmpty())
    // Dispatched only after the list holds the new items, so the adapter reports the new size when
    // the RecyclerView applies the updates. A null argument empties the list and dispatches a
    // removal of every row.
    result.dispatchUpdatesTo(this)
  }

  @SuppressLint("SetTextI18n")
  override fun onBindViewHolder(holder: PointsItemViewHolder, position: Int) {
    items[position].apply {

      holder.textViewReportName.text = name

      // car type 30 marks a measurement taken inside
      if(carType == CarView.CAR_TYPE_INSIDE_ID) {
        val colorPrimary = ContextCompat.getColor(
            holder.container.context,
            R.color.button_color1
        )
        holder.imageView.setImageResource(R.drawable.ic_inside)
        holder.textViewReportDate.text = holder.container.context.getString(
          R.string.settings_measurement_place_inside2
        )
        holder.imageView.setColorFilter(colorPrimary)
        holder.textViewReportDate.setTextColor(colorPrimary)
      }else {
        // Both branches set icon, text, tint and text color, so a recycled holder never keeps
        // values from the other kind of pack.
        val colorPrimary = ContextCompat.getColor(
            holder.container.context,
            R.color.colorPrimary
        )
        holder.imageView.setImageResource(R.drawable.ic_outside)
        // carType is used directly as an index here, so it must lie between 0 and carTypes.size
        // minus one, or an ArrayIndexOutOfBoundsException is thrown.
        holder.textViewReportDate.text = carTypes[carType]
        holder.imageView.setColorFilter(colorPrimary)
        holder.textViewReportDate.setTextColor(colorPrimary)
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointsItemViewHolder {

    val view = View.inflate(parent.context, R.layout.item_points_pack, null)
    return PointsItemViewHolder(view)

  }

  // Declared inner so its init block can hand the enclosing adapter to each listener.
  inner class PointsItemViewHolder(var container:View):RecyclerView.ViewHolder(container) {

    var textViewReportName: TextView = itemView.findViewById(R.id.textViewReportName)
    var textViewReportDate: TextView = itemView.findViewById(R.id.textViewReportDate)
    var imageView: ImageView = itemView.findViewById(R.id.imageView)
    private var deleteButton:MaterialButton = itemView.findViewById(R.id.imageButtonReportDelete)
    private var editButton:MaterialButton = itemView.findViewById(R.id.imageButtonReportEdit)
    private var shareButton:MaterialButton = itemView.findViewById(R.id.imageButtonReportShare)

    init {
      // 0 = delete, 1 = edit, 2 = share, 3 = click on the whole item
      deleteButton.setOnClickListener(PointsPackClickListener(this@PointsPackAdapter,this,0))
      editButton.setOnClickListener(PointsPackClickListener(this@PointsPackAdapter,this,1))
      shareButton.setOnClickListener(PointsPackClickListener(this@PointsPackAdapter,this,2))
      this.container.setOnClickListener(PointsPackClickListener(this@PointsPackAdapter,this,3))
    }
  }

  class Diff(
    private val oldList:List<PointsPack>,
    private val newList:List<PointsPack>
  ): DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size
    override fun getNewListSize(): Int = newList.size

    /**
     * Identity rests on the id alone, so a pack that kept its id but was renamed maps to a change
     * of that row rather than a removal and an insertion.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].id == newList[newItemPosition].id

    /**
     * The name and the carType are compared, the two things a row shows.
     */
    override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean =
        oldList[oldPosition].name == newList[newPosition].name &&
            oldList[oldPosition].carType == newList[newPosition].carType

  }

}
