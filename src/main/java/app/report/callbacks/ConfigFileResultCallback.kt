/*
 * Starts the config import in the fragment's lifecycle scope for the URI that a file picker
 * returns.
 */
package app.report.callbacks

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import pl.alvenex.fragments.ReportsConfigFragment

class ConfigFileResultCallback(private val fragment: ReportsConfigFragment) :
    ActivityResultCallback<Uri?> {
    override fun onActivityResult(uri: Uri?) {
        // A null URI, as when the picker is cancelled, imports nothing.
        if (uri != null) {
            fragment.lifecycleScope.launch {
                ImportConfigCoroutine(fragment, uri)()
            }
        }
    }
}
