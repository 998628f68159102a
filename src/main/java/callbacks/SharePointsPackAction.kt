/*
 * Encrypts the pack's data with a key from string resources and a fresh random IV, writes the
 * result to a text file in the app's tmp directory, then offers that file in a share chooser
 * through a FileProvider URI. The file work runs on the IO dispatcher, and the chooser opens only
 * after it returns.
 */
package callbacks

import android.content.Intent
import androidx.core.content.FileProvider
import com.alvenex.nexptgmodule.CryptLib
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.alvenex.R
import pl.alvenex.fragments.ReportsConfigFragment
import pl.alvenex.model.PointsPack

/**
 * Writes the pack as the file that the import reads, "<cipher text>:<iv>", and shares it.
 */
class SharePointsPackAction(
    private val fragment: ReportsConfigFragment, private val pack: PointsPack
) {
    suspend operator fun invoke() {
        val key = fragment.getString(R.string.guarana)
        val tmpDir = File(fragment.requireContext().filesDir, "tmp")
        // Characters that file names cannot hold become underscores, so a pack named "A/B" is
        // written as "A_B.txt".
        val file = File(tmpDir, pack.name.replace(Regex("[\\\\/:*?\"<>|]"), "_") + ".txt")
        withContext(Dispatchers.IO) {
            if (!tmpDir.exists()) {
                tmpDir.mkdirs()
            }
            // getAllData marks the pack as "Android", which the import requires.
            val iv = UUID.randomUUID().toString().replace("-", "").substring(0, 16)
            val cipherText = CryptLib().encrypt(pack.getAllData(), key, iv)
            file.writeText("$cipherText:$iv")
        }
        val share = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(
                Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(fragment.requireContext(), "pl.nexptg.beta.provider", file),
            )
            // This lets the receiving app read the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        fragment.startActivity(Intent.createChooser(share, fragment.getString(R.string.share)))
    }
}
