package app.listeners

import android.content.DialogInterface
import pl.alvenex.dialogs.NewMessageDialog

/**
 * The positive button of a message dialog without a checkbox.
 */
class PrimaryActionClickListener(private val dialog: NewMessageDialog) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        dialog.onPositive()
    }
}
