/*
 * Shows stored measurements grouped into reports, and lets the user export the selected report as
 * a CSV file or print it on a Bluetooth receipt printer. Coroutines read from DataDBHelper on the
 * IO dispatcher into the shared fields reports, currentReport and measurements, then push them to
 * the spinner and the recycler adapter on the main thread. Picking a report in the spinner,
 * showing the fragment again or deleting a report all end in loadReports and/or loadMeasurements.
 * Printing either starts at once when printerReady is set or begins a device scan, and uiHandler
 * prints after the connection succeeds. All printer output is raw bytes sent through
 * writeToPrinter to the shared printerService.
 */
package pl.alvenex.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.zj.btsdk.BluetoothService

import app.dispatch.MultiCallback
import runnables.RefreshRunnable

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.activities.BaseActivity
import pl.alvenex.activities.MainActivity
import pl.alvenex.adapters.HistoryRecyclerViewAdapter
import pl.alvenex.adapters.SimpleDividerItemDecoration
import pl.alvenex.common.BluetoothDeviceDialog
import pl.alvenex.common.Utils
import pl.alvenex.databinding.FragmentHistoryBinding
import pl.alvenex.extensions.showDialog
import pl.alvenex.extensions.showErrorSnackBar
import pl.alvenex.model.DataDBHelper
import pl.alvenex.model.Measurement
import pl.alvenex.model.MeasurmentReport

class HistoryFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists.
     */
    var _binding: FragmentHistoryBinding? = null
    /**
     * Coroutines here run in the fragment's lifecycleScope, which can outlive the view, so every
     * access uses safe calls.
     */
    private val binding get() = _binding

    /**
     * Rows of the report in currentReport, replaced as a whole by each loadMeasurements call; null
     * until the first load finishes.
     */
    var measurements: ArrayList<Measurement>? = null
    var reports: List<MeasurmentReport>? = null
    var currentReport: MeasurmentReport? = null

    /**
     * Reads the rows on IO, then gives them to the adapter with the current measurement unit. When
     * measurements is null, size is null, and null is not equal to 0, so the empty-history text is
     * hidden as well.
     */
    fun loadMeasurements(reportId: Int) = lifecycleScope.launch {
        //loading data
        val dataDataBaseHelper = DataDBHelper(requireContext())

        withContext(Dispatchers.IO) {
            measurements = dataDataBaseHelper.getData(reportId)
        }

        dataDataBaseHelper.close()

        val appSettings = NexPTGApplication.app.appSettings
        (binding?.historyRecyclerView?.adapter as? HistoryRecyclerViewAdapter)?.setItems(measurements, appSettings.measurementUnit)

        if(measurements?.size!=0){
            binding?.textViewNoHistory?.visibility = View.INVISIBLE
        } else {
            binding?.textViewNoHistory?.visibility = View.VISIBLE
        }
    }

    /**
     * Loads every report, creating a default one first when the table is empty. Rows load when
     * this call had to pick a report, and again for reportIdAfter when it is given; each load
     * launches its own coroutine.
     */
    fun loadReports(reportIdAfter: Int?) = lifecycleScope.launch {
        val dataDataBaseHelper = DataDBHelper(requireContext())

        var needReload = false
        withContext(Dispatchers.IO) {
            reports = dataDataBaseHelper.reports
            // The default report gets id 1 and the localized general name, so the spinner never
            // starts empty.
            if (reports?.isEmpty() == true) {
                //create the default report when there is none
                val report = MeasurmentReport()
                report.name = getString(R.string.general)
                report.id = 1
                dataDataBaseHelper.addReportId(report)
                reports = dataDataBaseHelper.reports
            }

            // Only the first load, or one after a deletion, picks a report; otherwise the existing
            // selection is kept.
            if (currentReport == null && !reports.isNullOrEmpty()) {
                currentReport = reports?.get(0) ?: currentReport
                needReload = true
            }
        }

        dataDataBaseHelper.close()

        binding?.spinnerReportsName?.setDataItems(reports ?: emptyList())
        // Swaps the old object for the freshly read report with the same id so the spinner can
        // select it; if that id is gone, currentReport keeps the stale object.
        currentReport?.let { report ->
            reports?.firstOrNull { it.id == report.id }?.let {
                currentReport  = it
                binding?.spinnerReportsName?.selectItem(it)
            }
        }

        if(needReload) {
            loadMeasurements(currentReport?.id ?: -1)
        }

        reportIdAfter?.let {
            loadMeasurements(it)
        }

    }

    /**
     * Clearing currentReport makes the following loadReports choose the first remaining report, or
     * recreate the default one if none remain.
     */
    private fun deleteReport(reportId: Int) = lifecycleScope.launch {
        val dataDataBaseHelper = DataDBHelper(requireContext())

        withContext(Dispatchers.IO) {
            dataDataBaseHelper.deleteReport(reportId)
        }

        dataDataBaseHelper.close()

        currentReport = null
        loadReports(null)
    }

    //printing
    fun printLine(line: String) {
        try {
            val lineToPrint = "$line\n"
            //the printer expects text in code page 852
            val msg: ByteArray = lineToPrint.toByteArray(charset = Charset.forName("CP852"))
            writeToPrinter(msg)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
    }

    /**
     * Needs both currentReport and measurements to be loaded, since the !! operators throw
     * otherwise. It sends a centred title in style 2, then left-aligned style-1 lines with 14
     * passed to Utils.addSpaceToEnd for each label column.
     */
    fun printReceipt() {
        //select the printer's character code table
        writeToPrinter(byteArrayOf(0x1B, 0x74, 18))
        setTextStyle(2)
        setAlignment(1)
        val report = getString(R.string.report)
        printLine(report)

        //report name
        setTextStyle(1)
        setAlignment(0)
        val dateFormatNow = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        printLine(
            Utils.addSpaceToEnd(
                getString(R.string.report_name),
                14
            ) + " " + currentReport!!.name
        )
        printLine(
            Utils.addSpaceToEnd(
                getString(R.string.print_date),
                14
            ) + " " + dateFormatNow.format(Date(currentReport!!.timestamp))
        )
        printLine(
            Utils.addSpaceToEnd(getString(R.string.report_material_type), 14) +
                    Utils.addSpaceToEnd(getString(R.string.report_value), 14)
        )

        //data
        for (measurement in measurements!!) {
            printLine(
                Utils.addSpaceToEnd(
                    measurement.materialTypeName,
                    14
                ) + measurement.value
            )
        }

        //feed paper after the receipt
        printLine("\n\n\n")
    }

    /**
     * If printerService is null, the !! throws inside the try, so the bytes are dropped without
     * notice, as are any write errors.
     */
    fun writeToPrinter(msg: ByteArray) {
        try {
            printerService!!.write(msg)
        } catch (e: Exception) {
            //NoOp
        }
    }

    fun setAlignment(mode: Int) {
        //0 --> left, 1 --> centre, 2 --> right
        writeToPrinter(byteArrayOf(0x1B, 0x61, mode.toByte()))
    }

    /**
     * The third byte stays 0 for any mode other than 0 and 2: mode 0 gives 1, mode 2 gives 0x10,
     * and mode 1, used for body text, sends 0.
     */
    fun setTextStyle(mode: Int) {
        //set mode
        val data = byteArrayOf(0x1B, 0x21, 0)
        when (mode) {
            0 -> {
                data[2] = 1
            }
            2 -> {
                data[2] = 0x10
            }
        }
        writeToPrinter(data)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHistoryBinding.inflate(inflater, container, false)
        // Without this, onCreateOptionsMenu is never called and the share and print items are
        // never captured.
        setHasOptionsMenu(true)
        return _binding!!.root
    }

    companion object {
        fun newInstance(): HistoryFragment {
            return HistoryFragment()
        }

        var printerReady = false
        // Lives beside printerReady, so a reopened screen prints through the printer still connected.
        var printerService: BluetoothService? = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Reloading with the current id keeps the selection and also refreshes its rows through
     * reportIdAfter.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            loadReports(currentReport?.id)
            updateMenuVisibility()
        }
    }

    var shareMenuItem: MenuItem? = null
    var printMenuItem: MenuItem? = null

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_history, menu)
        // Items are taken by position, so share and print must stay at indices 1 and 2 in
        // menu_history.
        shareMenuItem = menu.getItem(1)
        printMenuItem = menu.getItem(2)
        updateMenuVisibility()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_report -> {
                // Leaves with an error snackbar unless a report is selected and its rows are
                // loaded.
                currentReport?.takeIf { measurements != null } ?: run {
                    showErrorSnackBar(getString(R.string.report_no_data))
                    return super.onOptionsItemSelected(item)
                }
                val sb = StringBuilder()
                sb.append(currentReport!!.name)
                sb.append("\n")
                sb.append(getString(R.string.report_material_type))
                sb.append(";")
                sb.append(getString(R.string.report_value))
                sb.append(" [um];")
                sb.append(getString(R.string.report_date))
                sb.append("\n")
                for (measurement in measurements!!) {
                    // One CSV row per measurement; a row with material "A", value 95 and date d
                    // reads "A;95;d". The file's first line is the report name, followed by a
                    // header line.
                    sb.append(measurement.materialTypeName + ";" + measurement.value + ";" + measurement.date + "\n")
                }

                // The same report name always maps to the same path, and FileOutputStream
                // overwrites an earlier export.
                val filePath = getString(R.string.report_file_name, currentReport!!.name) + ".csv"
                val reportDir = File(activity?.filesDir, "reports")
                if (!reportDir.exists()) {
                    reportDir.mkdirs()
                }
                val csvFile = File(reportDir, filePath)
                csvFile.setWritable(true)

                try {
                    val out = FileOutputStream(csvFile)
                    //write UTF-8 BOM
                    out.write(0xef)
                    out.write(0xbb)
                    out.write(0xbf)
                    val printWriter = PrintWriter(
                        OutputStreamWriter(
                            out, StandardCharsets.UTF_8
                        )
                    )
                    printWriter.print(sb.toString())
                    printWriter.flush()
                    printWriter.close()
                } catch (e: Exception) {
                    showErrorSnackBar(getString(R.string.report_failed))
                    e.printStackTrace()
                    return super.onOptionsItemSelected(item)
                }

                val sendIntent = Intent(Intent.ACTION_SEND)
                // getUriForFile needs this authority and the reports directory under filesDir to
                // be declared for a FileProvider, or it throws IllegalArgumentException.
                val fileUri = FileProvider.getUriForFile(
                    requireActivity(),
                    "pl.nexptg.beta.provider", csvFile
                )
                sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri)

                val ext = "csv"
                val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
                sendIntent.setDataAndType(fileUri, mime)

                startActivity(Intent.createChooser(sendIntent, resources.getText(R.string.send_to)))
            }
            R.id.menu_clear -> clear()
            R.id.menu_print -> showChoosePrinter()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Share and print are shown only when the last data frame reports device type 0 or 2. With no
     * frame yet, deviceType is null, matches neither, and both items are hidden.
     */
    fun updateMenuVisibility() {
        if (MainActivity.lastNexPTGDataFrame?.deviceType != 2
            && MainActivity.lastNexPTGDataFrame?.deviceType != 0
        ) {
            shareMenuItem?.isVisible = false
            printMenuItem?.isVisible = false
        } else {
            shareMenuItem?.isVisible = true
            printMenuItem?.isVisible = true
        }
    }

    @SuppressLint("StringFormatInvalid")
    fun clear() {
        // Deletion is refused while the report is the one held in MainActivity.report; otherwise
        // the id, or -1 if none is selected, goes to deleteReport.
        showDialog(
            message = getString(R.string.alert_remove_report, currentReport?.name ?: ""),
            negativeButtonText = getString(R.string.no),
            positiveButtonText = getString(R.string.yes),
            onPositive = {
                val mainReport = MainActivity.report
                if (mainReport != null && mainReport.id == currentReport?.id) {
                    showErrorSnackBar(getString(R.string.report_delete_error))
                    return@showDialog
                }
                deleteReport(currentReport?.id ?: -1)
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.historyRecyclerView?.setHasFixedSize(true)
        binding?.historyRecyclerView?.addItemDecoration(SimpleDividerItemDecoration(context))

        //set layout
        val mRecyclerViewLayoutManager = LinearLayoutManager(context)
        binding?.historyRecyclerView?.layoutManager = mRecyclerViewLayoutManager

        //set preferences
        val appSettings = NexPTGApplication.app.appSettings

        // Choosing a report in the spinner makes it current and reloads its rows; a report with a
        // null id changes the selection without loading rows.
        binding?.spinnerReportsName?.addCallback { _, item ->
            currentReport = item as MeasurmentReport
            item.id?.let { loadMeasurements(it) }
        }

        //set adapter
        binding?.historyRecyclerView?.adapter =
            HistoryRecyclerViewAdapter(context, ArrayList(), appSettings.measurementUnit)

        // loadReports runs as a coroutine, so the next line still sees the currentReport from
        // before this reload. On first creation that value is null, and the rows come from
        // loadReports' needReload path instead.
        loadReports(null)
        currentReport?.id?.let { loadMeasurements(it) }
    }

    //region printer
    var uiHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                BluetoothService.MESSAGE_STATE_CHANGE -> {
                    when (msg.arg1) {
                        BluetoothService.STATE_CONNECTED -> {
                            (activity as BaseActivity).hideLoader()
                            printerReady = true
                            printReceipt()
                        }
                    }
                }
                BluetoothService.MESSAGE_UNABLE_CONNECT -> {
                    (activity as BaseActivity).hideLoader()
                    printerReady = false
                    // After a failed connection, a RefreshRunnable for this fragment is posted 500
                    // ms later.
                    postDelayed(RefreshRunnable(this@HistoryFragment), 500L)
                }
                BluetoothService.MESSAGE_CONNECTION_LOST -> {
                    printerReady = false
                }
            }
        }
    }

    var pendingText: String? = null

    /**
     * When printerReady is set, the receipt goes to the existing printerService; otherwise a
     * Bluetooth device dialog scans for printers, with MultiCallback wrapping this fragment.
     */
    fun showChoosePrinter() {
        if (printerReady) {
            printReceipt()
            return
        }

        BluetoothDeviceDialog(activity as AppCompatActivity,  MultiCallback(this), true).scanForBluetoothDevices()
    }
    //endregion
}
