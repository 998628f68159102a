package listeners

import android.widget.CompoundButton
import pl.alvenex.dialogs.NewMessageDialog

/**
 * The message dialog's buttons work only while its checkbox is ticked.
 */
class CheckBoxCheckedListener(private val dialog: NewMessageDialog) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        dialog.setButtonsEnabled(isChecked)
    }
}
