/*
 * Imports a points pack from a chosen config file on the IO dispatcher. The file's reported size
 * is checked first, and its text is read through a temporary file and split on a colon. The first
 * two parts go to CryptLib.decrypt together with a string resource. The decrypted JSON becomes a
 * PointsPack, which gets id 0 and is added to the report manager. Any exception ends in an error
 * snackbar, and the temporary file is deleted afterwards.
 */
package app.report.callbacks

import android.net.Uri
import android.provider.OpenableColumns
import com.alvenex.nexptgmodule.CryptLib
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.extensions.showErrorSnackBar
import pl.alvenex.extensions.toBytes
import pl.alvenex.extensions.uriToFile
import pl.alvenex.fragments.ReportsConfigFragment
import pl.alvenex.model.PointsPack

class ImportConfigCoroutine(
    private val fragment: ReportsConfigFragment, private val uri: Uri
) {
    suspend operator fun invoke()
    {
        withContext(Dispatchers.IO)
        {
            ReadConfigFileCoroutine(fragment, uri)()
        }
    }

    class ReadConfigFileCoroutine(
        private val fragment: ReportsConfigFragment, private val uri: Uri
    ){
        operator fun invoke() {
            val tempFile = File(fragment.context?.filesDir, "tempfile")
            try {
                // A missing cursor gives size 0, which passes the limit check below. The cursor is
                // closed even when reading the size throws.
                val size = fragment.requireActivity().contentResolver.query(uri, null, null, null, null)?.use { returnCursor ->
                    returnCursor.moveToFirst()
                    returnCursor.getLong(returnCursor.getColumnIndex(OpenableColumns.SIZE))
                } ?: 0L
                if(size > 30.toBytes)
                    throw Exception("Incompatible config file")
                val content = fragment.context?.uriToFile(uri, tempFile)?.readText() ?: ""
                // Text without a colon gives only one part, so parts[1] throws and the error
                // snackbar is shown.
                val parts = content.split(":")
                val decrypt = CryptLib().decrypt(parts[0], fragment.getString(R.string.guarana), parts[1])
                val packData:PointsPack = Json.decodeFromString(decrypt ?: "")
                // A null result has already failed to decode as an empty string above, so this
                // check only rejects decrypted text that lacks the word.
                if (decrypt?.contains("Android") == false)
                    throw Exception("Incompatible config file")
                packData.id = 0
                NexPTGApplication.app.reportManager.addPointsPack(packData)
                fragment.refreshPacks()
            } catch (e: Exception) {
                fragment.showErrorSnackBar(fragment.getString(R.string.wrong_file_type), anchorView = fragment.binding?.buttonAdd)
            }
            // Reached on both the success path and the error path.
            tempFile.delete()
        }
    }
}
