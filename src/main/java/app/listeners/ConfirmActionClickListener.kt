package app.listeners

import android.content.DialogInterface
import pl.alvenex.dialogs.NewMessageDialog

/**
 * The neutral button of a message dialog.
 */
class ConfirmActionClickListener(private val dialog: NewMessageDialog) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        dialog.onNeutral()
    }
}
