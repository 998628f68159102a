/*
 * Passes the choice dialog's positive button click to its listener, and does nothing when no
 * listener is set.
 */
package app.listeners

import android.content.DialogInterface
import pl.alvenex.dialogs.ChoiceDialog

class ChoicePositiveListener(private val dialog: ChoiceDialog) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        dialog.listener?.onPositiveClick()
    }
}
