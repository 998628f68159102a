/*
 * Runs the main screen: a navigation drawer whose menu swaps fragments in the content area, a demo
 * and connection overlay shown until a default device is saved, and the link between a bound
 * measurement service and MeasurementFragment. onCreate builds the menu, binds the service and
 * registers three local broadcast receivers, which onDestroy unregisters. Until onServiceConnected
 * runs, measurementService is null and every call made through it does nothing. The service
 * reports back through the callback methods below, which update the animators, the overlay text
 * and the companion-object state, and pass events to the fragment, usually only while it is
 * visible. The companion demoMode flag short-circuits most callbacks and disconnects a connecting
 * or connected device.
 */
package pl.alvenex.activities

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.View
import android.view.ViewAnimationUtils
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alvenex.nexptgmodule.LogManager
import com.alvenex.nexptgmodule.NexPTGConfig
import com.alvenex.nexptgmodule.NexPTGDataFrame
import com.alvenex.nexptgmodule.NexPTGService
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.JvmField
import runnables.WrongLicenseRunnable
import tasks.BackgroundDisconnectTask
import app.handlers.ActionClickListener
import app.handlers.ActivityStartTask
import app.handlers.DemoButtonListener
import app.handlers.MainActivityTask
import app.handlers.SearchTextUpdater
import app.handlers.syncCoroutine
import app.handlers.ViewClickHandler
import app.handlers.ZnDisabledAction
import app.handlers.ZnEnabledAction
import app.ui.listeners.ClickDispatcher
import pl.alvenex.EVENT_CHANGE_MEASUREMENT_PLACE
import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.adapters.MenuAdapter
import pl.alvenex.common.Utils
import pl.alvenex.databinding.ActivityMainBinding
import pl.alvenex.extensions.showDialog
import pl.alvenex.extensions.showErrorSnackBar
import pl.alvenex.fragments.AboutFragment
import pl.alvenex.fragments.CarTypesFragment
import pl.alvenex.fragments.GalleryFragment
import pl.alvenex.fragments.HelpFragment
import pl.alvenex.fragments.HistoryFragment
import pl.alvenex.fragments.MeasurementFragment
import pl.alvenex.fragments.ReportsFragment
import pl.alvenex.fragments.SettingsFragment
import pl.alvenex.fragments.ShoppingHelperFragment
import pl.alvenex.fragments.SyncFragment
import pl.alvenex.manager.SyncManager
import pl.alvenex.model.Device
import pl.alvenex.model.MeasurmentReport
import pl.alvenex.model.MenuItem

class MainActivity : BaseActivity(), NexPTGService.NextPTGServiceCallback {
    /**
     * Inflated in onCreate, and every view access below goes through it, so nothing may use it
     * before the inflate step.
     */
    lateinit var binding: ActivityMainBinding
    /**
     * Set in onServiceConnected once the asynchronous bind completes and null before that, so each
     * ?. call on it is skipped early on. onServiceDisconnected does not clear it.
     */
    var measurementService: NexPTGService? = null

    /**
     * Only one sync job is tracked: syncReceiver cancels the previous job before it launches
     * another.
     */
    private var syncJob: Job? = null

    /**
     * Drives the searching text. cancelSearchAnimator and stopAnimators set it to null, so the
     * next STATUS_SEARCHING builds a fresh one.
     */
    private var searchValueAnimator: ValueAnimator? = null
    /**
     * Pulses the Bluetooth icon while searching. Only stopAnimators clears it, so it keeps running
     * through STATUS_CONNECTING.
     */
    private var btObjectAnimator: ObjectAnimator? = null
    /**
     * Last address from onDeviceConnected, later passed to askSaveDefaultDevice. Demo mode never
     * overwrites it.
     */
    var connectedAddress: String? = null


    /**
     * Built once in onCreate with ids 0 to 11 equal to list positions. setDeviceType and
     * selectMenuItem change these items in place and then push them to the adapter.
     */
    private var menuItems: List<MenuItem>? = null
    private var menuAdapter: MenuAdapter? = null
    /**
     * One instance per activity that survives navigation: showFragment never removes it, only
     * hides it, and many callbacks below forward to it.
     */
    val measurementFragment = MeasurementFragment.newInstance()
    /**
     * Holds the 500 ms calibration follow-up and the background disconnect task. onStart wipes
     * everything queued here.
     */
    private val delayHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the two tasks from showDeviceInfo and is cleared in onDestroy.
     */
    private val demoHandler = Handler(Looper.getMainLooper())
    /**
     * Lets onNewData show the device card only for the first qualifying frame. Nothing in this
     * class sets it back to true.
     */
    private var showDeviceOnFirstFrame = true

    /**
     * Order matters: the theme is set before super.onCreate and before inflation, so the inflated
     * views get the dark or light style.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        loadDefaultTheme = false
        val appSettings = NexPTGApplication.app.appSettings

        if (appSettings.nightMode) {
            setTheme(R.style.AppThemeDark_NoActionBar)
        } else {
            setTheme(R.style.AppTheme_NoActionBar)
        }

        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The companion flag outlives the activity instance, so each new instance starts outside
        // demo mode instead of inheriting it.
        demoMode = false

        setSupportActionBar(binding.appBarMain.toolbar)

        // Ties the toolbar's drawer button to the drawer. syncState matches the icon to the
        // drawer's current state.
        val toggle = ActionBarDrawerToggle(
                this, binding.drawerLayout, binding.appBarMain.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        binding.drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
        binding.navView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))

        binding.navView.bringToFront()
        binding.recyclerViewMenu.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewMenu.setHasFixedSize(true)

        // Items 8 and 11 are not selectable because they run actions rather than switch screens.
        // Item 0 starts selected to match the fragment shown at the end of onCreate.
        menuItems = listOf(
                MenuItem(0, getString(R.string.measure), R.drawable.ic_menu_measure, selected = true),
                MenuItem(1, getString(R.string.reports), R.drawable.ic_report_24dp),
                MenuItem(2, getString(R.string.measure_history), R.drawable.ic_menu_measure_history),
                MenuItem(3, getString(R.string.points), R.drawable.ic_menu_points),
                MenuItem(4, getString(R.string.shoping_helper), R.drawable.ic_menu_shopping),
                MenuItem(5, getString(R.string.gallery), R.drawable.ic_camera),
                MenuItem(6, getString(R.string.settings), R.drawable.ic_menu_settings),
                MenuItem(7, getString(R.string.sync), R.drawable.ic_sync),
                MenuItem(8, getString(R.string.calibrate), R.drawable.ic_calibration_24dp, selectable = false),
                MenuItem(9, getString(R.string.about_app), R.drawable.ic_menu_about),
                MenuItem(10, getString(R.string.help), R.drawable.ic_menu_help),
                MenuItem(11, getString(R.string.contact), R.drawable.ic_menu_contact, selectable = false)
        )

        // Saves the widget switch before showing or hiding the floating view, so the stored value
        // and the screen agree.
        val widgetListener: (Boolean) -> Unit = {
            appSettings.widgetStatus = it
            appSettings.save(this)
            if (it) {
                showFloatingView()
            } else {
                hideFloatingView()
            }
        }

        // Maps a menu item's id to a fragment or an action. A null item does nothing and leaves
        // the drawer open.
        val itemListener: (MenuItem?) -> Unit = {
            it?.let { item ->
                when (item.id) {
                    0 -> showFragment(measurementFragment, true, R.string.measure)
                    1 -> showFragment(ReportsFragment.newInstance(), true, R.string.reports)
                    2 -> showFragment(HistoryFragment.newInstance(), true, R.string.measure_history)
                    3 -> showFragment(CarTypesFragment.newInstance(), true, R.string.points)
                    4 -> showFragment(ShoppingHelperFragment.newInstance(), true, R.string.shoping_helper)
                    5 -> showFragment(GalleryFragment.newInstance(), true, R.string.gallery)
                    6 -> showFragment(SettingsFragment.newInstance(), true, R.string.settings)
                    7 -> showFragment(SyncFragment.newInstance(), true, R.string.sync)
                    // If the measurement screen is visible, calibration step 1 starts at once.
                    // Otherwise the screen is shown and a task is posted 500 ms later on
                    // delayHandler, which onStart can cancel. Either way the measure entry ends up
                    // selected.
                    8 -> {
                        if (measurementFragment.isVisible) {
                            measurementFragment.showDialogStartCalibrationStep1()
                        } else {
                            showFragment(measurementFragment, true, R.string.measure)
                            delayHandler.postDelayed(MainActivityTask(this, 0), 500)
                        }
                        selectMenuItem(0)
                    }
                    9 -> showFragment(AboutFragment.newInstance(), true, R.string.about_app)
                    10 -> showFragment(HelpFragment.newInstance(), true, R.string.help)
                    // Opens an email chooser through ACTION_SENDTO with a mailto URI and a preset
                    // subject. The visible fragment does not change.
                    11 -> {
                        val uri = Uri.fromParts("mailto", "contact@vendor.example", null)
                        val intent = Intent(Intent.ACTION_SENDTO, uri)
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject))
                        startActivity(Intent.createChooser(intent, getString(R.string.send_email_by)))
                    }
                }
                // Runs for every non-null item, so each choice closes the drawer.
                findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            }
        }

        menuAdapter = MenuAdapter(widgetListener, itemListener)

        menuAdapter?.update(menuItems, appSettings.widgetStatus)
        binding.recyclerViewMenu.adapter = menuAdapter

        // Without a saved default device, the overlay covers the screen at full alpha and the
        // drawer is locked shut. showDemoView later unlocks the drawer and collapses the overlay.
        if (appSettings.hasDefaultDevice()) {
            binding.viewDemo.root.visibility = View.GONE
        } else {
            measurementService?.stopSearching()
            measurementService?.disconnect()
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            binding.viewDemo.root.visibility = View.VISIBLE
            binding.viewDemo.root.alpha = 1.0f
        }

        // ORs the underline flag into the existing paint flags, so the flags already set stay set.
        binding.viewDemo.buttonBuy.paintFlags = binding.viewDemo.buttonBuy.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.viewDemo.buttonBuy.setOnClickListener(ViewClickHandler(this))
        binding.viewDemo.buttonDemo.setOnClickListener(DemoButtonListener(this))
        binding.viewDemo.buttonDemo2.setOnClickListener(ActionClickListener(this))

        // The bind is asynchronous, and the service arrives later in serviceConnection.
        // BIND_AUTO_CREATE starts the service if it is not already running.
        bindService(Intent(this, NexPTGService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)

        // Shown without animation as the first screen.
        showFragment(measurementFragment, false, R.string.measure)

        LogManager.clearLogsOlderThan(this, 3)
        LogManager.createNewLog(this)


        // A device without Bluetooth LE only gets an information dialog, and startup goes on.
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            showDialog(getString(R.string.information), getString(R.string.ble_not_supported), null, getString(R.string.ok))
        }


        // Each of these three registrations has a matching unregisterReceiver call in onDestroy.
        LocalBroadcastManager.getInstance(this@MainActivity).registerReceiver(measurementPlaceReceiver, IntentFilter(EVENT_CHANGE_MEASUREMENT_PLACE))
        LocalBroadcastManager.getInstance(this@MainActivity).registerReceiver(deviceTypeReceiver, IntentFilter("changeLocale"))

        LocalBroadcastManager.getInstance(this@MainActivity).registerReceiver(syncReceiver, IntentFilter(SyncManager.EVENT_SYNC))
        binding.viewDemo.buttonInfo.setOnClickListener(ClickDispatcher(this))

        // Applies the orientation layout for the starting configuration. onConfigurationChanged
        // repeats it on rotation.
        updateDemoLayout(resources.configuration)

    }

    /**
     * Stops both connection animators and drops them, so the next STATUS_SEARCHING rebuilds both.
     * Removing the update listeners first means the discarded text animator no longer holds the
     * updater.
     */
    fun stopAnimators() {
        searchValueAnimator?.removeAllUpdateListeners()
        searchValueAnimator?.cancel()
        btObjectAnimator?.removeAllUpdateListeners()
        btObjectAnimator?.cancel()
        btObjectAnimator = null
        searchValueAnimator = null
    }

    /**
     * Same as stopAnimators but only for the text animator, so the icon pulse keeps running.
     */
    fun cancelSearchAnimator() {
        searchValueAnimator?.removeAllUpdateListeners()
        searchValueAnimator?.cancel()
        searchValueAnimator = null
    }

    /**
     * Landscape shows buttonDemo2 and hides buttonDemo and the logos. Portrait, and any other
     * orientation value, does the reverse.
     */
    fun updateDemoLayout(newConfig: Configuration) {
        val orientation = newConfig.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.viewDemo.buttonDemo.visibility = View.GONE
            binding.viewDemo.buttonDemo2.visibility = View.VISIBLE
            binding.viewDemo.logos.visibility = View.GONE
        } else {
            binding.viewDemo.buttonDemo.visibility = View.VISIBLE
            binding.viewDemo.buttonDemo2.visibility = View.GONE
            binding.viewDemo.logos.visibility = View.VISIBLE
        }
    }


    /**
     * Fills the device card and schedules two tasks on demoHandler. With run true (demo start)
     * they run at 0 and 1500 ms. With run false (first real frame) they run at 500 and 2500 ms.
     * Both demo buttons are disabled meanwhile, so they cannot be pressed again. For example,
     * startDemoMode passes type 2 and serial -1, so the text is the device name followed by "SN:
     * -1".
     */
    @SuppressLint("SetTextI18n")
    fun showDeviceInfo(deviceType: Int, serialNumber: Long, run: Boolean) {
        binding.viewDemo.textViewDeviceName.text = "${Device.getName(this, deviceType)}\nSN: $serialNumber"
        // Types 0 to 5 have their own picture. Any other value, such as 7, falls back to device_0.
        val imageId = when (deviceType) {
            0 -> R.drawable.device_0
            1 -> R.drawable.device_1
            2 -> R.drawable.device_2
            3 -> R.drawable.device_3
            4 -> R.drawable.device_4
            5 -> R.drawable.device_5
            else -> R.drawable.device_0
        }
        binding.viewDemo.imageViewDevice.setImageResource(imageId)
        demoHandler.postDelayed(MainActivityTask(this, 1), if (run) 0L else 500)
        binding.viewDemo.buttonDemo.isEnabled = false
        binding.viewDemo.buttonDemo2.isEnabled = false
        demoHandler.postDelayed(ActivityStartTask(this, run, deviceType), if (run) 1500L else 2500)
    }

    /**
     * Offers to save the connected device as the default. It runs only when no default exists,
     * asking is still enabled and no dialog tagged MessageAskNextDialog is already open, so
     * repeated config-download callbacks do not stack dialogs. One outcome saves the address and
     * type and tells the service, another turns asking off, and all three outcomes then show the
     * follow-up dialog.
     */
    fun askSaveDefaultDevice(device: String?, deviceType: Int) {
        val appSettings = NexPTGApplication.app.appSettings
        if (!appSettings.hasDefaultDevice() && appSettings.ask && supportFragmentManager.findFragmentByTag("MessageAskNextDialog") == null) {
            appSettings.save(applicationContext)
            showDialog(null, getString(R.string.dialog_save_as_default_info) + "\n\n" + getString(R.string.default_alert_info), getString(R.string.no), getString(R.string.yes), getString(R.string.dont_ask_again), {
                appSettings.defaultDevice = device
                appSettings.deviceType = deviceType
                appSettings.save(applicationContext)
                measurementService?.setDefaultDevice(device)

                // Types 3 and 4 skip the follow-up dialog in every branch.
                if (deviceType != 3 && deviceType != 4) {
                    val appSettings = NexPTGApplication.app.appSettings
                    showDialog(getString(R.string.information), getString(R.string.alert_zn_info),
                            getString(R.string.no), getString(R.string.yes),
                            null, ZnEnabledAction(appSettings, this), ZnDisabledAction(appSettings, this))
                }
            }, {
                if (deviceType != 3 && deviceType != 4) {
                    val appSettings = NexPTGApplication.app.appSettings
                    showDialog(getString(R.string.information), getString(R.string.alert_zn_info),
                            getString(R.string.no), getString(R.string.yes),
                            null, ZnEnabledAction(appSettings, this), ZnDisabledAction(appSettings, this))
                }
            }, {
                appSettings.ask = false
                appSettings.save(applicationContext)

                if (deviceType != 3 && deviceType != 4) {
                    val appSettings = NexPTGApplication.app.appSettings
                    showDialog(getString(R.string.information), getString(R.string.alert_zn_info),
                            getString(R.string.no), getString(R.string.yes),
                            null, ZnEnabledAction(appSettings, this), ZnDisabledAction(appSettings, this))

                }
            }, "MessageAskNextDialog")
        }
    }


    /**
     * Runs on the "changeLocale" broadcast and reapplies the device type, which rebuilds the menu.
     * When the service is not bound yet, type 3 is used.
     */
    private val deviceTypeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val deviceType = measurementService?.getDeviceType()
            setDeviceType(deviceType ?: 3)
        }
    }

    /**
     * Missing extras default to place 0, mode 0 and value 90.0f. The first flag passed to setModes
     * always comes from the stored settings, not from the intent.
     */
    private val measurementPlaceReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {

            val measurementPlace = intent.getIntExtra("measurementPlace", 0)
            val saplMode = intent.getIntExtra("saplMode", 0)
            val saplValue = intent.getFloatExtra("saplValue", 90.0f)
            val appSettings = NexPTGApplication.app.appSettings

            measurementService?.setModes(appSettings.znEnabled, saplMode, measurementPlace, saplValue)
        }
    }

    /**
     * Skipped while the fragment is detached, because it has no context then.
     */
    fun loadSettings() {
        if (measurementFragment.context != null) {
            measurementFragment.loadSettings(false)
        }
    }

    /**
     * Stores the type in the companion object and sets menu visibility. Demo mode always forces
     * type 2. Sync (id 7) is visible only for type 2. Types 1, 3, 4 and 5 hide ids 1, 3 and 4, and
     * every other value shows them. For example, type 4 hides ids 1, 3, 4 and 7, while type 0
     * shows 1, 3 and 4 and hides 7. Any exception is swallowed.
     */
    fun setDeviceType(devType: Int) {
        try {
            var dType = devType
            if (demoMode) {
                dType = 2
            }

            Companion.deviceType = dType

            var syncMenuItem = menuItems?.firstOrNull { it.id == 7 }
            syncMenuItem?.visible = dType == 2

            if (dType == 1 || dType == 3 || dType == 4 || dType == 5) {

                var item = menuItems?.firstOrNull { it.id == 1 }
                item?.visible = false

                item = menuItems?.firstOrNull { it.id == 3 }
                item?.visible = false

                item = menuItems?.firstOrNull { it.id == 4 }
                item?.visible = false
            } else {
                var item = menuItems?.firstOrNull { it.id == 1 }
                item?.visible = true

                item = menuItems?.firstOrNull { it.id == 3 }
                item?.visible = true

                item = menuItems?.firstOrNull { it.id == 4 }
                item?.visible = true
            }

            menuAdapter?.update(menuItems)
        } catch (_: Exception) {
        }
    }

    /**
     * BODY uses the outside mode and outside reference value. Every other place uses the inside
     * pair.
     */
    fun setModes() {
        val appSettings = NexPTGApplication.app.appSettings
        val measurementPlace = appSettings.activePlace
        if (measurementPlace == NexPTGConfig.BODY) {
            measurementService?.setModes(appSettings.znEnabled, appSettings.saplMode, measurementPlace, appSettings.referenceSaplPointValueOutside)
        } else {
            measurementService?.setModes(appSettings.znEnabled, appSettings.saplModeInside, measurementPlace, appSettings.referenceSaplPointValueInside)

        }
    }

    /**
     * Cancels the running sync before launching a new one, so overlapping broadcasts leave only
     * the newest job. lifecycleScope cancels that job when the activity is destroyed.
     */
    private val syncReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            syncJob?.cancel()
            syncJob = null
            syncJob = lifecycleScope.launch { syncCoroutine(this@MainActivity) }
        }
    }

    /**
     * After the bind, the service is initialized, given this activity as its callback and handed
     * to the fragment, and then asked for its connection status.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = service as NexPTGService.LocalBinder
            measurementService = binder.service
            measurementService?.initialize("")
            measurementService?.setNextPTGServiceCallback(this@MainActivity)
            measurementFragment.setBLEService(measurementService)
            measurementService?.getConnectionStatus()
        }

        override fun onServiceDisconnected(name: ComponentName) {
        }
    }

    /**
     * Clears every selection and marks the item whose id equals position. Ids match list indices
     * here, so both readings agree. An unknown id leaves nothing selected.
     */
    fun selectMenuItem(position: Int) {
        menuItems?.forEach { it.selected = false }
        val item = menuItems?.firstOrNull { it.id == position }
        item?.selected = true
        menuAdapter?.update(menuItems)
    }

    /**
     * The camera is released here and set up again in onResume.
     */
    override fun onPause() {
        super.onPause()
        measurementFragment.releaseCamera()
    }

    override fun onResume() {
        super.onResume()

        // Integrity checks of the installed package
        if (!NexPTGApplication.checkAppSignature(this)) {
            // When either check fails, the thrown exception goes uncaught and the app stops.
            throw RuntimeException("Signature incorrect $packageName")
        }

        if (!NexPTGApplication.checkPackageName(this)) {
            throw RuntimeException("Package name incorrect $packageName")
        }

        // Camera setup errors are swallowed, so the screen still resumes.
        try {
            measurementFragment.initCamera()
        } catch (_: Exception) {
        }

    }

    // Collapses the demo overlay with a circular reveal and unlocks the drawer
    fun showDemoView() {
        stopAnimators()
        showFloatingView()
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        if (binding.viewDemo.root.visibility == View.VISIBLE) {
            // createCircularReveal throws on a detached view, so the overlay is left alone in that
            // case.
            if (!binding.viewDemo.root.isAttachedToWindow)
                return
            try {
                // The circle is centred on the bottom-right corner and starts at the view's
                // diagonal, so it covers the whole overlay and then shrinks to 0. For example, a
                // 1080 by 1920 view gives a start radius of about 2203 px.
                val cx = binding.viewDemo.root.width
                val cy = binding.viewDemo.root.height
                val finalRadius = Math.hypot(cx.toDouble(), cy.toDouble()).toFloat()

                val anim = ViewAnimationUtils.createCircularReveal(binding.viewDemo.root, cx, cy, finalRadius, 0f)
                anim.duration = 700
                binding.viewDemo.root.visibility = View.VISIBLE
                anim.start()
                // Registered after start, which still works because the end and cancel callbacks
                // come later on the main thread. Both callbacks leave the same final state.
                anim.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        binding.viewDemo.root.visibility = View.GONE
                        binding.viewDemo.root.alpha = 0.0f
                        binding.viewDemo.root.isEnabled = false
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        binding.viewDemo.root.visibility = View.GONE
                        binding.viewDemo.root.alpha = 0.0f
                        binding.viewDemo.root.isEnabled = false
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
            } catch (_: Exception) {
            }
        }
    }

    /**
     * When BaseActivity's activitiesCount is 0, a disconnect task is scheduled 180000 ms (three
     * minutes) later. onStart cancels it if the activity comes back first.
     */
    override fun onStop() {
        super.onStop()
        if (BaseActivity.activitiesCount == 0) {
            delayHandler.postDelayed(BackgroundDisconnectTask(this), 180000)
        }
    }

    override fun onStart() {
        super.onStart()
        // This clears every pending task on delayHandler. That includes the 180000 ms
        // BackgroundDisconnectTask from onStop and the 500 ms calibration follow-up posted from the menu.
        delayHandler.removeCallbacksAndMessages(null)
        // On the first start the service may not be bound yet, so this can pass null.
        // onServiceConnected passes the service again once it arrives.
        measurementFragment.setBLEService(measurementService)
        measurementFragment.connect()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Drops pending device-card tasks so they cannot run against a destroyed activity.
        demoHandler.removeCallbacksAndMessages(null)
        LocalBroadcastManager.getInstance(this@MainActivity).unregisterReceiver(measurementPlaceReceiver)
        LocalBroadcastManager.getInstance(this@MainActivity).unregisterReceiver(deviceTypeReceiver)
        LocalBroadcastManager.getInstance(this@MainActivity).unregisterReceiver(syncReceiver)

        unbindService(serviceConnection)

        // Bluetooth is switched off only when the autoBluetoothOff setting is on.
        if (NexPTGApplication.app.appSettings.autoBluetoothOff) {
            Utils.setBluetoothOn(this, false)
        }
        LogManager.close()
    }

    /**
     * demoMode is set before search is stopped and the device disconnected, so any status
     * callbacks that follow take the demo branch in onConnectionStatusChanged.
     */
    fun startDemoMode() {
        demoMode = true

        LogManager.writeLog("DEMO mode")
        measurementService?.stopSearching()
        measurementService?.disconnect()
        measurementFragment.startDemo()
        showDeviceInfo(2, -1L, true)
    }

    /**
     * In demo mode nothing on screen changes: searching stops, a connecting or connected device is
     * dropped, and the method returns. Otherwise a visible fragment sees the status first, and
     * then isConnected, the overlay text and the animators follow.
     */
    override fun onConnectionStatusChanged(status: Int) {
        if (demoMode) {
            measurementService?.stopSearching()
            if (status == NexPTGConfig.STATUS_CONNECTING || status == NexPTGConfig.STATUS_CONNECTED) {
                measurementService?.disconnect()
            }
            return
        } else if (measurementFragment.isVisible) {
            measurementFragment.onConnectionStatusChanged(status)
        }
        when (status) {
            // disconnected
            NexPTGConfig.STATUS_DISCONNECTED -> {
                isConnected = false
                hideFloatingView()
                // Only a disconnect clears the stored frame. Device-not-found keeps it.
                lastNexPTGDataFrame = null

                stopAnimators()

                binding.viewDemo.textViewSearch.setText(R.string.disconnected)
            }
            // device not found
            NexPTGConfig.STATUS_DEVICE_NOT_FOUND -> {
                isConnected = false
                hideFloatingView()
                stopAnimators()

                binding.viewDemo.textViewSearch.setText(R.string.device_not_found)
            }
            // searching
            NexPTGConfig.STATUS_SEARCHING -> {
                isConnected = false
                hideFloatingView()
                // Animators are created once and reused until stopAnimators or
                // cancelSearchAnimator sets them to null. The icon fades between alpha 1 and 0.2
                // over 1500 ms and reverses forever.
                if (btObjectAnimator == null) {
                    btObjectAnimator = ObjectAnimator.ofFloat(binding.viewDemo.imageViewBt, View.ALPHA, 1f, 0.2f)
                    btObjectAnimator?.duration = 1500
                    btObjectAnimator?.repeatMode = ValueAnimator.REVERSE
                    btObjectAnimator?.repeatCount = ValueAnimator.INFINITE
                }

                if (searchValueAnimator == null) {
                    val text = getString(R.string.searching).replace("...", "").trim()
                    binding.viewDemo.textViewSearch.text = text.substring(0, text.length - 3)

                    // Counts from 1 to 4 every 1500 ms and restarts forever. SearchTextUpdater
                    // gets the trimmed searching text.
                    searchValueAnimator = ValueAnimator.ofInt(1, 4)
                    searchValueAnimator?.repeatCount = ValueAnimator.INFINITE
                    searchValueAnimator?.repeatMode = ValueAnimator.RESTART
                    searchValueAnimator?.duration = 1500
                    searchValueAnimator?.addUpdateListener(SearchTextUpdater(this, text))

                }

                // Each animator starts only when it is not already running, so repeated status-0
                // callbacks do not restart them, and a text animator rebuilt after connecting starts.
                if (btObjectAnimator?.isRunning == false) {
                    btObjectAnimator?.start()
                }
                if (searchValueAnimator?.isRunning == false) {
                    searchValueAnimator?.start()
                }


                binding.viewDemo.textViewSearch.text = getString(R.string.searching).replace("..", "").trim()
            }
            // connecting
            NexPTGConfig.STATUS_CONNECTING -> {
                // Only the text animator stops here. The icon keeps pulsing until a disconnect or
                // not-found status.
                isConnected = false
                hideFloatingView()
                cancelSearchAnimator()
                binding.viewDemo.textViewSearch.setText(R.string.connecting)
            }
            // connected
            NexPTGConfig.STATUS_CONNECTED -> {
                isConnected = true

                // The floating view is shown only when the demo overlay is no longer visible.
                if (binding.viewDemo.root.visibility != View.VISIBLE) {
                    showFloatingView()
                }

                cancelSearchAnimator()
                if (demoMode) {
                    measurementService?.disconnect()
                }

                binding.viewDemo.textViewSearch.setText(R.string.connected)
            }
        }
    }

    override fun onReferencePointError() {
        measurementFragment.showReferenceError()
    }

    override fun onReferencePointSuccess(referencePointValue: Float) {
        measurementFragment.showReferencePointSuccess(referencePointValue)
    }

    /**
     * Posting to the nav view runs the runnable on the main thread.
     */
    override fun onDeviceWrongLicense() {
        binding.navView.post(WrongLicenseRunnable(this))
    }

    /**
     * Updates the companion display strings for every frame, demo frames included, and only after
     * that passes real frames to the fragment. Values above -1 count as readings: in micrometres
     * 123.7 becomes "123μm" because toInt truncates, and in mils Utils.getMils is shown with two
     * decimals using the default locale's separator. A value of -1 or lower gives "-μm" or "-mils"
     * with type "-".
     */
    override fun onNewData(nexPTGDataFrame: NexPTGDataFrame) {
        lastNexPTGDataFrame = nexPTGDataFrame
        // Any other material code gives an empty type string.
        measurementType = when (nexPTGDataFrame.materialType) {
            NexPTGConfig.MATERIAL_FE -> getString(R.string.measurement_type_fe)
            NexPTGConfig.MATERIAL_AL -> getString(R.string.measurement_type_al)
            NexPTGConfig.MATERIAL_FE_ZN -> getString(R.string.measurement_type_zn)
            else -> ""
        }

        measurementValue = if (NexPTGApplication.app.appSettings.measurementUnit == 0) {
            if (nexPTGDataFrame.value > -1f) {
                String.format("%dμm", nexPTGDataFrame.value.toInt())
            } else {
                measurementType = "-"
                "-μm"
            }
        } else {
            if (nexPTGDataFrame.value > -1f) {
                String.format("%.2fmils", Utils.getMils(nexPTGDataFrame.value))
            } else {
                measurementType = "-"
                "-mils"
            }
        }

        if (demoMode) {
            return
        }

        // Shows the device card once, for the first frame marked charFromServer while the overlay
        // is still visible. Later frames skip this block.
        if (showDeviceOnFirstFrame && nexPTGDataFrame.charFromServer) {
            if (binding.viewDemo.root.visibility == View.VISIBLE) {
                showDeviceOnFirstFrame = false
                showDeviceInfo(nexPTGDataFrame.deviceType, nexPTGDataFrame.serialNumber, false)
            }
        }

        measurementFragment.onNewData(nexPTGDataFrame)
    }


    /**
     * The fragment is updated only while visible, and the default-device prompt needs the overlay
     * hidden and demo mode off. setDeviceType runs in every case.
     */
    override fun onConfigDataDownloadEnded(status: Int, deviceType: Int) {
        if (measurementFragment.isVisible) {
            measurementFragment.onConfigDataDownloadEnded(status, deviceType)
            measurementFragment.onDeviceType(deviceType)
        }

        if (binding.viewDemo.root.visibility != View.VISIBLE && !demoMode) {
            askSaveDefaultDevice(connectedAddress, deviceType)
        }
        setDeviceType(deviceType)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateDemoLayout(newConfig)
    }


    override fun onDeviceNotSupported() {
        showErrorSnackBar("DEVICE UNSUPPORTED")
    }


    /**
     * Ignored in demo mode, so connectedAddress keeps the last real device.
     */
    override fun onDeviceConnected(address: String?) {
        if (demoMode) {
            return
        }
        connectedAddress = address
    }

    override fun onErrorDeviceNotConnected() {
        measurementFragment.showNoDeviceDialogMessage()
    }

    /**
     * Back first closes an open drawer, then returns to the measurement screen from any other
     * screen, and leaves the activity only from the measurement screen.
     */
    override fun onBackPressed() {
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else if (!measurementFragment.isVisible) {
            selectMenuItem(0)
            showFragment(measurementFragment, true, R.string.measure)
        } else {
            super.onBackPressed()
        }
    }


    /**
     * A fragment that is already added is just shown. Otherwise every fragment except
     * MeasurementFragment is removed and the new one is added, tagged with its class name. Every
     * other visible fragment is then hidden, so MeasurementFragment survives navigation while
     * other screens are rebuilt on each visit. The title is not set on watch devices.
     */
    fun showFragment(fragment: Fragment, animate: Boolean, @StringRes title: Int) {
        Utils.hideSoftKeyboard(this)
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH)) {
            binding.appBarMain.toolbar.setTitle(title)
        }
        try {
            if (!packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH)) {
                binding.appBarMain.toolbar.setTitle(title)
            }

            val fTransaction = supportFragmentManager.beginTransaction()

            if (animate) {
                fTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
            }

            if (fragment.isAdded) { // if the fragment is already in container
                fTransaction.show(fragment)
            } else { // fragment needs to be added to frame container

                // remove every fragment except MeasurementFragment
                val fragments = supportFragmentManager.fragments
                for (f in fragments) {
                    if (f is MeasurementFragment) {
                        continue
                    } else {
                        fTransaction.remove(f)
                    }
                }

                fTransaction.add(R.id.content, fragment, fragment.javaClass.name)
            }

            // Hide all other fragments
            val fragments = supportFragmentManager.fragments
            for (f in fragments) {
                if (f != null && fragment != f && f.isVisible) fTransaction.hide(f)
            }

            fTransaction.commit()
        } catch (e: IllegalStateException) {
            // commit throws IllegalStateException once the activity state has been saved. In that
            // case every back stack entry is popped and nothing is committed.
            val backStackEntryCount = supportFragmentManager.backStackEntryCount
            for (i in 0 until backStackEntryCount) {
                supportFragmentManager.popBackStackImmediate()
            }
        }
    }

    /**
     * Home is consumed with no further action. Other ids go to super.
     */
    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCalibrationShowDialogStep2() {
        if (measurementFragment.isVisible) {
            measurementFragment.showDialogStartCalibrationStep2()
        }
    }

    /**
     * Unlike the other calibration callbacks, this one does not check that the fragment is
     * visible.
     */
    override fun onPreCalibrationEnd() {
        measurementFragment.showDialogStartCalibrationStep2()
    }

    override fun onCalibrationError() {
        if (measurementFragment.isVisible) {
            measurementFragment.showDialogCalibrationError()
        }
    }

    override fun onAutoCalibrationEnd() {
        hideLoader()
    }

    override fun onCalibrationSuccess() {
        if (measurementFragment.isVisible) {
            measurementFragment.onCalibrationSuccess()
        }
    }

    /**
     * Only request code 1 is handled. Outside demo mode it starts searching and connecting.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1 -> {
                if (!demoMode) {
                    measurementService?.searchAndConnect()
                }
            }
        }
    }


    companion object {
        @JvmField
        var demoMode: Boolean = false
        @JvmField
        var deviceType: Int = 0

        @JvmField
        var report: MeasurmentReport? = null

        /**
         * Set by onNewData and cleared on STATUS_DISCONNECTED.
         */
        var lastNexPTGDataFrame: NexPTGDataFrame? = null
        /**
         * Changed only by onConnectionStatusChanged, and only outside demo mode.
         */
        var isConnected = false
        /**
         * Formatted by onNewData. This and measurementType stay "-" until the first frame arrives.
         */
        var measurementValue: String = "-"
        var measurementType: String = "-"
    }
}
