/*
 * Enables the reference-point input only while index 1, the micrometre option, is checked, and
 * disables it for any other index.
 */
package app.report.callbacks

import android.widget.RadioGroup
import pl.alvenex.fragments.SettingsFragment

class ReferencePointToggleListener(private val fragment: SettingsFragment) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        val checkedIndex = fragment.getCheckedIndex(group)
        val isMicrometers = checkedIndex == 1

        fragment.binding?.editTextReferencePoint?.isEnabled = isMicrometers
    }
}
