package app.ui.listeners

import android.view.View
import pl.alvenex.adapters.HelpAdapter
import pl.alvenex.adapters.MenuAdapter
import pl.alvenex.adapters.ReportTiresAdapter

/**
 * Click listener holding two captured objects; [kind] selects which action runs.
 */
class ItemClickListener private constructor(val kind: Int, val firstArt: Any, val secondArt: Any) :
    View.OnClickListener {

    /**
     * kind comes from the constructor used. firstArt and secondArt hold the two objects in the
     * order each branch casts them.
     */
    override fun onClick(view: View) {
        when (kind) {
            2 -> {
                val it = firstArt as HelpAdapter
                val holder = secondArt as HelpAdapter.ViewHolder
                // adapterPosition is -1 for a holder that is no longer bound. getOrNull then
                // gives null and nothing is opened.
                it.items.getOrNull(holder.adapterPosition)?.let(it.onClick)
            }

            3 -> {
                val it = firstArt as MenuAdapter
                val holder = secondArt as MenuAdapter.ViewHolder
                val item = it.items.getOrNull(holder.adapterPosition)
                // A selectable item becomes the only selected one. onClick still receives the
                // item when it is not selectable.
                if (item?.selectable == true) {
                    it.items.forEach { it.selected = false }
                    item.selected = true
                    it.notifyDataSetChanged()
                }
                item?.let(it.onClick)
            }

            else -> {
                val it = firstArt as ReportTiresAdapter
                val holder = secondArt as ReportTiresAdapter.ViewHolder
                // The values always come from the first tire, so tires must not be empty or this
                // throws. A null manufacturer or season becomes 0.
                val tppe = it.tires[0]
                holder.spinnerType1.setSelectedItemAtWithCallback(tppe.manufacturerId ?: 0, tppe.other)
                holder.spinnerType2.selectItemWithCallback(tppe.seasonId ?: 0)
                holder.editTextSize1.setText(tppe.size1)
                holder.editTextSize2.setText(tppe.size2)
                holder.editTextSize3.setText(tppe.size3)
            }
        }
    }

    constructor(adapter: HelpAdapter, holder: HelpAdapter.ViewHolder) : this(2, adapter, holder)

    constructor(adapter: MenuAdapter, holder: MenuAdapter.ViewHolder) : this(3, adapter, holder)

    constructor(adapter: ReportTiresAdapter, holder: ReportTiresAdapter.ViewHolder) : this(4, adapter, holder)

}
