/*
 * Loads the files in the app's gallery folder, sorts them newest first, and publishes them through
 * LiveData; init loads once and load() reloads.
 */
package pl.alvenex.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import pl.alvenex.NexPTGApplication
import java.io.File

class GalleryViewModel : ViewModel() {
    val photos = MutableLiveData<MutableList<File>>(ArrayList())

    init {
        loadGallery()
    }

    fun loadGallery() {
        val galleryDir  = File(NexPTGApplication.app.filesDir,"gallery")
        var files = ArrayList<File>()
        // listFiles() returns null if the folder is missing or unreadable, which leaves an empty
        // list.
        galleryDir.listFiles()?.let { it -> files.addAll(it) }
        if(files.size > 1)
            files.sortByDescending { it.lastModified() }
        photos.value = files
    }

    fun load(){
        loadGallery()
    }

}
