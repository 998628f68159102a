package app.dispatch2

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.constraintlayout.helper.widget.Carousel
import androidx.core.widget.ContentLoadingProgressBar
import androidx.room.c_2
import androidx.room.f_2

import cl.jesualex.stooltip.Tooltip

import com.google.firebase.installations.FirebaseInstallations
import com.alvenex.nexptgmodule.NexPTGService

import java.util.Collections

import pl.alvenex.R
import pl.alvenex.activities.IntroActivity
import pl.alvenex.activities.MainActivity
import pl.alvenex.activities.SplashActivity
import pl.alvenex.fragments.ReportMeasurementFragment

/**
 * Each constructor fixes type, and run() casts target by that number, so a type must only ever be
 * paired with the class its constructor takes.
 */
class ActionRunnable private constructor(
  @JvmField val type: Int,
  @JvmField val target: Any) : Runnable {

  constructor(carousel: Carousel) : this(0, carousel)

  constructor(progressBar: ContentLoadingProgressBar) : this(1, progressBar)

  constructor(transactionHolder: c_2) : this(2, transactionHolder)

  constructor(queryHolder: f_2) : this(3, queryHolder)

  constructor(tooltip: Tooltip) : this(4, tooltip)

  constructor(installations: FirebaseInstallations) : this(5, installations)

  constructor(connectionCallback: NexPTGService.ConnectionCallback) : this(6, connectionCallback)

  constructor(activity: SplashActivity) : this(7, activity)

  constructor(fragment: ReportMeasurementFragment) : this(8, fragment)

  override fun run() {
    when (type) {
      0 -> {
        val carousel = target as Carousel
        carousel.i.setTransitionDuration(carousel.v)
        if (carousel.u < carousel.h) {
          carousel.i.transitionToState(carousel.n, carousel.v)
        } else {
          carousel.i.transitionToState(carousel.o, carousel.v)
        }
      }
      1 -> {
        val progressBar = target as ContentLoadingProgressBar
        progressBar.c = false
        if (!progressBar.d) {
          progressBar.a = System.currentTimeMillis()
          progressBar.visibility = View.VISIBLE
        }
      }
      2 -> (target as c_2).b.onQuery("TRANSACTION SUCCESSFUL", Collections.emptyList())
      3 -> {
        val queryHolder = target as f_2
        queryHolder.b.onQuery(queryHolder.c, queryHolder.d)
      }
      4 -> (target as Tooltip).close()
      5 -> {
        val installations = target as FirebaseInstallations
        installations.a(false)
      }
      6 -> (target as NexPTGService.ConnectionCallback).service.callback!!.onDeviceConnected(NexPTGService.macAddress)
      7 -> {
        val activity = target as SplashActivity
        // A missing "accept" flag reads as false, so the intro is shown until it is set.
        val introDone = activity.getSharedPreferences("regulation", Context.MODE_PRIVATE).getBoolean("accept", false)
        val activityClass = if (introDone) MainActivity::class.java else IntroActivity::class.java
        val intent = Intent(activity, activityClass).apply {
          // CLEAR_TASK only takes effect together with NEW_TASK; both drop the splash screen from
          // the back stack.
          addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
          activity.startActivity(this)
          // Must follow startActivity, since it sets the animation of the launch just made.
          activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
        }
      }

      else -> (target as ReportMeasurementFragment).binding?.buttonMeasurementSave?.apply {
        isEnabled = true
      }
    }  
  }
}
