package app.ui.listeners

import android.view.View
import pl.alvenex.adapters.HelpAdapter
import pl.alvenex.adapters.MenuAdapter
import pl.alvenex.adapters.ReportTiresAdapter

/**
 * Click listener holding two captured objects; [kind] selects which action runs.
 */
class ItemClickListener private constructor(val kind: Int, val first: Any, val second: Any) :
    View.OnClickListener {

    /**
     * kind comes from the constructor used. first and second hold the two objects in the order
     * each branch casts them.
     */
    override fun onClick(view: View) {
        when (kind) {
            2 -> {
                val adapter = first as HelpAdapter
                val holder = second as HelpAdapter.ViewHolder
                // adapterPosition is -1 for a holder that is no longer bound. getOrNull then
                // gives null and nothing is opened.
                adapter.items.getOrNull(holder.adapterPosition)?.let(adapter.onClick)
            }

            3 -> {
                val adapter = first as MenuAdapter
                val holder = second as MenuAdapter.ViewHolder
                val item = adapter.items.getOrNull(holder.adapterPosition)
                // A selectable item becomes the only selected one. onClick still receives the
                // item when it is not selectable.
                if (item?.selectable == true) {
                    adapter.items.forEach { it.selected = false }
                    item.selected = true
                    adapter.notifyDataSetChanged()
                }
                item?.let(adapter.onClick)
            }

            else -> {
                val adapter = first as ReportTiresAdapter
                val holder = second as ReportTiresAdapter.ViewHolder
                // The values always come from the first tire, so tires must not be empty or this
                // throws. A null manufacturer or season becomes 0.
                val tire = adapter.tires[0]
                holder.spinnerType1.setSelectedItemAtWithCallback(tire.manufacturerId ?: 0, tire.other)
                holder.spinnerType2.selectItemWithCallback(tire.seasonId ?: 0)
                holder.editTextSize1.setText(tire.size1)
                holder.editTextSize2.setText(tire.size2)
                holder.editTextSize3.setText(tire.size3)
            }
        }
    }

    constructor(adapter: HelpAdapter, holder: HelpAdapter.ViewHolder) : this(2, adapter, holder)

    constructor(adapter: MenuAdapter, holder: MenuAdapter.ViewHolder) : this(3, adapter, holder)

    constructor(adapter: ReportTiresAdapter, holder: ReportTiresAdapter.ViewHolder) : this(4, adapter, holder)

}
