package app.listeners

import android.content.DialogInterface
import androidx.appcompat.widget.AppCompatEditText
import com.alvenex.nexptgmodule.NexPTGConfig
import pl.alvenex.dialogs.InputTextDialog
import pl.alvenex.dialogs.SaplDialog
import pl.alvenex.extensions.milsToUm
import pl.alvenex.model.Settings
import pl.alvenex.view.SpinnerEditText

/**
 * The kind is fixed by the constructor used: 0 hands the typed text to the input dialog's
 * listener, 1 saves the SAPL dialog, 2 selects the picked spinner item.
 */
class FormClickListener private constructor(private val kind: Int, private val target: Any, private val extra: Any) : DialogInterface.OnClickListener {
    constructor(dialog: InputTextDialog, editText: AppCompatEditText) : this(0, dialog, editText)
    constructor(dialog: SaplDialog, settings: Settings) : this(1, dialog, settings)
    constructor(spinner: SpinnerEditText, items: Array<String>) : this(2, spinner, items)

    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val dialog = target as InputTextDialog
                val editText = extra as AppCompatEditText
                dialog.listener?.onInputTextDialogSet(editText.text.toString())
            }
            1 -> {
                val dialog = target as SaplDialog
                val settings = extra as Settings
                val binding = dialog.binding
                // The outside switch on means the outside place, otherwise the inside place.
                val activePlace = if (binding?.switchOutside?.isChecked == true) NexPTGConfig.BODY else NexPTGConfig.BODY_INSIDE
                // With only two types the second entry is mode 2, as when the spinners were filled.
                val outsideIndex = binding?.spinnerSaplOutside?.selectedIndex ?: 0
                val insideIndex = binding?.spinnerSaplInside?.selectedIndex ?: 0
                val saplMode = if (dialog.types.size == 2 && outsideIndex == 1) 2 else outsideIndex
                val saplModeInside = if (dialog.types.size == 2 && insideIndex == 1) 2 else insideIndex
                // Values typed in mils are stored in micrometres.
                var outsideValue = binding?.editTextSaplOutsideValue?.text.toString().toFloatOrNull() ?: 0F
                var insideValue = binding?.editTextSaplInsideValue?.text.toString().toFloatOrNull() ?: 0F
                if (settings.measurementUnit == 1) {
                    outsideValue = outsideValue.milsToUm()
                    insideValue = insideValue.milsToUm()
                }
                dialog.onSave(activePlace, saplMode, outsideValue, saplModeInside, insideValue)
            }
            else -> {
                val spinner = target as SpinnerEditText
                spinner.selectItemWithCallback(which)
            }
        }
    }
}
