/*
 * Callbacks a device-list dialog reports to: a chosen device, cancel and scan.
 */
package pl.alvenex.dialogs;

import pl.alvenex.model.Device;

public interface DevicesDialogListener {
  abstract public void onSelectDeviceClick(Device selectedDevice);
  abstract public void onCancelClick();
  abstract public void onScanClick();
}
