package app.dispatch

import android.os.Bundle
import android.database.Cursor
import androidx.arch.core.util.Function
import androidx.core.widget.NestedScrollView
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import cl.jesualex.stooltip.Tooltip
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.crashlytics.internal.Logger
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.zj.btsdk.BluetoothService
import java.util.Locale
import pl.alvenex.R
import pl.alvenex.activities.BaseActivity
import pl.alvenex.common.BluetoothDeviceDialog
import pl.alvenex.dialogs.InputTextDialog
import pl.alvenex.extensions.showErrorSnackBar
import pl.alvenex.fragments.HistoryFragment
import pl.alvenex.fragments.ReportCarInfoFragment
import pl.alvenex.model.Device
import pl.alvenex.model.Item

// Shared callback object; [kind] selects which target and behaviour a call applies to.
class MultiCallback private constructor(val kind: Int, val target: Any) :
    Function<Any?, Any?>,
    NestedScrollView.OnScrollChangeListener,
    SynchronizationGuard.CriticalSection<Any?>,
    SQLiteEventStore.b_2<Any?, Any?>,
    AnalyticsEventLogger,
    Continuation<Any?, Any?>,
    BluetoothDeviceDialog.BluetoothDeviceDialogListener,
    InputTextDialog.InputTextDialogListener,
    TabLayoutMediator.TabConfigurationStrategy {

    /**
     * Each constructor fixes kind from its argument type. Each interface method casts target to
     * the type its kind expects, so calling a method meant for another kind throws
     * ClassCastException.
     */
    constructor(b: RoomDatabase) : this(1, b)
    constructor(b: Tooltip) : this(2, b)
    constructor(b: ClientHealthMetricsStore) : this(3, b)
    constructor(b: AnalyticsDeferredProxy) : this(5, b)
    constructor(b: SessionReportingCoordinator) : this(6, b)
    constructor(b: java.util.Locale) : this(0, b)
    constructor(b: HistoryFragment) : this(7, b)
    constructor(b: ReportCarInfoFragment) : this(8, b)
    constructor(b: Array<String>) : this(9, b)
    /**
     * Kind 0 sets the locale on the given database. Kind 1 ends the current transaction. Any other
     * kind treats the argument as a cursor of dropped-event rows.
     */
    override fun apply(p0: Any?): Any? {
        when (kind) {
            0 -> {
                val action: SupportSQLiteDatabase.() -> Unit = { setLocale(target as java.util.Locale) }
                (p0 as SupportSQLiteDatabase).action()
                return null
            }
            1 -> {
                val d = target as RoomDatabase
                val database = p0 as SupportSQLiteDatabase
                d.c.writableDatabase.endTransaction()
                // Nested SQLite transactions stay open after an inner endTransaction. Versions are
                // refreshed only once inTransaction reports none is left.
                if (!d.inTransaction()) {
                    d.d.refreshVersionsAsync()
                }
                return null
            }
            else -> {
                val b = target as SQLiteEventStore
                val cursor = p0 as Cursor
                // Column 0 is the dropped-event count and column 1 the log source. Every row is
                // recorded under MAX_RETRIES_REACHED.
                while (cursor.moveToNext()) {
                    val i = cursor.getInt(0)
                    val string = cursor.getString(1)
                    b.recordLogEventDropped(i.toLong(),
                        LogEventDropped.Reason.MAX_RETRIES_REACHED,
                        string)
                }
                return null
            }
        }
    }

    override fun logEvent(s: String?, bundle: Bundle?) {
        (target as AnalyticsDeferredProxy).b.logEvent(s, bundle)
    }

    override fun onConfigureTab(tab: TabLayout.Tab, i: Int) {
        val b = target as Array<String>
        tab.text = b[i]
    }

    override fun onDeviceSelected(device: Device) {
        val b = target as HistoryFragment
        (b.activity as BaseActivity).showLoader(b.getString(R.string.connecting_with_printer))
        // The address is stored before either branch runs, because printing and connecting both
        // read it back from pendingText.
        b.pendingText = device.address
        // If the printer is already ready, print at once without creating a new service.
        if (HistoryFragment.printerReady) {
            b.printReceipt()
        } else {
            try {
                val service = BluetoothService(b.activity, b.uiHandler)
                b.printerService = service
                // A fresh BluetoothService is created on each selection. Connecting is skipped
                // when the stored address is null or empty.
                if (!service.isAvailable()) {
                    b.showErrorSnackBar(b.getString(R.string.error_bluetooth_not_supported))
                } else {
                    val address = b.pendingText
                    if (address != null && address.length > 0) {
                        val printerDevice = b.printerService!!.getDevByMac(b.pendingText)
                        b.printerService!!.connect(printerDevice)
                    }
                }
            } catch (e: Exception) {
                // Printer connection failures are ignored.
            }
        }
    }

    override fun onInputTextDialogSet(s: String?) {
        val b = target as ReportCarInfoFragment
        // Null or empty text adds nothing.
        if (s == null || s.length == 0) return
        val item = Item(name = s, position = 1, isRemovable = true)
        b.items.add(item)
        // Both itemManager and the id it returns must be non-null, or this throws
        // NullPointerException.
        item.id = b.itemManager?.addItem(item)!!
        b.addItemView(s, item)
        b.enableItemDragging()
        // The add button hides once the count reaches itemLimit. For example, with itemLimit 5 the
        // fifth item hides it.
        if (b.items.size >= b.itemLimit) {
            b.binding?.buttonAddItem?.hide()
        }
    }

    override fun onScrollChange(view: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val b = target as Tooltip
        // The tooltip moves against the scroll delta, so it follows the content. Scrolling down 40
        // px shifts it up 40 px.
        b.tooltipView.translationY -= (scrollY - oldScrollY).toFloat()
        b.tooltipView.translationX -= (scrollX - oldScrollX).toFloat()
    }

    override fun then(task: Task<Any?>): Any? {
        val b = target as SessionReportingCoordinator
        // Returns true only when the report was enqueued. The finalized report is deleted only in
        // that case, so a failed attempt keeps it.
        if (task.isSuccessful) {
            val reportWithSessionId = task.result as CrashlyticsReportWithSessionId
            Logger.getLogger().d("Crashlytics report successfully enqueued to DataTransport: " + reportWithSessionId.sessionId)
            b.b.deleteFinalizedReport(reportWithSessionId.sessionId)
            return true
        }
        Logger.getLogger().w("Crashlytics report could not be enqueued to DataTransport", task.exception)
        return false
    }

    /**
     * Used by kind 3.
     */
    override fun execute(): Any? {
        return (target as ClientHealthMetricsStore).loadClientMetrics()
    }
}
