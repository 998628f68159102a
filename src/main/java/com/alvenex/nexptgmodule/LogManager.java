/*
 * Writes timestamped log lines to a per-day file under the app's files directory and can also echo
 * them to logcat. Each line is AES-encrypted through CryptLib and stored as Base64 text. All state
 * is static: createNewLog sets up the formatter, the cipher helper and the append stream, writeLog
 * uses them, and close releases the stream. Until createNewLog opens the file, writeLog only
 * echoes.
 */
package com.alvenex.nexptgmodule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.NoSuchPaddingException;

public class LogManager {
    public static CryptLib cryptLib;
    public static FileOutputStream stream;
    public static SimpleDateFormat timestampFormat;

    public static void printLog(String logMessage) {
        // Echoes to logcat at error level only while the service's debug flag is set.
        if (NexPTGService.debug) {
            Log.e("LogManager", logMessage);
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static void createNewLog(Context context) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");

        try {
            cryptLib = new CryptLib();
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            e.printStackTrace();
        }

        try {
            File dir = new File(context.getFilesDir(),"logs");
            if(!dir.exists())
                dir.mkdirs();

            // There is one file per calendar day, so calls on the same day reopen and append to
            // the same file.
            File file = new File(dir, "log_" + dateFormat.format(new Date()) + ".log");

            stream = new FileOutputStream(file, true);

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public static void  close() {
        if(stream != null)
        {
            try
            {
                stream.close();
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    public static File[] getFiles(Context context) {
        File dir = new File(context.getFilesDir(),"logs");
        if(dir.exists())
            return dir.listFiles();
        return null;
    }

    public static void clearLogsOlderThan(Context context, int days) {
        File dir = new File(context.getFilesDir(),"logs");
        if(dir.exists())
        {
            File[] files = dir.listFiles();
            if(files == null)
                return;

            for(File file: files) {
                // The 24L makes the product a long, so large day counts do not overflow int. For
                // example, 7 days gives 604,800,000 ms, and 0 days deletes every file not modified
                // in the future.
                if(file.lastModified() <= System.currentTimeMillis() - days * 24L*60*60*1000)
                {
                    file.delete();
                }
            }
        }
    }

    public static void writeLog(String text) {

        printLog(text);

        if(stream !=null ) {
            try {
                String line = "";
                line += timestampFormat.format(System.currentTimeMillis());
                line += "    "+text;
                line+="\n";
                // Each line is encrypted on its own with a fixed key and IV, and any failure drops
                // the line silently.
                String encryptedText = cryptLib.encrypt(line, "LOG_KEY_PLACEHOLDER", "LOG_IV_PLACEHOLDER");
                stream.write(encryptedText.getBytes());
                stream.flush();
            }catch(Exception ex){ }
        }
    }
}
