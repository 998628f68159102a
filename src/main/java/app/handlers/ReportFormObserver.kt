package app.handlers

import androidx.lifecycle.Observer
import pl.alvenex.activities.NewReportActivity
import pl.alvenex.model.ReportWithPhotos

class ReportFormObserver(
    private val activity: NewReportActivity,
) : Observer<ReportWithPhotos> {

    override fun onChanged(value: ReportWithPhotos) {
        with(activity) {
            // Name and type come from the emitted report.
            binding.editTextName.setText(value.report.name)
            binding.spinnerType.selectItem(value.report.carType)
            // The selectors stay editable only while no values were recorded and the report was never updated
            binding.spinnerType.isEnabled =
                value.report.dataValues.isNullOrEmpty() && value.report.updatedAt <= 0
            binding.spinnerPointsPack.isEnabled =
                value.report.dataValues.isNullOrEmpty() && value.report.updatedAt <= 0
            // The inside selector locks on its own inside values only.
            binding.spinnerPointsPackInside.isEnabled =
                value.report.dataValuesInside.isNullOrEmpty() && value.report.updatedAt <= 0
        }
    }
}
