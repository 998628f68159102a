/*
 * Shows a dialog the user can't dismiss by back press or outside touch, asking for a name and a
 * choice from the car_points_types array, and passes both to onSave on the positive button.
 * newInstance sets the callback only on the instance, not in arguments or saved state.
 */
package pl.alvenex.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.view.SpinnerEditText

class NewPointsPackDialog : DialogFragment() {

    companion object {
        fun newInstance(onSave: (String, Int) -> Unit = {_, _ -> }) : NewPointsPackDialog {
            return NewPointsPackDialog().apply {
                this.onSave = onSave
            }
        }
    }

    var onSave : (String, Int) -> Unit = {_, _ -> }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val settings = NexPTGApplication.app.appSettings
        val builder = MaterialAlertDialogBuilder(
            requireActivity(),
            if(settings.nightMode) R.style.RoundShapeThemeNight else R.style.RoundShapeTheme
        )
        builder.setTitle(getString(R.string.new_pack_points))
        builder.setCancelable(false)
        // DialogFragment applies its own cancelable flag to the dialog it shows, so setting only
        // the builder would not be enough.
        isCancelable = false
        val dialogView = View.inflate(activity, R.layout.dialog_new_points_pack, null)
        val editTextNameInput = dialogView.findViewById<TextInputEditText>(R.id.editTextNameInput)
        builder.setView(dialogView)
        val spinner = dialogView.findViewById<SpinnerEditText>(R.id.spinnerReportElements)
        spinner.setDataItems(resources.getStringArray(R.array.car_points_types).asList())

        builder.setNegativeButton(getString(R.string.cancel), null)
        // The index comes from matching the spinner's shown text against the same array, so text
        // matching no entry yields -1; the name is passed as typed, possibly empty.
        builder.setPositiveButton(getString(R.string.next)) { _, _ ->
            onSave(
                editTextNameInput.text.toString(),
                resources.getStringArray(R.array.car_points_types).indexOf(spinner.text.toString())
            )
        }
        return builder.create()
    }
}
