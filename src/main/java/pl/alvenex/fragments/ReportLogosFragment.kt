/*
 * Lets the user pick a logo image and a watermark image, shows previews of them and keeps resized
 * PNG copies in the app's files directory. Tapping either image view sets pickTarget and opens an
 * image picker with request code 10001. onActivityResult stores the returned uri in logoUri or
 * watermarkUri, as chosen by pickTarget, and hands it to loadLogo in a coroutine. onViewCreated
 * rebuilds the previews from logo.png and watermark.png, and binding is only usable between
 * onCreateView and onDestroyView.
 */
package pl.alvenex.fragments

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.handlers.ReportActionClickListener
import app.handlers.ReportNavClickListener
import app.report.callbacks.loadLogo
import kotlinx.coroutines.launch
import pl.alvenex.R
import pl.alvenex.WATERMARK_OPACITY
import pl.alvenex.common.BitmapUtils
import pl.alvenex.databinding.FragmentLogosBinding
import pl.alvenex.dialogs.ProgressDialog
import pl.alvenex.extensions.addOpacity
import pl.alvenex.extensions.rotate
import java.io.File

class ReportLogosFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, which is why every use goes through safe
     * calls.
     */
    var binding: FragmentLogosBinding? = null

    var progressDialog: ProgressDialog? = null

    // 0 = logo, anything else = watermark
    var pickTarget = 0

    var logoUri: Uri? = null

    var watermarkUri: Uri? = null

    /**
     * Errors from dismiss are swallowed and the field is always reset, so calling this twice or
     * after the dialog is gone does no harm.
     */
    fun hideLoader() {

        if (progressDialog != null) {
            try {
                progressDialog!!.dismiss()
            } catch (e: Exception) {
            }
        }
        progressDialog = null
    }

    /**
     * Only one dialog is tracked at a time, so any earlier one is dismissed before a new one is
     * shown.
     */
    fun showLoader() {

        if (progressDialog != null) {
            try {
                progressDialog!!.dismiss()
            } catch (e: Exception) {
            }
            progressDialog = null
        }

        progressDialog = ProgressDialog.newInstance("")
        progressDialog?.isCancelable = false
        progressDialog?.show(childFragmentManager, "Dialog")
    }

    /**
     * Reads logo_temp.png rather than the uri, resizes it with a bound of 400 and writes logo.png;
     * it does nothing unless a logo was picked in this fragment instance.
     */
    fun saveLogo() {

        if (logoUri != null) {
            val tempFile = File(activity?.filesDir, "logo_temp.png")
            val logoFile = File(activity?.filesDir, "logo.png")

            BitmapUtils.saveBitmapToPNGFile(
                BitmapUtils.resizeBitmapAspect(tempFile.path, 400), logoFile.path)
        }
    }

    /**
     * Works like saveLogo, but uses the watermark files and a bound of 480.
     */
    fun saveWatermark() {

        if (watermarkUri != null) {
            val tempFile = File(activity?.filesDir, "watermark_temp.png")
            val watermarkFile = File(activity?.filesDir, "watermark.png")

            BitmapUtils.saveBitmapToPNGFile(
                BitmapUtils.resizeBitmapAspect(tempFile.path, 480), watermarkFile.path)
        }
    }

    fun launchPicker() {

        Intent(Intent.ACTION_PICK).also {

            it.type = "image/*"
            it.action = Intent.ACTION_GET_CONTENT
            // Assigning flags replaces any flags already set on the intent.
            it.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

            it.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png"))

            // This request code must match the check in onActivityResult.
            startActivityForResult(it, 10001)

        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        // Results of other requests are ignored, and a cancelled pick gives no data, so nothing
        // changes.
        if (requestCode != 10001) return

        data?.data?.let { uri ->

            if (pickTarget == 0) logoUri = uri else watermarkUri = uri

            // Copies the picked image into the temp file, shows the preview and stores a resized
            // copy as logo.png or watermark.png.
            lifecycleScope.launch { loadLogo(this@ReportLogosFragment, uri) }

        }
    }

    override fun onCreateView(

        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,

        ): View {

        binding = FragmentLogosBinding.inflate(layoutInflater, container, false)

        return binding!!.root

    }

    override fun onDestroyView() {

        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding?.imageViewLogo?.setOnClickListener {
            pickTarget = 0
            launchPicker()
        }
        binding?.imageViewWatermark?.setOnClickListener {
            // Any non-zero value selects the watermark.
            pickTarget = 1
            launchPicker()
        }

        // Both clears ask first (alert_delete, No/Yes).
        binding?.buttonClearLogo?.setOnClickListener(ReportActionClickListener(this))
        binding?.buttonClearWatermark?.setOnClickListener(ReportNavClickListener(this))

        // Load existing logo/watermark from internal storage.
        val logoFile = File(activity?.filesDir, "logo.png")

        // The clear button is shown before decoding, so it stays visible even if the preview
        // fails.
        if (logoFile.exists()) {
            kotlin.runCatching {
                binding?.buttonClearLogo?.visibility = View.VISIBLE

                binding?.imageViewLogo?.setImageBitmap(
                    BitmapFactory.decodeFile(logoFile.path))
            }
        } else binding?.buttonClearLogo?.visibility = View.GONE

        val watermarkFile = File(activity?.filesDir, "watermark.png")

        if (watermarkFile.exists()) {

            kotlin.runCatching {

                // Opacity and a -45 degree rotation are applied only to the preview, not to the
                // stored file. If decoding throws, runCatching skips the button line below, so the
                // clear button keeps its current visibility.
                binding?.imageViewWatermark?.setImageBitmap(

                    BitmapFactory.decodeFile(watermarkFile.path)
                        .addOpacity(WATERMARK_OPACITY)
                        .rotate(-45.0f)
                )

                binding?.buttonClearWatermark?.visibility = View.VISIBLE

            }

        } else {
            // With no saved watermark, the bundled default drawable is shown instead.
            binding?.imageViewWatermark?.setImageResource(R.drawable.watermark)
            binding?.buttonClearWatermark?.visibility = View.GONE
        }

    }

    companion object {

        fun newInstance() = ReportLogosFragment()

    }

}
