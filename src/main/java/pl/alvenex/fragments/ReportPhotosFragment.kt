/*
 * Shows the photos of the report held in the activity-shared view model as a two-column grid, and
 * adds new ones from the camera, the system picker or the built-in gallery. onViewCreated builds
 * the grid and adapter, registers the result launchers and starts observing the report, so the
 * launchers stay null until then and are used with safe calls. Picked images are decoded, written
 * under filesDir/photos, shrunk and appended to the report's photo list on the main thread.
 * Deletion edits that list and the adapter together.
 */
package pl.alvenex.fragments

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.camera.ActivityResultHandler
import app.handlers.ActionClickListener
import app.report.callbacks.CropLauncherCallback
import app.report.callbacks.CropResultCallback
import app.report.callbacks.PermissionResultCallback
import app.report.callbacks.PhotoImportCoroutine
import app.report.callbacks.PhotosObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.alvenex.R
import pl.alvenex.activities.BaseActivity
import pl.alvenex.activities.PhotoActivity
import pl.alvenex.adapters.GalleryAdapter
import pl.alvenex.adapters.ReportPhotosAdapter
import pl.alvenex.common.BitmapUtils
import pl.alvenex.databinding.FragmentReportPhotosBinding
import pl.alvenex.extensions.dpToPx
import pl.alvenex.extensions.showDialog
import pl.alvenex.model.ReportPhoto
import pl.alvenex.model.ReportViewModel
import pl.alvenex.view.MarginDecoration
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class ReportPhotosFragment : Fragment() {

	/**
	 * Set only between onCreateView and onDestroyView; it is cleared so the fragment does not keep
	 * the view tree after the view is destroyed.
	 */
	private var binding: FragmentReportPhotosBinding? = null
	var adapter: ReportPhotosAdapter? = null
	internal val viewModel: ReportViewModel by activityViewModels()

	var takePictureLauncher: ActivityResultLauncher<Uri>? = null
	var pickPhotosLauncher: ActivityResultLauncher<String>? = null
	var galleryLauncher: ActivityResultLauncher<Intent>? = null
	var permissionLauncher : ActivityResultLauncher<String>? = null
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		binding = FragmentReportPhotosBinding.inflate(layoutInflater, container, false)
		return binding?.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding?.recyclerViewPhotos?.layoutManager = GridLayoutManager(context, 2)
		binding?.recyclerViewPhotos?.setHasFixedSize(true)
		binding?.recyclerViewPhotos?.addItemDecoration(MarginDecoration(
			8.dpToPx, 8.dpToPx, 8.dpToPx, 8.dpToPx
		))
		// Deleting asks for confirmation first and hands the position to the delete action;
		// tapping a photo starts PhotoActivity with the file path under the "path" extra.
		adapter = ReportPhotosAdapter(
			onDelete = { position, photo ->
				showDialog(null,
					getString(R.string.alert_delete),
					getString(R.string.cancel),
					getString(R.string.delete),
					onPositive = ReportPhotoDeleteAction(this, position))
			},
			onClick = { path ->
				val intent = Intent(activity, PhotoActivity::class.java)
				intent.putExtra("path", path)
				activity?.startActivity(intent)
			}
		)
		binding?.recyclerViewPhotos?.adapter = adapter

		permissionLauncher = registerForActivityResult(
			ActivityResultContracts.RequestPermission(),
			PermissionResultCallback(this)
		)

		pickPhotosLauncher = registerForActivityResult(ActivityResultContracts.GetMultipleContents(), ActivityResultHandler(this)::onActivityResult)


		takePictureLauncher = registerForActivityResult(
			ActivityResultContracts.TakePicture(),
			CropLauncherCallback(this)
		)
		galleryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
			CropResultCallback(this)
		)
		binding?.buttonAddPhoto?.setOnClickListener(ActionClickListener(this))
		// The observer is bound to the view lifecycle, so it stops receiving updates once the view
		// is destroyed.
		getViewModel().reportWithPhotos.observe(viewLifecycleOwner, PhotosObserver(this))
	}

	fun delete(position: Int) {
		// Replaces the list with a copy that lacks the item instead of setting the LiveData value,
		// so observers are not told; the adapter is updated directly on the next line instead. The
		// position must be valid for both lists, or removeAt throws.
		getViewModel().reportWithPhotos.value?.let { it.photos = it.photos.toMutableList().apply { removeAt(position) } }
		adapter?.delete(position)
	}

	// Imports the photos chosen in the built-in gallery
	fun processFiles(items: List<GalleryAdapter.FileItem>) = lifecycleScope.launch {
		PhotoImportCoroutine(this@ReportPhotosFragment, items)()
	}

	/**
	 * Runs in the fragment's lifecycle scope: it shows the loader, converts each URI on the IO
	 * dispatcher, and hides the loader only after all of them are done. A null list just shows and
	 * hides the loader.
	 */
	fun importPhotos(uris: List<Uri>?) = lifecycleScope.launch {
		(activity as? BaseActivity)?.showLoader("")
		val photosDir = File(activity?.filesDir, "photos")
		if (!photosDir.exists()) photosDir.mkdirs()
		withContext(Dispatchers.IO) {
			uris?.forEach { uri ->
				val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
				val file = File(photosDir, "report_"+formatter.format(Date())+".jpeg")
				BitmapUtils.getBitmapFromUri(requireContext(), uri)?.also {
					BitmapUtils.saveBitmapToFile(it, file)
					// The full-size bitmap is saved first because the resize reads it back from
					// the path; the smaller result, computed with 800, then overwrites the same
					// file.
					BitmapUtils.saveBitmapToFile(BitmapUtils.resizeBitmapAspect(file.path, 800), file)
					// A LiveData value may only be set on the main thread, so the list update
					// switches back to it for each photo.
					withContext(Dispatchers.Main) {
						val reportWithPhotos = getViewModel().reportWithPhotos.value
						val photos = if(getViewModel().reportWithPhotos.value?.photos == null)
							ArrayList()
						else {
							getViewModel().reportWithPhotos.value?.photos?.toMutableList() ?: ArrayList()
						}
						photos.add(ReportPhoto(0L, 0L, file.path, ""))
						reportWithPhotos?.photos = photos
						// Reassigning the same report object triggers the observers, such as
						// PhotosObserver, with the grown list.
						getViewModel().reportWithPhotos.value = reportWithPhotos
					}
				}
			}
		}
		(activity as? BaseActivity)?.hideLoader()
	}

	fun getViewModel(): ReportViewModel {
		return viewModel
	}

	fun launchCamera(){
		if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
				) {
			// Without camera permission this only asks for it; no picture is taken in this call.
			permissionLauncher?.launch(Manifest.permission.CAMERA)
		} else {
			// Camera output always goes to the same tmp/picture.jpeg, so each shot overwrites the
			// previous one before the take-picture callback handles it.
			val tmpDir = File(activity?.filesDir, "tmp")
			if (!tmpDir.exists()) tmpDir.mkdirs()
			val file = File(tmpDir, "picture.jpeg")
			val uri = FileProvider.getUriForFile(
				requireContext(),
				"pl.nexptg.beta.provider", file
			)
			takePictureLauncher?.launch(uri)
		}
	}
	companion object {

		@JvmStatic
		fun newInstance() = ReportPhotosFragment()
	}
}
