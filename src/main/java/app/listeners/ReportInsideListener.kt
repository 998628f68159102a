package app.listeners

import android.widget.CompoundButton
import pl.alvenex.dialogs.SaplDialog

/**
 * The inside and outside switches exclude each other: checking one unchecks the other.
 */
class ReportInsideListener(private val dialog: SaplDialog) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        dialog.binding?.switchOutside?.isChecked = !isChecked
    }
}
