/*
 * Turns one report module on or off with a long click. The button's alpha decides the new state,
 * and the button switches between full alpha with the accent tint and half alpha with the disabled
 * tint. The new state is then written to the report flag that moduleIndex picks (0 info, 1 photos,
 * 2 outside, 3 inside, 4 tires, 5 comment). That report comes from ReportLoader for the activity.
 * Every long click first stores 4 under moduleHelp in the tooltips preferences.
 */
package app.handlers

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import com.google.android.material.button.MaterialButton
import pl.alvenex.R
import pl.alvenex.activities.NewReportActivity

class ModuleToggleLongClickListener(val activity: NewReportActivity, val moduleIndex: Int) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        val preferences = activity.getSharedPreferences("tooltips", Context.MODE_PRIVATE)
        preferences.edit { putInt("moduleHelp", 4) }
        // A half-transparent button marks a disabled module; a long click toggles it
        val enable = view.alpha == 0.5f
        if (enable) {
            view.alpha = 1f
            (view as MaterialButton).backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.accent))
        } else {
            view.alpha = .5f
            (view as MaterialButton).backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.button_color_disable))
        }
        // An index outside 0..5, or a null report, changes only the button's look and leaves the
        // report untouched.
        when(moduleIndex) {
            0 -> ReportLoader.getReportWithPhotos(activity)?.report?.moduleInfo = enable
            1 -> ReportLoader.getReportWithPhotos(activity)?.report?.modulePhotos = enable
            2 -> ReportLoader.getReportWithPhotos(activity)?.report?.moduleOutside = enable
            3 -> ReportLoader.getReportWithPhotos(activity)?.report?.moduleInside = enable
            4 -> ReportLoader.getReportWithPhotos(activity)?.report?.moduleTires = enable
            5 -> ReportLoader.getReportWithPhotos(activity)?.report?.moduleComment = enable
        }
        // Returning true consumes the long click, so no plain click follows it.
        return true
    }
}
