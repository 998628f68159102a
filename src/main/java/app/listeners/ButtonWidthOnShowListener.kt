package app.listeners

import android.content.DialogInterface
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog

/**
 * Once the dialog is shown its buttons exist; the positive button is stretched to the full width
 * below the checkbox.
 */
class ButtonWidthOnShowListener(private val dialog: AlertDialog) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface?) {
        val button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        val params = button.layoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        button.layoutParams = params
    }
}
