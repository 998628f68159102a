/*
 * Runs a sync from the sync screen: it hides the keyboard, shows a loader, saves the form and
 * calls SyncManager.sync. The result is a pair whose first item is a status code, which picks the
 * message shown. The second item is detail text, shown only in the dialog for -1.
 */
package app.report.callbacks

import pl.alvenex.R
import pl.alvenex.activities.BaseActivity
import pl.alvenex.common.Utils
import pl.alvenex.extensions.showDialog
import pl.alvenex.fragments.SyncFragment
import pl.alvenex.manager.SyncManager

suspend fun syncCoroutine(fragment: SyncFragment) {
    Utils.hideSoftKeyboard(fragment.activity)
    (fragment.activity as? BaseActivity)?.showLoader(fragment.getString(R.string.sync_in_progress))
    // Saves the form before the sync starts, so the sync runs with the values just entered.
    fragment.saveFields()
    val syncManager = SyncManager(fragment.requireContext())
    val response = syncManager.sync()

    // If the fragment has lost its activity during the sync, no message is shown and the loader is
    // not hidden here.
    if(fragment.activity != null) {
        // A null response and any unlisted code fall to the else branch, so for example 401 shows
        // the generic sync error.
        when(response?.first) {
            200 -> {
                Utils.showSnackBar(fragment.view, fragment.getString(R.string.sync_success))
                fragment.populateFields()
            }
            404 -> Utils.showSnackBarError(fragment.view, fragment.getString(R.string.sync_api_error_wrong_link))
            403 -> Utils.showSnackBarError(fragment.view, fragment.getString(R.string.sync_api_error_auth))
            500 -> Utils.showSnackBarError(fragment.view, fragment.getString(R.string.sync_api_error_server))
            -1 -> { fragment.activity?.showDialog(null, "${fragment.getString(R.string.sync_error)}\n\n(${response.second})", null, fragment.getString(R.string.ok)) }
            else -> {
                Utils.showSnackBarError(fragment.view, fragment.getString(R.string.sync_error))
            }
        }

        (fragment.activity as? BaseActivity)?.hideLoader()
    }
}
