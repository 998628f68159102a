/*
 * Holds app-wide constants: measurement mode codes, a permission request code, the name of the
 * guide preferences file and the language table. getLangIndex maps a language code to a position
 * in supportedLanguages, and getLang maps a position back to a code, so the two must stay in the
 * array's order.
 */
package pl.alvenex;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Config {

    @Retention(RetentionPolicy.SOURCE)
    public @interface MeasurementMode {
    }

    public static final int CONTINUOUS_MODE = 0;
    public static final int SINGLE_MODE = 1;

    public static final int PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 2;

    public static final String SETTINGS_GUIDES = "guides";

    public static String[] supportedLanguages = new String[] {"pl","en", "de", "es", "fr","it","ru","fa","cs","iw","nl","no","tr","ar","hu","ja"};

    /**
     * Any unlisted code, including "en", falls to index 1, which is "en". "nb" and "nn" share
     * index 11, so getLang(getLangIndex("nb")) returns "no". A null code throws
     * NullPointerException from the string switch.
     */
    public static int getLangIndex(String code) {
        switch (code) {
            case "pl": return 0;
            case "de": return 2;
            case "es": return 3;
            case "fr": return 4;
            case "it": return 5;
            case "ru": return 6;
            case "fa": return 7;
            case "cs": return 8;
            case "iw": return 9;
            case "nl": return 10;
            case "no":
            case "nb":
            case "nn":
                return 11;
            case "tr": return 12;
            case "ar": return 13;
            case "hu": return 14;
            case "ja": return 15;
            default: return 1;
        }
    }

    /**
     * Index must be 0 to 15; any other value throws ArrayIndexOutOfBoundsException.
     */
    public static String getLang(int index) {
        return supportedLanguages[index];
    }

}
