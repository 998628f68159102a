package app.handlers

import pl.alvenex.NexPTGApplication
import pl.alvenex.model.Settings

/**
 * The application's settings, NexPTGApplication.app.appSettings; the path names what is read.
 */
object AppSettingsAccessor {
    fun getAppSettings(application: NexPTGApplication.Companion, path: String): Settings = application.app.appSettings

    fun get(application: NexPTGApplication.Companion, path: String): Settings = application.app.appSettings
}
