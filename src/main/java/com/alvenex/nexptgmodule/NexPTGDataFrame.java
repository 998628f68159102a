package com.alvenex.nexptgmodule;

import java.util.Random;

/**
 * One reading of the gauge: the raw fields FrameDecoder takes from a frame, and the value,
 * material and interpretation NexPTGService adds before passing it on.
 */
public class NexPTGDataFrame {

    //Raw frame fields
    public int type;
    public long frequency;
    public long serialNumber = -1;
    public float batteryVoltage;
    public int batteryLevel;
    public int batteryPercent;

    //Reading
    public float value;
    public int materialType;
    public int saplMode;
    public int interpretation = -1;
    public int from;
    public int to;
    public boolean showMaterial;
    public boolean deviceSaveFlag;
    public boolean idle;
    public boolean calibration;
    public boolean reference;
    public boolean charFromServer;

    //Device
    public int deviceType;
    public int lang;
    public float znValue;
    public float znWp;
    public float znWf;
    public String calType;

    /**
     * A random reading of the demo device (type 2, no serial number): two times in three an Fe
     * frame, one in three of those Zn, otherwise Al, with a value of 30 to 429 μm interpreted as
     * outside the body with the general SAPL mode.
     */
    public static NexPTGDataFrame demoDataFrame(Random random) {
        NexPTGDataFrame frame = new NexPTGDataFrame();
        frame.batteryVoltage = 2.4f;
        frame.batteryLevel = 5;
        frame.batteryPercent = 80;
        frame.showMaterial = true;
        frame.deviceType = NexPTGConfig.DEVICE_PRO;
        frame.lang = -1;
        if (random.nextInt(60) < 40) {
            frame.type = NexPTGConfig.FRAME_FE;
            frame.value = 30 + random.nextInt(400);
            frame.materialType = random.nextInt(60) < 20 ? NexPTGConfig.MATERIAL_FE_ZN : NexPTGConfig.MATERIAL_FE;
        } else {
            frame.type = NexPTGConfig.FRAME_AL;
            frame.value = 30 + random.nextInt(400);
            frame.materialType = NexPTGConfig.MATERIAL_AL;
        }
        frame.saplMode = NexPTGConfig.SAPL_GENERAL_INTERPRETATION;
        Interpretation.IntResult result = Interpretation.getInterpretation(frame.saplMode, NexPTGConfig.BODY, 0, frame.value);
        frame.interpretation = result.level;
        frame.from = result.from;
        frame.to = result.to;
        return frame;
    }
}
