/*
 * Decodes the captured image file, saves it into a gallery folder under filesDir and reloads it
 * through BitmapUtils.resizeBitmapAspect with 1280. It then paints a bold white caption of
 * measurement, serial, time, sapl text and place over a semi-transparent band at the bottom. The
 * captioned bitmap replaces the gallery file, and a snackbar is shown on the main thread. If the
 * file cannot be decoded, nothing is written.
 */
package app.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.Size
import androidx.core.content.ContextCompat
import androidx.core.graphics.withTranslation
import com.alvenex.nexptgmodule.NexPTGConfig
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.activities.MainActivity
import pl.alvenex.camera.CameraActivity
import pl.alvenex.common.BitmapUtils

class PhotoSaveTask(private val activity: CameraActivity, private val file: File) {
    suspend fun execute() {
        val galleryDirectory = File(activity.filesDir, "gallery")
        if (!galleryDirectory.exists()) {
            galleryDirectory.mkdirs()
        }

        val now = Date()
        // The name carries the time to the second, so two saves in the same second get the same
        // name and the later replaces the earlier.
        val galleryFile = File(
            galleryDirectory,
            "NexPTG_${SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(now)}.jpeg"
        )
        val bitmap = BitmapFactory.decodeFile(file.path)
        if (bitmap != null) {
            val app = NexPTGApplication.app
            val activePlace = app.appSettings.activePlace
            val mode = app.appSettings.saplMode
            val modeInside = app.appSettings.saplModeInside

            // The plain image is written first because resizeBitmapAspect reads from a path. The
            // final save overwrites this same file with the captioned version.
            BitmapUtils.saveBitmapToFile(bitmap, galleryFile)
            // A mutable ARGB_8888 copy is needed because a Canvas can only draw into a mutable
            // bitmap.
            val resizedBitmap = BitmapUtils.resizeBitmapAspect(galleryFile.path, 1280)
                .copy(Bitmap.Config.ARGB_8888, true)

            // The clock line uses a fresh Date, so it can differ by a second from the file name.
            // The place line, when present, has no trailing newline.
            val text = buildString {
                append("${activity.valueText}")
                if (MainActivity.demoMode) append(" (DEMO)")
                appendLine()
                appendLine("${activity.serialText}")
                appendLine(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date()))
                appendLine("${activity.saplText}")
                // activePlace BODY uses the outside mode and any other value uses the inside one.
                // Modes other than 0 or 1 add no place line.
                val place = when (activePlace) {
                    NexPTGConfig.BODY -> when (mode) {
                        0, 1 -> {
                            val label = activity.getString(R.string.settings_measurement_place)
                            val outside =
                                activity.getString(R.string.settings_measurement_place_outside)
                            "$label: ${outside.lowercase(Locale.ROOT)}"
                        }
                        else -> null
                    }
                    else -> when (modeInside) {
                        0, 1 -> {
                            val label = activity.getString(R.string.settings_measurement_place)
                            val inside =
                                activity.getString(R.string.settings_measurement_place_inside2)
                            "$label: ${inside.lowercase(Locale.ROOT)}"
                        }
                        else -> null
                    }
                }
                if (place != null) append(place)
            }
            val textPaint = TextPaint()
            textPaint.color = Color.WHITE
            textPaint.textSize = 30.0f
            textPaint.typeface = Typeface.DEFAULT_BOLD
            textPaint.isAntiAlias = true
            // StaticLayout.Builder exists only from API 23, so older devices use the constructor.
            // The wrap width leaves 16 px on each side, so a 1280-wide bitmap gives 1248.
            val staticLayout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StaticLayout.Builder.obtain(
                    text,
                    0,
                    text.length,
                    textPaint,
                    resizedBitmap.width - 2 * 16
                ).build()
            } else {
                StaticLayout(
                    text,
                    textPaint,
                    resizedBitmap.width - 2 * 16,
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0f,
                    1.0f,
                    true
                )
            }
            val size = Size(staticLayout.width, staticLayout.height)
            // The band's top sits 32 px plus the text height above the bottom, leaving 16 px above
            // and below the text. With a 960-high bitmap and 150-high text it is 778.
            BitmapUtils.drawRectOnBitmap(
                resizedBitmap, Point(
                    0,
                    resizedBitmap.height - size.height - 2 * 16
                ), ContextCompat.getColor(activity, R.color.semi_transparent)
            )
            val canvas = Canvas(resizedBitmap)
            canvas.drawBitmap(resizedBitmap, 0.0f, 0.0f, null)
            val dx = 16.0f
            // In the same example the text starts at 794 and ends at 944, which is 16 px above the
            // bottom edge.
            val dy = resizedBitmap.height - size.height - 1 * 16.0f
            canvas.withTranslation(dx, dy) {
                staticLayout.draw(this)
            }

            BitmapUtils.saveBitmapToFile(resizedBitmap, galleryFile)
            // Views must be touched on the main thread, while this work runs wherever the caller
            // put it, such as the IO dispatcher in PhotoSaveLauncher.
            withContext(Dispatchers.Main) {
                SavedSnackbarTask(activity).execute()
            }
        }
    }
}
