// Stand-in for the Android-Image-Cropper library (not served): only the members this app calls.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the source image of CROP_IMAGE_EXTRA_BUNDLE without asking: the largest centred area with
 * the aspect of the minimum result size, scaled up when it is smaller than that size. The JPEG is
 * written to the cache folder and returned as CROP_IMAGE_EXTRA_RESULT with RESULT_OK, or with
 * CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE and the error.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This stub shows no screen and finishes with a result inside onCreate, whereas the
        // library's activity shows a crop window and returns only when the user confirms or
        // cancels.
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE);
        Uri source = null;
        CropImageOptions options = null;
        if (bundle != null) {
            bundle.setClassLoader(CropImageOptions.class.getClassLoader());
            source = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE);
            options = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        }
        if (options == null) {
            options = new CropImageOptions();
        }
        Intent result = new Intent();
        try {
            Uri output = crop(source, options);
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(source, output, null));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(source, null, e));
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }

    private Uri crop(Uri source, CropImageOptions options) throws IOException {
        if (source == null) {
            throw new IOException("No image to crop");
        }
        Bitmap image;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            image = BitmapFactory.decodeStream(in);
        }
        if (image == null) {
            throw new IOException("Cannot decode image " + source);
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        int minWidth = options.minCropResultWidth;
        int minHeight = options.minCropResultHeight;
        // In this stub the minimum size sets the crop's aspect and centred area; in the library it
        // only limits how small the user can make the crop window.
        if (minWidth > 0 && minHeight > 0) {
            // Largest centred area with the aspect minWidth:minHeight.
            if ((long) width * minHeight > (long) height * minWidth) {
                cropWidth = Math.max(1, (int) ((long) height * minWidth / minHeight));
            } else {
                cropHeight = Math.max(1, (int) ((long) width * minHeight / minWidth));
            }
        }
        Bitmap cropped = Bitmap.createBitmap(image, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight);
        float scale = Math.max((float) minWidth / cropWidth, (float) minHeight / cropHeight);
        if (scale > 1f) {
            cropped = Bitmap.createScaledBitmap(cropped, Math.round(cropWidth * scale),
                    Math.round(cropHeight * scale), true);
        }
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("Cannot write " + file);
            }
        }
        return Uri.fromFile(file);
    }
}
