/*
 * Sets the activity title back to the report string once the fragment back stack is empty, so
 * popping the last fragment restores it.
 */
package app.handlers

import androidx.fragment.app.FragmentManager
import pl.alvenex.R
import pl.alvenex.activities.NewReportActivity

class BackStackTitleListener(val activity: NewReportActivity) : FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        if (activity.supportFragmentManager.backStackEntryCount == 0)
            activity.setTitle(R.string.report)
    }
}
