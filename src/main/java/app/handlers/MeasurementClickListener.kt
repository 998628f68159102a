/*
 * Handles clicks on the measurement buttons of the report activity: action id 0 selects the inside
 * body, and any other id selects the outside. For an enabled button it first broadcasts the
 * measurement place with the report's SAPL mode and value. It then opens a measurement fragment
 * for the matching selected points pack, titled with that button's text.
 */
package app.handlers

import android.view.View
import com.alvenex.nexptgmodule.NexPTGConfig
import pl.alvenex.activities.NewReportActivity
import pl.alvenex.fragments.ReportMeasurementFragment
import pl.alvenex.model.ReportWithPhotos

class MeasurementClickListener(val activity: NewReportActivity, val reportWithPhotos: ReportWithPhotos?, val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when(actionId) {
            0 -> {
                // Alpha 0.5 marks a disabled module, so such a click does nothing: no broadcast
                // and no fragment.
                if (view.alpha != 0.5f) {
                    // 90 is the fallback SAPL value
                    activity.broadcastMeasurementPlace(NexPTGConfig.BODY_INSIDE, reportWithPhotos?.report?.saplModeInside ?: 0, reportWithPhotos?.report?.saplValueInside ?: 90f)
                    val pack = activity.selectedPointsPackInside
                    // Without a selected points pack the place is still broadcast, but no fragment
                    // opens.
                    if (pack != null)
                        activity.openFragment(activity.binding.buttonReportMeasurementInside.text.toString(),
                            ReportMeasurementFragment.newInstance(pack, ReportMeasurementFragment.Companion.MeasurementType.INSIDE))
                }
            }
            else -> {
                if (view.alpha != 0.5f) {
                    // 90 is the fallback SAPL value
                    activity.broadcastMeasurementPlace(NexPTGConfig.BODY, reportWithPhotos?.report?.saplModeOutside ?: 0, reportWithPhotos?.report?.saplValueOutside ?: 90f)
                    val pack = activity.selectedPointsPack
                    if (pack != null)
                        activity.openFragment(activity.binding.buttonReportMeasurementOutside.text.toString(),
                            ReportMeasurementFragment.newInstance(pack))
                }
            }
        }
    }
}
