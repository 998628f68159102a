package pl.alvenex.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static helpers that read, scale, rotate, draw on and write bitmaps.
 */
public class BitmapUtils {

    /**
     * Decodes the image behind the uri, or returns null when it cannot be read.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            return inputStream == null ? null : BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes the file and scales it so its longer side is maxSize, keeping the aspect ratio.
     * Smaller images are returned as they are: 2560x1440 with 1280 gives 1280x720.
     */
    public static Bitmap resizeBitmapAspect(String path, int maxSize) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        int longerSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longerSide <= maxSize)
            return bitmap;
        float scale = maxSize / (float) longerSide;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * Returns the bitmap turned clockwise by angle degrees; 0 returns it unchanged.
     */
    public static Bitmap rotate(Bitmap bitmap, int angle) {
        if (angle == 0)
            return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Fills the area from start to the bitmap's bottom-right corner with color. The bitmap must be
     * mutable.
     */
    public static void drawRectOnBitmap(Bitmap bitmap, Point start, int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        new Canvas(bitmap).drawRect(start.x, start.y, bitmap.getWidth(), bitmap.getHeight(), paint);
    }

    /**
     * Writes the bitmap as a JPEG at quality 90, replacing the file.
     */
    public static void saveBitmapToFile(Bitmap bitmap, File file) {
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as a PNG, which keeps its transparency, replacing the file at path.
     */
    public static void saveBitmapToPNGFile(Bitmap bitmap, String path) {
        try (FileOutputStream outputStream = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
