package pl.alvenex.extensions

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileOutputStream

/**
 * Copies the content behind an [Uri] into the given [File] and returns that file
 */
fun Context.uriToFile(uri: Uri, file: File): File {
	// use closes both streams also when a read or write throws.
	contentResolver.openInputStream(uri).use { inputStream ->
		FileOutputStream(file).use { outputStream ->
			val buffer = ByteArray(1024)
			var length: Int

			// A null stream leaves the file created or truncated but empty.
			if (inputStream != null) {
				while (inputStream.read(buffer).also { length = it } > 0) {
					outputStream.write(buffer, 0, length)
				}
			}
		}
	}
	return file
}
