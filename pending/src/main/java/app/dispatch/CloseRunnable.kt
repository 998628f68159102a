package app.dispatch

import androidx.room.c_2
import androidx.room.f_2
import cl.jesualex.stooltip.Tooltip
import java.util.Collections

class CloseRunnable private constructor(val kind: Int, val target: Any) : Runnable {

    constructor(b: c_2) : this(0, b)
    constructor(b: f_2) : this(1, b)
    constructor(b: Tooltip) : this(2, b)
    /**
     * Kind 0 ends the transaction with no arguments. Kind 1 replays f's stored query. Other kinds
     * close the tooltip at once.
     */
    override fun run() {
        when (kind) {
            0 -> {
                (target as c_2).b.onQuery("END TRANSACTION", Collections.emptyList())
            }
            1 -> {
                val f = target as f_2
                f.b.onQuery(f.c, f.d)
            }
            else -> {
                val b = target as Tooltip
                b.closeNow()
            }
        }
    }
}
