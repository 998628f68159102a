package pl.alvenex.model;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.alvenex.R;

/**
 * A Bluetooth device found for the printer, and the names of the gauge's device types.
 */
public class Device {

	public String name;
	public String address;
	public BluetoothDevice bluetoothDevice;

	/**
	 * Device types 0 to 5 get the same names as the measurement screen's labels; any other type
	 * has no name.
	 */
	public static String getName(Context context, int deviceType) {
		switch (deviceType) {
			case 0: return context.getString(R.string.advanced_mode);
			case 1: return context.getString(R.string.basic_mode);
			case 2: return context.getString(R.string.professional_mode);
			case 3: return context.getString(R.string.eco_mode);
			case 4: return context.getString(R.string.eco_plus_mode);
			case 5: return context.getString(R.string.standard_plus_mode);
			default: return "";
		}
	}
}
