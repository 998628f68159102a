/*
 * Sets up the process: MultiDex, Firebase and PDFBox, a static app reference, and lazily built
 * managers and settings that onCreate forces at once. On first launch a language is derived from
 * the device locale and saved, and every launch applies the stored language. Startup throws when
 * no signing certificate digest matches one of three string resources. On API 26 and above a
 * high-importance channel is registered for the service notification.
 */
package pl.alvenex

import android.annotation.SuppressLint
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import androidx.multidex.MultiDex
import com.google.firebase.FirebaseApp
import com.alvenex.nexptgmodule.LogManager
import com.alvenex.nexptgmodule.NexPTGConfig
import com.alvenex.nexptgmodule.NexPTGService
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import java.security.MessageDigest
import java.util.Locale
import pl.alvenex.activities.MainActivity
import pl.alvenex.manager.ItemManager
import pl.alvenex.manager.ReportManager
import pl.alvenex.model.Settings

open class NexPTGApplication : Application() {
    /**
     * Each manager receives this application as its context and is built on the first read of its
     * getter.
     */
    private val reportManagerLazy: Lazy<ReportManager> = lazy {
        ReportManager(this)
    }

    val reportManager: ReportManager
        get() = reportManagerLazy.value

    private val itemManagerLazy: Lazy<ItemManager> = lazy {
        ItemManager(this)
    }

    val itemManager: ItemManager
        get() = itemManagerLazy.value


    /**
     * Loaded from storage on first access; the same instance is then returned for the life of the
     * process.
     */
    private val settingsLazy: Lazy<Settings> = lazy {
        Settings.loadSettings(this)
    }

    val appSettings: Settings
        get() = settingsLazy.value

    override fun attachBaseContext(base: Context) {
        // MultiDex.install needs the base context to be attached first, so it comes after super.
        super<Application>.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        MainActivity.demoMode = false
        NexPTGService.debug = false

        FirebaseApp.initializeApp(this)

        // app is assigned before the managers are created, so anything they touch while being
        // built can already read NexPTGApplication.app.
        app = this

        // These bare property reads force the lazy managers and settings to initialise now instead
        // of on first use.
        itemManager
        reportManager

        appSettings

        PDFBoxResourceLoader.init(this)

        // The device locale chooses the language only on first launch; after that the stored index
        // wins.
        if (!appSettings.created(this)) {
            appSettings.lang =
                Config.getLangIndex(Config.supportedLanguages[Config.getLangIndex(Locale.getDefault().language)])
            appSettings.save(this)
        }

        setLocale(this, Locale(Config.getLang(appSettings.lang)))

        // The check runs after settings and locale setup, so a mismatch ends startup with an
        // exception before the notification channel is created.
        if (!checkAppSignature(this))
            throw RuntimeException("Signature incorrect " + packageName)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appName = getString(R.string.app_name)
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as? NotificationManager
            val channel = NotificationChannel(
                NexPTGConfig.NEXPTG_SERVICE_CHANNEL,
                appName, NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager?.createNotificationChannel(channel)
        }
        LogManager.writeLog("[APP_VERSION] ${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})")
    }

    companion object {
        lateinit var app: NexPTGApplication

        // Compares the SHA digest of each signing certificate with the expected values.
        @SuppressLint("PackageManagerGetSignatures")
        fun checkAppSignature(context: Context): Boolean {
            try {
                val packageInfo = context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_SIGNATURES
                )
                // The first certificate whose digest matches returns true; if none match, the loop
                // ends and false is returned.
                for (signature in packageInfo.signatures) {
                    val signatureBytes = signature.toByteArray()
                    val md = MessageDigest.getInstance("SHA")
                    md.update(signatureBytes)
                    // The Base64 DEFAULT flag appends a line break, which the trim strips before
                    // the comparison.
                    val currentSignature = Base64.encodeToString(md.digest(), Base64.DEFAULT).trim { it <= ' ' }
                    if (TextUtils.equals(
                            context.getString(R.string.s),
                            currentSignature
                        ) ||
                        TextUtils.equals(
                            context.getString(R.string.s_d),
                            currentSignature
                        ) ||
                        TextUtils.equals(
                            context.getString(R.string.s_e),
                            currentSignature
                        )
                    )
                        return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
            return false
        }

        fun checkPackageName(context: Context): Boolean {
            val packageName = context.packageName
            return packageName.contains("pl.nexptg") ||
                    packageName.contains("pl.nexptg.test") ||
                    packageName.contains("pl.nexptg.beta")
        }

        /**
         * Updates the process default locale and the resources configuration, then registers the
         * notification texts again so they are read in the new language.
         */
        fun setLocale(context: Context, locale: Locale) {
            Locale.setDefault(locale)
            val configuration = Configuration()
            configuration.setLocale(locale)
            context.resources.updateConfiguration(
                configuration,
                context.resources.displayMetrics
            )
            NexPTGConfig.setNotificationConfig(
                context.getString(R.string.app_name),
                context.getString(R.string.notifi_content),
                MainActivity::class.java
            )
        }
    }
}
