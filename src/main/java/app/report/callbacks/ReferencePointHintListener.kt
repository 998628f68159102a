/*
 * Relabels the reference-point field's hint with the unit chosen in the radio group.
 */
package app.report.callbacks

import android.widget.RadioGroup
import com.google.android.material.textfield.TextInputLayout
import pl.alvenex.R
import pl.alvenex.fragments.SettingsFragment

class ReferencePointHintListener(private val fragment: SettingsFragment) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        val checkedIndex = fragment.getCheckedIndex(group)
        val isMicrometers = checkedIndex == 1
        // The input sits two parents below its TextInputLayout, and if that nesting differs, the
        // cast gives null and the hint stays unchanged.
        val textInputLayout = (fragment.binding?.editTextReferencePoint?.parent?.parent as? TextInputLayout)
        // For index 1 the hint reads the label followed by "[μm]", and for any other index it
        // reads the label followed by "[mils]".
        textInputLayout?.hint = "${fragment.getString(R.string.reference_point)} [${if(isMicrometers) "\u03BCm]" else "mils]"}"
    }

}
