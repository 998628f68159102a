package app.listeners

import android.content.DialogInterface
import pl.alvenex.dialogs.DevicesDialogFragment
import pl.alvenex.dialogs.NewMessageDialog

/**
 * The negative button: kind 0 runs the message dialog's onNegative, kind 1 reports the cancel to
 * the devices dialog's listener.
 */
class CancelClickListener private constructor(private val kind: Int, private val target: Any) : DialogInterface.OnClickListener {
    constructor(dialog: NewMessageDialog) : this(0, dialog)
    constructor(dialog: DevicesDialogFragment) : this(1, dialog)

    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val dialog = target as NewMessageDialog
                dialog.onNegative()
            }
            else -> {
                val dialog = target as DevicesDialogFragment
                dialog.listener?.onCancelClick()
            }
        }
    }
}
