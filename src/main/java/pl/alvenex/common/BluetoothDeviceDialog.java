/*
 * Lets the user pick a supported Bluetooth device from a list dialog and reports the choice to the
 * listener, pairing the device first when it is not yet bonded. Construction registers a broadcast
 * receiver, and scanForBluetoothDevices starts discovery and shows the dialog. Found devices are
 * filtered by class, kept once per address and pushed to the open dialog. Picking a bonded device
 * reports it at once; picking an unbonded one starts bonding, and the receiver reports it when the
 * bond completes. close unregisters the receiver and is called on cancel, on selection and on
 * failed pairing.
 */
package pl.alvenex.common;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

import pl.alvenex.R;
import pl.alvenex.dialogs.DevicesDialogFragment;
import pl.alvenex.dialogs.DevicesDialogListener;
import pl.alvenex.dialogs.ProgressDialog;
import pl.alvenex.model.Device;

public class BluetoothDeviceDialog {

    public final AppCompatActivity activity;
    public final BluetoothDeviceDialogListener listener;

    /**
     * Set only by scanForBluetoothDevices; it stays null before a scan or when the phone has no
     * Bluetooth adapter.
     */
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Shown while the picked device is bonding, and set back to null when bonding ends so a later
     * attempt can show a new one.
     */
    public ProgressDialog progressDialog;
    /**
     * Devices seen in the current discovery, one per address; a scan start or rescan replaces it
     * with an empty list.
     */
    public ArrayList<BluetoothDevice> foundDevices;
    /**
     * Snapshot of bonded devices taken at scan start or rescan; onSelectDeviceClick decides
     * between reporting and pairing from it.
     */
    public Set<BluetoothDevice> bondedDevices;
    /**
     * Lets unregisterBluetoothReciver skip a second unregister when close runs more than once.
     */
    public boolean registered = false;
    /**
     * The unbonded device the user picked; bond broadcasts for any other address are ignored.
     */
    public BluetoothDevice pairingDevice;

    /**
     * Called with the chosen device either straight from the list for a bonded device or from the
     * receiver after pairing succeeds.
     */
    public interface BluetoothDeviceDialogListener {
        void onDeviceSelected(Device device);
    }

    /**
     * Registers the receiver at once, so each instance needs a later close to unregister it.
     */
    public BluetoothDeviceDialog(AppCompatActivity activity, BluetoothDeviceDialogListener listener, boolean startScan) {
        this.activity = activity;
        this.listener = listener;

        registerBluetoothReciver();
    }

    /**
     * Drops unsupported devices, keeps input order and turns a missing name into an empty string;
     * for example three found devices, one with a class outside the accepted ones, give two
     * entries.
     */
    public final ArrayList<Device> toDeviceList(ArrayList<BluetoothDevice> devices) {

        ArrayList<Device> deviceList = new ArrayList<>();
        for (BluetoothDevice device : devices) {

            if (!isSupportedDevice(device))
                continue;

            Device item = new Device();
            item.name = TextUtils.isEmpty(device.getName()) ? "" : device.getName();
            item.address = device.getAddress();
            item.bluetoothDevice = device;
            deviceList.add(item);
        }
        return deviceList;
    }

    /**
     * Accepts imaging and uncategorized devices and the 0x0680 device class
     */
    public final boolean isSupportedDevice(BluetoothDevice device) {
        BluetoothClass bluetoothClass = device.getBluetoothClass();
        // The major class holds only the major bits, while getDeviceClass also includes the minor
        // bits, so the 0x0680 test matches that exact combination.
        int major = bluetoothClass.getMajorDeviceClass();
        int deviceClass = bluetoothClass.getDeviceClass();
        return (major == BluetoothClass.Device.Major.IMAGING
                || deviceClass == 0x0680
                || major == BluetoothClass.Device.Major.UNCATEGORIZED);
    }

    /**
     * Only unregisters the receiver; the list dialog and any discovery are left as they are.
     */
    public void close() {
        unregisterBluetoothReciver();
    }

    /**
     * Calls BluetoothDevice.createBond by reflection and only prints a failure; the result is
     * false in every case, so the outcome is learned from ACTION_BOND_STATE_CHANGED instead.
     */
    public boolean createBond(BluetoothDevice btDevice) {

        try {
            Method method = btDevice.getClass().getMethod("createBond");
            method.invoke(btDevice);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Listens for found devices, discovery start and end, and bond changes, then records the
     * registration for unregisterBluetoothReciver.
     */
    public void registerBluetoothReciver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        activity.registerReceiver(bluetoothReceiver, filter);
        registered = true;
    }

    /**
     * The open list dialog, set by scanForBluetoothDevices; the receiver pushes refreshed lists to
     * it and stops its refresh indicator.
     */
    public DevicesDialogFragment devicesFragment;

    public final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Discovery start needs no action.
            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {

            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Ends the dialog's refresh indicator once discovery stops; nothing happens if no
                // dialog was shown.
                DevicesDialogFragment dialog = devicesFragment;
                if (dialog != null)
                    dialog.stopRefreshing();
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                boolean supported = isSupportedDevice(device);
                if (!supported)
                    return;
                // Created here when a found broadcast arrives before scanForBluetoothDevices has
                // set the list.
                if (foundDevices == null)
                    foundDevices = new ArrayList<>();
                // A device found again in the same discovery is not added twice, but the dialog is
                // still refreshed below.
                boolean has = false;
                for (BluetoothDevice item : foundDevices) {
                    if (item.getAddress().compareTo(device.getAddress()) == 0) {
                        has = true;
                        break;
                    }
                }
                if (!has)
                    foundDevices.add(device);
                if (devicesFragment != null) {
                    // The whole list is rebuilt and sent each time, so the dialog always receives
                    // the full current set.
                    ArrayList<Device> devices = toDeviceList(foundDevices);
                    devicesFragment.refreshDevices(devices);
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                try {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Only the device picked for pairing is the picked printer.
                    if (pairingDevice == null || !pairingDevice.getAddress().equals(device.getAddress()))
                        return;
                    // BOND_NONE after bonding means pairing failed or was cancelled, so the
                    // progress dialog is dropped and this picker is done with.
                    if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        close();
                    }
                    // Repeated BONDING broadcasts find the progress dialog already set, so only
                    // one is shown; it cannot be cancelled by the user.
                    if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
                        if (progressDialog == null) {
                            progressDialog = ProgressDialog.newInstance(activity.getString(R.string.pairing));
                            progressDialog.setCancelable(false);
                            progressDialog.show(activity.getSupportFragmentManager(), "ProgressDialog");
                        }
                    }
                    if (device.getBondState() == BluetoothDevice.BOND_BONDED) {

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }

                        // Refreshes the bonded snapshot so this device now counts as bonded.
                        bondedDevices = bluetoothAdapter.getBondedDevices();

                        Device selected = new Device();
                        selected.name = TextUtils.isEmpty(device.getName()) ? "" : device.getName();
                        selected.address = device.getAddress();
                        selected.bluetoothDevice = device;
                        // Unregistering before notifying stops further bond broadcasts from
                        // reaching this picker while the listener runs.
                        close();
                        listener.onDeviceSelected(selected);
                    }
                } catch (Exception e) {}
            }
        }
    };

    /**
     * Without an adapter it returns before showing anything. Otherwise it enables Bluetooth if
     * off, starts discovery, resets the found list, snapshots bonded devices and shows the dialog,
     * which starts empty and fills as ACTION_FOUND broadcasts arrive.
     */
    public void scanForBluetoothDevices() {

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            this.bluetoothAdapter = null;
            return;
        }
        if (!bluetoothAdapter.isEnabled())
            bluetoothAdapter.enable();
        this.bluetoothAdapter = bluetoothAdapter;
        bluetoothAdapter.startDiscovery();

        foundDevices = new ArrayList<>();
        bondedDevices = bluetoothAdapter.getBondedDevices();
        // Always an empty list here, since foundDevices was just reset.
        ArrayList<Device> deviceList = toDeviceList(foundDevices);

        devicesFragment = DevicesDialogFragment.newInstance(activity.getString(R.string.select_device), deviceList, true, new DevicesDialogListener() {

            @Override
            public void onCancelClick() {
                BluetoothDeviceDialog.this.bluetoothAdapter.cancelDiscovery();

                close();
            }

            @Override
            public void onScanClick() {
                // A rescan drops earlier results and retakes the bonded snapshot before discovery
                // restarts.
                foundDevices = new ArrayList<>();
                bondedDevices = BluetoothDeviceDialog.this.bluetoothAdapter.getBondedDevices();

                BluetoothDeviceDialog.this.bluetoothAdapter.startDiscovery();
            }

            @Override
            public void onSelectDeviceClick(Device device) {

                BluetoothDevice bluetoothDevice = device.bluetoothDevice;
                boolean bonded = false;
                // Only an already bonded device is reported here. An unbonded one is paired first
                // and reported by the bond receiver once bonded.
                for (BluetoothDevice item : bondedDevices) {
                    if (item.getAddress().compareTo(bluetoothDevice.getAddress()) == 0) {
                        bonded = true;
                        break;
                    }
                }
                if (bonded) {
                    close();
                    listener.onDeviceSelected(device);
                } else {
                    // Stored before createBond so the receiver can match the bond broadcasts for
                    // this address.
                    pairingDevice = bluetoothDevice;
                    createBond(bluetoothDevice);
                }
            }
        });
        devicesFragment.show(activity.getSupportFragmentManager(), "DevicesDialog");
    }

    /**
     * The flag is cleared before unregistering, so a second call does nothing.
     */
    public void unregisterBluetoothReciver() {
        if (registered) {
            registered = false;
            activity.unregisterReceiver(bluetoothReceiver);
        }
    }
}
