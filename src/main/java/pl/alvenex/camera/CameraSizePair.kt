package pl.alvenex.camera

import android.hardware.Camera

/**
 * Holds two Camera sizes: that of the preview and that of the picture to be taken.
 */
class CameraSizePair(val preview: Camera.Size, val picture: Camera.Size?)
