/*
 * Saves the report being edited and renders its PDF. The task first checks that the report has a
 * name. It then runs the nested PdfGenerationTask on the IO dispatcher while a loader is shown,
 * and closes the activity with result code 200. PdfGenerationTask stamps the report and fills in
 * default fields, builds two CarView renderings from the stored values, persists the report with
 * its photos, renders the PDF, and finally broadcasts EVENT_SYNC.
 */
package app.handlers

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.json.JSONArray
import org.json.JSONObject
import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.activities.MainActivity
import pl.alvenex.activities.NewReportActivity
import pl.alvenex.fragments.ReportCarInfoFragment
import pl.alvenex.model.Device
import pl.alvenex.model.Item
import pl.alvenex.model.PointsPack
import pl.alvenex.view.CarView

class SaveReportTask(private val activity: NewReportActivity) {

    /**
     * A blank or whitespace-only name stops the save. The input shows the required error and takes
     * focus, and nothing is written.
     */
    suspend fun execute() {
        val name = activity.binding.editTextName.text.toString().trim()

        if (name.isEmpty()) {
            activity.binding.textInputLayoutItem.error = activity.getString(R.string.required)
            activity.binding.editTextName.requestFocus()
            return
        }

        activity.showLoader(activity.getString(R.string.saveing))
        // The whole persist-and-render step runs off the main thread. The loader is hidden and the
        // activity finished only after it returns.
        withContext(Dispatchers.IO) {
            PdfGenerationTask(activity).execute()
        }
        activity.hideLoader()

        activity.setResult(200)
        activity.finish()
    }

    class PdfGenerationTask(private val activity: NewReportActivity) {

        /**
         * Returns the result of the EVENT_SYNC local broadcast, which is true only when at least
         * one receiver was registered for it.
         */
        suspend fun execute(): Boolean {
            // Set before any work so the activity's exit confirmation no longer applies once
            // saving has started.
            activity.exitConfirmed = true
            val settings = NexPTGApplication.app.appSettings
            val reportManager = NexPTGApplication.app.reportManager
            val reportWithPhotos = activity.viewModel.reportWithPhotos.value
            // Timestamps are Unix seconds. createdAt is written only while it is still 0, so only
            // the first save sets it, while updatedAt changes on every save.
            val time = (System.currentTimeMillis() / 1000).toInt()
            if (reportWithPhotos?.report?.createdAt == 0) {
                reportWithPhotos.report.createdAt = time
            }
            reportWithPhotos?.report?.updatedAt = time
            if (activity.selectedPointsPack != null) {
                reportWithPhotos?.report?.pointsPack = Json.encodeToString(activity.selectedPointsPack)
            }
            if (activity.selectedPointsPackInside != null) {
                reportWithPhotos?.report?.pointsPackInside = Json.encodeToString(activity.selectedPointsPackInside)
            }

            // Field definitions are filled in only for a report that has none yet. A report saved
            // earlier keeps its own field set even if the configured items change later.
            if (reportWithPhotos?.report?.allFields.isNullOrEmpty()) {
                val extra = JSONArray()
                val all = JSONArray()
                val items = NexPTGApplication.app.itemManager.getItems()
                // Every configured item goes into allFields, and removable ones also go into
                // extraFields. For example, three items with one removable give three entries in
                // allFields and one in extraFields.
                if (!items.isNullOrEmpty()) {
                    items.forEach {
                        val field = JSONObject()
                        field.put("title", it.name)
                        field.put("text", "")
                        field.put("type", it.type)
                        if (it.removable) {
                            extra.put(field)
                        }
                        all.put(field)
                    }
                } else {
                    // With no configured items, seven built-in car fields are used instead. None
                    // of them is marked as extra, so extraFields becomes an empty array.
                    val fields = listOf(
                        Item(0L, name = activity.getString(R.string.brand), position = 1, type = ReportCarInfoFragment.Type.BRAND.code),
                        Item(0L, name = activity.getString(R.string.model), position = 2, type = ReportCarInfoFragment.Type.MODEL.code),
                        Item(0L, name = activity.getString(R.string.engine_capacity), position = 4, type = ReportCarInfoFragment.Type.CAPACITY.code),
                        Item(0L, name = activity.getString(R.string.power), position = 5, type = ReportCarInfoFragment.Type.POWER.code),
                        Item(0L, name = activity.getString(R.string.vin), position = 6, type = ReportCarInfoFragment.Type.VIN.code),
                        Item(0L, name = activity.getString(R.string.fuel_type), position = 7, type = ReportCarInfoFragment.Type.FUEL_TYPE.code),
                        Item(0L, name = activity.getString(R.string.date_of_production), position = 8, type = ReportCarInfoFragment.Type.YEAR.code)
                    )
                    fields.forEach {
                        val field = JSONObject()
                        field.put("title", it.name)
                        field.put("text", "")
                        field.put("type", it.type)
                        all.put(field)
                    }
                }
                reportWithPhotos?.report?.extraFields = extra.toString()
                reportWithPhotos?.report?.allFields = all.toString()
            }

            val carView = CarView(activity)
            val carViewInside = CarView(activity)

            // The outside view uses the report's car type, defaulting to 0. The inside view has
            // its own fixed layout.
            carView.init(reportWithPhotos?.report?.carType ?: 0)
            carViewInside.initInside()

            reportWithPhotos?.report?.dataValues?.let { data ->
                carView.setValues(data)
                carView.setInterpretations(reportWithPhotos.report.interpretations)
                carView.setTimestamps(reportWithPhotos.report.timestamps)
                carView.setColors(reportWithPhotos.report.colors)
                carView.setTypes(reportWithPhotos.report.types)
                carView.setChecked(reportWithPhotos.report.checked)
            }
            reportWithPhotos?.report?.dataValuesInside?.let { data ->
                carViewInside.setValues(data)
                carViewInside.setInterpretations(reportWithPhotos.report.interpretationsInside)
                carViewInside.setTimestamps(reportWithPhotos.report.timestampsInside)
                carViewInside.setColors(reportWithPhotos.report.colorsInside)
                carViewInside.setTypes(reportWithPhotos.report.typesInside)
                carViewInside.setChecked(reportWithPhotos.report.checkedInside)
            }
            // If a points pack is absent or does not decode, the exception is swallowed and the
            // view keeps the points set up by init or initInside.
            var pointsData: String? = ""
            try {
                pointsData = Json.decodeFromString<PointsPack>(reportWithPhotos!!.report.pointsPack).data
                carView.loadCustomPoints(JSONObject(pointsData ?: ""))
            } catch (e: Exception) {
            }
            try {
                pointsData = Json.decodeFromString<PointsPack>(reportWithPhotos!!.report.pointsPackInside).data
                carViewInside.loadCustomPoints(JSONObject(pointsData ?: ""))
            } catch (e: Exception) {
            }

            var serialNumberName: String? = ""

            // A serial of 0 means no usable device frame, so the name stays empty. Otherwise it
            // reads as the serial, a space, then the device name.
            MainActivity.lastNexPTGDataFrame?.let { lastNexPTGDataFrame ->
                if (lastNexPTGDataFrame.serialNumber != 0L) {
                    serialNumberName = "${lastNexPTGDataFrame.serialNumber} ${
                        Device.getName(
                            activity,
                            MainActivity.deviceType
                        )
                    }"
                }
            }

            // An existing stored serial name is kept when no device name is available now. It is
            // replaced only when it is empty or when a new non-empty name was built.
            if (reportWithPhotos?.report?.serialNumberName.isNullOrEmpty() || serialNumberName?.isNotEmpty() == true) {
                reportWithPhotos?.report?.serialNumberName = serialNumberName ?: ""
            }

            reportWithPhotos?.let {
                // The report is persisted before PDF generation, so the saved record does not
                // depend on rendering succeeding.
                reportManager.addReportAndPhotos(it)
            }

            // The first spinner entry selects the newer generator. Any other selection uses the
            // older one, which also receives filesDir and the assets.
            if (activity.binding.spinnerPdf.selectedIndex == 0) {
                reportManager.generateNewPDF(activity.resources, reportWithPhotos!!.report, carView, carViewInside, reportWithPhotos.photos, settings)
            } else {
                reportManager.generatePDF(reportWithPhotos!!.report, carView, carViewInside, activity.filesDir, reportWithPhotos.photos, activity.resources, activity.assets, settings)
            }
            // Both views are released only after the PDF has been generated from them.
            carView.release()
            carViewInside.release()

            // Notifies local listeners that a sync is due now that the report has been stored.
            return LocalBroadcastManager.getInstance(activity.applicationContext).sendBroadcast(Intent("EVENT_SYNC"))
        }

    }
}
