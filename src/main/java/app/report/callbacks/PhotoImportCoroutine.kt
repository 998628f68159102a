/*
 * Copies chosen gallery photos into the app's photos directory and attaches them to the report
 * being edited. The outer invoke shows a loader, creates the directory if it is absent and runs
 * the copy on the IO dispatcher, then hides the loader and pops the back stack. Each item is
 * decoded and written as report_<timestamp>.jpeg. It is then passed through
 * BitmapUtils.resizeBitmapAspect with 800, written over the same file and added to the view
 * model's report on the main dispatcher.
 */
package app.report.callbacks

import android.graphics.BitmapFactory
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.alvenex.activities.BaseActivity
import pl.alvenex.adapters.GalleryAdapter
import pl.alvenex.common.BitmapUtils
import pl.alvenex.fragments.ReportPhotosFragment
import pl.alvenex.model.ReportPhoto

class PhotoImportCoroutine(
    private val fragment: ReportPhotosFragment,
    private val photoItems: List<GalleryAdapter.FileItem>
) {
    suspend operator fun invoke() {
        (fragment.activity as? BaseActivity)?.showLoader("")
        val photosRoot =
            File(fragment.activity?.filesDir, "photos")
        if (!photosRoot.exists())
            photosRoot.mkdirs()
        withContext(Dispatchers.IO)
        {
            CopyPhotosCoroutine(photoItems, photosRoot, fragment).invoke()
        }
        (fragment.activity as? BaseActivity)?.hideLoader()
        fragment.parentFragmentManager.popBackStack()
    }

    class CopyPhotosCoroutine(
        private val items: List<GalleryAdapter.FileItem>?,
        private val targetDir: File,
        private val fragment: ReportPhotosFragment
    ) {
        suspend operator fun invoke() {
            if (items == null) return
            for (item in items) {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
                val file = File(
                    targetDir, "report_${sdf.format(Date())}.jpeg"
                )
                val bitmap = BitmapFactory.decodeFile(item.file.path)
                // Files that BitmapFactory cannot decode give null and are skipped without any
                // message.
                if (bitmap != null) {
                    BitmapUtils.saveBitmapToFile(bitmap, file)
                    BitmapUtils.saveBitmapToFile(
                        BitmapUtils.resizeBitmapAspect(
                            file.path,
                            800
                        ), file
                    )
                    // Photos are added on the main dispatcher one at a time, each as soon as it is
                    // saved.
                    withContext(Dispatchers.Main)
                    {
                        AddPhotoToReportCoroutine(fragment, file)()
                    }
                }
            }
        }

        class AddPhotoToReportCoroutine(
            private val fragment: ReportPhotosFragment,
            private val file: File
        ) {
            operator fun invoke() {
                // Builds a new list from the current report's photos, or an empty list, appends a
                // photo with zero ids and an empty last field, and sets the same report object
                // back as the value.
                val originalData = fragment.viewModel.reportWithPhotos.value
                val photos =
                    if (fragment.viewModel.reportWithPhotos.value?.photos == null) mutableListOf()
                    else fragment.viewModel.reportWithPhotos.value?.photos?.toMutableList() ?: mutableListOf()
                photos.add(
                    ReportPhoto(
                        0, 0, file.path, ""
                    )
                )
                // When there is no current report, the new list is dropped and the value is set to
                // null.
                originalData?.photos = photos
                fragment.viewModel.reportWithPhotos.value = originalData
            }
        }
    }
}
