package app.listeners

import android.view.View
import android.widget.AdapterView
import pl.alvenex.dialogs.DevicesDialogFragment

/**
 * Rows are in the order of the dialog's devices list, so the position picks the device; picking
 * one closes the list.
 */
class DeviceItemClickListener(private val dialog: DevicesDialogFragment) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        dialog.listener?.onSelectDeviceClick(dialog.devices[position])
        dialog.dismiss()
    }
}
