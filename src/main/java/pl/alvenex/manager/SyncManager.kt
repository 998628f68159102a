/*
 * Collects the measurements and reports recorded since the last successful sync, wraps them in one
 * JSON body and posts it to the configured sync endpoint. sync is the entry point: it checks the
 * endpoint URL, builds the payload with generateData on the IO dispatcher, sends it through
 * httpPost and stores the start time as the new syncTimestamp only on HTTP 200. That stored
 * timestamp is the state that limits what generateData reads. Each successful run moves the window
 * forward, and a failed run sends the same data again next time.
 */
package pl.alvenex.manager

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import android.webkit.URLUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.model.DataDBHelper
import pl.alvenex.model.Settings
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset

class SyncManager(val context: Context) {
	/**
	 * Reloaded from the application at the start of generateData; sync reads the endpoint and
	 * credentials from it.
	 */
	private var settings: Settings = NexPTGApplication.app.appSettings

	companion object {
		const val EVENT_SYNC = "EVENT_SYNC"
	}

	/**
	 * Builds an object with a history array and a reports array. Each JSON object is appended to
	 * its array before it is filled, and the array holds that same object, so the later puts still
	 * show in the output. A JSONException drops only the remaining fields of the one object being
	 * filled.
	 */
	private suspend fun generateData():JSONObject {
		val params = JSONObject()
		withContext(Dispatchers.IO) {
			settings = NexPTGApplication.app.appSettings
			val dbHelper = DataDBHelper(context)
			val reports = dbHelper.getReports(settings.syncTimestamp)

			val reportsDataHistoryJSON = JSONArray()
			try {
				params.put("history", reportsDataHistoryJSON)
			} catch (e: JSONException) {
				e.printStackTrace()
			}
			for (report in reports) {
				val reportDataArray = dbHelper.getData(report.id, settings.syncTimestamp)
				val reportElementJSONObject = JSONObject()
				val reportDataTestJSON = JSONArray()
				reportsDataHistoryJSON.put(reportElementJSONObject)
				try {
					reportElementJSONObject.put("id", report.id)
					reportElementJSONObject.put("name", report.name)
					reportElementJSONObject.put("data", reportDataTestJSON)
				} catch (e: JSONException) {
					e.printStackTrace()
				}
				for (reportData in reportDataArray) {
					val reportDataTest = JSONObject()
					reportDataTestJSON.put(reportDataTest)
					try {
						reportDataTest.put("value", reportData.value)
						reportDataTest.put("interpretation", reportData.valueInterpretation)
						// Material codes 0, 1 and 2 map to Fe, Al and Zn; any other code is sent
						// as an empty string.
						reportDataTest.put(
							"type", when (reportData.materialType) {
								0 -> "Fe"
								1 -> "Al"
								2 -> "Zn"
								else -> ""
							}
						)
						// Converts milliseconds to whole seconds by integer division, so a
						// timestamp of 5999 becomes 5.
						reportDataTest.put("date", reportData.timestamp / 1000)
					} catch (e: JSONException) {
						e.printStackTrace()
					}
				}
			}
			// The database helper is closed here because the rest of the payload comes from
			// ReportManager.
			dbHelper.close()

			val files = ReportManager(context).getReports(settings.syncTimestamp)
			val reportsDataJSON = JSONArray()
			try {
				params.put("reports", reportsDataJSON)
			} catch (e: JSONException) {
				e.printStackTrace()
			}
			for (file in files) {
				val reportDataObject = JSONObject()
				reportsDataJSON.put(reportDataObject)
				try {
					reportDataObject.put("id", file.id)
					reportDataObject.put("deviceId", file.serialNumberName)
					reportDataObject.put("name", file.name)
					reportDataObject.put("date", file.createdAt)
					reportDataObject.put("model", file.model)
					reportDataObject.put("brand", file.brand)
					reportDataObject.put(
						"typeOfBody", context.resources.getStringArray(R.array.car_types)[file.carType]
					)
					reportDataObject.put("capacity", file.capacity)
					reportDataObject.put("power", file.power)
					reportDataObject.put("vin", file.vin)
					reportDataObject.put("fuelType", file.fuelType)
					reportDataObject.put("year", file.year)
					reportDataObject.put("unitOfMeasure", file.unitOfMeasure)
					// A null extraFields is sent as an empty string rather than an array; the data
					// field below does the same when it is null or empty.
					reportDataObject.put(
						"extraFields", if (file.extraFields != null) JSONArray(file.extraFields) else ""
					)
					reportDataObject.put("comment", file.comment ?: "")
					reportDataObject.put(
						"data", if (!TextUtils.isEmpty(file.data)) JSONArray(file.data) else ""
					)
				} catch (e: JSONException) {
					e.printStackTrace()
				}
			}
		}
		return params
	}

	/**
	 * Returns the HTTP status and the response body. If the connection fails before a status is
	 * read, it returns -1 with the exception message.
	 */
	private fun httpPost(params: JSONObject, url: String, login: String): Pair<Int, String> {
		val responseString = StringBuilder()
		var responseCode = -1

		val url = URL(url)
		val urlConnection = url.openConnection() as HttpURLConnection
		try {
			urlConnection.readTimeout = 30000
			urlConnection.connectTimeout = 30000
			urlConnection.requestMethod = "POST"
			urlConnection.doOutput = true
			urlConnection.doInput = true
			// Redirects are not followed, so a 3xx status is returned as it is, and sync does not
			// count it as success.
			urlConnection.instanceFollowRedirects = false
			urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8")

			val jsonData: ByteArray = params.toString().toByteArray(Charset.forName("UTF-8"))
			val jsonDataLength = jsonData.size
			urlConnection.setRequestProperty("Content-Length", jsonDataLength.toString())

			// login has the form user:password, so empty credentials give ":" and no header is
			// sent; "a:b" has length 3 and is skipped too.
			if (login.length > 3) {
				val authorization = login.toByteArray()

				val encodedBytes: ByteArray = Base64.encode(authorization, Base64.NO_WRAP)
				urlConnection.setRequestProperty("Authorization", "Basic ${String(encodedBytes)}")
			}

			urlConnection.useCaches = false

			BufferedOutputStream(urlConnection.outputStream).use { os ->
				os.write(jsonData, 0, jsonDataLength)
			}

			// The status is read before the body: for error statuses getInputStream throws, so the
			// catch returns that status with the exception message instead of a body.
			responseCode = urlConnection.responseCode
			BufferedReader(InputStreamReader(urlConnection.inputStream, "utf-8")).use { br ->
				var line: String?
				while (br.readLine().also { line = it } != null) {
					// Each line is trimmed and the lines are joined with no separator.
					responseString.append(line!!.trim { it <= ' ' })
				}
			}
			println(responseString.toString())
		} catch (e: IOException) {
			responseString.append(e.localizedMessage ?: "")
		} finally {
			urlConnection.disconnect()
		}
		return Pair(responseCode, responseString.toString())
	}

	suspend fun sync(): Pair<Int, String>? {
		// Without a valid endpoint URL nothing is read or sent, and the caller gets null.
		if (!URLUtil.isValidUrl(settings.syncApi)) {
			return null
		}

		// The cutoff is taken before the data is read, so a measurement recorded during the upload
		// is sent by the next run.
		val syncStart = System.currentTimeMillis()
		val lastResult = withContext(Dispatchers.IO) {
			val params = JSONObject()
			try {
				params.put("data", generateData())
			} catch (e: JSONException) {
				e.printStackTrace()
			}
			val login = "${settings.syncLogin}:${settings.syncPassword}"

			httpPost(params, settings.syncApi, login)
		}

		// Only a 200 moves the cutoff forward; any other status, or -1, keeps it, so the same
		// records are sent again.
		if (lastResult.first == HttpURLConnection.HTTP_OK) {
			settings.syncTimestamp = syncStart
			settings.save(context)
		}

		return lastResult
	}
}
