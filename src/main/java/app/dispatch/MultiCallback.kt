/*
 * Serves three listener interfaces from one class. The constructor fixes a kind and a target, and
 * each callback casts target to the type it expects. Tab setup labels tabs from a titles array by
 * position. Device selection connects a Bluetooth printer for a history fragment. Text input adds
 * a removable item to a report fragment.
 */
package app.dispatch

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zj.btsdk.BluetoothService
import pl.alvenex.R
import pl.alvenex.activities.BaseActivity
import pl.alvenex.common.BluetoothDeviceDialog
import pl.alvenex.dialogs.InputTextDialog
import pl.alvenex.extensions.showErrorSnackBar
import pl.alvenex.fragments.HistoryFragment
import pl.alvenex.fragments.ReportCarInfoFragment
import pl.alvenex.model.Device
import pl.alvenex.model.Item

// Shared callback object; [kind] selects which target and behaviour a call applies to.
class MultiCallback private constructor(val kind: Int, val target: Any) :
    BluetoothDeviceDialog.BluetoothDeviceDialogListener,
    InputTextDialog.InputTextDialogListener,
    TabLayoutMediator.TabConfigurationStrategy {

    constructor(fragment: HistoryFragment) : this(7, fragment)
    constructor(fragment: ReportCarInfoFragment) : this(8, fragment)
    constructor(titles: Array<String>) : this(9, titles)
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // The cast works only for an instance built from titles, and position must be a valid
        // index into titles.
        val titles = target as Array<String>
        tab.text = titles[position]
    }

    override fun onDeviceSelected(device: Device) {
        val fragment = target as HistoryFragment
        (fragment.activity as BaseActivity).showLoader(fragment.getString(R.string.connecting_with_printer))
        // The address is stored on the fragment first, so the connect path below reads it back
        // from pendingText.
        fragment.pendingText = device.address
        // When the printer is already marked ready, printing runs at once without creating a
        // service.
        if (HistoryFragment.printerReady) {
            fragment.printReceipt()
        } else {
            try {
                val service = BluetoothService(fragment.activity, fragment.uiHandler)
                // The new service is kept in HistoryFragment's shared field, and the connect calls
                // below go through that field.
                HistoryFragment.printerService = service
                if (!service.isAvailable()) {
                    (fragment.activity as BaseActivity).hideLoader()
                    fragment.showErrorSnackBar(fragment.getString(R.string.error_bluetooth_not_supported))
                } else {
                    val address = fragment.pendingText
                    // A null or empty address skips getDevByMac and connect here.
                    if (address != null && address.length > 0) {
                        val printerDevice = HistoryFragment.printerService!!.getDevByMac(fragment.pendingText)
                        HistoryFragment.printerService!!.connect(printerDevice)
                    }
                }
            } catch (e: Exception) {
                // A service or connection that throws ends as a refused connection does: the
                // loader goes and the picker opens again.
                fragment.uiHandler.obtainMessage(BluetoothService.MESSAGE_UNABLE_CONNECT).sendToTarget()
            }
        }
    }

    override fun onInputTextDialogSet(text: String?) {
        val fragment = target as ReportCarInfoFragment
        // Null or empty text adds nothing and leaves the list unchanged.
        if (text == null || text.length == 0) return
        val item = Item(name = text, position = 1, removable = true)
        fragment.items.add(item)
        // The item is already in items before itemManager returns its id, and then its view is
        // added.
        item.id = fragment.itemManager?.addItem(item)!!
        fragment.addItemView(text, item)
        fragment.enableItemDragging()
        // For example, with itemLimit 5, adding the fifth item makes size 5 and hides the add
        // button.
        if (fragment.items.size >= fragment.itemLimit) {
            fragment.binding?.buttonAddItem?.hide()
        }
    }
}
