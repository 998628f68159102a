package app.dispatch

import android.content.Intent
import androidx.arch.core.util.Function
import androidx.sqlite.db.SupportSQLiteDatabase
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import pl.alvenex.R
import pl.alvenex.activities.CarPointsActivity
import pl.alvenex.activities.MainActivity
import pl.alvenex.adapters.TypeRecyclerViewAdapter
import pl.alvenex.extensions.showErrorSnackBar
import pl.alvenex.fragments.CarTypesFragment

// Shared task object; [kind] selects which targets and behaviour a call applies to.
class MultiTask private constructor(val kind: Int, val first: Any, val second: Any) :
    Function<Any?, Any?>,
    SynchronizationGuard.CriticalSection<Any?>,
    Deferred.DeferredHandler<Any?>,
    TransportScheduleCallback,
    TypeRecyclerViewAdapter.OnItemClickListener {

    /**
     * Each constructor fixes kind from its argument types. Each method casts first and second to
     * what its kind expects.
     */
    constructor(b: androidx.room.a_2.b_2, c: Function<Any?, Any?>) : this(1, b, c)
    constructor(b: Uploader, c: Iterable<PersistedEvent>) : this(2, b, c)
    constructor(b: Uploader, c: Map<String, Int>) : this(3, b, c)
    constructor(b: TaskCompletionSource<Any?>, c: CrashlyticsReportWithSessionId) : this(5, b, c)
    constructor(b: Deferred.DeferredHandler<Any?>, c: Deferred.DeferredHandler<Any?>) : this(4, b, c)
    constructor(b: String, c: Array<Any?>) : this(0, b, c)
    constructor(b: CarTypesFragment, c: Array<String>) : this(6, b, c)

    override fun apply(p0: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0 runs the SQL string with its bind arguments.
                val action: SupportSQLiteDatabase.() -> Unit = {
                    execSQL(first as String, second as Array<Any?>)
                }
                (p0 as SupportSQLiteDatabase).action()
                return null
            }
            else -> {
                val b = first as androidx.room.a_2.b_2
                val c = second as Function<Any?, Any?>
                val compileStatement = (p0 as SupportSQLiteDatabase).compileStatement(b.a)
                for (i1 in 0 until b.b.size) {
                    // SQLite bind indices are 1-based, so element i1 binds to parameter i1 + 1.
                    // The first value binds to ?1.
                    val i2 = i1 + 1
                    val o = b.b[i1]
                    // Only null, Long, Double, String and ByteArray are bound. Values of any other
                    // type are skipped.
                    when (o) {
                        null -> compileStatement.bindNull(i2)
                        is Long -> compileStatement.bindLong(i2, o)
                        is Double -> compileStatement.bindDouble(i2, o)
                        is String -> compileStatement.bindString(i2, o)
                        is ByteArray -> compileStatement.bindBlob(i2, o)
                    }
                }
                // The caller's function receives the bound statement, and its result is returned.
                return c.apply(compileStatement)
            }
        }
    }

    override fun execute(): Any? {
        when (kind) {
            // Kind 2 records success for the given events.
            2 -> {
                val b = first as Uploader
                val c = second as Iterable<PersistedEvent>
                b.c.recordSuccess(c)
                return null
            }
            else -> {
                val b = first as Uploader
                val c = second as Map<String, Int>
                // Each entry maps a log source to a count of events dropped as INVALID_PAYLOD.
                for (map in (c as Map<*, *>).entries) {
                    b.i.recordLogEventDropped(((map as Map.Entry<*, *>).value as Int).toLong(), LogEventDropped.Reason.INVALID_PAYLOD, map.key as String)
                }
                return null
            }
        }
    }

    override fun handle(provider: Provider<Any?>) {
        val b = first as Deferred.DeferredHandler<Any?>
        val c = second as Deferred.DeferredHandler<Any?>
        // Both handlers get the same provider, first before second.
        b.handle(provider)
        c.handle(provider)
    }

    override fun onItemClick(pos: Int) {
        val b = first as CarTypesFragment
        val c = second as Array<String>
        // In demo mode only position 0 opens. Other positions show a notice.
        if (MainActivity.demoMode && pos > 0) {
            b.showErrorSnackBar(b.getString(R.string.in_full_version))
        } else {
            val intent = Intent(b.activity, CarPointsActivity::class.java)
            // pos is sent as the type and also indexes c for the title, so c needs an entry for
            // every position.
            intent.putExtra("type", pos)
            intent.putExtra("title", c[pos])
            b.startActivity(intent)
            b.activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
        }
    }

    override fun onSchedule(exception: Exception?) {
        val b = first as TaskCompletionSource<Any?>
        val c = second as CrashlyticsReportWithSessionId
        if (exception != null) {
            // trySetException and trySetResult do nothing if the task is already complete, so a
            // repeated callback does not throw.
            b.trySetException(exception)
        } else {
            b.trySetResult(c)
        }
    }
}
