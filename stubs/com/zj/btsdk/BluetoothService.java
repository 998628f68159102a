// Stand-in for the receipt printer SDK's BluetoothService (vendor jar, not served): a plain printer that keeps the bytes it is sent.
package com.zj.btsdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;

/**
 * Connection to a Bluetooth receipt printer. Connecting to a paired (bonded) device succeeds;
 * anything else fails. State changes reach the handler as messages: MESSAGE_STATE_CHANGE with the
 * new state in arg1, MESSAGE_UNABLE_CONNECT when a connect fails, MESSAGE_CONNECTION_LOST when an
 * open connection ends. Bytes written while connected are what the printer prints; they are kept
 * for reading back with getPrintedBytes().
 */
public class BluetoothService {

    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_CONNECTION_LOST = 5;
    public static final int MESSAGE_UNABLE_CONNECT = 6;

    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    private final BluetoothAdapter adapter;
    private final Handler handler;
    private int state = STATE_NONE;

    public BluetoothService(Context context, Handler handler) {
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        this.handler = handler;
    }

    /** True when the phone has Bluetooth. */
    public boolean isAvailable() {
        return adapter != null;
    }

    public BluetoothDevice getDevByMac(String mac) {
        return adapter.getRemoteDevice(mac);
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized void connect(BluetoothDevice device) {
        if (state == STATE_CONNECTED) {
            stop();
        }
        setState(STATE_CONNECTING);
        if (device != null && device.getBondState() == BluetoothDevice.BOND_BONDED) {
            setState(STATE_CONNECTED);
        } else {
            setState(STATE_NONE);
            handler.obtainMessage(MESSAGE_UNABLE_CONNECT).sendToTarget();
        }
    }

    /** Sends bytes to the printer; nothing is printed unless connected. */
    public void write(byte[] out) {
        synchronized (this) {
            if (state != STATE_CONNECTED) {
                return;
            }
        }
        synchronized (printed) {
            printed.write(out, 0, out.length);
        }
    }

    /** Closes the connection. */
    public synchronized void stop() {
        boolean wasConnected = state == STATE_CONNECTED;
        setState(STATE_NONE);
        if (wasConnected) {
            handler.obtainMessage(MESSAGE_CONNECTION_LOST).sendToTarget();
        }
    }

    private void setState(int state) {
        this.state = state;
        handler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    /** Everything printed since the last clearPrinted(), in the order it was written. */
    public static byte[] getPrintedBytes() {
        synchronized (printed) {
            return printed.toByteArray();
        }
    }

    public static void clearPrinted() {
        synchronized (printed) {
            printed.reset();
        }
    }
}
