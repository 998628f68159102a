package app.listeners

import android.content.DialogInterface
import pl.alvenex.dialogs.NewReportDialog

/**
 * The listener has no negative callback, so the button only closes the dialog.
 */
class NewReportNegativeListener(private val dialog: NewReportDialog) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        dialog.dismiss()
    }
}
