// Stand-in for the gauge (a Bluetooth LE device) under Robolectric's Bluetooth shadows: it advertises, takes a GATT connection, records mode writes and notifies frames.
package stubs.gauge;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import stubs.auth.ShadowFrameDecoder;

/**
 * A gauge with the UART service (6e400001-...): the mode characteristic 6e400002-... takes
 * "!&lt;mode&gt;\r\n" (1 Fe probe, 2 Al probe, 3 both, in turn), the data characteristic 6e400003-...
 * notifies one frame every {@link #PERIOD_MS} once its CCCD (0x2902) enables notifications. While
 * switched on and not connected it advertises every period to the phone's running LE scans.
 *
 * <p>A frame carries the serial number, the battery voltage and the frequency of the probe that made
 * it, in the form stubs.auth.ShadowFrameDecoder decodes: type 1 for the Fe probe, 2 for the Al probe,
 * 3 and 4 for the same when the device's button was pressed. The frequencies are what a test gives
 * it ({@link #setFrequency}); {@link #AIR} (the probe in the air) at first.
 */
public final class StandInGauge {

    public static final UUID UART_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID MODE = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID DATA = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public static final long PERIOD_MS = 100;
    /** Probe in the air: past the last Fe row and below the thresholds of stubs.config.ConfigServer's tables. */
    public static final int AIR = 145000;

    private final BluetoothDevice device;
    private final int serialNumber;
    private final BluetoothGattService service = new BluetoothGattService(UART_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic modeCharacteristic = new BluetoothGattCharacteristic(MODE,
            BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
    private final BluetoothGattCharacteristic dataCharacteristic = new BluetoothGattCharacteristic(DATA,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    private final BluetoothGattDescriptor cccd = new BluetoothGattDescriptor(CCCD,
            BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private final List<String> modeWrites = new ArrayList<>();

    private boolean on;
    private BluetoothGatt gatt;
    private BluetoothGattCallback client;
    private boolean notifying;
    private int mode = 3;
    private int frames;
    private boolean buttonPressed;
    private float batteryVoltage = 2.8f;
    private int feFrequency = AIR;
    private int alFrequency = AIR;

    /** A gauge named name (the app looks for "NexPTG" or "SmartPTG" in it) at the given address. */
    public StandInGauge(String address, String name, int serialNumber) {
        this.serialNumber = serialNumber;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setName(name);
        shadow.setGattConnectionInterceptor(this::accept);
        service.addCharacteristic(modeCharacteristic);
        service.addCharacteristic(dataCharacteristic);
        dataCharacteristic.addDescriptor(cccd);
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** Switches the gauge on: it advertises until a phone connects, then sends frames. */
    public void switchOn() {
        if (on) return;
        on = true;
        handler.post(tick);
    }

    /** Switches the gauge off; a connection drops as a lost link does. */
    public void switchOff() {
        on = false;
        handler.removeCallbacks(tick);
        if (gatt != null) {
            ShadowBluetoothGatt shadow = Shadow.extract(gatt);
            if (shadow.isConnected()) gatt.disconnect();
            lost();
        }
    }

    /** Both probes read this frequency from now on. */
    public void setFrequency(int frequency) {
        setFrequencies(frequency, frequency);
    }

    /** The Fe probe (frames 1 and 3) and the Al probe (frames 2 and 4) read these from now on. */
    public void setFrequencies(int feFrequency, int alFrequency) {
        this.feFrequency = feFrequency;
        this.alFrequency = alFrequency;
    }

    public void setBatteryVoltage(float volts) {
        batteryVoltage = volts;
    }

    /** The device's button: the next frame is sent as a save frame (type 3 or 4). */
    public void pressButton() {
        buttonPressed = true;
    }

    /** The values written to the mode characteristic, oldest first, e.g. "!3\r\n". */
    public List<String> getModeWrites() {
        return new ArrayList<>(modeWrites);
    }

    public int getMode() {
        return mode;
    }

    public boolean isConnected() {
        return client != null;
    }

    /** Frames notified since the gauge was switched on. */
    public int getFramesSent() {
        return frames;
    }

    private void tick() {
        if (!on) return;
        if (client == null) {
            advertise();
        } else if (notifying) {
            sendFrame();
        }
        handler.postDelayed(tick, PERIOD_MS);
    }

    @SuppressWarnings("deprecation")
    private void advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!adapter.isEnabled()) return;
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) {
            ShadowBluetoothLeScanner shadow = Shadow.extract(scanner);
            ScanResult result = new ScanResult(device, null, -50, SystemClock.elapsedRealtimeNanos());
            for (ScanCallback callback : new ArrayList<>(shadow.getScanCallbacks())) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
        ShadowBluetoothAdapter shadowAdapter = Shadow.extract(adapter);
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowAdapter.getLeScanCallbacks())) {
            callback.onLeScan(device, -50, new byte[0]);
        }
    }

    @SuppressWarnings("deprecation")
    private void sendFrame() {
        int type = mode == 3 ? 1 + frames % 2 : mode;
        int frequency = type == 1 ? feFrequency : alFrequency;
        if (buttonPressed) {
            type += 2;
            buttonPressed = false;
        }
        dataCharacteristic.setValue(ShadowFrameDecoder.encode(type, batteryVoltage, frequency, serialNumber));
        frames++;
        client.onCharacteristicChanged(gatt, dataCharacteristic);
    }

    /** A phone opens a GATT connection: the link comes up once the phone's call has returned. */
    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        BluetoothGattCallback phone = shadow.getGattCallback();
        shadow.setGattCallback(new Link(phone));
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(dataCharacteristic);
        handler.post(() -> {
            if (!on) return;
            this.gatt = gatt;
            client = phone;
            mode = 3;
            cccd.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            gatt.connect();
        });
    }

    private void lost() {
        gatt = null;
        client = null;
        notifying = false;
    }

    /** Android's stack between the phone and this gauge: what the phone writes reaches the gauge. */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback phone;

        Link(BluetoothGattCallback phone) {
            this.phone = phone;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && gatt == StandInGauge.this.gatt) lost();
            phone.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            phone.onServicesDiscovered(gatt, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            String value = characteristic.getStringValue(0);
            if (MODE.equals(characteristic.getUuid()) && value != null) {
                modeWrites.add(value);
                if (value.matches("![123]\r\n")) mode = value.charAt(1) - '0';
            }
            phone.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (CCCD.equals(descriptor.getUuid())) {
                notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            phone.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            phone.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            phone.onMtuChanged(gatt, mtu, status);
        }
    }
}
