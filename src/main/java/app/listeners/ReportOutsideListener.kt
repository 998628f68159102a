package app.listeners

import android.widget.CompoundButton
import pl.alvenex.dialogs.SaplDialog

/**
 * The outside and inside switches exclude each other: checking one unchecks the other.
 */
class ReportOutsideListener(private val dialog: SaplDialog) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        dialog.binding?.switchInside?.isChecked = !isChecked
    }
}
