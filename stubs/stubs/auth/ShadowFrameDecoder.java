// Stand-in for the gauge's native frame library "auth" (absent here): a Robolectric shadow of FrameDecoder's native part.
package stubs.auth;

import com.alvenex.nexptgmodule.FrameDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Decodes the frame form the stand-in gauge (stubs.gauge) sends: "NX:" + type digit, then six
 * numbers separated by ';' (battery voltage in tenths of a volt, frequency high and low byte,
 * serial number bytes high to low). Anything else is not a frame (null).
 */
@Implements(FrameDecoder.class)
public class ShadowFrameDecoder {

    /** FrameDecoder's static block loads the native library; there is none to load here. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    public int[] decode(String code) {
        String[] parts = code.split(";");
        if (!code.startsWith("NX:") || parts.length != 7) return null;
        int[] decoded = new int[6];
        for (int i = 0; i < 6; i++) decoded[i] = Integer.parseInt(parts[i + 1]);
        return decoded;
    }

    /** The frame for the given values, as the stand-in gauge sends it. */
    public static String encode(int type, float batteryVoltage, int frequency, int serialNumber) {
        return "NX:" + type + ";" + Math.round(batteryVoltage * 10) + ";" + (frequency >> 8) + ";" + (frequency & 0xff)
                + ";" + (serialNumber >> 16 & 0xff) + ";" + (serialNumber >> 8 & 0xff) + ";" + (serialNumber & 0xff);
    }
}
