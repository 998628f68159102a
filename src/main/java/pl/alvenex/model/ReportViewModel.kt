/*
 * Holds a report and its photos as observable state that outlives configuration changes.
 */
package pl.alvenex.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ReportViewModel : ViewModel() {
    val reportWithPhotos = MutableLiveData<ReportWithPhotos>(ReportWithPhotos(Report(), ArrayList()))
}
