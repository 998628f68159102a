package app.listeners

import android.content.DialogInterface
import com.google.android.material.textfield.TextInputEditText
import pl.alvenex.dialogs.NewReportDialog
import pl.alvenex.view.SpinnerEditText

/**
 * Reads the name and the chosen element when clicked; the report is named "name - element".
 */
class NewReportPositiveListener(
    private val dialog: NewReportDialog,
    private val nameInput: TextInputEditText,
    private val elements: SpinnerEditText,
) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        dialog.listener?.onInputTextDialogSet("${nameInput.text.toString()} - ${elements.selectedItem}")
    }
}
