/*
 * Lists the stored reports, loading them on the IO dispatcher from the application's report
 * manager and then handing them to the adapter, with an empty-state text shown when there are
 * none. Row callbacks look up the tapped position in the reports field and then open, edit, share
 * or offer to delete that report. Open and share both find the PDF by report name in the "reports"
 * folder under the app's files directory and pass it to other apps as a FileProvider content URI.
 * The list reloads after the edit screen returns and whenever the fragment is shown again.
 */
package pl.alvenex.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alvenex.nexptgmodule.LogManager
import app.handlers.ReportNavClickListener
import app.report.callbacks.DeleteReportLambda
import app.report.callbacks.deleteReportCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.ArrayList
import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.activities.NewReportActivity
import pl.alvenex.adapters.ReportAdapter
import pl.alvenex.adapters.SimpleDividerItemDecoration
import pl.alvenex.databinding.FragmentReportsListBinding
import pl.alvenex.extensions.showDialog
import pl.alvenex.extensions.showErrorSnackBar
import pl.alvenex.model.Report
import pl.alvenex.model.ReportWithPhotos

class ReportsListFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView. lifecycleScope follows the fragment,
     * not its view, so a load can finish after the view is gone; the safe calls then skip the view
     * updates.
     */
    private var binding: FragmentReportsListBinding? = null

    /**
     * Public and replaced as a whole by each load. It stays null until onViewCreated runs.
     */
    var reports: List<ReportWithPhotos>? = null
    private var adapter: ReportAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentReportsListBinding.inflate(layoutInflater, container, false)
        // The !! cannot fail because binding was assigned on the line above.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.buttonNewReport?.setOnClickListener(ReportNavClickListener(this))
        binding?.recyclerViewReport?.setHasFixedSize(true)
        binding?.recyclerViewReport?.addItemDecoration(SimpleDividerItemDecoration(activity))
        val layoutManager = LinearLayoutManager(activity)
        binding?.recyclerViewReport?.layoutManager = layoutManager

        // Starts empty so that taps before the first load finishes find nothing, because getOrNull
        // returns null.
        reports = ArrayList()
        adapter = ReportAdapter(context, object : ReportAdapter.ReportCallback {
                override fun onReportItemClick(position: Int) {
                    // The position indexes reports, so it must match the list last passed to the
                    // adapter. A row without a position (-1) finds no report.
                    reports?.getOrNull(position)?.report?.let { report ->
                        openReportPDF(report)
                    }
                }

                override fun onReportEditClick(position: Int) {
                    // Editing gets the whole ReportWithPhotos, while open and share need only its
                    // Report.
                    reports?.getOrNull(position)?.let { reportWithPhotos ->
                        editReport(reportWithPhotos)
                    }
                }

                override fun onReportShareClick(position: Int) {
                    reports?.getOrNull(position)?.report?.let { report ->
                        shareReportPDF(report)
                    }
                }

                override fun onReportDeleteClick(position: Int) {
                    reports?.getOrNull(position)?.let { reportWithPhotos ->
                        showDialogDeleteReport(reportWithPhotos)
                    }
                }
            }
        )
        binding?.recyclerViewReport?.adapter = adapter

        loadReports()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun editReport(reportWithPhotos: ReportWithPhotos) {
        val intent = Intent(activity, NewReportActivity::class.java).apply {
            putExtra("reportWithPhotos", reportWithPhotos)
            // Sends both the wrapper and its Report, each under its own extra key.
            putExtra("report", reportWithPhotos.report)
        }
        // onActivityResult reloads for every request code and result, so a cancelled edit also
        // triggers a reload.
        startActivityForResult(intent, 100)
        activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
    }

    private fun openReportPDF(report: Report) {
        val intent = Intent(Intent.ACTION_VIEW)
        val map = MimeTypeMap.getSingleton()
        val dir = File(activity?.filesDir, "reports")
        val file = File(dir, report.reportName)

        // A missing file is logged with its name and reported in a dialog, and no viewer is
        // started.
        if (!file.exists()) {
            LogManager.writeLog("File not found --> ${report.reportName}")
            showDialog(null, getString(R.string.crash_title) + " - " + report.reportName)
            return
        }

        val fileUri = FileProvider.getUriForFile(requireActivity(), "pl.nexptg.beta.provider", file)

        intent.setDataAndType(fileUri, map.getMimeTypeFromExtension("pdf"))
        // The read grant lets the viewer open the content URI. NEW_TASK together with CLEAR_TASK
        // starts the viewer in a fresh task.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        // If no installed app handles PDFs, a snackbar is shown instead of letting the exception
        // escape.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            showErrorSnackBar(getString(R.string.no_file_handler))
        }
    }

    private fun shareReportPDF(report: Report) {
        val map = MimeTypeMap.getSingleton()
        val dir = File(activity?.filesDir, "reports")
        val file = File(dir, report.reportName)

        if (!file.exists()) {
            LogManager.writeLog("File not found --> " + report.reportName)
            showDialog(null, getString(R.string.crash_title) + " - " + report.reportName)
            return
        }

        val fileUri = FileProvider.getUriForFile(requireContext(), "pl.nexptg.beta.provider", file)

        // ACTION_SEND carries the file as EXTRA_STREAM, and the chooser lets the user pick the
        // target app.
        val sendIntent = Intent(Intent.ACTION_SEND).apply {
            type = map.getMimeTypeFromExtension("pdf")
            putExtra(Intent.EXTRA_STREAM, fileUri)
        }
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share)))
    }

    private fun showDialogDeleteReport(reportWithPhotos: ReportWithPhotos) {
        // The buttons are "no" and then "yes". Only the positive button runs DeleteReportLambda,
        // which is given this fragment and the chosen report.
        showDialog(null, getString(R.string.alert_remove), getString(R.string.no), getString(R.string.yes), onPositive = DeleteReportLambda(this, reportWithPhotos))
    }

    /**
     * Returns the Job so callers can join it or cancel it. The removal runs on the IO dispatcher
     * and is cancelled along with the fragment's lifecycle. The list is not reloaded here.
     */
    fun deleteReport(reportWithPhotos: ReportWithPhotos): Job = lifecycleScope.launch {
        withContext(Dispatchers.IO) {
            deleteReportCoroutine(this@ReportsListFragment, reportWithPhotos)
        }
    }

    /**
     * Each call starts its own coroutine. When loads overlap, the one that finishes last sets both
     * reports and the adapter.
     */
    fun loadReports() = lifecycleScope.launch {
        // Assigned on the main thread together with the adapter update, so a tap never indexes a
        // list the adapter does not show yet.
        reports = withContext(Dispatchers.IO) {
            NexPTGApplication.app.reportManager.getReportsWithPhotos()
        }
        adapter?.updateItems(reports)
        // An empty list shows the empty text. Any other result hides it, including null, because
        // null?.size == 0 is false.
        if (reports?.size == 0) binding?.textViewReportEmpty?.visibility = View.VISIBLE else binding?.textViewReportEmpty?.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for any request code or result code, including a cancelled edit.
        loadReports()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing a hidden fragment does not call onViewCreated again, so the list is refreshed
        // here whenever it becomes visible.
        if (!hidden) loadReports()
    }

    companion object {
        fun newInstance() = ReportsListFragment()
    }
}
