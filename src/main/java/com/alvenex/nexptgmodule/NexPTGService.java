/*
 * Runs as a bound foreground service that finds a Bluetooth LE gauge, keeps one GATT connection to
 * it, and turns each text frame the gauge notifies into a measured value with material and
 * interpretation data for a registered callback. Control passes from setScanning through the scan
 * callbacks to onDeviceFound, which connects. gattCallback then discovers services, writes the
 * mode characteristic, enables notifications and hands every notified frame to handleData.
 * handleData loads an encrypted per-serial table file, fetching it with DownloadTask when it is
 * absent, picks a material from frequency thresholds, switches the device mode when needed and
 * converts frequency to a value with computeValue. Calibration and reference runs use the same
 * frame path, gated by flags and ended by 5 s timeouts. All state lives in public fields shared
 * across callbacks, and most callback calls are posted to the main thread.
 */
package com.alvenex.nexptgmodule;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import pl.alvenex.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * onBind has to run before any scan on API 23 and later, because it creates scanCallback, and
 * initialize has to run before scanning or connecting, because both return early while
 * bluetoothAdapter is null.
 */
public class NexPTGService extends Service {

    /**
     * Set by onBind and cleared by onUnbind. A GATT disconnect starts a new scan only while this
     * is true.
     */
    public boolean bound = false;
    /**
     * Set back to true on every connect and disconnect. The first non-empty data frame clears it
     * and posts STATUS_CONNECTED, so "connected" is reported only once data arrives, not when the
     * GATT link comes up.
     */
    public boolean firstPacket = true;
    public final IBinder binder = new LocalBinder();
    /**
     * Holds -1 until the first decoded frame supplies the serial, and is reset to -1 on
     * disconnect. getConfigFile treats -1 as no device.
     */
    public long serialNumber = -1;
    /**
     * Static. It is set when a connection attempt starts, filled from the GATT device on connect
     * if still null, and cleared by close.
     */
    public static String macAddress;
    public boolean calibrationV2 = false;
    public boolean calibrationV3 = false;
    public int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    /**
     * Only gates printStackTrace calls for parse, decrypt and download failures.
     */
    public static boolean debug;

    /**
     * Parses the characteristic string into a frame. A null result makes handleData disconnect,
     * and an exception drops only that frame.
     */
    public final FrameDecoder frameDecoder = new FrameDecoder();

    /**
     * Set when the table file is missing and a download has started. While it is set, loadConfig
     * reads nothing. It is cleared by a successful download and by each new connection attempt in
     * onDeviceFound.
     */
    public boolean configRequested = false;

    public interface NextPTGServiceCallback {
        void onNewData(NexPTGDataFrame frame);
        void onConnectionStatusChanged(int status);
        void onDeviceNotSupported();
        void onDeviceWrongLicense();
        void onDeviceConnected(String address);
        void onErrorDeviceNotConnected();
        void onCalibrationError();
        void onCalibrationSuccess();
        void onAutoCalibrationEnd();
        void onPreCalibrationEnd();
        void onConfigDataDownloadEnded(int status, int response);
        void onCalibrationShowDialogStep2();
        void onReferencePointError();
        void onReferencePointSuccess(float value);
    }

    /**
     * Counts frames that passed the two-frame Zn check since the value last became -1. From the
     * ninth such frame on, showMaterial is set.
     */
    public int frameCounter = 0;
    /**
     * Stays -1 until loadConfig parses a header or loadDemo sets it. onNewData is delivered only
     * when this is 0 or more.
     */
    public int deviceType = -1;
    public boolean idle = true;

    /**
     * When true at the end of handleData, the outgoing frame reports materialType 2, unless
     * keepAlive then forces 1.
     */
    public boolean materialFlag = false;

    public boolean reference = false;
    public boolean calibration = false;
    /**
     * 1 measures the Fe offset, 2 the Al offset, and -1 means the run is paused between steps or
     * finished.
     */
    public int calibrationStep = 1;

    /**
     * Counts consecutive unstable calibration frames. At 10 the run fails and the stored offsets
     * are reloaded.
     */
    public int unstableCount = 0;

    /**
     * lastFrequency and stableCount are shared by calibration and reference runs. Each start
     * method resets both, so only one run should be active at a time.
     */
    public long lastFrequency;
    public int stableCount;

    /**
     * All four handlers post to the main looper. They are kept apart so each group of delayed
     * tasks can be cancelled alone. timeoutHandler is shared by the scan timeout, the connect
     * timeout and the data watchdog, so clearing it cancels all three.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Handler calibrationHandler = new Handler(Looper.getMainLooper());
    public final Handler referenceHandler = new Handler(Looper.getMainLooper());
    public final Handler timeoutHandler = new Handler(Looper.getMainLooper());

    /**
     * idleFe and idleAl are loaded and saved per serial. While either value of a pair is 0,
     * computeFeShift or computeAlShift returns 0.
     */
    public long idleFe = 0;
    public long idleAl = 0;
    public long idleFeRef = 0;
    public long idleAlRef = 0;

    public class LocalBinder extends Binder {
        /**
         * Lets a client in the same process reach this instance directly through the returned
         * binder.
         */
        public NexPTGService getService() {
            return NexPTGService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A disconnect only triggers a rescan while bound is true, so it is set before anything
        // else.
        bound = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only API 23 and later get the new-style scan callback. setScanning uses the
            // deprecated leScanCallback below that level.
            scanCallback = new ScanCallback() {
                @Override
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);
                    // Each result goes through the same name and address filter as the legacy
                    // callback.
                    onDeviceFound(result.getDevice());
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    // Batch results and scan failures are ignored. A failed scan ends only through
                    // the 30 s timeout.
                    super.onBatchScanResults(results);
                }

                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);
                }
            };
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NexPTGConfig.NEXPTG_SERVICE_CHANNEL)
                .setSmallIcon(R.drawable.ic_alvenex_ico)
                .setContentTitle(NexPTGConfig.notificationTitle)
                .setNotificationSilent()
                .setContentText(NexPTGConfig.notificationText);

        // FLAG_ACTIVITY_SINGLE_TOP reuses the activity if it is already on top instead of stacking
        // a new copy when the notification is tapped.
        Intent notificationIntent = new Intent(this, NexPTGConfig.notificationActivity);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 1, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        // Notification id 1 keeps the service in the foreground for as long as a client is bound.
        // onUnbind removes it.
        startForeground(1, notification);

        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Clearing bound first stops the disconnect callback from starting a new scan.
        bound = false;
        // The pending scan or connect timeout, data watchdog, calibration timeout and reference
        // timeout are all dropped, so none of them fires after the client has gone.
        timeoutHandler.removeCallbacksAndMessages(null);
        calibrationHandler.removeCallbacksAndMessages(null);
        referenceHandler.removeCallbacksAndMessages(null);
        disconnect();
        stopForeground(true);
        // The service ends with its last unbind, so the next bind creates a fresh instance with
        // default field values.
        stopSelf();
        return super.onUnbind(intent);
    }

    //Device scan callback.
    @SuppressWarnings("deprecation")
    public final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
            // Used on API levels below 23, where setScanning calls startLeScan.
            onDeviceFound(device);
        }

    };

    /**
     * Null until onBind runs on API 23 or later.
     */
    public ScanCallback scanCallback;

    /**
     * Establishes a connection to a GATT server on the Bluetooth LE device.
     *
     * @param device device
     */
    public final void onDeviceFound(BluetoothDevice device) {

        // getName can be null for devices that advertise no name, and such devices are skipped.
        String deviceName = device.getName();

        if (TextUtils.isEmpty(deviceName)) {
            return;
        }

        // Later scan results that arrive while a connection is being made are ignored, so only one
        // connectGatt runs at a time.
        if (connectionState == BluetoothProfile.STATE_DISCONNECTED) {

            // Scanning uses no filters, so this substring check on the name is the only device
            // selection besides the optional default address.
            if (!TextUtils.isEmpty(deviceName) && (deviceName.contains("SmartPTG") || deviceName.contains("NexPTG"))) {

                // When a default address is set, matching-name devices with another address are
                // passed over, and scanning goes on.
                if (!TextUtils.isEmpty(defaultAddress) &&
                        !TextUtils.equals(defaultAddress, device.getAddress())) {
                    return;
                }

                // setScanning(false) also clears timeoutHandler. It therefore has to come before
                // the 20 s connect timeout is posted below, or it would cancel that timeout.
                setScanning(false);

                setScanning(false);
                postStatus(NexPTGConfig.STATUS_CONNECTING);

                final String address = device.getAddress();
                LogManager.writeLog("connect " + address);

                // Dropping the tables makes the first frame of this connection reload the table
                // file and the offsets for whatever serial it reports. Clearing configRequested
                // lets that load read or download again.
                calibrationTableFe = null;
                configRequested = false;
                if (bluetoothAdapter == null || address == null) {
                    LogManager.writeLog("BluetoothAdapter not initialized or unspecified address.");
                } else {
                    macAddress = address;
                    final BluetoothDevice mDevice = bluetoothAdapter.getRemoteDevice(address);
                    if (mDevice == null) {
                        LogManager.writeLog("Device not found.  Unable to connect.");
                    } else {
                        if (connectionState == BluetoothProfile.STATE_DISCONNECTED) {
                            // The state moves to CONNECTING before connectGatt, so repeated scan
                            // results fail the check at the top.
                            connectionState = BluetoothProfile.STATE_CONNECTING;

                            // autoConnect is false, so the attempt is direct. API 23 and later
                            // force the LE transport, and API 26 and later also request the 1M
                            // PHY.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    bluetoothGatt = mDevice.connectGatt(this, false, gattCallback, BluetoothDevice.TRANSPORT_LE, BluetoothDevice.PHY_LE_1M_MASK);
                                } else {
                                    bluetoothGatt = mDevice.connectGatt(this, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
                                }
                            } else {
                                bluetoothGatt = mDevice.connectGatt(this, false, gattCallback);
                            }
                        }
                    }
                }

                // If no connection has been reached after 20 s, the status is set to disconnected
                // and the attempt is torn down. A successful connect does not cancel this task. It
                // just finds the state connected and does nothing.
                timeoutHandler.postDelayed(() -> {
                    if (connectionState != BluetoothProfile.STATE_CONNECTED) {
                        postStatus(NexPTGConfig.STATUS_DISCONNECTED);
                        disconnect();
                    }
                }, 20000);

            }
        }
    }

    /**
     * Used only for log text. Unknown codes are logged as their number.
     */
    private static String connectionStateName(int status) {

        switch (status) {
            case BluetoothProfile.STATE_CONNECTED:
                return "STATE_CONNECTED";
            case BluetoothProfile.STATE_DISCONNECTED:
                return "STATE_DISCONNECTED";
            case BluetoothProfile.STATE_CONNECTING:
                return "STATE_CONNECTING";
            case BluetoothProfile.STATE_DISCONNECTING:
                return "STATE_DISCONNECTING";
            default:
                return String.valueOf(status);
        }

    }

    /**
     * Disconnects an existing connection or cancel a pending connection. The disconnection result
     * is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     */
    public void disconnect() {
        // Scanning stops and the tables are dropped, so the next connection reloads its table
        // file. The state becomes DISCONNECTED at once, before the asynchronous GATT callback, so
        // onDeviceFound can accept a device again right away.
        setScanning(false);
        calibrationTableFe = null;
        connectionState = BluetoothProfile.STATE_DISCONNECTED;
        if (bluetoothGatt == null) {
            return;
        }

        if (bluetoothAdapter == null) {
            LogManager.writeLog("BluetoothAdapter not initialized");
            return;
        }

        // Only disconnect is requested here. close runs later in the STATE_DISCONNECTED callback,
        // and exceptions from the stack are ignored.
        try {
            bluetoothGatt.disconnect();
            LogManager.writeLog("bluetoothGatt disconnect");
        } catch (Exception e) {
        }

    }

    /**
     * Set by connectGatt and set back to null by close.
     */
    public BluetoothGatt bluetoothGatt;

    /**
     * Set when a positive value arrives in a frame of type above 2. It is copied to the frame only
     * while the frame type is also above 2.
     */
    public boolean deviceSaveFlag;
    /**
     * Found by enableNotifications. onCharacteristicChanged passes on only changes whose UUID
     * matches this characteristic.
     */
    public BluetoothGattCharacteristic dataCharacteristic;
    /**
     * Found by displayGattServices. setMode writes to it and does nothing while it is null.
     */
    public BluetoothGattCharacteristic modeCharacteristic;

    /**
     * -1 while the device mode is changing, 0 for the Fe threshold side, 1 for the Al side.
     */
    public int materialType;
    /**
     * saplMode, measurementPlace, znEnabled and saplValue are set together through setModes and
     * fed into getInterpretation.
     */
    public int saplMode;
    public int measurementPlace;

    public boolean znEnabled;
    /**
     * Set when a valid Al-side reading appears in mode 3 with Zn enabled. The mode is then held at
     * 2 and the frame is reported as material 1 until the value becomes -1 or a frame of the other
     * kind clears it.
     */
    public boolean keepAlive;
    public boolean showMaterial;

    // Mode 1 - Fe, 2 - Al, 3 - both.
    public int mode = 3;
    /**
     * The target value handed to getInterpretation. It is replaced by setModes or by a finished
     * reference run.
     */
    public float saplValue = 90f;

    /**
     * Frequency offsets added before the table lookup. Each is the table frequency at the
     * calibration point minus the steady measured frequency, and they are stored per serial.
     */
    public long calibrationFe;
    public long calibrationAl;

    /**
     * Reset on each connect and disconnect. The first characteristic write completion after a
     * connect sets it and enables notifications.
     */
    public boolean descriptorWritten = false;

    public int interpretation;

    public NextPTGServiceCallback callback;

    /**
     * Filled as a side effect of getInterpretation and copied into every outgoing frame.
     */
    public int rangeFrom = 0;
    public int rangeTo = 0;

    /**
     * Reset when a table file is parsed. It counts frames with value -1, so only every tenth of
     * them is logged.
     */
    public int counter = 0;

    /**
     * The last computed value, with -1 meaning none. The Zn checks and limit checks of the next
     * frame read it before it is recomputed.
     */
    public float value;

    /**
     * Set at the first GATT connect of an attempt and set back to 0 by the first data frame.
     */
    public long connectTime = 0L;

    /**
     * lastType1Frame and lastType2Frame keep the latest frame of each type for the two-frame Zn
     * comparison. Both are cleared when the value becomes -1.
     */
    public NexPTGDataFrame lastType1Frame;
    public NexPTGDataFrame lastType2Frame;

    public void setNextPTGServiceCallback(NextPTGServiceCallback callback) {
        this.callback = callback;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getRangeFrom() {
        return rangeFrom;
    }

    public int getRangeTo() {
        return rangeTo;
    }

    public int spareCounterA = 0;
    public int spareCounterB = 0;

    /**
     * The UUIDs are kept as lowercase strings because they are compared with the exact text of
     * UUID.toString, which is lowercase.
     */
    private static final String CHARACTERISTIC_DATA_FIELD = "6e400003-b5a3-f393-e0a9-e50e24dcca9e";
    private static final String CHARACTERISTIC_EXT_MODE_FIELD = "6e400002-b5a3-f393-e0a9-e50e24dcca9e";
    private static final String UART_SERVICE = "6e400001-b5a3-f393-e0a9-e50e24dcca9e";

    public int lang;

    public final BluetoothGattCallback gattCallback =
            new BluetoothGattCallback() {

                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                                    int newState) {
                    super.onConnectionStateChange(gatt, status, newState);

                    // Logs the raw status and state, then their names.
                    LogManager.writeLog(status + " <------> " + newState);

                    LogManager.writeLog("Status " + gattStatusName(status) + " " + connectionStateName(newState));

                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        // Kept from the first connect of an attempt until the first data frame
                        // sets it back to 0.
                        if (connectTime == 0L) {
                            connectTime = System.currentTimeMillis();
                        }

                        // Both flags are reset on every connect, so the first data frame reports
                        // STATUS_CONNECTED and the first characteristic write enables
                        // notifications again.
                        firstPacket = true;

                        descriptorWritten = false;
                        connectionState = BluetoothProfile.STATE_CONNECTED;
                        // Attempts to discover services after successful connection.

                        if (bluetoothGatt.getServices().isEmpty()) {
                            // With no cached services, discovery runs first. Its callback writes
                            // the mode, and that write's completion enables notifications.
                            LogManager.printLog("discoverServices");
                            bluetoothGatt.discoverServices();
                        } else {
                            LogManager.printLog("startDataNotification");
                            // With services already cached, notifications are enabled at once and
                            // no mode write is made here.
                            enableNotifications(NexPTGService.this, getGattServices(NexPTGService.this));
                        }

                        if (callback != null) {
                            if (macAddress == null) {
                                macAddress = gatt.getDevice().getAddress();
                            }
                            // macAddress is static, so it is used for the callback as it stands
                            // when the connect is handled.
                            mainHandler.post(() -> callback.onDeviceConnected(macAddress));
                        }
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        // The serial is reset, so getConfigFile reports an error until a new frame
                        // arrives.
                        serialNumber = -1;

                        firstPacket = true;
                        descriptorWritten = false;
                        connectionState = BluetoothProfile.STATE_DISCONNECTED;

                        if (callback != null) {
                            postStatus(NexPTGConfig.STATUS_DISCONNECTED);
                        }

                        // The data watchdog and any other pending timeout are dropped before
                        // close. A new scan then posts its own 30 s timeout.
                        timeoutHandler.removeCallbacksAndMessages(null);

                        close();

                        // While a client is bound, a lost link starts a new search at once.
                        if (bound) {
                            setScanning(true);
                        }

                    }

                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    super.onServicesDiscovered(gatt, status);
                    // Only the UART service is examined. Finding its mode characteristic leads to
                    // setMode(3), and the completion of that write leads on to notification setup.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        displayGattServices(getGattServices(NexPTGService.this));
                    }
                }

                @Override
                public void onCharacteristicRead(BluetoothGatt gatt,
                                                 BluetoothGattCharacteristic characteristic,
                                                 int status) {
                    super.onCharacteristicRead(gatt, characteristic, status);
                    // Successful reads go through the same frame handling as notifications.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        handleData(NexPTGService.this, characteristic);
                    }
                }

                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt,
                                                    BluetoothGattCharacteristic characteristic) {
                    super.onCharacteristicChanged(gatt, characteristic);
                    // The UUIDs are compared as strings. Changes on any other characteristic are
                    // ignored.
                    if (dataCharacteristic != null && characteristic.getUuid().toString().equals(dataCharacteristic.getUuid().toString())) {
                        handleData(NexPTGService.this, characteristic);
                    }
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    super.onCharacteristicWrite(gatt, characteristic, status);
                    // The descriptor write waits until the first characteristic write has
                    // completed, so two GATT operations are not started at the same time. Later
                    // write completions are ignored.
                    if (!descriptorWritten) {
                        descriptorWritten = true;
                        enableNotifications(NexPTGService.this, getGattServices(NexPTGService.this));
                    }

                }

            };

    /**
     * Handles one data notification completely: it decodes the frame, loads the tables for its
     * serial, chooses a material, runs calibration, reference or normal measurement, fills the
     * frame with the results, resets the data watchdog and posts the frame.
     */
    public static void handleData(NexPTGService service, BluetoothGattCharacteristic characteristic) {
        String uuid = characteristic.getUuid().toString();
        if (CHARACTERISTIC_DATA_FIELD.equals(uuid)) {

            // The whole characteristic value, from offset 0, is read as one string. Empty values
            // are ignored.
            final String data = characteristic.getStringValue(0);
            if (data != null && data.length() > 0) {

                if (service.firstPacket) {
                    service.firstPacket = false;
                    // The first non-empty frame of a connection is what reports the device as
                    // connected.
                    service.postStatus(NexPTGConfig.STATUS_CONNECTED);
                    service.connectTime = 0;
                }

                NexPTGDataFrame dataFrame;
                try {
                    // A frame that throws while parsing is dropped without any reply. The watchdog
                    // is not reset for it.
                    dataFrame = service.frameDecoder.parseFrame(data);
                } catch (Exception e) {
                    if (debug) e.printStackTrace();
                    return;
                }

                if (dataFrame == null) {
                    // A frame that parses to null ends the connection.
                    service.disconnect();
                } else {

                    dataFrame.charFromServer = false;

                    File file = new File(service.getFilesDir(), dataFrame.serialNumber + ".dat");
                    service.serialNumber = dataFrame.serialNumber;

                    // Tells the receiver whether a table file for this serial exists on disk.
                    dataFrame.charFromServer = file.exists();

                    // Tables are loaded once per connection, with a server check that may download
                    // a newer file. If no file exists yet, the tables stay null, only the fields
                    // below are filled, and this load is tried again on the next frame.
                    if (service.calibrationTableFe == null) {
                        service.loadConfig(dataFrame.serialNumber, true);
                        service.loadCalibration(dataFrame.serialNumber);
                        // The stored offsets for this serial are loaded along with the tables.
                        LogManager.writeLog("Load calibration Fe = " + service.calibrationFe);
                        LogManager.writeLog("Load calibration Al = " + service.calibrationAl);
                        LogManager.writeLog("Load idle Fe = " + service.idleFe);
                        LogManager.writeLog("Load idle Al = " + service.idleAl);
                    }

                    if (service.calibrationTableFe != null) {

                        // Stays -1 while the device mode is being switched.
                        int material = -1;
                        // Without Zn, or while calibrating, the device is kept in the single mode
                        // that matches the frequency. For example, with frequencyThresholdA 4000 a
                        // type-1 frame at 4100 asks for mode 2; if the mode was 1, it is switched
                        // and material stays -1 for this frame, and the next frame in mode 2 gives
                        // material 1.
                        if (!service.znEnabled || service.calibration) {
                            if (dataFrame.type == 1) {
                                if (dataFrame.frequency > service.frequencyThresholdA) {
                                    if (service.mode != 2) {
                                        service.setMode(2);
                                    } else {
                                        material = 1;
                                    }
                                } else {
                                    if (service.mode != 1) {
                                        service.setMode(1);
                                    } else {
                                        material = 0;
                                    }
                                }
                            } else {
                                // Type-1 frames use a strict greater-than test against
                                // frequencyThresholdA, while all other frame types use
                                // greater-or-equal against frequencyThresholdB.
                                if (dataFrame.frequency >= service.frequencyThresholdB) {
                                    if (service.mode != 2) {
                                        service.setMode(2);
                                    } else {
                                        material = 1;
                                    }
                                } else {
                                    if (service.mode != 1) {
                                        service.setMode(1);
                                    } else {
                                        material = 0;
                                    }
                                }
                            }

                        } else {

                            // With Zn on, the device is run in mode 3. Material is taken from the
                            // stored type-1 frame when one exists and from this frame otherwise.
                            if (dataFrame.type == 1) {
                                material = (dataFrame.frequency > service.frequencyThresholdA) ? 1 : 0;
                            } else {
                                material = (dataFrame.frequency >= service.frequencyThresholdB) ? 1 : 0;
                            }

                            NexPTGDataFrame lastType1Frame = service.lastType1Frame;
                            if (lastType1Frame != null) {
                                material = (lastType1Frame.type == 1) ? ((lastType1Frame.frequency > service.frequencyThresholdA) ? 1 : 0) : ((lastType1Frame.frequency >= service.frequencyThresholdB) ? 1 : 0);
                            }

                            // Unless keepAlive holds the device in mode 2, any other mode is
                            // switched back to 3, and this frame then carries no material.
                            if (service.mode != 3 && !service.keepAlive) {
                                service.setMode(3);
                                material = -1;
                            }
                        }

                        service.materialType = material;

                        // A type-1 frame is stored only once a type-2 frame has been seen, so the
                        // pair used for the Zn comparison always has its type-2 frame at least as
                        // old.
                        if (dataFrame.type == 1 && service.lastType2Frame != null) {
                            service.lastType1Frame = dataFrame;
                        }

                        if (dataFrame.type == 2) {
                            service.lastType2Frame = dataFrame;
                        }

                        int deviceType = service.deviceType;

                        // Above this value the material flag is cleared. It is 600 by default and
                        // 800 for device types 2, 4 and 5.
                        int limitThreshold = 600;

                        if (deviceType == 2 || deviceType == 4 || deviceType == 5) {
                            limitThreshold = 800;
                        }

                        // Device types 3 and 4 give no value on the Al side.
                        if ((deviceType == 3 || deviceType == 4) && material == 1) {
                            service.value = -1;
                        } else {

                            service.showMaterial = false;

                            boolean mcmActive = service.isExtendedType(deviceType);
                            boolean calibrationV3 = service.calibrationV3;

                            boolean proCalibration = false;
                            double paramOffset;
                            double frequencyDiff;

                            NexPTGDataFrame feFrame = service.lastType1Frame;
                            NexPTGDataFrame alFrame = service.lastType2Frame;

                            // The Zn comparison needs both a stored type-1 and a stored type-2
                            // frame, and it is skipped while keepAlive holds mode 2.
                            if (service.znEnabled && feFrame != null && alFrame != null && !service.keepAlive) {

                                if (calibrationV3 || mcmActive) {

                                    // For example, T 100 and U 150 give paramDiff 50. V 200 and W
                                    // 260 then give paramOffset 60 - 50 = 10. Frames at Al 5300
                                    // and Fe 5000 give frequencyDiff 250. The actual flag is
                                    // decided after the value is computed.
                                    int paramDiff = service.calibrationParamU - service.calibrationParamT;
                                    paramOffset = (service.calibrationParamW - service.calibrationParamV) - paramDiff;
                                    frequencyDiff = alFrame.frequency - feFrame.frequency - paramDiff;

                                    service.znValue = 0;

                                    service.calType = "Pro";
                                    if (calibrationV3) {
                                        service.calType = "cal3";
                                    }

                                    proCalibration = true;

                                } else {

                                    int fmmMin = 105;
                                    int fmmMax = 480;

                                    // For example, thresholds 4000 and 4600 give capRef 600.
                                    // Frames at Al 5000 and Fe 4700 give diff 300 and fmm 300.
                                    // That lies inside the window of 105 to 480 (or 100 to 450
                                    // without cal1), so the flag is set.
                                    int diff = (int) Math.abs(alFrame.frequency - feFrame.frequency);
                                    int capRef = (int) Math.abs(service.frequencyThresholdB - service.frequencyThresholdA);
                                    int fmm = Math.abs(capRef - diff);

                                    if (!service.calibrationV1) {
                                        fmmMin = 100;
                                        fmmMax = 450;
                                    }

                                    service.materialFlag = fmm >= fmmMin && fmm <= fmmMax;

                                    service.znValue = fmm;
                                    service.calType = "cal1";

                                    if (service.calibrationV2) {
                                        // For example, with thresholds A 4000 and B 4600 and
                                        // frames at Al 4650 and Fe 3900: (4600 - 4650) - (4000 -
                                        // 3900) = -150, which is negative, so the flag is set.
                                        // service.value here is still the previous frame's value.
                                        service.znValue = (service.frequencyThresholdB - service.lastType2Frame.frequency) - (service.frequencyThresholdA - service.lastType1Frame.frequency);

                                        if (service.value > 220) {
                                            service.znValue = service.znValue + 45;
                                        }

                                        service.materialFlag = service.znValue < 0;
                                        service.calType = "cal2";
                                    }

                                    LogManager.writeLog(service.lastType2Frame.frequency + " " + service.lastType1Frame.frequency + " Zn " + service.materialFlag + "  " + capRef + " --> " + diff + " --> " + fmm);

                                    frequencyDiff = 0;
                                    paramOffset = 0;
                                }

                                // A large reading clears the flag. The value compared is the one
                                // from the previous frame.
                                if (service.value > limitThreshold) {
                                    service.materialFlag = false;
                                }

                                // The material is shown only after more than eight such frames in
                                // a row, which is nine or more. The counter restarts when the
                                // value becomes -1.
                                service.frameCounter++;
                                if (service.frameCounter > 8) {
                                    service.showMaterial = true;
                                }

                            } else {
                                frequencyDiff = 0;
                                paramOffset = 0;
                            }

                            boolean znEnabled = service.znEnabled;
                            if (!znEnabled) {
                                service.showMaterial = true;
                            }

                            int materialType = service.materialType;

                            // A frame whose type does not match the current material side gives no
                            // reading. It only ends the keepAlive hold, and the fields keep their
                            // previous results.
                            if (materialType == 0 && dataFrame.type == 2) {
                                service.keepAlive = false;
                            } else if (materialType == 1 && dataFrame.type == 1) {
                                service.keepAlive = false;
                            } else if (znEnabled && (materialType == 0 && dataFrame.type == 4 || materialType == 1 && dataFrame.type == 3)) {

                                // The third and fourth frame types on the opposite side only mark
                                // the current positive value as savable.
                                if (service.value > 0) {
                                    service.deviceSaveFlag = true;
                                }

                            } else {

                                // Only in this branch does the frame's frequency feed calibration,
                                // a reference run or a measurement.
                                long currentFrequency = dataFrame.frequency;

                                if (service.calibration) {

                                    int calibrationStep = service.calibrationStep;

                                    if (calibrationStep != -1) {

                                        // The first frames of a step only move the device into the
                                        // mode of that step. Measuring starts once the mode
                                        // matches.
                                        if (calibrationStep == 1 && service.mode != 1) {
                                            service.setMode(1);
                                        } else if (calibrationStep == 2 && service.mode != 2) {
                                            service.setMode(2);
                                        } else if (service.unstableCount == 10) {

                                            // Ten unstable frames in a row end the run. The stored
                                            // offsets are reloaded, so the failed run leaves no
                                            // partial offset behind.
                                            if (service.callback != null) {
                                                service.mainHandler.post(() -> service.callback.onCalibrationError());
                                            }

                                            service.calibration = false;
                                            service.calibrationStep = -1;
                                            service.lastFrequency = 0;
                                            service.stableCount = 0;
                                            service.loadCalibration(service.serialNumber);

                                            service.calibrationHandler.removeCallbacksAndMessages(null);
                                        } else {

                                            // Step 1 measures against the Fe table and step 2
                                            // against the Al table.
                                            int type = calibrationStep == 1 ? 0 : 1;

                                            // The lookup uses zero offsets but current shifts. A
                                            // frequency outside the table gives -1, and such a
                                            // frame counts as unstable.
                                            float testWeight = (int) service.computeValue(type, currentFrequency, 0, 0, service.computeFeShift(), service.computeAlShift(), service.calibrationTableFe, service.calibrationTableAl, 0);

                                            // A frame is stable when it is within 10 Hz of the
                                            // previous frame and gives a value inside the table.
                                            // Each unstable frame restarts the stable count.
                                            if (Math.abs(service.lastFrequency - currentFrequency) < 10 && testWeight != -1) {
                                                service.stableCount++;
                                                service.unstableCount = 0;
                                            } else {
                                                service.stableCount = 0;
                                                service.unstableCount++;
                                            }

                                            service.lastFrequency = currentFrequency;

                                            // Ten stable frames in a row complete the step.
                                            if (service.stableCount == 10) {

                                                if (service.calibrationStep == 1) {

                                                    // For example, if the table reaches the calibration
                                                    // point at 5200 Hz and the steady reading is 5180
                                                    // Hz, calibrationFe becomes 20, and later Fe
                                                    // readings are shifted up by 20 before the lookup.
                                                    service.calibrationFe = (long) (service.getCalibrationPoint(0) - currentFrequency);

                                                    LogManager.writeLog("Calibration Fe = " + service.calibrationFe);

                                                    int currentDeviceType = service.deviceType;
                                                    // Device types 3 and 4 have no Al step, so the Fe
                                                    // offset is saved at once. Other types stop at step
                                                    // -1, ask for step 2 and wait for startCalibrationStep2.
                                                    if (currentDeviceType != 3 && currentDeviceType != 4) {
                                                        service.calibrationHandler.removeCallbacksAndMessages(null);
                                                        service.calibrationStep = -1;
                                                        if (service.callback != null) {
                                                            service.mainHandler.post(() -> service.callback.onCalibrationShowDialogStep2());
                                                        }
                                                    } else {
                                                        service.saveCalibration();
                                                    }

                                                } else {

                                                    // Step 2 completes the run. Both offsets are saved
                                                    // together with the idle values, and success is
                                                    // reported.
                                                    service.calibrationAl = (long) (service.getCalibrationPoint(1) - currentFrequency);

                                                    LogManager.writeLog("Calibration Al = " + service.calibrationAl);

                                                    service.saveCalibration();

                                                }

                                            }

                                        }

                                    }

                                } else if (service.reference) {

                                    // The reference run measures with the current calibration
                                    // offsets, and it does not count unstable frames.
                                    long freqFeRef = service.calibrationFe;
                                    long freqAlRef = service.calibrationAl;

                                    if (Math.abs(service.lastFrequency - currentFrequency) < 10) {
                                        service.stableCount++;
                                    } else {
                                        service.stableCount = 0;
                                    }

                                    service.lastFrequency = currentFrequency;

                                    if (service.stableCount == 10) {
                                        // After ten stable frames, the reading becomes the new
                                        // saplValue and the 5 s reference timeout is cancelled.
                                        service.saplValue = service.computeValue(materialType, currentFrequency, freqFeRef, freqAlRef, service.computeFeShift(), service.computeAlShift(), service.calibrationTableFe, service.calibrationTableAl, 0);
                                        service.reference = false;
                                        service.referenceHandler.removeCallbacksAndMessages(null);
                                        if (service.callback != null) {
                                            if (service.saplValue < 0) {
                                                service.saplValue = 0;
                                            }
                                            service.mainHandler.post(() -> service.callback.onReferencePointSuccess(service.saplValue));
                                        }
                                    }

                                } else {
                                    // The lookup result is cut to an int, so fractions are dropped
                                    // before rounding and the limit checks.
                                    float measured = (int) service.computeValue(materialType, currentFrequency, service.calibrationFe, service.calibrationAl, service.computeFeShift(), service.computeAlShift(), service.calibrationTableFe, service.calibrationTableAl, 0);
                                    service.value = measured;

                                    if (proCalibration) {
                                        // The frequency difference from the Zn branch is compared
                                        // with a curve of the measured value. A difference above
                                        // the curve sets the material flag, and both numbers are
                                        // kept for the frame.
                                        double ff = 1.1773167367E06 / (Math.pow(measured / 3.496022E11, 0.4066573) + 1.0) + -1.176941E06 - paramOffset / 10.0;
                                        service.materialFlag = frequencyDiff - ff > 0.0;

                                        service.znWp = (float) frequencyDiff;
                                        service.znWf = (float) ff;
                                    }

                                    float currentValue = service.value;

                                    if (currentValue > limitThreshold) {
                                        service.materialFlag = false;
                                    }

                                    // For device types 1, 3, 4 and 5, the value is rounded to the
                                    // nearest 10. For example, 137 becomes 10 * round(13.7) = 140.
                                    if (currentValue != -1) {
                                        int currentDeviceType = service.deviceType;
                                        if (currentDeviceType == 1 || currentDeviceType == 5 || currentDeviceType == 3 || currentDeviceType == 4) {
                                            service.value = 10 * (Math.round(currentValue / 10f));
                                        }
                                    }

                                    // Values above the upper limit of the device type are reported
                                    // as -1: 1000 for types 1, 3, 4 and 5, 2200 for type 0 and
                                    // 2500 for type 2.
                                    int currentDeviceType = service.deviceType;
                                    if ((currentDeviceType == 1 || currentDeviceType == 5) && service.value > 1000) {
                                        service.value = -1;
                                    } else if (currentDeviceType == 0 && service.value > 2200) {
                                        service.value = -1;
                                    } else if (currentDeviceType == 2 && service.value > 2500) {
                                        service.value = -1;
                                    } else if ((currentDeviceType == 3 || currentDeviceType == 4) && service.value > 1000) {
                                        service.value = -1;
                                    }

                                    float result = service.value;

                                    // Only positive values in frames of type above 2 can be saved.
                                    service.deviceSaveFlag = result > 0 && dataFrame.type > 2;

                                    // Also updates rangeFrom and rangeTo for the frame.
                                    service.interpretation = service.getInterpretation(service.saplMode, service.measurementPlace, service.saplValue, result);

                                    // With no value, Zn detection starts again: the counter is
                                    // reset, the device goes back to mode 3, and both stored
                                    // frames and keepAlive are cleared.
                                    if (service.value == -1) {
                                        service.frameCounter = 0;

                                        if (service.znEnabled && service.mode != 3) {
                                            service.setMode(3);
                                        }

                                        service.idle = true;
                                        service.materialFlag = false;
                                        service.lastType2Frame = null;
                                        service.lastType1Frame = null;
                                        service.keepAlive = false;
                                        service.showMaterial = false;
                                    } else {
                                        service.idle = false;

                                        // The first valid Al-side reading in mode 3 holds the
                                        // device in mode 2 with keepAlive, so later frames skip
                                        // the mode-3 switch and the Zn comparison.
                                        if (service.znEnabled && service.materialType == 1 && service.mode == 3 && !service.keepAlive) {
                                            service.keepAlive = true;
                                            service.setMode(2);
                                        }
                                    }

                                    String statusMessage = "Frame type = " + dataFrame.type + " SAPL = " + service.saplMode + " " + "SAPLValue = " + service.saplValue + " PLACE = " + service.measurementPlace + " Freq = " + currentFrequency + "Hz value = " + service.value + "μm keepAl = " + service.keepAlive;

                                    // A valid reading is logged only when its line differs from
                                    // the previous line. With no reading, only every tenth frame
                                    // is logged, and only if its line has changed.
                                    if (service.value != -1) {

                                        String lastStatusMessage = service.lastStatusMessage;
                                        if (lastStatusMessage == null || !(statusMessage.compareTo(lastStatusMessage) == 0)) {
                                            LogManager.writeLog(statusMessage);
                                        }

                                    } else {
                                        service.counter++;

                                        if (service.counter % 10 == 0 && !(statusMessage.compareTo(service.lastStatusMessage) == 0)) {
                                            LogManager.writeLog(statusMessage);
                                        }
                                    }

                                    service.lastStatusMessage = statusMessage;

                                }

                            }

                        }
                    }

                    // The results are copied into the frame even when no tables are loaded or no
                    // reading was taken, in which case the frame carries the previous results.
                    dataFrame.value = service.value;
                    dataFrame.materialType = service.materialType;
                    dataFrame.saplMode = service.saplMode;

                    // The order decides which material is reported: materialFlag gives 2, but
                    // keepAlive then overrides it with 1, and material 1 always shows the
                    // material.
                    if (service.materialFlag) {
                        dataFrame.materialType = 2;
                    }
                    dataFrame.showMaterial = service.showMaterial;

                    if (service.keepAlive) {
                        dataFrame.materialType = 1;
                    }

                    if (dataFrame.materialType == 1) {
                        dataFrame.showMaterial = true;
                    }

                    dataFrame.interpretation = service.interpretation;
                    dataFrame.from = service.rangeFrom;
                    dataFrame.to = service.rangeTo;
                    dataFrame.deviceType = service.deviceType;
                    dataFrame.lang = service.lang;
                    // The save flag is passed on only for frames of type above 2.
                    dataFrame.deviceSaveFlag = service.deviceSaveFlag && dataFrame.type > 2;
                    dataFrame.idle = service.idle;
                    dataFrame.calibration = service.calibration;
                    dataFrame.reference = service.reference;

                    dataFrame.znValue = service.znValue;
                    dataFrame.znWp = service.znWp;
                    dataFrame.znWf = service.znWf;

                    dataFrame.calType = service.calType;

                    // The data watchdog is restarted with each frame. If no decodable frame
                    // arrives for 10 s, the status becomes disconnected and the link is torn down.
                    service.timeoutHandler.removeCallbacksAndMessages(null);
                    service.timeoutHandler.postDelayed(() -> {
                        service.postStatus(NexPTGConfig.STATUS_DISCONNECTED);
                        service.disconnect();
                    }, 10000);

                    // Frames are not delivered until a table header, or loadDemo, has set a device
                    // type.
                    if (service.callback != null && service.deviceType >= 0) {
                        service.mainHandler.post(() -> service.callback.onNewData(dataFrame));
                    }

                }

            }

        }

    }

    /**
     * Releases the GATT client and forgets the address. Exceptions from the stack are ignored.
     */
    private void close() {
        try {
            if (bluetoothGatt != null) {
                LogManager.writeLog("bluetoothGatt close");
                bluetoothGatt.close();
                macAddress = null;
                bluetoothGatt = null;
                connectionState = BluetoothProfile.STATE_DISCONNECTED;
            }

        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Used only for log text. Any code not listed is logged as its number.
     */
    private String gattStatusName(int status) {

        String statusMessage = String.valueOf(status);

        switch (status) {
            case BluetoothGatt.GATT_SUCCESS: {
                statusMessage = "GATT_SUCCESS";
                break;
            }
            case BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION: {
                statusMessage = "GATT_INSUFFICIENT_AUTHENTICATION";
                break;
            }
            case BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION: {
                statusMessage = "GATT_INSUFFICIENT_ENCRYPTION";
                break;
            }
            case BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH: {
                statusMessage = "GATT_INVALID_ATTRIBUTE_LENGTH";
                break;
            }
            // Connection timeout and generic GATT error.
            case 8:
            case 133: {
                statusMessage = "GATT_TIMEOUT";
                break;
            }
        }

        return statusMessage;
    }

    /**
     * Retrieves a list of supported GATT services on the connected device. This should be
     * invoked only after {@code BluetoothGatt#discoverServices()} completes successfully.
     */
    public static List<BluetoothGattService> getGattServices(NexPTGService service) {
        BluetoothGatt bluetoothGatt = service.bluetoothGatt;
        if (bluetoothGatt == null) {
            return null;
        }
        return bluetoothGatt.getServices();
    }

    /**
     * Status codes as used here: 0 scanning, 1 device found and connecting, 2 first data frame, 3
     * disconnected or timed out, 4 scan ended without a device. They are always delivered on the
     * main thread.
     */
    public final void postStatus(int status) {
        if (callback != null) {
            mainHandler.post(() -> callback.onConnectionStatusChanged(status));
        }
    }


    /**
     * Stores the mode characteristic of the UART service and sets mode 3 at once. The completion
     * of that write is what leads to notification setup.
     */
    private void displayGattServices(List<BluetoothGattService> gattServices) {
        if (gattServices == null) return;
        for (BluetoothGattService gattService : gattServices) {

            String uuid = gattService.getUuid().toString();

            if (uuid.compareTo(UART_SERVICE) != 0) {
                continue;
            }

            List<BluetoothGattCharacteristic> gattCharacteristics =
                    gattService.getCharacteristics();

            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {

                uuid = gattCharacteristic.getUuid().toString();

                if (uuid.compareTo(CHARACTERISTIC_EXT_MODE_FIELD) == 0) {
                    modeCharacteristic = gattCharacteristic;
                    setMode(3);
                }


            }

        }

    }

    /**
     * Enables notifications both locally and on the device by writing the enable value to the
     * client characteristic configuration descriptor of the data characteristic. A null list, or a
     * service without that characteristic, does nothing.
     */
    public static void enableNotifications(NexPTGService service, List<BluetoothGattService> gattServices) {

        if (gattServices == null) return;
        for (BluetoothGattService gattService : gattServices) {

            String uuid = gattService.getUuid().toString();

            if (uuid.compareTo(UART_SERVICE) != 0) {
                continue;
            }

            List<BluetoothGattCharacteristic> gattCharacteristics =
                    gattService.getCharacteristics();

            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {

                uuid = gattCharacteristic.getUuid().toString();

                if (uuid.compareTo(CHARACTERISTIC_DATA_FIELD) == 0) {
                    service.dataCharacteristic = gattCharacteristic;
                    if (service.bluetoothGatt != null) {
                        service.bluetoothGatt.setCharacteristicNotification(gattCharacteristic, true);

                        if (CHARACTERISTIC_DATA_FIELD.equals(gattCharacteristic.getUuid().toString())) {
                            BluetoothGattDescriptor descriptor =
                                    gattCharacteristic.getDescriptor(
                                            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            service.bluetoothGatt.writeDescriptor(descriptor);
                        }

                    }
                }

            }

        }

    }

    /**
     * The Fe shift adds a scaled change of the idle frequency to each reading. For example, serial
     * 2500 with extended type 2, idleFe 5030 and idleFeRef 5000 gives (int)(1.3 * 30) = 39. A
     * serial outside 1200 to 3200 with type 1 gives (int)(1.25 * 30) = 37.
     */
    public final int computeFeShift() {
        if (serialNumber >= 1200 && serialNumber <= 3200) {
            if (idleFe == 0) {
                return 0;
            }
            if (idleFeRef == 0) {
                return 0;
            }
            if (isExtendedType(deviceType)) {
                return (int) (1.3 * (idleFe - idleFeRef));
            } else {
                return (int) (1.1 * (idleFe - idleFeRef));
            }
        } else {
            if (idleFe == 0) {
                return 0;
            }
            if (idleFeRef == 0) {
                return 0;
            }
            if (isExtendedType(deviceType)) {
                return (int) (2.5 * (idleFe - idleFeRef));
            } else {
                return (int) (1.25 * (idleFe - idleFeRef));
            }
        }
    }

    /**
     * Types 2, 4 and 5 get the extended scale factors and the Pro Zn comparison.
     */
    public final boolean isExtendedType(int deviceType) {
        return deviceType == 5 || deviceType == 4 || deviceType == 2;
    }

    /**
     * Works like computeFeShift with Al factors. For example, serial 500 with type 2 uses 0.75
     * times the idle difference.
     */
    public final int computeAlShift() {
        if (serialNumber >= 1200 && serialNumber <= 3200) {
            if (idleAl == 0) {
                return 0;
            }
            if (idleAlRef == 0) {
                return 0;
            }
            if (isExtendedType(deviceType)) {
                return (int) (0.95 * (idleAl - idleAlRef));
            } else {
                return (int) (1.25 * (idleAl - idleAlRef));
            }
        } else {
            if (idleAl == 0) {
                return 0;
            }
            if (idleAlRef == 0) {
                return 0;
            }
            if (isExtendedType(deviceType)) {
                return (int) (0.75 * (idleAl - idleAlRef));
            } else {
                return (int) (1.4 * (idleAl - idleAlRef));
            }
        }
    }

    // Type 0 uses the Fe table, any other type the Al table; -1 means no value.
    public final float computeValue(int type, long frequency , long calibrationFe, long calibrationAl, long shiftFe, long shiftAl, float[][] tableFe, float[][] tableAl, int index) {

        if (type == -1) {
            return -1;
        }

        // Offsets and shifts are added only once: the recursive call below passes the shifted
        // frequency with zero offsets.
        long r = frequency;

        if (type == 0) { // Fe
            r += calibrationFe + shiftFe;
        } else {
            r += calibrationAl + shiftAl;
        }

        if (type == 0) {
            // Fe frequency rises with the value and Al frequency falls, so a frequency past the
            // last row of the table gives -1 at once.
            if (r > tableFe[tableFe.length - 1][3]) {
                return -1;
            }
        } else {
            if (r < tableAl[tableAl.length - 1][3]) {
                return -1;
            }
        }

        float result = 0;

        float[][] myTable = tableFe;

        if (type != 0) {
            myTable = tableAl;
        }

        // Running past the last row returns 0, not -1.
        if (index >= myTable.length) {
            return result;
        }

        // Each row holds a value and frequency at its start and at its end, and the line is solved
        // for the value. For example, the Fe row [0, 4100, 50, 4300] gives a = 200 / 50 = 4 and b
        // = 4100, so r = 4200 gives (4200 - 4100) / 4 = 25.
        double a = (myTable[index][3] - myTable[index][1]) / (myTable[index][2] - myTable[index][0]);
        double b = myTable[index][1] - myTable[index][0] * a;

        // Row 0 has zero width, so its slope is infinite and the result is NaN. NaN fails the test
        // result > 0, so the search moves on to row 1.
        result = (float) (((double) r - b) / a);

        if (result < 0) {
            result = 0;
        }

        // A result counts only if r falls inside this row's frequency span. The span is
        // lower-inclusive for Fe and upper-exclusive for Al.
        if (type == 0) {
            if (r >= myTable[index][1] && r < myTable[index][3]) {

            } else {
                result = -1;
            }
        } else {
            if (r >= myTable[index][3] && r < myTable[index][1]) {

            } else {
                result = -1;
            }
        }

        // Results are rounded to whole units. A result of 0 or -1 moves the search on to the next
        // row.
        if (result > 0) {
            return Math.round(result);
        } else {
            if (index < myTable.length) {
                return computeValue(type, r, 0, 0, 0, 0, tableFe, tableAl, ++index);
            } else {
                return 0;
            }
        }

    }

    /**
     * Returns the table frequency at the calibration value: 150 when no cal1, cal2 or cal3 tag was
     * found in the table file, else 90. The first row whose start value lies within 10 of that
     * point is used.
     */
    public final float getCalibrationPoint(int type) {
        int point = !calibrationV1 && !calibrationV2 && !calibrationV3 ? 150 : 90;
        int size = type == 0 ? calibrationTableFe.length : calibrationTableAl.length;
        for (int i = 0; i < size; i++) {
            if (Math.abs(point - (type == 0 ? calibrationTableFe[i][0] : calibrationTableAl[i][0])) <= 10.0F) {
                return type == 0 ? calibrationTableFe[i][1] : calibrationTableAl[i][1];
            }
        }
        // If no row start lies close enough, the start frequency of row 5 is used.
        return type == 0 ? calibrationTableFe[5][1] : calibrationTableAl[5][1];
    }

    /**
     * Each row is {start value, start frequency, end value, end frequency}. The start pair repeats
     * the end pair of the row before. Both tables stay null until a table file is parsed.
     */
    public float[][] calibrationTableFe = null;
    public float[][] calibrationTableAl = null;

    /**
     * Frequency limits between the Fe and Al sides, for type-1 frames and for all other frame
     * types. They are parsed from the first line of the table file.
     */
    public long frequencyThresholdA;
    public long frequencyThresholdB;

    /**
     * Optional parameters from the first line of the table file, used only by the Pro and cal3 Zn
     * comparison.
     */
    public int calibrationParamT;
    public int calibrationParamU;
    public int calibrationParamV;
    public int calibrationParamW;

    public final void loadCalibration(long serialNumber) {
        // All keys end with the serial, so each device keeps its own offsets and idle values.
        // Missing keys read as 0.
        SharedPreferences shared = getSharedPreferences("Settings", MODE_PRIVATE);
        calibrationFe = shared.getLong("calibratedFrequencyDifferenceFe" + serialNumber, 0);
        calibrationAl = shared.getLong("calibratedFrequencyDifferenceAl" + serialNumber, 0);

        idleFe = shared.getLong("idleCalFrequencyFe" + serialNumber, 0);
        idleAl = shared.getLong("idleCalFrequencyAl" + serialNumber, 0);

    }

    public boolean clearCalibration() {

        // Clearing needs a connected device, because the keys use the current serialNumber. The
        // error callback is called directly on the caller's thread.
        if (connectionState != BluetoothProfile.STATE_CONNECTED) {
            NextPTGServiceCallback callback = this.callback;
            if (callback != null) {
                callback.onErrorDeviceNotConnected();
            }
            return false;
        }

        SharedPreferences shared = getSharedPreferences("Settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();

        // Only the offsets are zeroed. The idle values stay as they are.
        editor.putLong("calibratedFrequencyDifferenceFe" + serialNumber, 0);
        editor.putLong("calibratedFrequencyDifferenceAl" + serialNumber, 0);

        editor.apply();

        calibrationFe = 0;
        calibrationAl = 0;

        return true;
    }

    public final void saveCalibration() {

        // Cancelling first keeps the 5 s calibration timeout from reporting an error after
        // success.
        calibrationHandler.removeCallbacksAndMessages(null);

        calibration = false;
        idle = true;

        SharedPreferences shared = getSharedPreferences("Settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();

        editor.putLong("calibratedFrequencyDifferenceFe" + serialNumber, calibrationFe);
        editor.putLong("calibratedFrequencyDifferenceAl" + serialNumber, calibrationAl);

        editor.putLong("idleCalFrequencyFe" + serialNumber, idleFe);
        editor.putLong("idleCalFrequencyAl" + serialNumber, idleAl);

        editor.apply();

        if (callback != null) {
            mainHandler.post(() -> callback.onCalibrationSuccess());
        }
    }

    public final void setMode(int mode) {
        // The mode is recorded even when no characteristic is known yet, so handleData's mode
        // checks see it at once.
        this.mode = mode;

        if (modeCharacteristic != null) {
            LogManager.printLog("SET MODE " + this.mode);
            // The device gets the mode as "!" plus the digit and a CR LF line end.
            modeCharacteristic.setValue("!" + this.mode + "\r\n");

            if (bluetoothGatt != null) {
                bluetoothGatt.writeCharacteristic(modeCharacteristic);

                try {
                    // The calling thread is paused for 5 ms after each queued write.
                    Thread.sleep(5);
                } catch (InterruptedException ignored) {

                }
            }
        }
    }

    private static final int BT_SCAN_TIME_30_SECONDS = 30000;

    public boolean scanning = false;

    /**
     * Start/stop scanning for BLE devices.
     */
    public final void setScanning(boolean enable) {

        // Without coarse location permission, scanning is not started and the call returns without
        // any status.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                return;
            }
        }

        // Neither a start nor a stop is done while a device is connected.
        if (connectionState == BluetoothProfile.STATE_CONNECTED) {
            return;
        }

        if (bluetoothAdapter == null) {
            return;
        }

        // A disabled adapter is only asked to turn on, and this call does not scan. A later call
        // has to start the scan. A stop is still recorded, as the adapter ran no scan while off.
        if (!bluetoothAdapter.isEnabled()) {
            if (!enable) scanning = false;
            bluetoothAdapter.enable();
            return;
        }

        // A request for the state already in effect does nothing, so the scan timeout is neither
        // posted again nor cancelled.
        if ((scanning && enable) || (!scanning && !enable)) {
            return;
        }

        // This also cancels any pending connect timeout or data watchdog, since they share
        // timeoutHandler.
        timeoutHandler.removeCallbacksAndMessages(null);

        if (enable) {

            postStatus(NexPTGConfig.STATUS_SEARCHING);

            LogManager.writeLog("Searching device");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // The filter list is empty, so every advertising device is reported, and
                // onDeviceFound does the selecting.
                List<ScanFilter> filters = new ArrayList<>();

                ScanSettings settings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();

                if (bluetoothAdapter != null) {
                    scanning = true;
                    bluetoothAdapter.getBluetoothLeScanner().startScan(filters, settings, scanCallback);
                }

            } else {
                if (bluetoothAdapter != null) {
                    scanning = true;
                    bluetoothAdapter.startLeScan(leScanCallback);
                }
            }

            // The scan stops on its own after 30 s and reports that no device was found.
            timeoutHandler.postDelayed(() -> { setScanning(false); postStatus(NexPTGConfig.STATUS_DEVICE_NOT_FOUND); }, BT_SCAN_TIME_30_SECONDS);

        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();

                if (bluetoothLeScanner != null && bluetoothAdapter.isEnabled()) {
                    try {
                        // scanning is cleared only when the scanner is reachable and the adapter
                        // is on.
                        scanning = false;
                        bluetoothLeScanner.stopScan(scanCallback);
                    } catch (Exception e) {
                    }
                }

            } else {

                if (bluetoothAdapter.isEnabled()) {
                    try {
                        scanning = false;
                        bluetoothAdapter.stopLeScan(leScanCallback);
                    } catch (Exception e) {
                    }
                }

            }

        }

    }

    public void searchAndConnect() {
        setScanning(true);
    }

    public void stopSearching() {
        setScanning(false);
    }

    public boolean initialize(String str) {
        // Needs to succeed once before scanning or connecting. The argument is not read.
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                LogManager.writeLog("Unable to initialize BluetoothManager.");
                return false;
            }
        }
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            LogManager.writeLog("Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }


    public BluetoothManager bluetoothManager;

    public BluetoothAdapter bluetoothAdapter;

    /**
     * When set, only a device with this exact address is connected.
     */
    public String defaultAddress;

    public void setDefaultDevice(String address) {
        this.defaultAddress = address;
    }

    /**
     * The new settings take effect from the next frame handled.
     */
    public void setModes(boolean znEnabled, int saplMode, int measurementPlace, float saplValue) {
        this.znEnabled = znEnabled;
        this.saplMode = saplMode;
        this.measurementPlace = measurementPlace;
        this.saplValue = saplValue;
        LogManager.writeLog("znEnabled = " + znEnabled + " saplMode = " + saplMode + " measurementPlace = " + measurementPlace);
    }

    public void loadDemo() {
        // Loads the tables for a fixed serial from a file already on disk, with no server check,
        // then forces device type 2.
        loadConfig(809, false);
        deviceType = 2;
    }

    public boolean isConfigLoaded() {
        // True once a table file has been parsed for the current connection.
        return calibrationTableFe != null;
    }

    public void getConfigFile() {
        long serialNumber = this.serialNumber;
        // A serial is known only after a frame arrived since the last disconnect.
        if (serialNumber != -1) {
            fetchConfigFile(serialNumber);
        } else if (callback != null) {
            mainHandler.post(() -> callback.onErrorDeviceNotConnected());
        }
    }

    public void getConnectionStatus() {
        // Needs a callback, and calls it directly on the caller's thread. It reports
        // STATUS_DISCONNECTED when idle and not scanning, else the raw BluetoothProfile state.
        callback.onConnectionStatusChanged(connectionState == BluetoothProfile.STATE_DISCONNECTED && !scanning ? NexPTGConfig.STATUS_DISCONNECTED : connectionState);
    }

    /**
     * Reads "<iv>:<ciphertext>" from <sn>.dat, decrypts it and rebuilds both tables. A missing
     * file starts a download and returns without touching the tables. configRequested then makes
     * later calls skip straight through until a successful download or the next connection clears
     * it.
     */
    public final void loadConfig(long sn, boolean doCheckFile) {

        String config = null;

        if (!configRequested) {

            byte[] buffer;

            // If reading the file fails, this text from string resource def is decrypted instead.
            String data = getString(R.string.def);

            try {
                File file = new File(getFilesDir(), sn + ".dat");
                if (!file.exists()) {
                    configRequested = true;
                    fetchConfigFile(sn);
                    return;
                } else {
                    // With doCheckFile set, a newer file is fetched in the background while the
                    // file already on disk is parsed now. A successful download parses again
                    // without a check.
                    if (doCheckFile) {
                        fetchConfigFile(sn);
                    }
                    FileInputStream fis = new FileInputStream(file);
                    buffer = new byte[fis.available()];
                    fis.read(buffer);
                    fis.close();
                    data = new String(buffer);
                }
            } catch (IOException e) {
                //ignored
            }

            LogManager.writeLog("[SYSTEM] ANDROID");
            LogManager.writeLog("[DEVICE] " + Build.VERSION.RELEASE + ", " + Build.VERSION.SDK_INT + ", " + Build.DEVICE + ", " + Build.MODEL + ", " + Build.PRODUCT);

            LogManager.writeLog(sn + " file loaded");

            try {
                CryptLib cryptLib = new CryptLib();
                // The file text is split at ':' into the IV and the encrypted text. The key comes
                // from a string resource. Any failure leaves config null, and the tables are left
                // unchanged.
                String iv = data.split(":")[0];
                String toDecrypt = data.split(":")[1];
                config = cryptLib.decrypt(toDecrypt, getString(R.string.guarana), iv);
            } catch (Exception e) {
                if (debug) e.printStackTrace();
            }

        }

        if (config != null) {
            String[] dataLines = config.split("\n");

            // The first line holds comma fields: thresholds A and B, then optional device type,
            // language, one unread field, and parameters T, U, V and W.
            int firstLineWords = dataLines[0].split(",").length;

            // A first line with more than four fields excludes one more line from the row count.
            // For example, 11 lines with a nine-field header give 9 rows, and with a four-field
            // header 10 rows.
            int size = dataLines.length - (firstLineWords > 4 ? 2 : 1);

            calibrationTableFe = new float[size][4];
            calibrationTableAl = new float[size][4];

            deviceType = firstLineWords > 2 ? Integer.parseInt(dataLines[0].split(",")[2]) : 0;

            frequencyThresholdA = Long.parseLong(dataLines[0].split(",")[0]);
            frequencyThresholdB = Long.parseLong(dataLines[0].split(",")[1]);
            counter = 0;

            lang = firstLineWords > 3 ? Integer.parseInt(dataLines[0].split(",")[3]) : 0;

            // The version flags are substring tests on the whole decrypted text, not on one field.
            calibrationV1 = config.contains("cal1");
            calibrationV2 = config.contains("cal2");
            calibrationV3 = config.contains("cal3");

            // The parameters are read only when the first line has more than five fields.
            if (firstLineWords > 5) {
                calibrationParamT = Integer.parseInt(dataLines[0].split(",")[5]);
                calibrationParamU = Integer.parseInt(dataLines[0].split(",")[6]);
                calibrationParamV = Integer.parseInt(dataLines[0].split(",")[7]);
                calibrationParamW = Integer.parseInt(dataLines[0].split(",")[8]);
            }

            for (int i = 0; i < size; i++) {
                String line = dataLines[i + 1];
                String[] points = line.split(",");

                // Row lines are value Fe, frequency Fe, value Al, frequency Al. Row 0 starts both
                // tables at value 0 with the given frequency. For example, "x,4100,y,5200" then
                // "50,4300,50,5000" give Fe rows [0,0,0,4100] and [0,4100,50,4300].
                if (i == 0) {
                    calibrationTableFe[i][0] = 0;
                    calibrationTableFe[i][1] = 0;
                    calibrationTableFe[i][2] = 0;
                    calibrationTableFe[i][3] = Float.parseFloat(points[1]);

                    calibrationTableAl[i][0] = 0;
                    calibrationTableAl[i][1] = 0;
                    calibrationTableAl[i][2] = 0;
                    calibrationTableAl[i][3] = Float.parseFloat(points[3]);
                } else {
                    // Each row starts where the row before ended, so the rows form one continuous
                    // piecewise-linear curve.
                    calibrationTableFe[i][0] = calibrationTableFe[i - 1][2];
                    calibrationTableFe[i][1] = calibrationTableFe[i - 1][3];
                    calibrationTableFe[i][2] = Float.parseFloat(points[0]);
                    calibrationTableFe[i][3] = Float.parseFloat(points[1]);

                    calibrationTableAl[i][0] = calibrationTableAl[i - 1][2];
                    calibrationTableAl[i][1] = calibrationTableAl[i - 1][3];
                    calibrationTableAl[i][2] = Float.parseFloat(points[2]);
                    calibrationTableAl[i][3] = Float.parseFloat(points[3]);
                }

            }

        }

    }

    /**
     * Without a network, the result is success when a local file exists, else a connection error;
     * the second argument is the device type.
     */
    public final void fetchConfigFile(long sn) {

        boolean connected = false;

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = null;
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }
        connected = activeNetwork != null &&
                activeNetwork.isConnected();

        if (connected) {
            // When a network is present, the result is reported by the download task, not here.
            new DownloadTask(sn, false).execute();
        } else {
            File file = new File(getFilesDir(), sn + ".dat");
            if (callback != null && !file.exists()) {
                mainHandler.post(() -> callback.onConfigDataDownloadEnded(NexPTGConfig.CONFIG_DOWNLOAD_CONNECTION_ERROR, deviceType));
            } else if (callback != null && file.exists()) {
                mainHandler.post(() -> callback.onConfigDataDownloadEnded(NexPTGConfig.CONFIG_DOWNLOAD_SUCCESS, deviceType));
            }
        }

    }

    /**
     * Sets the address filter before the scan starts, so the first result already uses it.
     */
    public void searchAndConnect(String defaultAddress) {
        setDefaultDevice(defaultAddress);
        setScanning(true);
    }

    @SuppressLint("StaticFieldLeak")
    public class DownloadTask extends AsyncTask<String, Integer, Integer> {

        public final long serialNumber;
        public final boolean backup;

        public DownloadTask(long serialNumber, boolean backup) {
            this.serialNumber = serialNumber;
            this.backup = backup;
        }

        @Override
        public Integer doInBackground(String... params) {
            String url;
            HttpURLConnection connection = null;
            InputStream input = null;
            OutputStream output = null;

            try {
                SharedPreferences hosts = getSharedPreferences("Settings", MODE_PRIVATE);
                // Both hosts come from shared preferences, and the fixed defaults are used when no
                // value is stored. The path is /char/<serial>.dat.
                url = (backup ? hosts.getString("configMirrorUrl", "https://mirror.example") : hosts.getString("configUrl", "https://www.config.example")) + "/char/" + serialNumber + ".dat";

                LogManager.printLog(url);

                // The download goes to a temporary file, and the file is renamed only after the
                // whole body has been read, so an interrupted download leaves the old file in
                // place.
                File myFile = new File(getFilesDir(), serialNumber + "_temp.dat");
                File realFile = new File(getFilesDir(), serialNumber + ".dat");

                URL fileURL = new URL(url);
                connection = (HttpURLConnection) fileURL.openConnection();
                connection.setConnectTimeout(15000);
                connection.connect();

                // A non-200 response returns that code, which leads to the mirror attempt.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return connection.getResponseCode();
                }

                int fileLength = connection.getContentLength();

                input = connection.getInputStream();
                output = new FileOutputStream(myFile);

                byte[] data = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    // Progress is published only when the server gives a length.
                    if (fileLength > 0) publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }

                if (myFile.renameTo(realFile)) {
                    LogManager.printLog("File renamed");
                }

            } catch (Exception e) {
                if (debug) e.printStackTrace();
                LogManager.writeLog("SN: " + serialNumber + " not exists on server backup = " + backup);
                // Any exception, from the URL to the rename, is reported as 404.
                return 404;
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }

            return 200;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // On success the request flag is cleared, so the new file is parsed at once, without
            // another server check that could loop.
            if (result == HttpURLConnection.HTTP_OK) {

                LogManager.writeLog("DOWNLOAD SUCCESS backup = " + backup + " --> SN: " + serialNumber);

                try {
                    configRequested = false;
                    loadConfig(serialNumber, false);
                    if (callback != null) {
                        mainHandler.post(() -> callback.onConfigDataDownloadEnded(NexPTGConfig.CONFIG_DOWNLOAD_SUCCESS, deviceType));
                    }
                } catch (Exception e) {

                }

            } else {

                // A failed primary download tries the mirror once. A failed mirror reports success
                // if an older file is still on disk, else file not found.
                if (!backup) {
                    new DownloadTask(serialNumber, true).execute();
                } else {

                    File file = new File(getFilesDir(), serialNumber + ".dat");
                    LogManager.writeLog("DOWNLOAD ERROR backup = true --> SN: " + serialNumber);
                    if (callback != null && !file.exists()) {
                        mainHandler.post(() -> callback.onConfigDataDownloadEnded(NexPTGConfig.CONFIG_DOWNLOAD_FILE_NOT_FOUND, deviceType));
                    } else if (callback != null) {
                        mainHandler.post(() -> callback.onConfigDataDownloadEnded(NexPTGConfig.CONFIG_DOWNLOAD_SUCCESS, deviceType));
                    }
                }

            }
        }

    }

    /**
     * Besides returning the level, this stores the range bounds in rangeFrom and rangeTo for the
     * next frame.
     */
    public int getInterpretation(int state, int place, float targetSAPL, float value) {
        Interpretation.IntResult intResult = Interpretation.getInterpretation(state, place, targetSAPL, value);
        rangeFrom = intResult.from;
        rangeTo = intResult.to;
        return intResult.level;
    }

    /**
     * znWf, znWp, znValue and calType are the latest Zn comparison results. They are copied into
     * every frame and keep their last values when the comparison is skipped.
     */
    public float znWf = 0f;
    public float znWp = 0f;


    public float znValue = 0f;

    public String calType = "";

    public void startReferencePoint() {

        // A reference run needs a connected device.
        if (connectionState != BluetoothProfile.STATE_CONNECTED) {
            if (callback != null) {
                mainHandler.post(() -> callback.onReferencePointError());
            }
            return;
        }

        // From now on, handleData reads frames as reference candidates until ten stable frames
        // arrive.
        reference = true;
        lastFrequency = 0;
        stableCount = 0;

        // If ten stable frames do not arrive within 5 s, the run ends with an error. A success
        // cancels this task.
        referenceHandler.postDelayed(() -> {
            reference = false;
            if (callback != null) {
                callback.onReferencePointError();
            }
        }, 5000);

    }

    /**
     * Set from the cal1 tag in the table file. It widens the fmm window and, together with the
     * other tags, selects the calibration point.
     */
    public boolean calibrationV1;

    public void startCalibrationStep1() {

        if (connectionState != BluetoothProfile.STATE_CONNECTED) {
            if (callback != null) {
                mainHandler.post(() -> callback.onCalibrationError());
            }
            return;
        }

        // handleData first switches to mode 1, then needs ten stable frames to store the Fe
        // offset.
        calibration = true;
        calibrationStep = 1;

        unstableCount = 0;
        lastFrequency = 0;
        stableCount = 0;

        // The whole step must finish within 5 s. Success, the unstable-frame failure and the pause
        // before step 2 each cancel this timeout.
        calibrationHandler.postDelayed(() -> {
            calibration = false;
            if (callback != null) {
                callback.onCalibrationError();
            }

        }, 5000);

    }

    public void startCalibrationStep2() {

        if (connectionState != BluetoothProfile.STATE_CONNECTED) {
            if (callback != null) {
                mainHandler.post(() -> callback.onCalibrationError());
            }
            return;
        }

        calibration = true;
        // Step 2 switches to mode 2 and stores the Al offset. It resets neither unstableCount nor
        // the Fe offset found in step 1.
        calibrationStep = 2;
        lastFrequency = 0;
        stableCount = 0;

        calibrationHandler.postDelayed(() -> {
            calibration = false;
            if (callback != null) {
                callback.onCalibrationError();
            }
        }, 5000);

    }

    /**
     * Holds the last logged status line for the change check in handleData.
     */
    public String lastStatusMessage = null;


}
