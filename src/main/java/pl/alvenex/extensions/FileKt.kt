package pl.alvenex.extensions

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileOutputStream

/**
 * Copies the content behind an [Uri] into the given [File] and returns that file
 */
fun Context.uriToFile(uri: Uri, file: File): File {
	val inputStream = contentResolver.openInputStream(uri)
	val outputStream = FileOutputStream(file)
	val buffer = ByteArray(1024)
	var length: Int

	// A null stream leaves the file created or truncated but empty.
	if (inputStream != null) {
		while (inputStream.read(buffer).also { length = it } > 0) {
			outputStream.write(buffer, 0, length)
		}
	}
	outputStream.close()
	inputStream?.close()
	return file
}
