package app.handlers

import android.content.Context
import androidx.core.content.edit
import pl.alvenex.activities.CarPointsActivity

/**
 * Records that the car points information was shown, so it is not shown again.
 */
class OkButtonListener(private val activity: CarPointsActivity) : () -> Unit {
    override fun invoke() {
        activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit { putBoolean("car_points_shown", true) }
    }
}
