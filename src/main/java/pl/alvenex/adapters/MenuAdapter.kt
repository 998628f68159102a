/*
 * Shows a list of menu entries in a RecyclerView, keeping only entries marked visible and binding
 * each one's title, icon, selection background and optional switch. Callers push data through
 * update, which replaces the whole list and refreshes every row. The widget status stored
 * alongside decides the switch position when rows are bound. Each holder hands its row clicks and
 * switch changes to listener objects that receive the adapter, and for clicks the holder too. Both
 * constructor callbacks default to doing nothing.
 */
package pl.alvenex.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.polyak.iconswitch.IconSwitch

import app.ui.listeners.ItemClickListener
import togglelisteners.ToggleCheckedListener

import pl.alvenex.R
import pl.alvenex.model.MenuItem

class MenuAdapter(
    val onWidgetChanged: (status:Boolean) -> Unit = {},
    val onClick: (menuItem:MenuItem) -> Unit = {}
): RecyclerView.Adapter<MenuAdapter.ViewHolder>() {

    // Starts true, so the switch is drawn at RIGHT until a caller passes another status.
    private var widgetStatus = true
    val items = mutableListOf<MenuItem>()

    fun update(newItems:List<MenuItem>?, widgetStatus:Boolean) {
        // Stored before the list refresh so that the rebind it triggers already sees the new
        // status.
        this.widgetStatus = widgetStatus
        update(newItems)
    }

    fun update(newItems:List<MenuItem>?) {
        this.items.clear()
        // A null list gives no rows, and hidden entries are dropped here, so adapter positions
        // count only visible entries; for example, four items with one hidden give three rows.
        this.items.addAll(newItems?.filter { it.visible }.orEmpty())
        // Rebinds every row instead of reporting individual changes.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = items[position]

        viewHolder.textViewTitle.text = item.name
        viewHolder.imageView.setImageResource(item.icon)

        if(item.selected) {
            viewHolder.bg.setBackgroundColor(
                ContextCompat.getColor(
                    viewHolder.container.context,
                    R.color.drawer_selector
                )
            )
        } else {
            // Cleared explicitly because holders are recycled and would otherwise keep the
            // highlight of a selected item bound earlier.
            viewHolder.bg.background = null
        }

        // item 9 is shown with the separator line and the "other" header above it
        when(item.id) {
            9 -> {
                viewHolder.line.visibility = View.VISIBLE
                viewHolder.textViewOther.visibility = View.VISIBLE
            }
            else -> {
                viewHolder.line.visibility = View.GONE
                viewHolder.textViewOther.visibility = View.GONE
            }
        }

        // only item 5 carries the widget switch
        viewHolder.toggleButton.visibility = if(item.id == 5) {
            View.VISIBLE
        }else{
            View.GONE
        }

        // Set on every row, even where the switch is hidden, so each row reflects the single
        // shared status.
        viewHolder.toggleButton.setChecked(if(widgetStatus) {
            IconSwitch.Checked.RIGHT
        }else {
            IconSwitch.Checked.LEFT
        })
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder = ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.item_menu,
            parent,
            false
        )
    )


    // Declared inner so its init block can pass the enclosing adapter to both listeners.
    inner class ViewHolder(v:View): RecyclerView.ViewHolder(v) {

        val container: View = v
        val bg: View = v.findViewById(R.id.bg)
        val line: View = v.findViewById(R.id.line)
        val textViewOther: TextView = v.findViewById(R.id.textViewOther)
        val textViewTitle: TextView = v.findViewById(R.id.textViewTitle)
        val imageView: ImageView = v.findViewById(R.id.imageView)
        val toggleButton: IconSwitch = v.findViewById(R.id.toggleButton)

        init {
            container.setOnClickListener(ItemClickListener(this@MenuAdapter,this))
            toggleButton.setCheckedChangeListener(ToggleCheckedListener(this@MenuAdapter))
        }

    }

}
