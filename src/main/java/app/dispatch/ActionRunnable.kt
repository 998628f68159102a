/*
 * Packages one of three deferred UI actions as a Runnable, chosen by the public constructor that
 * built it. Each constructor stores a type code with its target, and run switches on that code to
 * tell a service's callback a device connected, move on from the splash screen, or re-enable a
 * fragment's save button.
 */
package app.dispatch

import android.content.Context
import android.content.Intent

import com.alvenex.nexptgmodule.NexPTGService

import pl.alvenex.R
import pl.alvenex.activities.IntroActivity
import pl.alvenex.activities.MainActivity
import pl.alvenex.activities.SplashActivity
import pl.alvenex.fragments.ReportMeasurementFragment

class ActionRunnable private constructor(
  @JvmField val type: Int,
  @JvmField val target: Any) : Runnable {

  constructor(service: NexPTGService) : this(6, service)

  constructor(activity: SplashActivity) : this(7, activity)

  constructor(fragment: ReportMeasurementFragment) : this(8, fragment)

  override fun run() {
    when (type) {
      // The !! means the service must already have a callback set, or this throws.
      6 -> (target as NexPTGService).callback!!.onDeviceConnected(NexPTGService.macAddress)
      7 -> {
        val activity = target as SplashActivity
        val introDone = activity.getSharedPreferences("regulation", Context.MODE_PRIVATE).getBoolean("accept", false)
        // With no stored acceptance the flag defaults to false, so a first launch opens
        // IntroActivity.
        val activityClass = if (introDone) MainActivity::class.java else IntroActivity::class.java
        Intent(activity, activityClass).apply {
          addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
          activity.startActivity(this)
          activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
        }
      }

      else -> (target as ReportMeasurementFragment).binding?.buttonMeasurementSave?.apply {
        isEnabled = true
      }
    }  
  }
}
