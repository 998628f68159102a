/*
 * Routes a view click to one of nine screen-specific actions, picked by the constructor that built
 * the listener. Each public constructor pairs one owner type with a fixed kind, and onClick casts
 * owner back to that type before acting. The actions open the license screen, show a demo notice,
 * pass a chooser action on, zip and share logs, end or start a report, pick a logo, advance a car
 * element, start a sync, or show a picker. The report branch reads and clears the shared static
 * MainActivity.report.
 */
package app.ui.listeners

import android.content.Intent
import android.view.View
import android.webkit.MimeTypeMap
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import callbacks.ReportCreatedCallback
import com.alvenex.nexptgmodule.LogManager
import java.io.File
import kotlinx.coroutines.launch
import pl.alvenex.R
import pl.alvenex.activities.IntroActivity
import pl.alvenex.activities.LicenseActivity
import pl.alvenex.activities.MainActivity
import pl.alvenex.common.Utils
import pl.alvenex.dialogs.MediaChooserDialogFragment
import pl.alvenex.dialogs.NewReportDialog
import pl.alvenex.extensions.showDialog
import pl.alvenex.extensions.showSnackBar
import pl.alvenex.fragments.AboutFragment
import pl.alvenex.fragments.MeasurementFragment
import pl.alvenex.fragments.ReportLogosFragment
import pl.alvenex.fragments.ReportMeasurementFragment
import pl.alvenex.fragments.SyncFragment
import pl.alvenex.model.DataDBHelper
import pl.alvenex.view.SpinnerSearchEditText
import app.report.callbacks.syncCoroutine

/**
 * Click listener shared by several screens; [kind] selects which action runs for the given [owner].
 */
class ClickDispatcher private constructor(val kind: Int, val owner: Any) : View.OnClickListener {

    /**
     * The primary constructor is private, so kind always matches owner's type and each cast below
     * holds.
     */
    override fun onClick(v: View?) {
        when (kind) {
            1 -> {
                val activity = owner as IntroActivity
                activity.startActivity(Intent(activity, LicenseActivity::class.java))
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
            }

            2 -> {
                val activity = owner as MainActivity
                activity.showDialog(
                    message = activity.getString(R.string.demo_info),
                    positiveButtonText = activity.getString(R.string.ok),
                )
            }

            3 -> {
                val fragment = owner as MediaChooserDialogFragment
                // Sends action code 2 to the chooser callback. Nothing happens when no callback is
                // set.
                fragment.photoChooserCallback?.onPhotoChooserAction(fragment, 2)
            }

            4 -> {
                val fragment = owner as AboutFragment
                val files = LogManager.getFiles(fragment.requireContext())
                val snackbarView = fragment.binding?.buttonSendLogs
                // A null or empty file list shows a snackbar anchored to the send-logs button
                // instead of sharing.
                if (files == null || files.size == 0) {
                    fragment.showSnackBar(fragment.getString(R.string.no_logs), anchorView = snackbarView)
                } else {
                    val logPaths = files.map { file -> file.absolutePath }.toTypedArray()
                    val tmpDir = File(fragment.context?.filesDir, "tmp")
                    // The tmp folder under filesDir is created on first use so the zip has a
                    // target directory.
                    if (tmpDir.exists() == false) {
                        tmpDir.mkdirs()
                    }
                    val zipFile = File(tmpDir, "logs.zip")
                    // Every log file path is packed into the single logs.zip archive that gets
                    // shared.
                    Utils.zip(logPaths, zipFile.absolutePath)
                    val mime = MimeTypeMap.getSingleton()
                    val share = Intent(Intent.ACTION_SEND).apply {
                        putExtra(Intent.EXTRA_EMAIL, listOf("support@vendor.example").toTypedArray())
                        putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.logs_subject))
                        type = mime.getMimeTypeFromExtension("zip");
                        // The file is sent as a FileProvider content URI so the receiving app can
                        // read it, and the authority string must match a provider the app
                        // declares.
                        putExtra(
                            Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(fragment.requireContext(), "pl.nexptg.beta.provider", zipFile),
                        )
                    }
                    fragment.startActivity(Intent.createChooser(share, fragment.getString(R.string.share)))
                }
            }

            5 -> {
                val fragment = owner as MeasurementFragment
                // The button toggles. With an active report, the click ends it. Without one, it
                // opens the dialog that creates one.
                if (MainActivity.report != null) {
                    // The icon is reset to the add-note drawable, which marks the next click as
                    // starting a new report.
                    fragment.binding?.imageButtonNewReport?.icon =
                        ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_note_add_24dp)
                    DataDBHelper(fragment.requireContext()).let { db ->
                        db.updateReport(MainActivity.report?.id ?: 0)
                        db.close()
                    }

                    // The report is cleared only after the database update, which still needs its
                    // id. The EVENT_SYNC broadcast then reaches local receivers in this app
                    // process.
                    MainActivity.report = null
                    LocalBroadcastManager.getInstance(fragment.requireActivity().applicationContext)
                        .sendBroadcast(Intent("EVENT_SYNC"))
                    fragment.showSnackBar(fragment.getString(R.string.report_ended))
                } else {
                    NewReportDialog.newInstance(
                        ReportCreatedCallback(fragment),
                        fragment.getString(R.string.create_new_report),
                        fragment.getString(R.string.name),
                        fragment.getString(R.string.cancel),
                        fragment.getString(R.string.ok),
                    ).show(fragment.requireActivity().supportFragmentManager, "ReportDialog")
                }
            }

            6 -> {
                val fragment = owner as ReportLogosFragment
                // pickTarget is set before the picker opens so that handling the result sees
                // target 0.
                fragment.pickTarget = 0
                fragment.launchPicker()
            }

            7 -> {
                val fragment = owner as ReportMeasurementFragment
                fragment.binding?.carView?.setElementNextStep()
            }

            8 -> {
                val fragment = owner as SyncFragment
                // The sync runs in the fragment's lifecycleScope and is cancelled when that
                // lifecycle is destroyed.
                fragment.lifecycleScope.launch { syncCoroutine(fragment) }
            }

            else -> {
                // Only the SpinnerSearchEditText constructor, which uses kind 9, reaches this
                // branch.
                val editText = owner as SpinnerSearchEditText
                editText.showPicker(v!!)
            }
        }
    }

    /**
     * Each secondary constructor fixes the kind for one owner type: 1 here, up to 9 for
     * SpinnerSearchEditText.
     */
    constructor(activity: IntroActivity) : this(1, activity)

    constructor(activity: MainActivity) : this(2, activity)

    constructor(fragment: MediaChooserDialogFragment) : this(3, fragment)

    constructor(fragment: AboutFragment) : this(4, fragment)

    constructor(fragment: MeasurementFragment) : this(5, fragment)

    constructor(fragment: ReportLogosFragment) : this(6, fragment)

    constructor(fragment: ReportMeasurementFragment) : this(7, fragment)

    constructor(fragment: SyncFragment) : this(8, fragment)

    constructor(editText: SpinnerSearchEditText) : this(9, editText)

}
