/*
 * Routes clicks from two unrelated buttons through one listener, where the private constructor
 * ties kind to the argument types each public constructor passes. As a result, the fixed kind
 * decides which branch onClick takes and which casts it performs.
 */
package app.report.callbacks

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import pl.alvenex.fragments.ReportCarInfoFragment
import pl.alvenex.model.Item
import pl.alvenex.view.SpinnerSearchEditText

// kind 0 removes a car info item, kind 1 confirms the typed spinner text
class ActionClickListener private constructor(
    val kind: Int, val first: Any, val second: Any, val third: Any,
) : View.OnClickListener {

    constructor(
        first: ReportCarInfoFragment, second: View, third: Item,
    ) : this(
        kind = 0, first = first, second = second, third = third,
    )

    constructor(
        editText: EditText, alertDialog: AlertDialog, spinnerSearchEditText: SpinnerSearchEditText,
    ) : this(
        kind = 1, first = editText, second = alertDialog, third = spinnerSearchEditText,
    )

    override fun onClick(
        v: View?,
    ) {
        // The casts below hold because kind 0 is only set by the constructor that takes a
        // fragment, a view and an Item.
        if (kind == 0) {
            val parent = first as ReportCarInfoFragment
            val view = second as View
            val item = third as Item
            // The row view leaves the layout, and the Item stored in its tag is deleted through
            // itemManager. Only the first entry in items whose name matches third is dropped, so
            // later entries with the same name stay.
            parent.binding?.linearItems?.removeView(view)
            parent.itemManager?.deleteItem(view.tag as Item)
            parent.items.firstOrNull {
                it.name == item.name
            }?.let {
                parent.items.remove(it)
            }

            // Removing one item can bring the count under itemLimit again, for example 4 left with
            // a limit of 5, so the add button is shown.
            if (parent.items.size < parent.itemLimit) {
                parent.binding?.buttonAddItem?.show()
            }
        } else {
            val editText = first as EditText
            val alertDialog = second as AlertDialog
            val spinnerSearchEditText = third as SpinnerSearchEditText
            // Null or empty input just closes the dialog, leaving the spinner's text, otherText
            // and callback untouched.
            if (editText.text.isNullOrEmpty()) {
                alertDialog.dismiss()
            } else {
                // The typed text is stored and shown in the field before the callback runs, so the
                // field already holds it when onItemSelected is called.
                spinnerSearchEditText.otherText = editText.text.toString()
                spinnerSearchEditText.setText(
                    editText.text.toString(),
                )
                spinnerSearchEditText.callback?.onItemSelected(
                    editText.text.toString(), -1, false,
                )
                alertDialog.dismiss()
            }
        }
    }
}
