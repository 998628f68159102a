/*
 * Shows a themed dialog listing devices as "name (address)" labels, with a progress bar, a Cancel
 * button and an optional Scan button. newInstance sets plain fields, and onCreateDialog builds the
 * labels, the list view and the buttons, then shows the progress bar. onStart replaces the Scan
 * button's click handler once the dialog exists. refreshDevices, startRefreshing and
 * stopRefreshing use deviceList and progressBar, which are set only in onCreateDialog, so they
 * need it to have run.
 */
package pl.alvenex.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.listeners.CancelClickListener;
import app.listeners.MultiActionClickListener;
import app.listeners.DeviceItemClickListener;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import pl.alvenex.NexPTGApplication;
import pl.alvenex.R;
import pl.alvenex.model.Device;
import pl.alvenex.model.Settings;

public class DevicesDialogFragment extends DialogFragment {
    public static final int defaultIndex = 0;
    public DevicesDialogListener listener;
    public String title;

    public ListView deviceList;
    public ProgressBar progressBar;
    public boolean showScanButton;
    public ArrayList<Device> devices;

    public static DevicesDialogFragment newInstance(String title,
                                             ArrayList<Device> devices,
                                             boolean showScanButton,
                                             DevicesDialogListener dialogListener) {
        DevicesDialogFragment fragment = new DevicesDialogFragment();
        fragment.title = title;
        fragment.devices = devices;
        // A null list is replaced with an empty one, as onCreateDialog does for a recreated
        // dialog, so the label array can always be sized.
        if (devices == null)
            fragment.devices = new ArrayList<>();
        fragment.showScanButton = showScanButton;
        fragment.listener = dialogListener;
        return fragment;
    }

    /**
     * Runs on back press or an outside touch; the Cancel button goes through CancelClickListener
     * instead. The listener is null in a dialog recreated by the system, hence the check.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        if (listener != null) listener.onCancelClick();
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A dialog recreated by the system keeps none of the fields set in newInstance, so it
        // starts with an empty list.
        if (devices == null)
            devices = new ArrayList<>();
        // Labels follow list order: a device with name "Probe" and address "A1" gives "Probe
        // (A1)"; a null name gives "null (A1)" through string concatenation.
        String devicesLabels[] = new String[devices.size()];
        int i = 0;
        for (Device dev : devices) {
            devicesLabels[i] = dev.name + " (" + dev.address + ")";
            i++;
        }

        Settings appSettings = NexPTGApplication.Companion.getApp().getAppSettings();

        int style;
        if (appSettings.nightMode)
            style = R.style.RoundShapeThemeNight;
        else style = R.style.RoundShapeTheme;

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity(), style);

        View customViewDialog = View.inflate(getActivity(), R.layout.dialog_fragment_devices, null);
        builder.setView(customViewDialog);

        builder.setTitle(title)
               .setNegativeButton(getString(R.string.cancel), new CancelClickListener(this));
        // A null listener still lets AlertDialog dismiss on click; onStart swaps in the fragment's
        // own handler on the button itself.
        if (showScanButton) builder.setPositiveButton(getString(R.string.scan), null);

        progressBar = customViewDialog.findViewById(R.id.progressBarDevices);

        deviceList = customViewDialog.findViewById(R.id.listViewDevices);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.item_device, devicesLabels);
        deviceList.setAdapter(adapter);
        deviceList.setOnItemClickListener(new DeviceItemClickListener(this));

        // The spinner shows from the start and stays until stopRefreshing hides it.
        startRefreshing();
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is shown in super.onStart, and the buttons can be fetched only after that.
        // Setting the listener on the button view bypasses AlertDialog's handler, so a Scan click
        // no longer closes the dialog.
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new MultiActionClickListener(this));
        }
    }

    /**
     * Returns early once the fragment is detached. A null list throws at size(). The list is
     * stored so later clicks see it, and the adapter is replaced as a whole rather than updated.
     */
    public void refreshDevices(ArrayList<Device> devices) {
        if (getActivity() == null) return;
        this.devices = devices;

        String devicesLabels[] = new String[devices.size()];
        int i = 0;
        for (Device dev : devices) {
            devicesLabels[i] = dev.name + " (" + dev.address + ")";
            i++;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.item_device, devicesLabels);
        deviceList.setAdapter(adapter);
    }

    public void startRefreshing() {
        progressBar.setVisibility(View.VISIBLE);
    }
    public void stopRefreshing() {
        progressBar.setVisibility(View.GONE);
    }
}
