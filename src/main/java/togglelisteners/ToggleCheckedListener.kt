package togglelisteners

import com.polyak.iconswitch.IconSwitch
import pl.alvenex.adapters.MenuAdapter

/**
 * The widget switch on the menu row: RIGHT turns the floating widget on, LEFT turns it off.
 */
class ToggleCheckedListener(private val adapter: MenuAdapter) : IconSwitch.CheckedChangeListener {
    override fun onCheckChanged(current: IconSwitch.Checked) {
        adapter.onWidgetChanged(current == IconSwitch.Checked.RIGHT)
    }
}
