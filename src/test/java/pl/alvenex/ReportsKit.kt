package pl.alvenex

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.io.File
import java.io.FileOutputStream
import org.robolectric.shadows.ShadowDialog
import pl.alvenex.activities.MainActivity
import pl.alvenex.fragments.ReportsFragment

/** Steps the reports tests share: dialog buttons, the reports screen, images, readings. */
object ReportsKit {

    /** Presses a button (DialogInterface.BUTTON_*) of the alert dialog shown by the dialog fragment [tag]. */
    fun press(fm: FragmentManager, tag: String, which: Int) {
        val dialog = (fm.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog
        dialog.getButton(which).performClick()
        AppHarness.idle()
    }

    /** Picks row [index] of the list dialog shown last (SpinnerEditText's picker). */
    fun pickListItem(index: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, index, index.toLong())
        AppHarness.idle()
    }

    /** Starts the app and opens drawer item 1, the reports screen with its three tabs. */
    fun openReports(): Pair<MainActivity, ReportsFragment> {
        val main = AppHarness.main()
        AppHarness.openMenu(main, 1)
        val reports = main.supportFragmentManager.fragments.filterIsInstance<ReportsFragment>().single()
        return main to reports
    }

    fun image(file: File, width: Int, height: Int, color: Int, format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG): File {
        file.parentFile?.mkdirs()
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(color)
        FileOutputStream(file).use { bitmap.compress(format, 90, it) }
        return file
    }

    /** A reading as MeasurementFragment broadcasts it. */
    fun reading(context: Context, valueUm: String, interpretation: Int, autosave: Boolean) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("measurement").apply {
            putExtra("value", valueUm)
            putExtra("unit", "μm")
            putExtra("valueUm", valueUm)
            putExtra("interpretation", interpretation)
            putExtra("color", 0xff00aa00.toInt())
            putExtra("saplMode", 0)
            putExtra("type", 0)
            putExtra("typeName", "Fe")
            putExtra("autosave", autosave)
        })
        AppHarness.idle()
    }

    fun visible(view: View?) = view?.visibility == View.VISIBLE
}
