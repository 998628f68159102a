/*
 * Holds the module's shared integer codes and its notification settings. Each group of codes is
 * paired with an Android IntDef annotation kept only in source, so lint can check arguments while
 * the values stay plain ints at run time. The notification title, text and activity class are
 * mutable static fields that start as null. setNotificationConfig fills all three in together.
 */
package com.alvenex.nexptgmodule;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NexPTGConfig {

    /**********************************************************************************************/
    /*                                                                                            */
    /*                                        NEXPTG STATUS                                       */
    /*                                                                                            */
    /**********************************************************************************************/

    /**
     * Helper annotation representing device status info
     */
    @IntDef({STATUS_SEARCHING, STATUS_CONNECTING, STATUS_CONNECTED, STATUS_DISCONNECTED, STATUS_DEVICE_NOT_FOUND})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {}

    /**
     * Status codes run from 0 to 4 with no gaps, and the IntDef above lists exactly these five.
     */
    public static final int STATUS_SEARCHING = 0;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_CONNECTED = 2;
    public static final int STATUS_DISCONNECTED = 3;
    public static final int STATUS_DEVICE_NOT_FOUND = 4;

    /**********************************************************************************************/
    /*                                                                                            */
    /*                                        NEXPTG FRAME TYPE                                   */
    /*                                                                                            */
    /**********************************************************************************************/

    public static final int FRAME_FE = 1;
    /**
     * FRAME_FE is 1 and FRAME_AL is 2. Neither is listed in any IntDef, so lint does not check
     * their use.
     */
    public static final int FRAME_AL = 2;

    /**********************************************************************************************/
    /*                                                                                            */
    /*                                    NEXPTG DEVICE TYPE                                      */
    /*                                                                                            */
    /**********************************************************************************************/

    /**
     * Helper annotation representing device type
     */
    @IntDef({DEVICE_ADVANCED, DEVICE_STANDARD, DEVICE_PRO, DEVICE_ECONOMIC, DEVICE_ECONOMIC_PLUS, DEVICE_STANDARD_PLUS, DEVICE_UNKNOWN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceType {}
    
    /**
     * Device types 0 to 5 are known models; DEVICE_UNKNOWN uses -1 so it cannot clash with them.
     */
    public static final int DEVICE_ADVANCED = 0;
    public static final int DEVICE_STANDARD = 1;
    public static final int DEVICE_PRO = 2;
    public static final int DEVICE_ECONOMIC = 3;
    public static final int DEVICE_ECONOMIC_PLUS = 4;
    public static final int DEVICE_STANDARD_PLUS = 5;
    public static final int DEVICE_UNKNOWN = -1;

    /**********************************************************************************************/
    /*                                                                                            */
    /*                                    NEXPTG SAPL TYPE                                        */
    /*                                                                                            */
    /**********************************************************************************************/

    /**
     * Helper annotation representing SAPL type
     */
    @IntDef({SAPL_GENERAL_INTERPRETATION, SAPL_ACCURATE_INTERPRETATION, SAPL_DISABLED_INTERPRETATION})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SaplType {}

    /**
     * Interpretation switches on these values, so they must stay compile-time constants and
     * distinct from each other, or its case labels stop compiling.
     */
    public static final int SAPL_GENERAL_INTERPRETATION = 0;
    public static final int SAPL_ACCURATE_INTERPRETATION = 1;
    /**
     * In Interpretation this value, like any unmatched one, gives level -1 and an empty value
     * list.
     */
    public static final int SAPL_DISABLED_INTERPRETATION = 2;

    /**********************************************************************************************/
    /*                                                                                            */
    /*                                        MEASUREMENT PLACE                                   */
    /*                                                                                            */
    /**********************************************************************************************/

    @IntDef({BODY, BODY_INSIDE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MeasurementPlace {}

    /**
     * Interpretation only tests for BODY; BODY_INSIDE, or any other value, gets the narrower
     * thresholds.
     */
    public static final int BODY = 0;
    public static final int BODY_INSIDE = 1;

    /**********************************************************************************************/
    /*                                                                                            */
    /*                                          MATERIAL TYPE                                     */
    /*                                                                                            */
    /**********************************************************************************************/

    @IntDef({MATERIAL_FE, MATERIAL_AL, MATERIAL_FE_ZN, MATERIAL_UNKNOWN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MaterialType {}

    /**
     * Known materials use 0 to 2, and FE_ZN follows the two single-material codes.
     */
    public static final int MATERIAL_FE = 0;
    public static final int MATERIAL_AL = 1;
    public static final int MATERIAL_FE_ZN = 2;
    /**
     * Unknown material is -1, outside the 0 to 2 range of the known materials.
     */
    public static final int MATERIAL_UNKNOWN = -1;


    /**********************************************************************************************/
    /*                                                                                            */
    /*                                       CONFIG DOWNLOADING                                   */
    /*                                                                                            */
    /**********************************************************************************************/

    @IntDef({CONFIG_DOWNLOAD_SUCCESS, CONFIG_DOWNLOAD_FILE_NOT_FOUND, CONFIG_DOWNLOAD_CONNECTION_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConfigDataStatus {}

    /**
     * Success is 0, and the two failures differ in sign: 1 for a missing file and -1 for a
     * connection error.
     */
    public static final int CONFIG_DOWNLOAD_SUCCESS = 0;
    public static final int CONFIG_DOWNLOAD_FILE_NOT_FOUND = 1;
    public static final int CONFIG_DOWNLOAD_CONNECTION_ERROR = -1;


    /**********************************************************************************************/
    /*                                                                                            */
    /*                                        LANGUAGE                                            */
    /*                                                                                            */
    /**********************************************************************************************/

    public static final int LANG_PL = 0;
    /**
     * Language codes run from 0 to 6 and, unlike the groups above, have no IntDef.
     */
    public static final int LANG_EN = 1;
    public static final int LANG_DE = 2;
    public static final int LANG_RU = 3;
    public static final int LANG_IT = 4;
    public static final int LANG_FR = 5;
    public static final int LANG_SP = 6;


    /**
     * These stay null until setNotificationConfig runs, so readers must handle null.
     */
    public static String notificationTitle = null;
    public static String notificationText = null;

    /**
     * Raw Class type, so any class can be stored without a type check.
     */
    public static Class notificationActivity = null;

    /**
     * Constant identifier string whose value equals its own name.
     */
    public static final String NEXPTG_SERVICE_CHANNEL = "NEXPTG_SERVICE_CHANNEL";


    /**
     * The type parameter only lets any Class be passed. All three fields are overwritten on every
     * call, including with null arguments.
     */
    public static<T> void setNotificationConfig(String title, String text, Class<T> cls) {
        notificationTitle = title;
        notificationText = text;
        notificationActivity = cls;
    }


}
