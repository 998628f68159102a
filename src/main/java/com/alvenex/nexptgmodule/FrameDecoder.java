/*
 * Turns a raw frame string into a NexPTGDataFrame. A native decoder from the auth library yields
 * an int array, whose entries are packed into the frequency, serial number and battery fields; the
 * type comes straight from the raw string. Battery voltage is then mapped to a level and a
 * percentage by two tables that work in hundredths of a volt.
 */
package com.alvenex.nexptgmodule;

public class FrameDecoder {
    static {
        System.loadLibrary("auth");
    }

    public NexPTGDataFrame parseFrame(String data) {
        // Indices 0 to 5 are read below, so a non-null result needs at least six entries, and data
        // needs at least four characters.
        int[] decodedFrame = decode(data);

        //No decoded data, no frame
        if(decodedFrame == null)
            return null;

        NexPTGDataFrame dataFrame = new NexPTGDataFrame();

        //Data field
        dataFrame.frequency = (decodedFrame[1] << 8) + decodedFrame[2];

        //Header field
        dataFrame.type = data.charAt(3) - '0';

        //ID field
        dataFrame.serialNumber = (decodedFrame[3] << 16) + (decodedFrame[4] << 8) + decodedFrame[5];

        //Battery field
        dataFrame.batteryVoltage = (float)decodedFrame[0] / 10;
        // Example: an entry of 25 gives 2.5 V, passed on as 250, which yields level 6 and 70
        // percent.
        dataFrame.batteryLevel = getBatteryLevel((int)(dataFrame.batteryVoltage * 100));
        dataFrame.batteryPercent = getBatteryPercent((int)(dataFrame.batteryVoltage * 100));

        return dataFrame;
    }

    //Voltage given in hundredths of a volt
    private static int getBatteryLevel(int voltage) {
        // Bands include their upper limit: above 260 gives 7, 241 to 260 gives 6, 221 to 240 gives
        // 5, then one step per 10 down to 0 at 180 or less.
        if (voltage >= 280 || voltage > 260)
            return 7;
        if (voltage > 250 && voltage <= 260 || voltage > 240 && voltage <= 250)
            return 6;
        if (voltage > 230 && voltage <= 240 || voltage > 220 && voltage <= 230)
            return 5;
        if (voltage > 210 && voltage <= 220)
            return 4;
        if (voltage > 200 && voltage <= 210)
            return 3;
        if (voltage > 190 && voltage <= 200)
            return 2;
        if (voltage > 180 && voltage <= 190)
            return 1;
        return 0;
    }

    //Voltage given in hundredths of a volt
    private static int getBatteryPercent(int voltage) {
        if (voltage >= 280)
            return 100;
        if (voltage > 260)
            return 90;
        if (voltage > 250 && voltage <= 260)
            return 80;
        if (voltage > 240 && voltage <= 250)
            return 70;
        if (voltage > 230 && voltage <= 240)
            return 60;
        if (voltage > 220 && voltage <= 230)
            return 50;
        if (voltage > 210 && voltage <= 220)
            return 40;
        if (voltage > 200 && voltage <= 210)
            return 30;
        if (voltage > 190 && voltage <= 200)
            return 20;
        if (voltage > 180 && voltage <= 190)
            return 15;
        // Voltages of 180 or less, including zero or negative values, still report 10 percent.
        return 10;
    }

    public native int[] decode(String code);

}
