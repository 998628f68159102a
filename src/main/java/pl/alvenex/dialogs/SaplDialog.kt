/*
 * Builds a non-cancelable Material alert dialog where two spinners, for the outside and inside
 * points, are filled from `types`, each with a switch, a numeric field and a fetch button. Create
 * it through `newInstance`, which injects `settings`, `types` and the two callbacks before the
 * dialog is built. `onCreateDialog` preselects the spinners from the stored modes and fills both
 * fields with stored reference values, shown as whole micrometers or as mils with two decimals. A
 * field and its button are visible only when three types exist and the middle entry is chosen.
 * `setReferencePointValue` writes a value into the field chosen by `pointMode`.
 */
package pl.alvenex.dialogs

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.handlers.ReportActionClickListener
import app.handlers.ReportNavClickListener
import app.listeners.FormClickListener
import app.listeners.ReportInsideListener
import app.listeners.ReportOutsideListener
import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.databinding.DialogSaplBinding
import pl.alvenex.extensions.getTextInputLayout
import pl.alvenex.extensions.umToMils
import pl.alvenex.model.Settings
import java.util.Locale

class SaplDialog: DialogFragment() {

    /**
     * Set in `onCreateDialog` and cleared in `onDestroy`; every access uses safe calls, so calls
     * that arrive after destruction do nothing.
     */
    var binding: DialogSaplBinding? = null

    private var settings: Settings? = null
    var pointMode: Int = 0
    /**
     * Only sizes 2 and 3 get special handling below; with the default single entry, every mode
     * falls into the three-type branch.
     */
    var types = arrayOf("")

    /**
     * The defaults do nothing, so a dialog created without callbacks can still be shown.
     */
    var onSave: (screenType: Int, componentType: Int, outsidePoint: Float, insideMode: Int, insidePoint: Float) -> Unit = { _, _, _, _, _ -> }
    var onGetAutoValue: (point: Int) -> Unit = { _ -> }

    /**
     * Lazy, so each listener is built on first use and receives this dialog instance.
     */
    private val listenerOutside: CompoundButton.OnCheckedChangeListener by lazy { ReportOutsideListener(this) }
    private val listenerInside: CompoundButton.OnCheckedChangeListener by lazy { ReportInsideListener(this) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val appSettings = NexPTGApplication.app.appSettings
        val builder = MaterialAlertDialogBuilder(requireActivity(),
            if (appSettings.nightMode) R.style.RoundShapeThemeNight else R.style.RoundShapeTheme)
        builder.setTitle(getString(R.string.settings_sapl))
        builder.setCancelable(false)
        // Inflated with no parent because the builder attaches the view itself.
        binding = DialogSaplBinding.bind(View.inflate(activity, R.layout.dialog_sapl, null))
        builder.setView(binding!!.root)

        binding?.spinnerSaplOutside?.setDataItems(types.toList())
        binding?.spinnerSaplInside?.setDataItems(types.toList())

        binding?.switchOutside?.setOnCheckedChangeListener(listenerOutside)
        binding?.switchInside?.setOnCheckedChangeListener(listenerInside)

        // Fields and buttons start hidden; only the spinner callbacks or the stored modes below
        // reveal them.
        binding?.editTextSaplInsideValue?.getTextInputLayout()?.visibility = View.GONE
        binding?.editTextSaplOutsideValue?.getTextInputLayout()?.visibility = View.GONE

        binding?.buttonGetInside?.visibility = View.GONE
        binding?.buttonGetOutside?.visibility = View.GONE

        binding?.spinnerSaplOutside?.addCallback { position, _ ->
            if (types.size == 3 && position == 1) {
                binding?.editTextSaplOutsideValue?.getTextInputLayout()?.visibility = View.VISIBLE
                binding?.buttonGetOutside?.visibility = View.VISIBLE
            } else {
                binding?.editTextSaplOutsideValue?.getTextInputLayout()?.visibility = View.GONE
                binding?.buttonGetOutside?.visibility = View.GONE
            }
        }

        binding?.spinnerSaplInside?.addCallback { position, _ ->
            if (types.size == 3 && position == 1) {
                binding?.editTextSaplInsideValue?.getTextInputLayout()?.visibility = View.VISIBLE
                binding?.buttonGetInside?.visibility = View.VISIBLE
            } else {
                binding?.editTextSaplInsideValue?.getTextInputLayout()?.visibility = View.GONE
                binding?.buttonGetInside?.visibility = View.GONE
            }
        }

        binding?.buttonGetOutside?.setOnClickListener(ReportActionClickListener(this))

        binding?.buttonGetInside?.setOnClickListener(ReportNavClickListener(this))

        // The input type follows the app-wide unit, while the hint and value formatting below
        // follow the passed `Settings`. Unit 1 allows decimal input, and any other unit allows
        // digits only.
        if (appSettings.measurementUnit == 1) {
            binding?.editTextSaplOutsideValue?.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            binding?.editTextSaplInsideValue?.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        } else {
            binding?.editTextSaplOutsideValue?.inputType = InputType.TYPE_CLASS_NUMBER
            binding?.editTextSaplInsideValue?.inputType = InputType.TYPE_CLASS_NUMBER
        }

        builder.setPositiveButton(getString(R.string.ok), FormClickListener(this, appSettings))

        // With only two types, mode 2 maps to the second entry and every other mode to the first
        val selectedPositionOutside: Int =
            if (types.size == 2) {
                when (settings?.saplMode) {
                    0 -> 0
                    2 -> 1
                    else -> 0
                }
            } else {
                // With three types the stored mode equals the position, so mode 2 selects index 2;
                // null or unknown modes fall back to index 0.
                when (settings?.saplMode) {
                    0 -> 0
                    1 -> 1
                    2 -> 2
                    else -> 0
                }
            }
        binding?.spinnerSaplOutside?.selectItem(selectedPositionOutside)

        val selectedPositionInside: Int =
            if (types.size == 2) {
                when (settings?.saplModeInside) {
                    0 -> 0
                    2 -> 1
                    else -> 0
                }
            } else {
                when (settings?.saplModeInside) {
                    0 -> 0
                    1 -> 1
                    2 -> 2
                    else -> 0
                }
            }
        binding?.spinnerSaplInside?.selectItem(selectedPositionInside)

        // Runs after the preselection and shows the outside field for mode 1, whatever the size of
        // `types`.
        if (settings?.saplMode == 1) {
            binding?.editTextSaplOutsideValue?.getTextInputLayout()?.visibility = View.VISIBLE
            binding?.buttonGetOutside?.visibility = View.VISIBLE
        }

        if (settings?.saplModeInside == 1) {
            binding?.editTextSaplInsideValue?.getTextInputLayout()?.visibility = View.VISIBLE
            binding?.buttonGetInside?.visibility = View.VISIBLE
        }

        val hint = if (settings?.measurementUnit == 0) {
            getString(R.string.micrometer)
        } else {
            getString(R.string.mils)
        }
        binding?.editTextSaplOutsideValue?.getTextInputLayout()?.hint = hint
        binding?.editTextSaplInsideValue?.getTextInputLayout()?.hint = hint

        // A null `settings` yields 0, which is displayed as "0" or converted to mils.
        val referenceSaplPointValueOutside = settings?.referenceSaplPointValueOutside ?: 0F
        if (settings?.measurementUnit == 1) {
            val outside = referenceSaplPointValueOutside.umToMils()
            // `Locale.ENGLISH` keeps a dot as the decimal separator whatever the device locale.
            binding?.editTextSaplOutsideValue?.setText(String.format(Locale.ENGLISH, "%.2f", outside))
        } else {
            // `toInt` truncates, so a stored 12.9 is shown as "12".
            binding?.editTextSaplOutsideValue?.setText(String.format(Locale.ENGLISH, "%d", referenceSaplPointValueOutside.toInt()))
        }

        val referenceSaplPointValueInside = settings?.referenceSaplPointValueInside ?: 0F
        if (settings?.measurementUnit == 1) {
            val inside = referenceSaplPointValueInside.umToMils()
            binding?.editTextSaplInsideValue?.setText(String.format(Locale.ENGLISH, "%.2f", inside))
        } else {
            binding?.editTextSaplInsideValue?.setText(String.format(Locale.ENGLISH, "%d", referenceSaplPointValueInside.toInt()))
        }

        // Only the outside switch is initialised: activePlace 0 checks it, and any other value or
        // null settings unchecks it. The inside switch keeps its layout state.
        binding?.switchOutside?.isChecked = settings?.activePlace == 0

        return builder.create()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    /**
     * Takes a value in micrometers and converts it to mils only when the settings unit is 1. A
     * `pointMode` of 0 writes to the outside field and 1 to the inside field; any other mode
     * changes nothing.
     */
    fun setReferencePointValue(inputValue: Float) {
        val value = if (settings?.measurementUnit == 1) inputValue.umToMils() else inputValue
        when (pointMode) {
            0 -> {
                if (settings?.measurementUnit == 1) {
                    binding?.editTextSaplOutsideValue?.setText(String.format(Locale.ENGLISH, "%.2f", value))
                } else {
                    // Formats the same way as `onCreateDialog`, so an input of 40.7 in micrometers
                    // is shown as "40".
                    binding?.editTextSaplOutsideValue?.setText(String.format(Locale.ENGLISH, "%d", value.toInt()))
                }
            }
            1 -> {
                if (settings?.measurementUnit == 1) {
                    binding?.editTextSaplInsideValue?.setText(String.format(Locale.ENGLISH, "%.2f", value))
                } else {
                    binding?.editTextSaplInsideValue?.setText(String.format(Locale.ENGLISH, "%d", value.toInt()))
                }
            }
        }
    }

    companion object {
        /**
         * Plain fields carry the arguments instead of a Bundle, so they must be set here before
         * the fragment is shown.
         */
        fun newInstance(settings: Settings?, types: Array<String>,
                        onGetAutoValue: (point: Int) -> Unit = { _ -> },
                        onSave: (screenType: Int, componentType: Int, outsidePoint: Float, insideMode: Int, insidePoint: Float) -> Unit = { _, _, _, _, _ -> }): SaplDialog {
            val dialog = SaplDialog()
            dialog.settings = settings
            dialog.types = types
            dialog.onGetAutoValue = onGetAutoValue
            dialog.onSave = onSave
            return dialog
        }
    }
}
