// Stand-in for the Android-Image-Cropper library (not served): only the members this app calls.
package com.theartofdev.edmodo.cropper;

import android.os.Parcel;
import android.os.Parcelable;

/** Options handed to CropImageActivity: the smallest result size, in pixels (0 = no minimum). */
public class CropImageOptions implements Parcelable {

    public int minCropResultWidth;
    public int minCropResultHeight;

    public CropImageOptions() {
    }

    protected CropImageOptions(Parcel in) {
        minCropResultWidth = in.readInt();
        minCropResultHeight = in.readInt();
    }

    /** Throws IllegalArgumentException for values the crop cannot use. */
    public void validate() {
        if (minCropResultWidth < 0) {
            throw new IllegalArgumentException("Cannot set min crop result width value to a number < 0");
        }
        if (minCropResultHeight < 0) {
            throw new IllegalArgumentException("Cannot set min crop result height value to a number < 0");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(minCropResultWidth);
        dest.writeInt(minCropResultHeight);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            return new CropImageOptions(in);
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
