/*
 * Shows a bottom sheet with camera, gallery, app gallery and cancel buttons, each given a listener
 * constructed with this fragment. A cancelled sheet is reported to the callback that newInstance
 * stores.
 */
package pl.alvenex.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import app.handlers.ActionClickListener
import app.handlers.DemoButtonListener
import app.listeners.MultiActionClickListener
import app.ui.listeners.ClickDispatcher

import pl.alvenex.R

class MediaChooserDialogFragment : BottomSheetDialogFragment() {
    interface PhotoChooserActionCallback {
        /**
         * Both methods have empty default bodies, so an implementer overrides only the ones it
         * needs.
         */
        fun onPhotoChooserAction(fragment: MediaChooserDialogFragment?, action: Int) {}
        fun onDismiss() {}
    }

    /**
     * A plain field, set only by newInstance; while it is null, the safe call in onCancel does
     * nothing.
     */
    var photoChooserCallback: PhotoChooserActionCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflatedView = inflater.inflate(R.layout.dialog_modal_sheet, container, false)
        inflatedView.findViewById<View>(R.id.buttonCamera).setOnClickListener(DemoButtonListener(this))
        inflatedView.findViewById<View>(R.id.buttonGallery).setOnClickListener(ActionClickListener(this))
        inflatedView.findViewById<View>(R.id.buttonAppGallery).setOnClickListener(ClickDispatcher(this))
        inflatedView.findViewById<View>(R.id.buttonCancel).setOnClickListener(MultiActionClickListener(this))
        return inflatedView
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Runs after the base cancel handling; a dismiss that is not a cancel does not reach this
        // method.
        photoChooserCallback?.onDismiss()
    }

    companion object {
        fun newInstance(callback: PhotoChooserActionCallback): MediaChooserDialogFragment {
            val dialogFragment = MediaChooserDialogFragment()
            dialogFragment.photoChooserCallback = callback
            return dialogFragment
        }
    }
}
