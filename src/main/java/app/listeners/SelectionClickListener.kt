package app.listeners

import android.content.DialogInterface
import pl.alvenex.dialogs.ChoiceDialog
import pl.alvenex.dialogs.NewMessageDialog

/**
 * Kind 0 is the positive button of a message dialog with a checkbox, kind 1 an item of a choice
 * dialog.
 */
class SelectionClickListener private constructor(private val kind: Int, private val target: Any) : DialogInterface.OnClickListener {
    constructor(dialog: NewMessageDialog) : this(0, dialog)
    constructor(dialog: ChoiceDialog) : this(1, dialog)

    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val dialog = target as NewMessageDialog
                dialog.onPositive()
            }
            else -> {
                val dialog = target as ChoiceDialog
                dialog.listener?.onSelectedItem(which)
            }
        }
    }
}
