package app.listeners

import android.content.DialogInterface
import pl.alvenex.dialogs.InputTextDialog

/**
 * The listener has no negative callback, so the button only closes the dialog.
 */
class InputTextNegativeListener(private val dialog: InputTextDialog) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        dialog.dismiss()
    }
}
