/*
 * Restarts the app from the splash screen when the night-mode choice differs from the saved
 * setting.
 */
package app.report.callbacks

import android.content.Intent
import android.widget.RadioGroup
import pl.alvenex.activities.SplashActivity
import pl.alvenex.fragments.SettingsFragment
import pl.alvenex.model.Settings

class NightModeChangeListener(private val fragment: SettingsFragment, private val settings: Settings) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        val checkedIndex = fragment.getCheckedIndex(group)
        // Index 1 counts as night mode, and any other index counts as day.
        val isNightMode = checkedIndex == 1

        // When the choice already matches the saved value, nothing is saved and no restart
        // happens.
        if(isNightMode != settings.nightMode) {
            // Saved first because CLEAR_TASK discards the current screen along with its inputs.
            fragment.saveSettingsFromViews()

            val intent = Intent(fragment.activity, SplashActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            fragment.requireActivity().startActivity(intent)
        }

    }
}
