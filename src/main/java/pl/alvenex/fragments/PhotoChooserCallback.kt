/*
 * Routes the choice made in the media chooser dialog to the photos fragment: the camera, the
 * system multi-image picker, or a gallery screen slid in over the container. Whatever the action,
 * the dialog is dismissed afterwards.
 */
package pl.alvenex.fragments

import app.report.callbacks.PhotoListCallback
import pl.alvenex.R
import pl.alvenex.dialogs.MediaChooserDialogFragment

class PhotoChooserCallback(private val fragment: ReportPhotosFragment): MediaChooserDialogFragment.PhotoChooserActionCallback {

	override fun onDismiss() {

	}

	override fun onPhotoChooserAction(dialogFragment: MediaChooserDialogFragment?, action: Int) {
		// 0: camera, 1: system picker, 2: built-in gallery
		when(action) {
			0 -> {
				fragment.launchCamera()
			}
			1 -> {
				fragment.pickPhotosLauncher?.launch("image/*")
			}
			2 -> {
				fragment.activity?.setTitle(fragment.getString(R.string.gallery))
				fragment.parentFragmentManager.beginTransaction().also {
					val frag = GalleryFragment.newInstance(
						true, PhotoListCallback(fragment))
					it.setCustomAnimations(
						R.anim.slide_in_right,
						R.anim.slide_out_right,
						R.anim.slide_in_right,
						R.anim.slide_out_right)
					it.add(R.id.container, frag)
					// The back-stack entry lets the back button pop the gallery and replay the
					// slide-out animation.
					it.addToBackStack(frag.javaClass.canonicalName)
					it.commit()
				}
			}
		}
		dialogFragment?.dismiss()
	}
}
