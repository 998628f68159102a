package pickers

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import pl.alvenex.view.SpinnerSearchEditText

/**
 * The adapter may be filtered, so the clicked text is looked up again in the spinner's own items
 * before it is selected.
 */
class ItemClickListener(
    private val spinner: SpinnerSearchEditText,
    private val adapter: ArrayAdapter<String>,
    private val alertDialog: AlertDialog,
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        spinner.setSelectedItemAtWithCallback(spinner.getItems<String>().indexOf(adapter.getItem(position)), null)
        alertDialog.dismiss()
    }
}
