package app.handlers

import android.animation.ValueAnimator
import pl.alvenex.activities.MainActivity

/**
 * Animates the searching label: the text followed by as many dots as the animated value.
 */
class SearchTextUpdater(private val activity: MainActivity, private val text: String) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        activity.binding.viewDemo.textViewSearch.text = text + ".".repeat(animation.animatedValue as Int)
    }
}
