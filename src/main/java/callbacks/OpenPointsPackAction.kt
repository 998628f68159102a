package callbacks

import android.content.Intent
import pl.alvenex.model.PointsPack

/**
 * Fills the points editor's Intent with the pack: extras "id", "name", "carType" and "data" (the
 * points, null for a new pack).
 */
class OpenPointsPackAction(private val pack: PointsPack) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("id", pack.id)
        intent.putExtra("name", pack.name)
        intent.putExtra("carType", pack.carType)
        intent.putExtra("data", pack.data)
    }
}
