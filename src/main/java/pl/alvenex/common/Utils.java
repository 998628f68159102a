/*
 * Static helpers shared across the app: digit conversion between ASCII and Arabic-Indic or Persian
 * forms, density and screen-size lookups, permission and location checks, keyboard hiding, opening
 * store or web links, playing sounds at ring volume, toggling Bluetooth, white-text snackbars,
 * scaling a length by 1/25.4 and zipping files. The methods keep no state between calls; the only
 * fields are constants.
 */
package pl.alvenex.common;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.RawRes;
import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import pl.alvenex.NexPTGApplication;
import pl.alvenex.R;

public class Utils {

    /**
     * Divisor used by getMils.
     */
    public static final float MILS = 25.4f;
    /**
     * In each of the three digit arrays, index i holds the digit i, so
     * convertNumbersToArabicOrPersian maps by position.
     */
    public static final char[] asciiDigits = new char[]{'0', '1', '2',
            '3', '4', '5', '6', '7', '8', '9'};
    public static final char[] persianDigits = new char[]{'۰', '۱', '۲',
            '۳', '۴', '۵', '۶', '۷', '۸', '۹'};
    public static final char[] arabicDigits = new char[]{'٠', '١', '٢',
            '٣', '٤', '٥', '٦', '٧', '٨', '٩'};

    /**
     * Adds spaces to the end of a specified string to total length
     */
    public static String addSpaceToEnd(String str, int length) {
        // Pads on the right only; a string already at or over the length comes back unchanged,
        // never cut. For example "ab" with length 5 formats " " with "%3s", giving three spaces
        // and "ab   ".
        String space = "";
        if (str.length() < length)
            space = String.format("%" + (length - str.length()) + "s", " ");
        return str + space;
    }

    /**
     * Converts Persian and Arabic numbers to Ascii numbers
     */
    public static String arabicToDecimal(String input) {
        char[] chars = new char[input.length()];
        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);

            // Each digit range is shifted by its base and moved onto '0': U+0663 minus 0x0660 plus
            // 0x30 gives '3'. Any other char, digit or not, is copied unchanged.
            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';

            chars[i] = ch;
        }

        return new String(chars);
    }

    /**
     * Converts ascii numbers to arabic numbers in arabic and persian text
     */
    public static String convertNumbersToArabicOrPersian(String text) {

        // Persian digits are used for fa and ur, Arabic-Indic digits for ar; any other language
        // gets the text back unchanged.
        String lang = Locale.getDefault().getLanguage();
        boolean isPersian = "fa".equals(lang) || "ur".equals(lang);
        boolean isArabic = "ar".equals(lang);

        if (isPersian) {
            return text.replace(asciiDigits[0], persianDigits[0])
                    .replace(asciiDigits[1], persianDigits[1])
                    .replace(asciiDigits[2], persianDigits[2])
                    .replace(asciiDigits[3], persianDigits[3])
                    .replace(asciiDigits[4], persianDigits[4])
                    .replace(asciiDigits[5], persianDigits[5])
                    .replace(asciiDigits[6], persianDigits[6])
                    .replace(asciiDigits[7], persianDigits[7])
                    .replace(asciiDigits[8], persianDigits[8])
                    .replace(asciiDigits[9], persianDigits[9]);
        } else if (isArabic) {
            return text.replace(asciiDigits[0], arabicDigits[0])
                    .replace(asciiDigits[1], arabicDigits[1])
                    .replace(asciiDigits[2], arabicDigits[2])
                    .replace(asciiDigits[3], arabicDigits[3])
                    .replace(asciiDigits[4], arabicDigits[4])
                    .replace(asciiDigits[5], arabicDigits[5])
                    .replace(asciiDigits[6], arabicDigits[6])
                    .replace(asciiDigits[7], arabicDigits[7])
                    .replace(asciiDigits[8], arabicDigits[8])
                    .replace(asciiDigits[9], arabicDigits[9]);
        }

        return text;
    }

    public static int dpToPx(Context context, int dp) {
        Resources resources = context.getResources();
        // The cast truncates toward zero: 3 dp at density 1.5 is 4.5, returned as 4.
        return (int) (dp * resources.getDisplayMetrics().density);
    }

    /**
     * Gets the screen height of device
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return metrics.heightPixels;
    }

    /**
     * Gets the screen width of device
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return metrics.widthPixels;
    }

    public static boolean hasPermission(Context context, String permission) {
        // Runtime permission checks exist from API 23; below that the method reports true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        else
            return true;
    }

    /**
     * Hides software keyboard
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null)
            return;
        // hide keyboard if is visible
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm == null)
            return;

        // The keyboard is hidden through the focused view's window token; with nothing focused
        // nothing is hidden.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Returns layout direction RTL or LTR
     */
    public static boolean isLangRTL() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Returns true if location is On
     */
    public static boolean isLocationEnabled(Context context) {

        // Stays 0, which is LOCATION_MODE_OFF, when the setting cannot be read, so the method then
        // reports false.
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static void openGooglePlay(Context context) {
        // Aims the intent at the Play Store package; NEW_TASK lets a non-activity context start
        // it, and with no such app installed startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens url in browser
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * applyDimension with COMPLEX_UNIT_DIP multiplies the value by the display density, so 10 at
     * density 2 returns 20.0.
     */
    public static float pixelToDp(Context context, float pixels) {

        Resources resources = context.getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, resources.getDisplayMetrics());
    }

    public static void playSound(Context context, @RawRes int resId) {

        // Returns without playing when the app's sounds setting is off.
        NexPTGApplication app = NexPTGApplication.Companion.getApp();
        if (!app.getAppSettings().soundsOn)
            return;
        try {
            // MediaPlayer.create returns null when the resource cannot be prepared, and then
            // nothing plays.
            MediaPlayer mediaPlayer = MediaPlayer.create(context, resId);
            if (mediaPlayer != null) {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // The ring volume as a 0..1 gain. Without an audio service it is 0, so the sound
                // plays muted.
                float volume = audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_RING) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_RING) : 0;
                mediaPlayer.setVolume(volume, volume);
                mediaPlayer.start();
                // Each call creates its own player, which releases itself when playback completes.
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            }
        } catch (Exception ex) {}
    }

    public static void setBluetoothOn(Context context, boolean on) {
        BluetoothAdapter bluetoothAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // enable or disable runs only when the adapter's state differs from the requested one;
        // with no adapter nothing happens.
        if (bluetoothAdapter != null)
            if (!bluetoothAdapter.isEnabled() && on)
                bluetoothAdapter.enable();
            else if (bluetoothAdapter.isEnabled() && !on)
                bluetoothAdapter.disable();
    }

    public static void showSnackBar(Context context, View view, @StringRes int message) {
        // Text is forced white by finding the Material snackbar's text view by id.
        Snackbar snackbar = Snackbar.make(view, context.getString(message), Snackbar.LENGTH_SHORT);
        TextView snackText = snackbar.getView().findViewById(R.id.snackbar_text);
        snackText.setTextColor(Color.WHITE);
        snackbar.show();
    }

    public static void showSnackBarError(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        View snackView = snackbar.getView();
        TextView snackText = snackView.findViewById(R.id.snackbar_text);
        snackText.setTextColor(Color.WHITE);
        // The error variant also paints the snackbar background red.
        snackView.setBackgroundColor(Color.RED);
        snackbar.show();
    }

    public static void showSnackBar(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        TextView snackText = snackbar.getView().findViewById(R.id.snackbar_text);
        snackText.setTextColor(Color.WHITE);
        snackbar.show();
    }

    public static float getMils(float length) {
        // For example 50.8 gives 2.0.
        return length / MILS * 100f / 100f;
    }

    /**
     * Each file becomes an entry named after the part of its path past the last '/', so two paths
     * with the same file name give duplicate entry names; ZipOutputStream then throws, and the
     * exception is printed and the archive left unfinished.
     */
    public static void zip(String[] files, String zipFile) {
        try {
            BufferedInputStream origin = null;
            FileOutputStream dest = new FileOutputStream(zipFile);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
            // One buffer is reused for every entry; each read fills at most 8096 bytes of it.
            byte[] data = new byte[8096];

            for (String file : files) {

                FileInputStream fi = new FileInputStream(file);
                origin = new BufferedInputStream(fi, 8096);

                String fileName = file.substring(file.lastIndexOf("/") + 1);
                ZipEntry entry = new ZipEntry(fileName);
                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, 8096)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }

            // Closing the zip stream writes the archive's end and closes the buffered and file
            // streams beneath it.
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
