/*
 * Text helpers: isRtl decides direction from the first character whose directionality class is
 * strongly left-to-right or right-to-left, and log returns its receiver unchanged.
 */
package pl.alvenex.extensions

import android.os.Build
import androidx.annotation.RequiresApi
import java.lang.Character.DIRECTIONALITY_LEFT_TO_RIGHT
import java.lang.Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING
import java.lang.Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE
import java.lang.Character.DIRECTIONALITY_RIGHT_TO_LEFT
import java.lang.Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
import java.lang.Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING
import java.lang.Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE

@RequiresApi(Build.VERSION_CODES.KITKAT)
fun String?.isRtl(): Boolean {
    // Null and empty strings, and strings made only of weak or neutral characters, count as not
    // right-to-left.
    if (this == null) return false
    for (i in this.indices) {
        // Digits, spaces and punctuation match no branch, so the scan goes on. For example, "12 "
        // followed by a Hebrew letter returns true at that letter.
        when (Character.getDirectionality(this[i])) {
            DIRECTIONALITY_RIGHT_TO_LEFT, DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC, DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING, DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE -> return true
            DIRECTIONALITY_LEFT_TO_RIGHT, DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING, DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE -> return false
        }
    }
    return false
}

fun String.log(): String {
    return this
}
